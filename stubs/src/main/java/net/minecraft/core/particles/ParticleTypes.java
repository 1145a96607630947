// Stand-in for the host (Minecraft): the plain particle kinds the mod shows.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions SOUL = new Simple("soul"), SOUL_FIRE_FLAME = new Simple("soul_fire_flame"),
            SMOKE = new Simple("smoke"), FLAME = new Simple("flame");

    private record Simple(String name) implements ParticleOptions {
    }
}
