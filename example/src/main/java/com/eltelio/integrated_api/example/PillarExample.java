/*
 * Order matters here: the mod is created before decoding, because the processor codec finds
 * pillar_processor only by its registered id. Each processor's output list feeds the next one as
 * both its original and its processed blocks. The level the processors write pillars into is the
 * same one printed at the end, so the printout shows the pillars as well as the feet.
 */
package com.eltelio.integrated_api.example;

import com.eltelio.integrated_api.IntegratedAPI;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;

/**
 * Does the game's part: starts the mod and runs the processor list named by the first argument on
 * a cobblestone floor at y 10, then prints each column down to y 0.
 */
public final class PillarExample {
    public static void main(String[] args) throws IOException {
        // Kept for its side effect only: the constructor registers the pillar processor codec.
        new IntegratedAPI();
        List<StructureProcessor> processors;
        // Only failures that the codecs throw as RuntimeExceptions reach the message and exit
        // status 1; a file that cannot be read throws IOException out of main.
        try {
            processors = StructureProcessor.CODEC.listOf().fieldOf("processors")
                    .decode(JsonParser.parseString(Files.readString(Path.of(args[0]))).getAsJsonObject());
        } catch (RuntimeException e) {
            System.err.println(args[0] + ": " + e.getMessage());
            System.exit(1);
            // Never reached, but Java does not know that System.exit ends the method, so without
            // this line processors would not count as definitely assigned.
            return;
        }

        // Bedrock at y 0 under stone, but for a pond from y 3 at x 1; bedrock hangs at y 7 over x 2
        var level = new ServerLevelAccessor(0);
        List<StructureBlockInfo> blocks = new ArrayList<>();
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y <= 4; y++) {
                var block = y == 0 ? Blocks.BEDROCK : x == 1 && y >= 3 ? Blocks.WATER : Blocks.STONE;
                level.setBlock(new BlockPos(x, y, 0), block.defaultBlockState(), 3);
            }
            // One foot per column, at the same y as piecePos.
            blocks.add(new StructureBlockInfo(new BlockPos(x, 10, 0), Blocks.COBBLESTONE.defaultBlockState()));
        }
        level.setBlock(new BlockPos(2, 7, 0), Blocks.BEDROCK.defaultBlockState(), 3);

        var piecePos = new BlockPos(0, 10, 0);
        // The box spans x 0 to 2 on y 10 only, so all three feet fall inside it.
        var settings = new StructurePlaceSettings().setBoundingBox(new BoundingBox(0, 10, 0, 2, 10, 0));
        for (var processor : processors) {
            blocks = processor.finalizeProcessing(level, piecePos, piecePos, blocks, blocks, settings);
        }
        // The processors return the piece's own entries, and placing them here puts the feet at y
        // 10 into the printout.
        for (var info : blocks) {
            level.setBlock(info.pos(), info.state(), 3);
        }
        for (int y = 10; y >= 0; y--) {
            System.out.printf("%3d", y);
            for (int x = 0; x < 3; x++) {
                var state = level.getBlockState(new BlockPos(x, y, 0));
                // Each cell is the block id's path, padded to 30 characters, with a marker added
                // when the state is waterlogged.
                System.out.printf("  %-30s", state.block().id().path() + (state.waterlogged() ? " (waterlogged)" : ""));
            }
            System.out.println();
        }
    }
}
