package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** Stand-in for the game's blocks: those that the mod, its tests and the example name. */
public final class Blocks {
    public static final Block AIR = register("air", true, false);
    public static final Block STONE = register("stone", false, false);
    public static final Block COBBLESTONE = register("cobblestone", false, false);
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", false, false);
    public static final Block COBBLESTONE_WALL = register("cobblestone_wall", false, true);
    public static final Block OAK_LEAVES = register("oak_leaves", false, false);
    public static final Block SHORT_GRASS = register("short_grass", true, false);
    public static final Block BEDROCK = register("bedrock", false, false);
    /**
     * Not replaceable in this stub, though the game's structure void is.
     */
    public static final Block STRUCTURE_VOID = register("structure_void", false, false);
    public static final Block WATER = register("water", true, false);
    public static final Block LAVA = register("lava", true, false);

    private static Block register(String path, boolean replaceable, boolean waterloggable) {
        var id = new Identifier("minecraft", path);
        return Registry.register(BuiltInRegistries.BLOCK, id, new Block(id, replaceable, waterloggable));
    }

    public static void bootstrap() {
    }
}
