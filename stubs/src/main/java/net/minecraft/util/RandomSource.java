// Stand-in for the host (Minecraft): a seeded random source.
package net.minecraft.util;

import java.util.Random;

public final class RandomSource extends Random {
    private RandomSource(long seed) {
        super(seed);
    }

    public static RandomSource create(long seed) { return new RandomSource(seed); }
}
