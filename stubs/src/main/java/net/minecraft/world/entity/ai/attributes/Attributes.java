// Stand-in for the host (Minecraft): the attributes the mod names, with their vanilla defaults and ranges.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Attributes {
    /** Host-internal: every attribute by id (saved modifiers name their attribute by it). */
    public static final Map<Identifier, Holder<Attribute>> REGISTRY = new LinkedHashMap<>();
    private static final ResourceKey<?> KEY = ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("minecraft", "attribute"));

    /**
     * Only these nine of Minecraft's attributes exist here, so any other lookup by id finds
     * nothing; their defaults and ranges match the game's.
     */
    public static final Holder<Attribute> ARMOR = register("armor", 0, 0, 30);
    public static final Holder<Attribute> ARMOR_TOUGHNESS = register("armor_toughness", 0, 0, 20);
    public static final Holder<Attribute> ATTACK_DAMAGE = register("attack_damage", 2, 0, 2048);
    public static final Holder<Attribute> ATTACK_SPEED = register("attack_speed", 4, 0, 1024);
    public static final Holder<Attribute> FOLLOW_RANGE = register("follow_range", 32, 0, 2048);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = register("knockback_resistance", 0, 0, 1);
    public static final Holder<Attribute> MAX_HEALTH = register("max_health", 20, 1, 1024);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("movement_speed", 0.7, 0, 1024);
    public static final Holder<Attribute> SCALE = register("scale", 1, 0.0625, 16);

    private Attributes() {
    }

    private static Holder<Attribute> register(String name, double defaultValue, double min, double max) {
        Identifier id = Identifier.fromNamespaceAndPath("minecraft", name);
        Holder<Attribute> holder = new Holder<>(new Attribute(defaultValue, min, max), ResourceKey.create(KEY, id));
        REGISTRY.put(id, holder);
        return holder;
    }
}
