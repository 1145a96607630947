// Stand-in for the host (Minecraft): what a particle burst shows.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
