// Stand-in for the host (Minecraft): a kind of entity: id, size, factory and base attribute values.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public final class EntityType<T extends Entity> {
    /** Host-internal: every type by id. */
    public static final Map<Identifier, EntityType<?>> REGISTRY = new LinkedHashMap<>();

    /**
     * Zombies here lack the reinforcement-spawn chance attribute that Minecraft gives them.
     */
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, 0.6F, 1.95F,
            living(20, Attributes.FOLLOW_RANGE, 35, Attributes.ATTACK_DAMAGE, 3, Attributes.ARMOR, 2, Attributes.MOVEMENT_SPEED, 0.23));
    public static final EntityType<Skeleton> SKELETON = register("skeleton", Skeleton::new, 0.6F, 1.99F,
            living(20, Attributes.FOLLOW_RANGE, 16, Attributes.ATTACK_DAMAGE, 2, Attributes.MOVEMENT_SPEED, 0.25));
    public static final EntityType<Cow> COW = register("cow", Cow::new, 0.9F, 1.4F,
            living(10, Attributes.FOLLOW_RANGE, 16, Attributes.MOVEMENT_SPEED, 0.2));
    public static final EntityType<EnderDragon> ENDER_DRAGON = register("ender_dragon", EnderDragon::new, 16.0F, 8.0F,
            living(200, Attributes.FOLLOW_RANGE, 16));
    public static final EntityType<WitherBoss> WITHER = register("wither", WitherBoss::new, 0.9F, 3.5F,
            living(300, Attributes.FOLLOW_RANGE, 40, Attributes.ATTACK_DAMAGE, 2, Attributes.ARMOR, 4, Attributes.MOVEMENT_SPEED, 0.6));
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25F, 0.25F, Map.of());
    /** Players are made by the PlayerList, never by their type. */
    public static final EntityType<Player> PLAYER = register("player", null, 0.6F, 1.8F,
            living(20, Attributes.ATTACK_DAMAGE, 1, Attributes.ATTACK_SPEED, 4, Attributes.MOVEMENT_SPEED, 0.1));

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final Identifier id;
    private final @Nullable EntityFactory<T> factory;
    private final float width, height;
    private final Map<Holder<Attribute>, Double> defaultAttributes;

    private EntityType(Identifier id, @Nullable EntityFactory<T> factory, float width, float height, Map<Holder<Attribute>, Double> defaultAttributes) {
        this.id = id;
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.defaultAttributes = defaultAttributes;
    }

    private static <T extends Entity> EntityType<T> register(String name, @Nullable EntityFactory<T> factory, float width, float height,
            Map<Holder<Attribute>, Double> attributes) {
        EntityType<T> type = new EntityType<>(Identifier.fromNamespaceAndPath("minecraft", name), factory, width, height, attributes);
        REGISTRY.put(type.id, type);
        return type;
    }

    /** What every living entity has, with this max health, plus the given (attribute, base) pairs. */
    @SuppressWarnings("unchecked")
    private static Map<Holder<Attribute>, Double> living(double maxHealth, Object... pairs) {
        Map<Holder<Attribute>, Double> map = new LinkedHashMap<>();
        // Minecraft gives living entities more base attributes than these five, such as gravity
        // and step height, so getAttribute returns null here for those that it finds in the game.
        for (Holder<Attribute> a : List.of(Attributes.ARMOR, Attributes.ARMOR_TOUGHNESS, Attributes.KNOCKBACK_RESISTANCE,
                Attributes.MOVEMENT_SPEED, Attributes.SCALE)) {
            map.put(a, a.value().getDefaultValue());
        }
        map.put(Attributes.MAX_HEALTH, maxHealth);
        for (int i = 0; i < pairs.length; i += 2) map.put((Holder<Attribute>) pairs[i], ((Number) pairs[i + 1]).doubleValue());
        return map;
    }

    public Component getDescription() {
        return Component.translatable("entity." + id.getNamespace() + "." + id.getPath());
    }

    /** A new entity of this type that spawned for the reason; null for types that cannot be made so (players). */
    public @Nullable T create(Level level, EntitySpawnReason reason) {
        // Minecraft also returns null when the level's feature flags do not enable the type; this
        // stub checks only for a missing factory.
        if (factory == null) return null;
        T entity = make(level);
        if (entity instanceof Mob mob) mob.setSpawnType(reason);
        return entity;
    }

    private T make(Level level) { return factory.create(this, level); }

    // Host-internal from here.
    public Identifier id() { return id; }

    public float width() { return width; }

    public float height() { return height; }

    public Map<Holder<Attribute>, Double> defaultAttributes() { return defaultAttributes; }

    /** Looks a type up by "path" or "namespace:path". */
    public static @Nullable EntityType<?> byName(String name) {
        Identifier id = Identifier.tryParse(name);
        return id == null ? null : REGISTRY.get(id);
    }

    /** Makes the entity a saveTree() wrote, for the level to add back. */
    public static Entity loadTree(Map<String, Object> tree, ServerLevel level) {
        EntityType<?> type = REGISTRY.get(Identifier.parse((String) tree.get("id")));
        if (type == null || type.factory == null) throw new IllegalArgumentException("Cannot load entity " + tree.get("id"));
        Entity entity = type.make(level);
        entity.loadTree(tree);
        return entity;
    }
}
