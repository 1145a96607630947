// Stand-in for the host (Minecraft): a sound to play on the client (the stand-in plays none).
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public final class SimpleSoundInstance {
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance();
    }
}
