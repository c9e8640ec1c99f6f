/*
 * Each test follows the game's path: JSON text through StructureProcessor.CODEC, then
 * finalizeProcessing on a level, then checks of what the level holds. JUnit makes a fresh instance
 * per test, so every test starts with stone from y 0 to 4 in columns x 0 to 4 and air elsewhere.
 * The returned list is never placed, so y 10 reads as air and pillars show up only as writes into
 * the level.
 */
package com.eltelio.integrated_api;

import static net.minecraft.world.level.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.integrated_api.modinit.IAProcessors;
import com.eltelio.integrated_api.world.processors.PillarProcessor;
import com.google.gson.JsonParser;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;

import org.junit.jupiter.api.Test;

/** The mod as the game joins it; pieces sit at y 10 over stone from y 0 to 4. */
class IntegratedAPITest {
    private static final Identifier ID = new Identifier("integrated_api", "pillar_processor");
    private static final BlockPos PIECE = new BlockPos(0, 10, 0);

    private final ServerLevelAccessor level = new ServerLevelAccessor(0);

    IntegratedAPITest() {
        new IntegratedAPI();
        for (int x = 0; x < 5; x++) {
            set(x, 0, 4, STONE);
        }
    }

    private static StructureProcessor parse(String json) {
        // JsonParser reads leniently, which allows the single quotes and bare keys used in these
        // tests.
        return StructureProcessor.CODEC.parse(JsonParser.parseString(json));
    }

    private void set(int x, int fromY, int toY, Block block) {
        for (int y = fromY; y <= toY; y++) {
            level.setBlock(new BlockPos(x, y, 0), block.defaultBlockState(), 3);
        }
    }

    private StructureProcessor run(String fields, BoundingBox box, StructureBlockInfo... blocks) {
        // fields starts with a comma; a later input_predicate key replaces this one in Gson's
        // tree, which the predicate test relies on.
        var processor = parse("{processor_type: 'integrated_api:pillar_processor', "
                + "input_predicate: {predicate_type: 'minecraft:always_true'}" + fields + "}");
        var list = List.of(blocks);
        assertSame(list, processor.finalizeProcessing(level, PIECE, PIECE, list, list, new StructurePlaceSettings().setBoundingBox(box)));
        return processor;
    }

    private StructureProcessor run(String fields, int x) {
        return run(fields, null, foot(x, 10, COBBLESTONE));
    }

    private static StructureBlockInfo foot(int x, int y, Block block) {
        return new StructureBlockInfo(new BlockPos(x, y, 0), block.defaultBlockState());
    }

    private Block at(int x, int y) {
        return level.getBlockState(new BlockPos(x, y, 0)).block();
    }

    private void assertColumn(int x, int y, Block... blocks) {
        for (int i = 0; i < blocks.length; i++) {
            assertEquals(blocks[i], at(x, y - i), "y " + (y - i));
        }
    }

    @Test
    void startRegistersTheProcessor() {
        assertSame(PillarProcessor.CODEC, run("", 0).codec());
        assertSame(PillarProcessor.CODEC, IAProcessors.PILLAR_PROCESSOR.get());
        assertEquals(ID, IAProcessors.PILLAR_PROCESSOR.getId());
        assertTrue(assertThrows(IllegalArgumentException.class, () -> parse("{processor_type: 'integrated_api:none'}"))
                .getMessage().contains("integrated_api:none"));
    }

    @Test
    void entryWithDefaultsGivesAPillarOfTheFootsBlockDownToTheGroundAndNeedsAnInputPredicate() {
        run("", 0);
        // Cobblestone fills y 9 down to y 5 and stops on the stone top at y 4.
        assertColumn(0, 10, AIR, COBBLESTONE, COBBLESTONE, COBBLESTONE, COBBLESTONE, COBBLESTONE, STONE);
        assertTrue(assertThrows(IllegalArgumentException.class, () -> parse("{processor_type: 'integrated_api:pillar_processor'}"))
                .getMessage().contains("input_predicate"));
    }

