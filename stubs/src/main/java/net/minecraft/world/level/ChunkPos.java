package net.minecraft.world.level;

/** Stand-in for the game's chunk position: the packing of an x/z pair into one long. */
public final class ChunkPos {
    public static long pack(int x, int z) {
        return (x & 0xFFFFFFFFL) | (z & 0xFFFFFFFFL) << 32;
    }
}
