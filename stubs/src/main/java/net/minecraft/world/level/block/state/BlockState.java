package net.minecraft.world.level.block.state;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;

/** Stand-in for the game's block state: a block and its one property here, waterlogged. */
public record BlockState(Block block, boolean waterlogged) {
    // {"Name": "minecraft:stone", "Properties": {"waterlogged": "true"}}
    public static final Codec<BlockState> CODEC = json -> {
        var map = json.getAsJsonObject();
        var state = BuiltInRegistries.BLOCK.byNameCodec().fieldOf("Name").decode(map).defaultBlockState();
        if (map.has("Properties")) {
            for (var property : map.getAsJsonObject("Properties").entrySet()) {
                // Each property value is read as a boolean here, unlike the game, which parses
                // every value by its property's type.
                state = state.setValue(property.getKey(), property.getValue().getAsBoolean());
            }
        }
        return state;
    };

    public boolean isAir() {
        // Only the block Blocks.AIR counts as air in this stub, unlike the game, where cave air
        // and void air are air too.
        return block == Blocks.AIR;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return tag.contains(block.id());
    }

    public boolean hasProperty(String property) {
        return block.waterloggable() && property.equals(BlockStateProperties.WATERLOGGED);
    }

    public BlockState setValue(String property, boolean value) {
        if (!hasProperty(property)) {
            throw new IllegalArgumentException(block.id() + " has no property " + property);
        }
        return new BlockState(block, value);
    }

    public FluidState getFluidState() {
        return new FluidState(waterlogged ? Blocks.WATER.id() : block == Blocks.WATER || block == Blocks.LAVA ? block.id() : null);
    }

    public boolean canBeReplaced() {
        return block.replaceable();
    }
}
