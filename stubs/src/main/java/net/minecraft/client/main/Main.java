// Stand-in for the host (Minecraft): the stand-in game. Loads the mod as the host does, starts the
// integrated server, logs `Dev` in and plays one typed action a line, printing what the player is shown.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class Main {
    /** GLFW key codes of the keys the `key` verb knows besides letters and digits. */
    private static final Map<String, Integer> KEYS = Map.ofEntries(Map.entry("enter", InputConstants.KEY_RETURN),
            Map.entry("escape", InputConstants.KEY_ESCAPE), Map.entry("backspace", InputConstants.KEY_BACKSPACE),
            Map.entry("tab", 258), Map.entry("space", InputConstants.KEY_SPACE), Map.entry("right", 262),
            Map.entry("left", 263), Map.entry("down", 264), Map.entry("up", 265),
            Map.entry("kp_enter", InputConstants.KEY_NUMPADENTER), Map.entry("f1", InputConstants.KEY_F1));

    static {
        // The event bus logs through Log4j's API alone; its simple logger needs no implementation.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    public MinecraftServer server;
    public final Minecraft minecraft = Minecraft.getInstance();
    public ServerPlayer player;

    private Main() {
        ModLoader.load(Dist.CLIENT);
        // The game starts from the configs' defaults.
        ModLoader.containers().forEach(c -> c.configs().values().forEach(Main::resetConfig));
        newWorld();
    }

    /** Leaves the open world, if any, and opens a new one with `Dev` in it. */
    private void newWorld() {
        minecraft.gui.setScreen(null);
        server = MinecraftServer.start(0L);
        setPlayer(server.getPlayerList().login("Dev"));
    }

    private static void resetConfig(ModConfigSpec spec) {
        spec.values().forEach(Main::reset);
    }

    private static <T extends Comparable<T>> void reset(ModConfigSpec.ConfigValue<T> value) {
        value.set(value.getDefault());
    }

    /** Loads the mods (once), starts a new world and logs `Dev` in: the host's start. */
    public static Main boot() {
        return new Main();
    }

    /**
     * Reads one action a line from standard input until end of input or `quit`, where the game's
     * own entry point parses launch options and opens a window.
     */
    public static void main(String[] args) throws IOException {
        Main game = boot();
        System.out.println("[game] DorbeNex stand-in: Dev is at 0 64 0 in minecraft:overworld. Type actions, `quit` to stop.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.strip().equals("quit"); ) {
            try {
                game.run(line);
            } catch (ArrayIndexOutOfBoundsException e) {
                System.out.println("[game] error: too few arguments: " + line.strip());
            } catch (NumberFormatException e) {
                System.out.println("[game] error: not a number: " + e.getMessage());
            } catch (RuntimeException e) {
                System.out.println("[game] error: " + e.getMessage());
            }
        }
    }

    /** Plays one action line. */
    public void run(String line) {
        String action = line.strip();
        if (action.isEmpty()) return;
        if (action.startsWith("/")) {
            server.runCommand(player, action);
            return;
        }
        String[] a = action.split("\\s+");
        switch (a[0]) {
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "place" -> level().setBlock(pos(a, 2), block(a[1]).defaultBlockState(), Block.UPDATE_ALL);
            case "break" -> level().destroyBlock(pos(a, 1), player);
            case "use" -> level().useBlock(player, pos(a, 1));
            case "give" -> give(a);
            case "useitem" -> useItem(a.length > 1 && a[1].equals("sneak"));
            case "tooltip" -> player.getInventory().getItem(0).getTooltipLines(Item.TooltipContext.EMPTY, player,
                    TooltipFlag.NORMAL).forEach(c -> player.show("[tooltip] " + c.getString()));
            case "spawn" -> spawn(a);
            case "hit" -> hit(entity(a[1]), Float.parseFloat(a[2]), new DamageSource(DamageTypes.PLAYER_ATTACK, player));
            case "shoot" -> hit(player, Float.parseFloat(a[2]), new DamageSource(a.length > 3 && a[3].equals("melee")
                    ? DamageTypes.MOB_ATTACK : DamageTypes.ARROW, entity(a[1])));
            case "tp" -> player.teleportTo(a.length > 4 ? dimension(a[4]) : level(), Double.parseDouble(a[1]),
                    Double.parseDouble(a[2]), Double.parseDouble(a[3]), Set.of(), player.getYRot(), 0.0F, false);
            case "die" -> hit(player, Float.MAX_VALUE, new DamageSource(DamageTypes.GENERIC, null));
            case "relog" -> setPlayer(server.getPlayerList().relog(player));
            case "logout" -> {
                online(true);
                server.getPlayerList().leave(player);
                player.show("[game] Dev logged out");
            }
            case "login" -> {
                online(false);
                setPlayer(server.getPlayerList().login("Dev"));
            }
            case "op", "deop" -> {
                Set<String> deopped = server.getPlayerList().deopped;
                if (a[0].equals("op")) deopped.remove("Dev");
                else deopped.add("Dev");
                player.show("[game] Dev is " + (a[0].equals("op") ? "now" : "no longer") + " an operator");
            }
            case "effect" -> effect(a);
            case "put" -> put();
            case "tab" -> tab(a[1]);
            case "newworld" -> newWorld();
            case "reload" -> {
                server.reload();
                setPlayer(server.getPlayerList().getPlayer("Dev"));
            }
            case "time" -> server.overworld().setDayTime(Long.parseLong(a[1]));
            case "village" -> level().placeStructure(Structure.village(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
            case "config" -> config(a[1], a[2]);
            case "key" -> minecraft.pressKey(key(a[1]));
            case "type" -> minecraft.typeText(line.stripLeading().length() > 5 ? line.stripLeading().substring(5) : "");
            case "click" -> minecraft.click(Double.parseDouble(a[1]), Double.parseDouble(a[2]),
                    a.length > 3 && a[3].equals("right") ? 1 : 0);
            case "move" -> minecraft.move(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
            case "scroll" -> minecraft.scroll(Double.parseDouble(a[1]));
            case "shot" -> shot(a[1]);
            case "modconfig" -> {
                ModContainer mod = ModLoader.containers().get(0);
                minecraft.gui.setScreen(mod.getExtensionPoint(IConfigScreenFactory.class).orElseThrow()
                        .createScreen(mod, null));
            }
            default -> throw new IllegalArgumentException("unknown verb '" + a[0] + "'");
        }
    }

    private ServerLevel level() {
        return player.level();
    }

    private void setPlayer(ServerPlayer newPlayer) {
        player = newPlayer;
        minecraft.player = newPlayer;
    }

    /** Server ticks, each followed by a client tick. */
    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            minecraft.tick();
        }
    }

    private void online(boolean expected) {
        if ((server.getPlayerList().getPlayer("Dev") != null) != expected) {
            throw new IllegalArgumentException("Dev is " + (expected ? "not" : "already") + " online");
        }
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static Block block(String name) {
        Block block = Blocks.byName(name.contains(":") || !name.equals("bonfire") ? name : "dorbenex:bonfire");
        if (block == null) throw new IllegalArgumentException("unknown block '" + name + "'");
        return block;
    }

    private ServerLevel dimension(String name) {
        ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, Identifier.parse(name)));
        if (level == null) throw new IllegalArgumentException("unknown dimension '" + name + "'");
        return level;
    }

    private Entity entity(String id) {
        Entity entity = level().getEntity(Integer.parseInt(id));
        if (entity == null || entity == player) throw new IllegalArgumentException("no other entity #" + id + " here");
        return entity;
    }

    private void give(String[] a) {
        Item item = Item.byName(a[1].contains(":") ? a[1] : "dorbenex:" + a[1]);
        if (item == null) item = Item.byName(a[1]);
        if (item == null) throw new IllegalArgumentException("unknown item '" + a[1] + "'");
        player.getInventory().addItem(new ItemStack(item, a.length > 2 ? Integer.parseInt(a[2]) : 1));
        player.show("[game] holding " + describe(player.getInventory().getItem(0)));
    }

    private void useItem(boolean sneak) {
        player.setShiftKeyDown(sneak);
        player.getInventory().getItem(0).use(level(), player, InteractionHand.MAIN_HAND);
        player.setShiftKeyDown(false);
        player.show("[game] holding " + describe(player.getInventory().getItem(0)));
    }

    /** `effect [name seconds]`: gives the effect (as the host's effect command), then lists the active ones. */
    private void effect(String[] a) {
        if (a.length > 1) {
            Holder<MobEffect> effect = MobEffects.byName(a[1]);
            if (effect == null) throw new IllegalArgumentException("unknown effect '" + a[1] + "'");
            player.addEffect(new MobEffectInstance(effect, Integer.parseInt(a[2]) * 20, 0));
        }
        if (player.getActiveEffects().isEmpty()) player.show("[effect] none");
        for (MobEffectInstance effect : player.getActiveEffects()) {
            player.show(String.format(Locale.ROOT, "[effect] %s %d, %d s", effect.getEffect().key().identifier().getPath(),
                    effect.getAmplifier() + 1, effect.getDuration() / 20));
        }
    }

    /** Moves the held stack into the open menu, as a player drags it in; what does not fit stays in hand. */
    private void put() {
        if (player.containerMenu == null) throw new IllegalArgumentException("no menu is open");
        player.getInventory().setItem(0, player.containerMenu.container.addItem(player.getInventory().getItem(0)));
        player.showMenuSlots();
        player.show("[game] holding " + describe(player.getInventory().getItem(0)));
    }

    /** `tab <name>`: a creative tab's contents, as the creative inventory shows them. */
    private void tab(String name) {
        ResourceKey<CreativeModeTab> tab = CreativeModeTabs.tabs().stream()
                .filter(k -> k.identifier().getPath().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("unknown tab '" + name + "'"));
        player.show("[tab] " + name + ": " + String.join(", ", CreativeModeTabs.contents(tab).stream()
                .map(item -> new ItemStack(item).getHoverName().getString()).toList()));
    }

    private static String describe(ItemStack stack) {
        return stack.isEmpty() ? "nothing" : stack.getCount() + " x " + stack.getHoverName().getString();
    }

    /** `spawn <entity> x y z [reason] [tag]`: a mob joins the level as the host's spawner would add it. */
    private void spawn(String[] a) {
        EntityType<?> type = EntityType.byName(a[1]);
        EntitySpawnReason reason = a.length > 5 ? EntitySpawnReason.valueOf(a[5].toUpperCase(Locale.ROOT))
                : EntitySpawnReason.COMMAND;
        Entity entity = type == null ? null : type.create(level(), reason);
        if (entity == null) throw new IllegalArgumentException("cannot spawn '" + a[1] + "'");
        entity.setPos(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
        if (a.length > 6) entity.addTag(a[6]);
        level().addFreshEntity(entity);
        player.show("[game] spawned " + describe(entity));
    }

    private static String describe(Entity entity) {
        String name = entity.hasCustomName() ? entity.getCustomName().getString()
                : entity.getType().getDescription().getString();
        String text = "#" + entity.getId() + " " + name;
        if (entity instanceof LivingEntity living) {
            text += String.format(Locale.ROOT, " %.1f/%.1f HP", living.getHealth(), living.getMaxHealth());
        }
        return entity instanceof Mob mob && mob.isRemoved() && !mob.isAlive() ? text + " (dead)" : text;
    }

    /** Damage through the host's flow; a player brought to 0 dies and respawns. */
    private void hit(Entity target, float amount, DamageSource source) {
        if (!(target instanceof LivingEntity living)) throw new IllegalArgumentException("#" + target.getId() + " cannot be hurt");
        living.hurtServer(level(), source, amount);
        if (living == player && !player.isAlive()) {
            player.show("[game] you died");
            setPlayer(server.getPlayerList().respawn(player));
            player.show(String.format(Locale.ROOT, "[game] respawned at %.1f %.1f %.1f in %s", player.getX(),
                    player.getY(), player.getZ(), level().dimension().identifier()));
        } else {
            player.show("[game] " + describe(living));
        }
    }

    private void config(String path, String value) {
        for (ModContainer mod : ModLoader.containers()) {
            for (ModConfigSpec spec : mod.configs().values()) {
                spec.setFromString(path, value);
                player.show("[game] config " + path + " = " + value);
            }
        }
    }

    private static int key(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (KEYS.containsKey(lower)) return KEYS.get(lower);
        char c = lower.charAt(0);
        // Letters and digits: their upper-case character codes.
        if (lower.length() == 1 && (c >= 'a' && c <= 'z' || c >= '0' && c <= '9')) return Character.toUpperCase(c);
        throw new IllegalArgumentException("unknown key '" + name + "'");
    }

    private void shot(String file) {
        try {
            ImageIO.write(minecraft.render(), "png", new File(file));
            player.show("[game] wrote " + file);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot write " + file + ": " + e.getMessage());
        }
    }
}
