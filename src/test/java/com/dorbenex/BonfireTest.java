package com.dorbenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import com.dorbenex.bonfire.BonfireBlock;
import com.dorbenex.bonfire.BonfireBlockEntity;
import com.dorbenex.bonfire.BonfireRegistry;
import com.dorbenex.client.BonfireScreen;
import com.dorbenex.network.BonfireActionPayload;
import com.dorbenex.network.BonfireTravelPayload;
import com.dorbenex.network.LevelUpPayload;
import com.dorbenex.network.NameBonfirePayload;
import com.dorbenex.network.OpenBonfirePayload;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import org.junit.jupiter.api.Test;

/** Jobs 5 and 8 to 14: bonfires, played through the stand-in game. */
class BonfireTest {
    static final String OVERWORLD = "minecraft:overworld";
    static final BlockPos A = new BlockPos(2, 64, 0);
    static final String[] LIGHT_A = {"place bonfire 2 64 0", "use 2 64 0", "key enter"};

    static Main start(String... more) {
        Main game = Play.start(LIGHT_A);
        return Play.run(game, more);
    }

    static BonfireBlockEntity bonfire(ServerLevel level, BlockPos pos) {
        return (BonfireBlockEntity) level.getBlockEntity(pos);
    }

    static boolean lit(Main game, BlockPos pos) {
        return game.player.level().getBlockState(pos).getValue(BonfireBlock.LIT);
    }

    static boolean knows(ServerPlayer player, BlockPos pos) {
        return SoulsLogic.get(player).hasBonfire(OVERWORLD, pos);
    }

    /** What the bonfire menu on screen was opened with. */
    static OpenBonfirePayload menu(Main game) throws ReflectiveOperationException {
        Field data = BonfireScreen.class.getDeclaredField("data");
        data.setAccessible(true);
        return (OpenBonfirePayload) data.get(game.minecraft.gui.screen());
    }

    @Test
    void namingLightsRegistersRemembersAndShowsTheBanner() throws ReflectiveOperationException {
        Main game = Play.start("place bonfire 2 64 0", "use 2 64 0");
        assertTrue(Play.since(0).contains("[screen] open BonfireNameScreen \"Name this Bonfire\""));
        Field shownAt = Class.forName("com.dorbenex.client.BonfireLitOverlay").getDeclaredField("shownAt");
        shownAt.setAccessible(true);
        shownAt.setLong(null, -1);
        // The biome's name stands in the field, editable: typing adds to it.
        Play.run(game, "type  Shrine", "key enter");
        assertTrue(lit(game, A));
        assertEquals("Plains Shrine", bonfire(game.player.level(), A).getName());
        assertEquals("Plains Shrine", BonfireRegistry.get(game.server).nameOf(OVERWORLD, A).orElseThrow());
        assertEquals("Plains Shrine", SoulsLogic.get(game.player).bonfires().get(0).name());
        assertTrue(shownAt.getLong(null) > 0, "the Bonfire Lit banner is up");
    }

    @Test
    void namingRefusedFromAfarAndForANameOfNothing() {
        Main game = Play.start("place bonfire 2 64 0", "use 2 64 0", "tp 20 64 0", "key enter");
        assertTrue(Play.since(0).contains("[actionbar] You are too far from the bonfire"));
        Play.run(game, "tp 0 64 0");
        ClientPacketDistributor.sendToServer(new NameBonfirePayload(A, " §\u0007\t "));
        assertFalse(lit(game, A));
        assertFalse(bonfire(game.player.level(), A).isNamed());
        assertTrue(BonfireRegistry.get(game.server).nameOf(OVERWORLD, A).isEmpty());
        assertTrue(SoulsLogic.get(game.player).bonfires().isEmpty());
    }

