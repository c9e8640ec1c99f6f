/*
 * Structure processor that builds pillars under a placed template, filling the world from the
 * underside of chosen blocks down to the ground. After template processing, finalizeProcessing
 * records the lowest solid block of each x/z column inside the placement box as that column's
 * foot. Feet within the local Y range that pass the input predicate go to buildPillar. buildPillar
 * scans down for ground, then fills the gap using pickState to choose each block by weight. The
 * block list comes back unchanged, because the pillar is written straight into the level.
 */
package com.eltelio.integrated_api.world.processors;

import com.eltelio.integrated_api.modinit.IATags;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public class PillarProcessor implements StructureProcessor {
    /**
     * One weighted pillar block choice; the codec limits weight to 1..5000 and defaults it to 1.
     */
    public record PillarBlock(BlockState state, int weight) {
        public static final Codec<PillarBlock> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                BlockState.CODEC.fieldOf("state").forGetter(PillarBlock::state),
                Codec.intRange(1, 5000).fieldOf("weight").orElse(1).forGetter(PillarBlock::weight)
        ).apply(instance, PillarBlock::new));
    }

    /**
     * Every field except input_predicate has a default: no pillar blocks, a local Y range of 0..0,
     * length 4096, no embedding and ground required. With the default range, only feet level with
     * the piece origin get pillars.
     */
    public static final MapCodec<PillarProcessor> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            RuleTest.CODEC.fieldOf("input_predicate").forGetter(config -> config.inputPredicate),
            PillarBlock.CODEC.listOf().fieldOf("pillar_blocks").orElse(List.of()).forGetter(config -> config.pillarBlocks),
            Codec.INT.fieldOf("min_local_y").orElse(0).forGetter(config -> config.minLocalY),
            Codec.INT.fieldOf("max_local_y").orElse(0).forGetter(config -> config.maxLocalY),
            Codec.intRange(1, 4096).fieldOf("max_length").orElse(4096).forGetter(config -> config.maxLength),
            Codec.intRange(0, 64).fieldOf("embed_depth").orElse(0).forGetter(config -> config.embedDepth),
            Codec.BOOL.fieldOf("require_ground").orElse(true).forGetter(config -> config.requireGround)
    ).apply(instance, PillarProcessor::new));

    private final RuleTest inputPredicate;
    private final List<PillarBlock> pillarBlocks;
    /**
     * Inclusive bounds on a foot's Y relative to piecePos; a foot outside them gets no pillar.
     */
    private final int minLocalY;
    private final int maxLocalY;
    /**
     * Largest number of blocks searched below the foot when looking for ground.
     */
    private final int maxLength;
    /**
     * Extra blocks the pillar sinks into the ground below the top ground block.
     */
    private final int embedDepth;
    /**
     * When true, a column with no ground found within maxLength gets no pillar at all.
     */
    private final boolean requireGround;

    private PillarProcessor(RuleTest inputPredicate, List<PillarBlock> pillarBlocks, int minLocalY, int maxLocalY,
                            int maxLength, int embedDepth, boolean requireGround) {
        this.inputPredicate = inputPredicate;
        this.pillarBlocks = pillarBlocks;
        this.minLocalY = minLocalY;
        this.maxLocalY = maxLocalY;
        this.maxLength = maxLength;
        this.embedDepth = embedDepth;
        this.requireGround = requireGround;
    }

    @Override
    public List<StructureTemplate.StructureBlockInfo> finalizeProcessing(ServerLevelAccessor level, BlockPos piecePos, BlockPos pivotPos,
                                                                         List<StructureTemplate.StructureBlockInfo> originalBlocks,
                                                                         List<StructureTemplate.StructureBlockInfo> processedBlocks,
                                                                         StructurePlaceSettings settings) {
        BoundingBox box = settings.getBoundingBox();
        // Lowest solid block of each x/z column within the bounding box
        Long2ObjectOpenHashMap<StructureTemplate.StructureBlockInfo> footByXZ = new Long2ObjectOpenHashMap<>();
        for (StructureTemplate.StructureBlockInfo info : processedBlocks) {
            BlockPos pos = info.pos();
            // Blocks outside the box in x or z are skipped, as are air, structure void, water and
            // lava, so none of these can act as a foot.
            if ((box != null && (pos.getX() < box.minX() || pos.getX() > box.maxX()
                    || pos.getZ() < box.minZ() || pos.getZ() > box.maxZ()))
                    || info.state().isAir() || info.state().is(Blocks.STRUCTURE_VOID)
                    || info.state().is(Blocks.WATER) || info.state().is(Blocks.LAVA)) {
                continue;
            }
            // Packs x and z into one long, giving a map key per column.
            long column = ChunkPos.pack(pos.getX(), pos.getZ());
            StructureTemplate.StructureBlockInfo lowest = footByXZ.get(column);
            // Keeps the lower block, so with solid blocks at y=5 and y=3 in one column, y=3
            // becomes the foot.
            if (lowest == null || pos.getY() < lowest.pos().getY()) {
                footByXZ.put(column, info);
            }
        }
        for (StructureTemplate.StructureBlockInfo foot : footByXZ.values()) {
            int localY = foot.pos().getY() - piecePos.getY();
            if (localY < this.minLocalY || localY > this.maxLocalY) {
                continue;
            }
            // The same random source serves both the predicate test and every block pick in this
            // pillar.
            RandomSource random = settings.getRandom(foot.pos());
            if (this.inputPredicate.test(foot.state(), foot.pos(), random)) {
                buildPillar(level, foot, random);
            }
        }
        return processedBlocks;
    }

    /**
     * Fills from just below the foot down to the ground, plus embedDepth, never below the level's
     * minimum Y.
     */
    private void buildPillar(ServerLevelAccessor level, StructureTemplate.StructureBlockInfo foot, RandomSource random) {
        int minY = level.getMinY();
        BlockPos.MutableBlockPos mutable = foot.pos().mutable();
        int topY = foot.pos().getY() - 1;
        // For example, with the foot at y=70, topY=69 and maxLength=4096 on a level with min Y
        // -64, the search floor is max(-64, 69-4095) = -64.
        int lowestAllowedY = Math.max(minY, topY - this.maxLength + 1);

        // Descend until two stacked non-replaceable blocks are found
        int groundY = topY;
        // Ground is the first Y where that block and the one under it are both not replaceable.
        // With stone at 60 and 59, the scan stops at groundY=60. If no such pair is found, the
        // loop ends one below lowestAllowedY.
        while (groundY >= lowestAllowedY
                && (canReplace(level.getBlockState(mutable.setY(groundY)))
                || canReplace(level.getBlockState(mutable.setY(groundY - 1))))) {
            groundY--;
        }
        // Without ground, a pillar is still built when requireGround is false, reaching the search
        // floor minus embedDepth.
        if (groundY < lowestAllowedY && this.requireGround) {
            return;
        }

        // With groundY=60 and embedDepth 0, bottomY is 61, so the solid ground stays intact. With
        // embedDepth 2, bottomY is 59 and the pillar overwrites y=60 and y=59.
        int bottomY = Math.max(minY, (groundY + 1) - this.embedDepth);
        for (int y = topY; y >= bottomY; y--) {
            mutable.setY(y);
            BlockState existing = level.getBlockState(mutable);
            // Meeting bedrock ends the fill, but blocks already placed above it stay.
            if (existing.is(Blocks.BEDROCK)) {
                return;
            }
            BlockState state = pickState(foot.state(), random);
            // Waterlogging follows the replaced block's fluid, so a pillar passing through water
            // keeps the water.
            if (state.hasProperty(BlockStateProperties.WATERLOGGED)) {
                state = state.setValue(BlockStateProperties.WATERLOGGED, existing.getFluidState().is(FluidTags.WATER));
            }
            level.setBlock(mutable, state, 18);
        }
    }

    /**
     * With no pillar blocks configured, the pillar copies the foot's own state.
     */
    private BlockState pickState(BlockState footState, RandomSource random) {
        if (this.pillarBlocks.isEmpty()) {
            return footState;
        }
        int totalWeight = 0;
        for (PillarBlock pillarBlock : this.pillarBlocks) {
            totalWeight += pillarBlock.weight();
        }
        // Weighted pick: for weights 3 and 1 the total is 4, rolls 0 to 2 choose the first block
        // and roll 3 chooses the second.
        int roll = random.nextInt(totalWeight);
        for (PillarBlock pillarBlock : this.pillarBlocks) {
            roll -= pillarBlock.weight();
            if (roll < 0) {
                return pillarBlock.state();
            }
        }
        return footState;
    }

    /**
     * Air, anything holding a fluid (waterlogged blocks included), blocks the game treats as
     * replaceable and blocks in the PILLAR_REPLACEABLE tag all count as gaps the pillar may fill.
     */
    private static boolean canReplace(BlockState state) {
        return state.isAir()
                || !state.getFluidState().isEmpty()
                || state.canBeReplaced()
                || state.is(IATags.PILLAR_REPLACEABLE);
    }

    @Override
    public MapCodec<PillarProcessor> codec() {
        return CODEC;
    }
}
