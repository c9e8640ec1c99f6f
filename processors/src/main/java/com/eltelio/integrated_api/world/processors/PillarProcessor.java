/*
 * Adds pillars beneath a placed structure piece by writing them straight into the level, not into
 * the returned block list. The placement method finds the lowest kept block of each x/z column and
 * filters those feet by local height and the input predicate. For each foot left, buildPillar
 * scans down for ground and fills the column, drawing each block from pickState's weighted list.
 * The codec supplies every setting, and the processor's type comes from the mod's registry.
 */
package com.eltelio.integrated_api.world.processors;

import com.eltelio.integrated_api.modinit.IAProcessors;
import com.eltelio.integrated_api.modinit.IATags;
import com.mojang.serialization.Codec;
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
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public class PillarProcessor extends StructureProcessor {
	/**
	 * Missing fields fall back to defaults. With min_local_y and max_local_y both at 0, only feet
	 * whose y equals the piece's y get pillars.
	 */
	public static final Codec<PillarProcessor> CODEC = RecordCodecBuilder.<PillarProcessor>create(instance -> instance.group(
			RuleTest.f_74307_.fieldOf("input_predicate").forGetter(config -> config.inputPredicate),
			PillarBlock.CODEC.listOf().fieldOf("pillar_blocks").orElse(List.of()).forGetter(config -> config.pillarBlocks),
			Codec.INT.fieldOf("min_local_y").orElse(0).forGetter(config -> config.minLocalY),
			Codec.INT.fieldOf("max_local_y").orElse(0).forGetter(config -> config.maxLocalY),
			Codec.intRange(1, 4096).fieldOf("max_length").orElse(4096).forGetter(config -> config.maxLength),
			Codec.intRange(0, 64).fieldOf("embed_depth").orElse(0).forGetter(config -> config.embedDepth),
			Codec.BOOL.fieldOf("require_ground").orElse(true).forGetter(config -> config.requireGround)
	).apply(instance, PillarProcessor::new));
	private final RuleTest inputPredicate;
	private final List<PillarBlock> pillarBlocks;
	private final int minLocalY;
	private final int maxLocalY;
	private final int maxLength;
	private final int embedDepth;
	private final boolean requireGround;

	private PillarProcessor(RuleTest inputPredicate, List<PillarBlock> pillarBlocks, int minLocalY, int maxLocalY, int maxLength, int embedDepth, boolean requireGround) {
		this.inputPredicate = inputPredicate;
		this.pillarBlocks = pillarBlocks;
		this.minLocalY = minLocalY;
		this.maxLocalY = maxLocalY;
		this.maxLength = maxLength;
		this.embedDepth = embedDepth;
		this.requireGround = requireGround;
	}

	@Override
	public List<StructureTemplate.StructureBlockInfo> m_276976_(ServerLevelAccessor level, BlockPos piecePos, BlockPos pivotPos, List<StructureTemplate.StructureBlockInfo> originalBlocks, List<StructureTemplate.StructureBlockInfo> processedBlocks, StructurePlaceSettings settings) {
		var box = settings.m_74409_();
		// Keyed by a long built from x and z, so each column keeps one entry, which is replaced
		// whenever a lower block of that column turns up.
		var lowestBlocks = new Long2ObjectOpenHashMap<StructureTemplate.StructureBlockInfo>();

		// Collect the lowest solid block of every x/z column inside the bounding box
		for (var info : processedBlocks) {
			var pos = info.f_74675_();
			// A null box turns this bounds filter off.
			if (box != null && (pos.m_123341_() < box.m_162395_() || pos.m_123341_() > box.m_162399_() || pos.m_123343_() < box.m_162398_() || pos.m_123343_() > box.m_162401_())) {
				continue;
			}

			// These states never count as a column's foot, so a pillar hangs from the lowest block
			// that passes this check.
			if (info.f_74676_().m_60795_()
					|| info.f_74676_().m_60713_(Blocks.f_50454_)
					|| info.f_74676_().m_60713_(Blocks.f_49990_)
					|| info.f_74676_().m_60713_(Blocks.f_49991_)) {
				continue;
			}

			long column = ChunkPos.m_45589_(pos.m_123341_(), pos.m_123343_());
			var lowest = lowestBlocks.get(column);
			if (lowest == null || pos.m_123342_() < lowest.f_74675_().m_123342_()) {
				lowestBlocks.put(column, info);
			}
		}

		for (var foot : lowestBlocks.values()) {
			// Measured from piecePos: a foot at y 64 on a piece at y 60 gives localY 4.
			int localY = foot.f_74675_().m_123342_() - piecePos.m_123342_();
			if (localY < this.minLocalY || localY > this.maxLocalY) {
				continue;
			}

			var random = settings.m_230326_(foot.f_74675_());
			if (!this.inputPredicate.m_213865_(foot.f_74676_(), random)) {
				continue;
			}

			this.buildPillar(level, foot, random);
		}

		// The list comes back exactly as given, because the pillars were placed in the level.
		return processedBlocks;
	}

	private void buildPillar(ServerLevelAccessor level, StructureTemplate.StructureBlockInfo foot, RandomSource random) {
		int minY = level.m_141937_();
		var mutable = foot.f_74675_().m_122032_();
		// The pillar starts one block under the foot, and lowestAllowedY caps its length. A foot
		// at y 70 with maxLength 10 gives topY 69 and lowestAllowedY 60, unless the level's
		// minimum is higher.
		int topY = foot.f_74675_().m_123342_() - 1;
		int lowestAllowedY = Math.max(minY, topY - this.maxLength + 1);
		int groundY = topY;

		// Scan down until two non-replaceable blocks in a row are found
		while (groundY >= lowestAllowedY && (canReplace(level.m_8055_(mutable.m_142448_(groundY))) || canReplace(level.m_8055_(mutable.m_142448_(groundY - 1))))) {
			groundY--;
		}

		// If requireGround is false and no ground was found, groundY ends at lowestAllowedY minus
		// 1. The pillar then runs its full maxLength, from 69 down to 60 in the example.
		if (groundY < lowestAllowedY && this.requireGround) {
			return;
		}

		// groundY is the upper of the two solid blocks, so embedDepth 0 stops just above it and
		// each extra unit sinks one block deeper. Ground at 62 with depth 2 gives bottomY 61.
		int bottomY = Math.max(minY, groundY + 1 - this.embedDepth);

		for (int y = topY; y >= bottomY; y--) {
			mutable.m_142448_(y);
			var existing = level.m_8055_(mutable);
			// Meeting this block ends the pillar at once, and the blocks already placed above it
			// stay.
			if (existing.m_60713_(Blocks.f_50752_)) {
				return;
			}

			// A state is drawn for every block, so one pillar can mix states.
			var state = this.pickState(foot.f_74676_(), random);
			// When the chosen state has this property, its value is taken from the fluid already
			// at the spot.
			if (state.m_61138_(BlockStateProperties.f_61362_)) {
				state = state.m_61124_(BlockStateProperties.f_61362_, existing.m_60819_().m_205070_(FluidTags.f_13131_));
			}

			level.m_7731_(mutable, state, 18);
		}
	}

	private BlockState pickState(BlockState footState, RandomSource random) {
		if (this.pillarBlocks.isEmpty()) {
			return footState;
		}

		// The codec keeps every weight at least 1, so a non-empty list has a positive total. With
		// weights 3 and 1 the total is 4: a roll of 0 to 2 picks the first entry and 3 picks the
		// second.
		int totalWeight = 0;

		for (var pillarBlock : this.pillarBlocks) {
			totalWeight += pillarBlock.weight();
		}

		int roll = random.m_188503_(totalWeight);

		for (var pillarBlock : this.pillarBlocks) {
			roll -= pillarBlock.weight();
			if (roll < 0) {
				return pillarBlock.state();
			}
		}

		return footState;
	}

	private static boolean canReplace(BlockState state) {
		// A state counts as replaceable if any of the four tests holds, the last being the mod's
		// PILLAR_REPLACEABLE tag.
		return state.m_60795_()
				|| !state.m_60819_().m_76178_()
				|| state.m_247087_()
				|| state.m_204336_(IATags.PILLAR_REPLACEABLE);
	}

	@Override
	protected StructureProcessorType<?> m_6953_() {
		return IAProcessors.PILLAR_PROCESSOR.get();
	}

	/**
	 * The weight defaults to 1 and must lie between 1 and 5000.
	 */
	public record PillarBlock(BlockState state, int weight) {
		public static final Codec<PillarBlock> CODEC = RecordCodecBuilder.create(instance -> instance.group(
				BlockState.f_61039_.fieldOf("state").forGetter(PillarBlock::state),
				Codec.intRange(1, 5000).fieldOf("weight").orElse(1).forGetter(PillarBlock::weight)
		).apply(instance, PillarBlock::new));
	}
}
