/*
 * Field order carries the logic here: PROCESSORS must initialize before PILLAR_PROCESSOR, whose
 * initializer goes through it to register PillarProcessor.CODEC as integrated_api:pillar_processor
 * in the game's structure processor registry.
 */
package com.eltelio.integrated_api.modinit;

import com.eltelio.integrated_api.modinit.registry.CustomRegistry;
import com.eltelio.integrated_api.modinit.registry.RegistryEntry;
import com.eltelio.integrated_api.world.processors.PillarProcessor;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;

public final class IAProcessors {
    public static final CustomRegistry<MapCodec<? extends StructureProcessor>> PROCESSORS = new CustomRegistry<>(BuiltInRegistries.STRUCTURE_PROCESSOR);

    /**
     * The entry's get returns this same codec object, which the test compares by identity.
     */
    public static final RegistryEntry<MapCodec<PillarProcessor>> PILLAR_PROCESSOR = PROCESSORS.register("pillar_processor", PillarProcessor.CODEC);

    /** Loading this class registers the processors. */
    public static void init() {
    }
}
