// Stand-in for the host (Minecraft): what hurt an entity: the damage kind and the attacker, if any.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import org.jspecify.annotations.Nullable;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final @Nullable Entity attacker;

    public DamageSource(ResourceKey<DamageType> type, @Nullable Entity attacker) {
        this.type = type;
        this.attacker = attacker;
    }

    public @Nullable Entity getEntity() { return attacker; }

    public boolean is(ResourceKey<DamageType> key) { return type.equals(key); }
}
