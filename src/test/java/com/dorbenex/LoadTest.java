package com.dorbenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;

import com.dorbenex.client.ModKeys;
import com.dorbenex.item.SoulItems;
import com.dorbenex.network.SyncPayload;

/** Job 1: the host loads the mod through its own start and every part is registered. */
class LoadTest {
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("dorbenex", path);
    }

    @Test
    void loadsEveryPart() {
        var game = Play.start();
        assertEquals("dorbenex", ModLoader.containers().get(0).getModId());
        assertTrue(Block.REGISTRY.get(id("bonfire")) == ModBlocks.BONFIRE.get());
        assertTrue(Item.REGISTRY.get(id("bonfire")) == ModBlocks.BONFIRE_ITEM.get());
        SoulItems.TIERS.forEach(tier -> assertTrue(Item.REGISTRY.containsKey(id(tier.name())), tier.name()));
        assertTrue(DeferredRegister.entries().get(Registries.BLOCK_ENTITY_TYPE).containsKey(id("bonfire")));
        assertEquals(List.of(id("souls"), id("mob_scaling")),
                List.copyOf(DeferredRegister.entries().get(NeoForgeRegistries.ATTACHMENT_TYPES).keySet()));
        assertTrue(ModLoader.containers().get(0).configs().containsValue(DorbeNexConfig.SPEC));

        // A payload whose type was not registered would throw; the login sync reached the client.
        assertEquals(8, net.neoforged.neoforge.network.registration.PayloadRegistrar.registeredTypes().size());
        assertTrue(KeyMapping.ALL.contains(ModKeys.OPEN_LEVEL_UP));
        assertTrue(Minecraft.getInstance().gui.layers.keySet().containsAll(List.of(
                id("souls_counter"), id("bonfire_lit"))));
        assertTrue(CreativeModeTabs.contents(CreativeModeTabs.FUNCTIONAL_BLOCKS).contains(ModBlocks.BONFIRE_ITEM.get()));
        assertEquals(SoulItems.ITEMS.stream().map(i -> (Item) i.get()).toList(),
                CreativeModeTabs.contents(CreativeModeTabs.INGREDIENTS));

        Play.run(game, "/souls add 5");
        assertTrue(Play.since(0).contains("[command] Added 5 souls"));
    }
}
