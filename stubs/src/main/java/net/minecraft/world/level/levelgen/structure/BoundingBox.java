package net.minecraft.world.level.levelgen.structure;

/** Stand-in for the game's bounding box; both corners are inside. */
public record BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
}
