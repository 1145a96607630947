/*
 * Routes each server payload to client state: sync data goes into ClientSoulsCache, the lit notice
 * starts the overlay flash, and the two open payloads show the bonfire or naming screen.
 */
package com.dorbenex.client;

import com.dorbenex.network.BonfireLitPayload;
import com.dorbenex.network.ClientSoulsCache;
import com.dorbenex.network.OpenBonfireNamingPayload;
import com.dorbenex.network.OpenBonfirePayload;
import com.dorbenex.network.SyncPayload;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.network.handling.IPayloadContext;

final class ClientPayloadHandlers {
    private ClientPayloadHandlers() {
    }

    static void handleSync(SyncPayload payload, IPayloadContext context) {
        ClientSoulsCache.apply(payload);
    }

    static void handleBonfireLit(BonfireLitPayload payload, IPayloadContext context) {
        BonfireLitOverlay.show();
    }

    static void handleOpenBonfire(OpenBonfirePayload payload, IPayloadContext context) {
        Minecraft minecraft = Minecraft.getInstance();
        // The payload is dropped when no player is present, so no screen opens outside a world.
        if (minecraft.player != null) {
            minecraft.gui.setScreen(new BonfireScreen(payload));
        }
    }

    static void handleOpenNaming(OpenBonfireNamingPayload payload, IPayloadContext context) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null) {
            minecraft.gui.setScreen(new BonfireNameScreen(payload));
        }
    }
}
