/*
 * Wires the mod's custom payloads into NeoForge's network when the registration event fires. Four
 * client-to-server payloads are registered with codecs plus handler methods, and four
 * server-to-client payloads with codecs only. Each handler checks that the sender is a
 * ServerPlayer, then forwards the payload's fields to SoulsLogic or BonfireLogic, which act on
 * them.
 */
package com.dorbenex.network;

import com.dorbenex.SoulsLogic;
import com.dorbenex.bonfire.BonfireLogic;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Registers all payloads and their server-side handlers. */
@EventBusSubscriber(modid = "dorbenex")
public final class ModNetwork {

    /**
     * Both sides register under this version string, and client and server must use the same value
     * for these payloads to be accepted. Change it whenever any payload's fields or codec change.
     */
    private static final String PROTOCOL_VERSION = "4";

    private ModNetwork() {}

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar reg = event.registrar(PROTOCOL_VERSION);
        reg.playToServer(LevelUpPayload.TYPE, LevelUpPayload.STREAM_CODEC, ModNetwork::handleLevelUp);
        reg.playToServer(BonfireTravelPayload.TYPE, BonfireTravelPayload.STREAM_CODEC, ModNetwork::handleTravel);
        reg.playToServer(BonfireActionPayload.TYPE, BonfireActionPayload.STREAM_CODEC, ModNetwork::handleAction);
        reg.playToServer(NameBonfirePayload.TYPE, NameBonfirePayload.STREAM_CODEC, ModNetwork::handleName);
        reg.playToClient(SyncPayload.TYPE, SyncPayload.STREAM_CODEC);
        reg.playToClient(BonfireLitPayload.TYPE, BonfireLitPayload.STREAM_CODEC);
        reg.playToClient(OpenBonfirePayload.TYPE, OpenBonfirePayload.STREAM_CODEC);
        reg.playToClient(OpenBonfireNamingPayload.TYPE, OpenBonfireNamingPayload.STREAM_CODEC);
    }

    private static void handleLevelUp(LevelUpPayload payload, IPayloadContext ctx) {
        // The pattern-match guard drops the payload when the context's player is not a
        // ServerPlayer.
        if (ctx.player() instanceof ServerPlayer sp) {
            SoulsLogic.tryAllocate(sp, payload.points());
        }
    }

    private static void handleName(NameBonfirePayload payload, IPayloadContext ctx) {
        if (ctx.player() instanceof ServerPlayer sp) {
            BonfireLogic.nameBonfire(sp, payload.pos(), payload.name());
        }
    }

    private static void handleTravel(BonfireTravelPayload payload, IPayloadContext ctx) {
        if (ctx.player() instanceof ServerPlayer sp) {
            BonfireLogic.travel(sp, payload.from(), payload.targetDimension(), payload.target());
        }
    }

    private static void handleAction(BonfireActionPayload payload, IPayloadContext ctx) {
        // Only the OPEN_BOX action code is handled; any other code sent by the client is silently
        // ignored.
        if (ctx.player() instanceof ServerPlayer sp
                && payload.action() == BonfireActionPayload.OPEN_BOX) {
            BonfireLogic.openBottomlessBox(sp, payload.bonfire());
        }
    }
}
