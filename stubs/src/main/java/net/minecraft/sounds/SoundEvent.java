// Stand-in for the host (Minecraft): a sound (the stand-in plays none).
package net.minecraft.sounds;

public final class SoundEvent {
}
