// Stand-in for the host (Minecraft): coloured dust particles (the stand-in shows no particles).
package net.minecraft.core.particles;

public final class DustParticleOptions implements ParticleOptions {
    public DustParticleOptions(int color, float scale) {
    }
}
