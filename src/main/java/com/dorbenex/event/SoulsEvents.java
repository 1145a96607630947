package com.dorbenex.event;

import com.dorbenex.SoulsLogic;
import com.dorbenex.bonfire.BonfireLogic;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Registered on the game event bus by the annotation; hands kills, deaths, player ticks, logins
 * and respawns to the souls and bonfire logic.
 */
@EventBusSubscriber(modid = "dorbenex")
public final class SoulsEvents {

    private SoulsEvents() {}

    /** Reward the player who made a kill; a player's own death drops the lost pile. */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (event.getSource().getEntity() instanceof ServerPlayer killer) {
            SoulsLogic.rewardKill(killer, victim);
        }
        if (victim instanceof ServerPlayer player) {
            SoulsLogic.onPlayerDeath(player);
        }
    }

    /** Recover a lost pile within reach and warm a player beside a lit bonfire, every player tick. */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            SoulsLogic.tickRecovery(player);
            BonfireLogic.tickBonfireWarmth(player);
        }
    }

    /** Apply stats and sync the HUD on login; report bonfires destroyed while the player was away. */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            SoulsLogic.refresh(player);
            BonfireLogic.checkDestroyedWhileAway(player);
        }
    }

    /** Reapply the stats to the new body; the souls themselves are copied on death. */
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            SoulsLogic.refresh(player);
        }
    }
}
