package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for the game's rule test: minecraft:always_true, or minecraft:block_match with a block. */
public interface RuleTest {
    Codec<RuleTest> CODEC = json -> {
        var map = json.getAsJsonObject();
        var type = Codec.STRING.fieldOf("predicate_type").decode(map);
        return switch (type) {
            case "minecraft:always_true" -> (state, pos, random) -> true;
            case "minecraft:block_match" -> {
                var block = BuiltInRegistries.BLOCK.byNameCodec().fieldOf("block").decode(map);
                yield (state, pos, random) -> state.is(block);
            }
            default -> throw new IllegalArgumentException("Unknown predicate_type: " + type);
        };
    };

    /**
     * The game's RuleTest.test takes only the state and a random source; the position argument
     * exists only in this stub.
     */
    boolean test(BlockState state, BlockPos pos, RandomSource random);
}
