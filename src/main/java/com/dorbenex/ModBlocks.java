/*
 * Registers the bonfire block, its block item and its block entity type through deferred registers
 * in the dorbenex namespace, and places the bonfire and the soul items into creative tabs.
 */
package com.dorbenex;

import com.dorbenex.bonfire.BonfireBlock;
import com.dorbenex.bonfire.BonfireBlockEntity;
import com.dorbenex.item.SoulItems;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("dorbenex");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("dorbenex");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "dorbenex");

    /**
     * Hardness 3.5 with a blast resistance of 1200 makes it slow to mine and very hard to blow up,
     * and the light function emits 15 only while the LIT state is true.
     */
    public static final DeferredBlock<BonfireBlock> BONFIRE = BLOCKS.registerBlock(
            "bonfire",
            BonfireBlock::new,
            properties -> properties
                    .mapColor(MapColor.COLOR_BLACK)
                    .strength(3.5F, 1200F)
                    .sound(SoundType.STONE)
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(BonfireBlock.LIT) ? 15 : 0));

    public static final DeferredItem<BlockItem> BONFIRE_ITEM = ITEMS.registerSimpleBlockItem(BONFIRE);

    /**
     * BONFIRE.get() sits inside the supplier, so it runs only when block entity types are
     * registered, after blocks; calling it at class load would fail because the block would not
     * exist yet.
     */
    public static final Supplier<BlockEntityType<BonfireBlockEntity>> BONFIRE_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register(
            "bonfire",
            () -> new BlockEntityType<>(BonfireBlockEntity::new, BONFIRE.get()));

    /**
     * Called for each creative tab being filled; the two checks are separate, and a tab matching
     * neither gets nothing from here.
     */
    static void addToCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(BONFIRE_ITEM);
        }
        if (event.getTabKey() == CreativeModeTabs.INGREDIENTS) {
            // The cast views the event as a CreativeModeTab.Output so the method reference binds
            // to its accept, and each entry of SoulItems.ITEMS is added in iteration order.
            SoulItems.ITEMS.forEach(((CreativeModeTab.Output) event)::accept);
        }
    }

    private ModBlocks() {
    }
}