    @Test
    void onlyFeetOnTheBaseLayerInsideTheBoxThatPassThePredicateGetPillars() {
        // Feet count at local y 0 only, which is world y 10 here. (0,10) is air and (1,10) is
        // stone, so both fail the predicate. (0,11), (2,9) and (2,12) are off that layer, and
        // (4,10) lies past maxX 3. Only (2,10) gets a pillar.
        run(", input_predicate: {predicate_type: 'minecraft:block_match', block: 'minecraft:cobblestone'}", new BoundingBox(0, 0, 0, 3, 20, 0),
                foot(0, 10, AIR), foot(0, 11, COBBLESTONE), foot(1, 10, STONE),
                foot(2, 9, AIR), foot(2, 10, COBBLESTONE), foot(2, 12, COBBLESTONE), foot(4, 10, COBBLESTONE));
        assertEquals(List.of(AIR, AIR, COBBLESTONE, AIR), List.of(at(0, 9), at(1, 9), at(2, 9), at(4, 9)));
    }

    @Test
    void groundIsTwoSolidBlocksWithinMaxLengthAndBedrockStopsThePillar() {
        set(0, 7, 7, STONE);
        set(1, 7, 7, BEDROCK);
        run("", 0);
        run("", 1);
        run(", max_length: 3", 2);
        run(", max_length: 3, require_ground: false", 3);
        run(", embed_depth: 2", 4);
        // A lone stone at y 7 over air is not ground, so the pillar replaces it and runs on to y
        // 5.
        assertColumn(0, 7, COBBLESTONE, COBBLESTONE, COBBLESTONE, STONE);
        // Bedrock at y 7 ends the pillar after two blocks.
        assertColumn(1, 9, COBBLESTONE, COBBLESTONE, BEDROCK, AIR);
        // Reaching ground at y 4 takes five blocks, more than 3, so no pillar is built.
        assertColumn(2, 9, AIR);
        // With ground not required, the pillar stops after its 3 blocks and leaves y 6 as air.
        assertColumn(3, 9, COBBLESTONE, COBBLESTONE, COBBLESTONE, AIR);
        // embed_depth 2 carries the pillar into the ground, replacing the stone at y 4 and y 3.
        assertColumn(4, 4, COBBLESTONE, COBBLESTONE, STONE);
    }

    @Test
    void pillarBlocksArePickedByWeightAndWaterloggedInWater() {
        set(0, 3, 5, WATER);
        run(", pillar_blocks: [{state: {Name: 'minecraft:cobblestone_wall'}}]", 0);
        // Water from y 3 to 5 counts as open space, so the wall runs down to y 3, above the stone
        // at y 2.
        assertColumn(0, 3, COBBLESTONE_WALL, STONE);
        assertTrue(level.getBlockState(new BlockPos(0, 3, 0)).waterlogged());
        assertFalse(level.getBlockState(new BlockPos(0, 6, 0)).waterlogged());

        run(", min_local_y: 190, max_local_y: 190, pillar_blocks: [{state: {Name: 'minecraft:cobblestone'}, weight: 3}, "
                + "{state: {Name: 'minecraft:mossy_cobblestone'}}]", null, foot(1, 200, STONE));
        int mossy = 0;
        for (int y = 5; y < 200; y++) {
            assertTrue(at(1, y) == COBBLESTONE || at(1, y) == MOSSY_COBBLESTONE);
            mossy += at(1, y) == MOSSY_COBBLESTONE ? 1 : 0;
        }
        // The column runs from y 199 down to y 5, 195 blocks. With weights 3 and 1, about 49 are
        // mossy, under the bound of 195 / 3 = 65 that an even split, about 97, would exceed.
        assertTrue(mossy > 0 && mossy < 195 / 3, "mossy " + mossy);
    }

    @Test
    void plantsAndTaggedBlocksAreOpenSpace() {
        set(0, 5, 5, SHORT_GRASS);
        set(0, 6, 7, OAK_LEAVES);
        run("", 0);
        // Grass at y 5 and leaves at y 6 and 7 are all replaced, so the pillar reaches y 5 above
        // the stone.
        assertColumn(0, 5, COBBLESTONE, STONE);
    }

    @Test
    void lookupServesWhatTheModRegistered() {
        var lookup = IAProcessors.PROCESSORS;
        assertTrue(lookup.containsKey(ID) && lookup.containsValue(PillarProcessor.CODEC));
        assertNull(lookup.get(new Identifier("integrated_api", "unknown")));
        assertEquals(ID, lookup.getKey(PillarProcessor.CODEC));
        // Exactly one entry is registered, even though each test creates the mod again.
        assertEquals(List.of(ID), List.copyOf(lookup.getKeys()));
        assertSame(PillarProcessor.CODEC, lookup.iterator().next());
    }
}
