package com.dorbenex;

import com.dorbenex.item.SoulItems;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

/** The mod's start, constructed by the loader on both sides. */
@Mod("dorbenex")
public class DorbeNex {
    public DorbeNex(IEventBus modBus, ModContainer container) {
        // Loads SoulItems so its items join ModBlocks.ITEMS before the registers are handed on.
        SoulItems.init();
        ModBlocks.BLOCKS.register(modBus);
        ModBlocks.ITEMS.register(modBus);
        ModBlocks.BLOCK_ENTITY_TYPES.register(modBus);
        ModAttachments.ATTACHMENTS.register(modBus);
        container.registerConfig(ModConfig.Type.COMMON, DorbeNexConfig.SPEC);
        modBus.addListener(ModBlocks::addToCreativeTabs);
    }
}
