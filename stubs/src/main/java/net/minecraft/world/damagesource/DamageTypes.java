// Stand-in for the host (Minecraft): the damage kinds the mod and the stand-in game use.
package net.minecraft.world.damagesource;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class DamageTypes {
    private static final ResourceKey<?> KEY = ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("minecraft", "damage_type"));

    /**
     * Just five kinds exist here; Minecraft's DamageTypes has many more, such as fall and
     * drowning.
     */
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> MOB_ATTACK_NO_AGGRO = key("mob_attack_no_aggro");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    public static final ResourceKey<DamageType> ARROW = key("arrow");

    private DamageTypes() {
    }

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(KEY, Identifier.fromNamespaceAndPath("minecraft", name));
    }
}
