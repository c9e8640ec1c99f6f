package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;

/**
 * Stand-in for the game's structure processor. Its codec reads a processor-list entry: the
 * processor_type names a registered codec, which reads the rest.
 */
public interface StructureProcessor {
    Codec<StructureProcessor> CODEC = json -> {
        var map = json.getAsJsonObject();
        return BuiltInRegistries.STRUCTURE_PROCESSOR.byNameCodec().fieldOf("processor_type").decode(map).decode(map);
    };

    /**
     * No default in this stub; the game's finalizeProcessing returns processedBlocks unchanged
     * unless overridden.
     */
    List<StructureBlockInfo> finalizeProcessing(ServerLevelAccessor level, BlockPos piecePos, BlockPos pivotPos,
            List<StructureBlockInfo> originalBlocks, List<StructureBlockInfo> processedBlocks, StructurePlaceSettings settings);

    MapCodec<? extends StructureProcessor> codec();
}
