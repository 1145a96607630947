/*
 * Wires the client side of the mod: registering the level-up key, four server-payload handlers and
 * the HUD layers, and polling the key each tick. The souls counter layer and the sync handler
 * share state through ClientSoulsCache: sync payloads write it and the layer reads it every frame.
 * The health row is wrapped in a custom layout and the bonfire-lit flash is drawn above
 * everything.
 */
package com.dorbenex.client;

import com.dorbenex.network.BonfireLitPayload;
import com.dorbenex.network.ClientSoulsCache;
import com.dorbenex.network.OpenBonfireNamingPayload;
import com.dorbenex.network.OpenBonfirePayload;
import com.dorbenex.network.SyncPayload;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;

/**
 * Subscribes only on the client distribution, so these client-only classes are not touched on a
 * dedicated server.
 */
@EventBusSubscriber(modid = "dorbenex", value = Dist.CLIENT)
public final class ClientModEvents {
    private static final Identifier SOUL_ICON = Identifier.fromNamespaceAndPath("dorbenex", "hud/soul");
    private static final int SOUL_ICON_SIZE = 10;

    /**
     * Layer ids must differ from each other and from other mods' layers, hence the mod namespace.
     */
    private static final Identifier SOULS_COUNTER_LAYER =
            Identifier.fromNamespaceAndPath("dorbenex", "souls_counter");

    private static final Identifier BONFIRE_LIT_LAYER =
            Identifier.fromNamespaceAndPath("dorbenex", "bonfire_lit");

    private ClientModEvents() {
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // The category is registered before the key that belongs to it.
        event.registerCategory(ModKeys.CATEGORY);
        event.register(ModKeys.OPEN_LEVEL_UP);
    }

    @SubscribeEvent
    public static void registerPayloadHandlers(RegisterClientPayloadHandlersEvent event) {
        event.register(SyncPayload.TYPE, ClientPayloadHandlers::handleSync);
        event.register(BonfireLitPayload.TYPE, ClientPayloadHandlers::handleBonfireLit);
        event.register(OpenBonfirePayload.TYPE, ClientPayloadHandlers::handleOpenBonfire);
        event.register(OpenBonfireNamingPayload.TYPE, ClientPayloadHandlers::handleOpenNaming);
    }

    @SubscribeEvent
    public static void registerHud(RegisterGuiLayersEvent event) {
        // Wrap the vanilla health row in the compact hearts layout.
        event.wrapLayer(VanillaGuiLayers.PLAYER_HEALTH, CompactHearts::new);

        // Souls count, bottom-right. Hidden while a screen is open or the HUD is off (F1).
        event.registerAboveAll(SOULS_COUNTER_LAYER, (graphics, deltaTracker) -> {
            Minecraft minecraft = Minecraft.getInstance();
            // The counter is skipped with no player, with any screen open, or when the HUD is
            // hidden.
            if (minecraft.player == null || minecraft.gui.screen() != null || isHudHidden(minecraft)) {
                return;
            }
            // Lock to Locale.ROOT so digit grouping does not depend on the player's language.
            Font font = minecraft.font;
            // Example: 1234567 souls format as 1,234,567.
            String amount = String.format(Locale.ROOT, "%,d",
                    ClientSoulsCache.souls);
            // The text is right-aligned 8 px from the edge, and the icon sits 3 px to its left.
            int textX = graphics.guiWidth() - font.width(amount) - 8;
            int y = graphics.guiHeight() - 20;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SOUL_ICON,
                    textX - SOUL_ICON_SIZE - 3, y - 1, SOUL_ICON_SIZE, SOUL_ICON_SIZE);
            graphics.text(font, amount, textX, y, SoulsUi.SOUL_BLUE, true);
        });

        // The bonfire-lighting flash, drawn above everything.
        event.registerAboveAll(BONFIRE_LIT_LAYER, BonfireLitOverlay::render);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // The level-up key opens the level-up screen while a player is in the world and no screen is open.
        Minecraft minecraft = Minecraft.getInstance();
        // Draining every queued press each tick means presses made while a screen is open are
        // consumed and dropped, rather than opening the screen later.
        while (ModKeys.OPEN_LEVEL_UP.consumeClick()) {
            if (minecraft.player != null && minecraft.gui.screen() == null) {
                // Uses the cached levelUpAnywhere flag here, while the bonfire screen passes true.
                minecraft.gui.setScreen(new LevelUpScreen(null, ClientSoulsCache.levelUpAnywhere));
            }
        }
    }

    // Reads the HUD-hidden flag (F1) from the game renderer's GUI render state.
    static boolean isHudHidden(Minecraft minecraft) {
        return minecraft.gameRenderer.gameRenderState().guiRenderState.isHudHidden;
    }
}
