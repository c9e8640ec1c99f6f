/*
 * Builds the key for the block tag integrated_api:pillar_replaceable from the mod id; which blocks
 * belong to it comes from the tag's data files, not from this code.
 */
package com.eltelio.integrated_api.modinit;

import com.eltelio.integrated_api.IntegratedAPI;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class IATags {
    /** Blocks that pillars go through as open space; data packs add to it. */
    public static final TagKey<Block> PILLAR_REPLACEABLE = new TagKey<>("block", new Identifier(IntegratedAPI.MOD_ID, "pillar_replaceable"));
}
