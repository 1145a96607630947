// Stand-in for the host (Minecraft): the client's sound output (the stand-in has no speakers: sounds are no-ops).
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    public void play(SimpleSoundInstance sound) {}
}