    @Test
    void restingHealsCleansesSetsRespawnAndOpensTheMenu() throws ReflectiveOperationException {
        Main game = start("tp 10 64 0", "place bonfire 12 64 0", "use 12 64 0", "key enter", "tp 0 64 0");
        ServerPlayer player = game.player;
        player.setHealth(5);
        player.remainingFireTicks = 80;
        player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 200, 0));
        player.addEffect(new MobEffectInstance(MobEffects.SPEED, 200, 0));
        Play.run(game, "use 2 64 0");
        assertEquals(20, player.getHealth());
        assertEquals(0, player.remainingFireTicks);
        assertNull(player.getEffect(MobEffects.SLOWNESS));
        assertNotNull(player.getEffect(MobEffects.SPEED));
        assertEquals(A, player.getRespawnConfig().respawnData().globalPos().pos());
        OpenBonfirePayload menu = menu(game);
        assertEquals(A, menu.bonfire().pos());
        assertEquals(List.of(new BlockPos(12, 64, 0)), menu.destinations().stream().map(r -> r.pos()).toList());

        int from = Play.SHOWN.size();
        Play.run(game, "key escape", "tp 40 64 40", "die");
        assertTrue(Play.since(from).contains("[game] respawned at 2.5 64.0 -0.5 in minecraft:overworld"));
    }

    @Test
    void anUnknownLitBonfireIsLearnedAndHostilesInTheBoxRefuseTheRest() {
        Main game = start("/souls bonfires clear");
        game.player.setHealth(5);
        Play.run(game, "use 2 64 0");
        assertTrue(knows(game.player, A));
        assertEquals(5, game.player.getHealth());
        assertFalse(Play.since(0).contains("open BonfireScreen"));
        // A cow, and a zombie outside the 8-block box around the bonfire, do not stop a rest.
        Play.run(game, "spawn cow 4 64 0", "spawn zombie 12 64 0", "use 2 64 0", "key escape", "spawn zombie 10 64 0");
        assertEquals(20, game.player.getHealth());
        game.player.setHealth(5);
        int from = Play.SHOWN.size();
        Play.run(game, "use 2 64 0");
        assertEquals("[actionbar] You cannot rest while enemies are nearby", Play.since(from));
        assertEquals(5, game.player.getHealth());
    }

    @Test
    void levelUpAppliesEveryStat() {
        Main game = start("/souls add 2000");
        ClientPacketDistributor.sendToServer(new LevelUpPayload(List.of(2, 1, 1, 1, 1)));
        ServerPlayer player = game.player;
        assertEquals(List.of(2, 1, 1, 1, 1), SoulsLogic.get(player).levels());
        assertEquals(22, player.getMaxHealth());
        assertEquals(22, player.getHealth());
        assertEquals(1.25, player.getAttribute(Attributes.ATTACK_DAMAGE).getValue(), 1e-9);
        assertEquals(4.12, player.getAttribute(Attributes.ATTACK_SPEED).getValue(), 1e-9);
        assertEquals(0.5, player.getAttribute(Attributes.ARMOR).getValue(), 1e-9);
        assertEquals(0.101, player.getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1e-9);
    }

    @Test
    void travelTakesThePlayerBesideTheBonfireAcrossDimensions() throws ReflectiveOperationException {
        Main game = start("tp 0 64 100 minecraft:the_nether", "place bonfire 2 64 100", "place stone 2 64 99",
                "use 2 64 100", "key enter", "tp 0 64 0 minecraft:overworld",
                "use 2 64 0", "key down", "key enter", "key enter");
        ServerPlayer player = game.player;
        BlockPos target = new BlockPos(2, 64, 100);
        assertEquals("minecraft:the_nether", player.level().dimension().identifier().toString());
        // North of it is stone, so the spot is east of it, facing west.
        assertEquals(3.5, player.getX());
        assertEquals(64, player.getY());
        assertEquals(100.5, player.getZ());
        assertEquals(90, player.getYRot(), 1e-3);
        assertEquals(target, player.getRespawnConfig().respawnData().globalPos().pos());
        assertEquals("minecraft:the_nether",
                player.getRespawnConfig().respawnData().globalPos().dimension().identifier().toString());

        Play.run(game, "config bonfires.allowCrossDimensionTravel false");
        int from = Play.SHOWN.size();
        ClientPacketDistributor.sendToServer(new BonfireTravelPayload(target, OVERWORLD, A));
        assertEquals("[actionbar] You cannot travel to another dimension", Play.since(from));
        assertEquals(3.5, player.getX());
        Play.run(game, "use 2 64 100");
        assertTrue(menu(game).destinations().isEmpty());
    }

    @Test
    void travelRefusals() {
        BlockPos floating = new BlockPos(20, 70, 0);
        BlockPos unlit = new BlockPos(42, 64, 0);
        Main game = start("tp 20 70 0", "place bonfire 20 70 0", "use 20 70 0", "key enter",
                "tp 40 64 0", "place bonfire 42 64 0", "use 42 64 0", "key enter", "place bonfire 42 64 0",
                "tp 0 64 0");
        int from = Play.SHOWN.size();
        ClientPacketDistributor.sendToServer(new BonfireTravelPayload(A, OVERWORLD, floating));
        ClientPacketDistributor.sendToServer(new BonfireTravelPayload(A, OVERWORLD, new BlockPos(0, 64, 50)));
        ClientPacketDistributor.sendToServer(new BonfireTravelPayload(A, OVERWORLD, unlit));
        assertEquals("[actionbar] That bonfire is blocked\n[actionbar] That bonfire is no longer lit", Play.since(from));
        assertFalse(knows(game.player, unlit));
        assertTrue(knows(game.player, floating));
        // Asked from beside a bonfire that is not lit.
        Play.run(game, "tp 40 64 0");
        ClientPacketDistributor.sendToServer(new BonfireTravelPayload(unlit, OVERWORLD, A));
        assertTrue(Play.since(from).endsWith("[actionbar] You are too far from the bonfire"));
        assertEquals(40, game.player.getX());
    }

    @Test
    void bottomlessBoxOpensTheOwnEnderChestAtABonfireOnly() {
        Main game = start("use 2 64 0", "key down", "key down", "key enter");
        assertTrue(Play.since(0).contains("[menu] Bottomless Box (27 slots)"));
        assertTrue(game.player.containerMenu.container == game.player.getEnderChestInventory());
        int id = game.player.containerMenu.containerId;
        int from = Play.SHOWN.size();
        Play.run(game, "key escape", "tp 30 64 0");
        ClientPacketDistributor.sendToServer(new BonfireActionPayload(A, BonfireActionPayload.OPEN_BOX));
        assertTrue(Play.since(from).endsWith("[actionbar] You are too far from the bonfire"));
        // Switched off, the menu has no box: Leave now stands where it was.
        Play.run(game, "tp 0 64 0", "config bonfires.allowBottomlessBox false",
                "use 2 64 0", "key down", "key down", "key enter");
        ClientPacketDistributor.sendToServer(new BonfireActionPayload(A, BonfireActionPayload.OPEN_BOX));
        assertTrue(Play.since(from).endsWith("[screen] closed BonfireScreen"));
        assertEquals(id, game.player.containerMenu.containerId);
    }

    @Test
    void destroyingTellsKnowersAndTheBreakerOnlineAndOfflinePlayersOnLogin() {
        BlockPos b = new BlockPos(-2, 64, 0);
        Main game = start("place bonfire -2 64 0", "use -2 64 0", "type  Two", "key enter", "break 2 64 0");
        assertTrue(Play.since(0).endsWith("[chat] The bonfire Plains was destroyed by Dev"));
        assertFalse(knows(game.player, A));
        assertEquals("Plains", BonfireRegistry.get(game.server).destroyedAt(OVERWORLD, A).orElseThrow().name());

        PlayerList players = game.server.getPlayerList();
        ServerPlayer alex = players.login("Alex");
        players.leave(game.player);
        game.server.overworld().destroyBlock(b, alex);
        assertEquals("[chat] The bonfire Plains Two was destroyed by Alex", alex.shown.get(alex.shown.size() - 1));
        Play.run(game, "relog");
        assertTrue(game.player.shown.contains("[chat] While you were away, the bonfire Plains Two was destroyed"));
        assertTrue(SoulsLogic.get(game.player).bonfires().isEmpty());
    }

    @Test
    void aBonfireRebuiltWhileAwayIsNotReportedAndShowsItsNewName() throws ReflectiveOperationException {
        BlockPos b = new BlockPos(-2, 64, 0);
        Main game = start("place bonfire -2 64 0", "use -2 64 0", "key enter");
        PlayerList players = game.server.getPlayerList();
        ServerPlayer alex = players.login("Alex");
        players.leave(game.player);
        game.server.overworld().destroyBlock(b, alex);
        Play.run(game, "place bonfire -2 64 0");
        com.dorbenex.bonfire.BonfireLogic.nameBonfire(alex, b, "West");
        Play.run(game, "relog", "use 2 64 0");
        assertFalse(Play.since(0).contains("While you were away"));
        assertTrue(knows(game.player, b));
        assertEquals("West", menu(game).destinations().get(0).name());
    }

    @Test
    void warmthRegeneratesNearALitBonfire() {
        Main game = start("tick");
        ServerPlayer player = game.player;
        assertEquals(0, player.getEffect(MobEffects.REGENERATION).getAmplifier());
        Play.run(game, "tick 60");
        assertTrue(player.getEffect(MobEffects.REGENERATION).getDuration() > 90, "renewed before it ran out");
        player.removeEffect(MobEffects.REGENERATION);
        Play.run(game, "tp 5 64 0", "tick");
        assertNull(player.getEffect(MobEffects.REGENERATION), "out of the 2-block radius");
        // Even standing in the bonfire's own block.
        Play.run(game, "tp 2.5 64 0.5", "config bonfires.regenerationRadius 0", "tick");
        assertNull(player.getEffect(MobEffects.REGENERATION), "radius 0 is off");
    }

    @Test
    void villagesGetOnePlazaEach() {
        Main game = Play.start("village desert 100 100", "tick 20");
        ServerLevel level = game.player.level();
        BlockPos fire = new BlockPos(94, 64, 94);
        assertFalse(lit(game, fire));
        assertEquals("Desert Village", bonfire(level, fire).getSuggestedName());
        assertTrue(level.getBlockState(fire.below()).is(Blocks.CUT_SANDSTONE));
        assertTrue(level.getBlockState(fire.offset(1, -1, 0)).is(Blocks.CHISELED_SANDSTONE));
        assertTrue(level.getBlockState(fire.offset(-2, -1, 2)).is(Blocks.SMOOTH_SANDSTONE));
        assertEquals(Direction.SOUTH, level.getBlockState(fire.offset(0, 0, 2)).getValue(BlockStateProperties.HORIZONTAL_FACING));
        assertTrue(level.getBlockState(fire.offset(-2, 0, 0)).is(Blocks.SANDSTONE_STAIRS));
        assertTrue(level.getBlockState(fire.offset(2, 0, -2)).is(Blocks.BIRCH_FENCE));
        assertTrue(level.getBlockState(fire.offset(2, 1, -2)).is(Blocks.LANTERN));
        // Its suggestion is the name it is lit with.
        Play.run(game, "tp 94 64 97", "use 94 64 94", "key enter");
        assertEquals("Desert Village", bonfire(level, fire).getName());

        Play.run(game, "village desert 100 100", "tick 20", "config bonfires.villageBonfires false",
                "village plains -100 -100", "tick 20");
        int count = 0;
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-130, 64, -130), new BlockPos(130, 64, 130))) {
            if (level.getBlockState(pos).getBlock() instanceof BonfireBlock) count++;
        }
        assertEquals(1, count);

        // A village still queued when its world is left gets no plaza in the next world.
        Play.run(game, "config bonfires.villageBonfires true", "village plains -100 -100", "newworld", "tick 20");
        assertFalse(game.player.level().getBlockState(new BlockPos(-106, 64, -106)).getBlock() instanceof BonfireBlock);
    }
}
