package net.minecraft.util;

import java.util.Random;

/** Stand-in for the game's random source: a seeded java.util.Random. */
public class RandomSource extends Random {
    public RandomSource(long seed) {
        super(seed);
    }
}
