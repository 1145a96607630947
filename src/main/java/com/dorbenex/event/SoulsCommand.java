/*
 * Registers the /souls command, which acts on the player running it. add and set change the souls
 * balance, and reset clears souls, levels and lost souls but keeps remembered bonfires. scaling
 * reports the scaling breakdown at the player's position, and bonfires clear forgets every
 * remembered bonfire. Most branches read SoulsData through SoulsLogic.get, build a new immutable
 * copy and pass it to SoulsLogic.set. reset writes the attachment itself, then reapplies stats and
 * syncs. Each branch replies with a translatable message and returns 1.
 */
package com.dorbenex.event;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.dorbenex.ModAttachments;
import com.dorbenex.SoulsLogic;
import com.dorbenex.data.SoulsData;
import com.dorbenex.data.Stat;
import com.dorbenex.scaling.ScalingLogic;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "dorbenex")
public final class SoulsCommand {

    private SoulsCommand() {}

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // The whole tree needs gamemaster permission. getPlayerOrException makes every branch fail
        // with a command error when run from a non-player source.
        dispatcher.register(Commands.literal("souls")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("add")
                        .then(Commands.argument("amount", LongArgumentType.longArg(0))
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    long amount = LongArgumentType.getLong(ctx, "amount");
                                    // Very large additions are pinned to Long.MAX_VALUE by
                                    // addSouls rather than wrapping.
                                    SoulsLogic.set(player, SoulsLogic.get(player).addSouls(amount));
                                    ctx.getSource().sendSuccess(
                                            () -> Component.translatable("command.dorbenex.added", amount), false);
                                    return 1;
                                })))
                .then(Commands.literal("set")
                        .then(Commands.argument("amount", LongArgumentType.longArg(0))
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    long amount = LongArgumentType.getLong(ctx, "amount");
                                    SoulsLogic.set(player, SoulsLogic.get(player).withSouls(amount));
                                    ctx.getSource().sendSuccess(
                                            () -> Component.translatable("command.dorbenex.set", amount), false);
                                    return 1;
                                })))
                .then(Commands.literal("reset")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                            // The current bonfire list is carried over, so a reset keeps every
                            // remembered bonfire while zeroing souls and levels.
                            SoulsData fresh = new SoulsData(0, List.of(), Optional.empty(),
                                    SoulsLogic.get(player).bonfires());
                            // This writes the attachment directly, so the next two calls are
                            // needed. Stat.applyAll removes each stat modifier, since every level
                            // now reads zero, and caps health at the lowered maximum;
                            // SoulsLogic.sync follows.
                            player.setData(ModAttachments.SOULS, fresh);
                            Stat.applyAll(player, fresh);
                            SoulsLogic.sync(player);
                            ctx.getSource().sendSuccess(
                                    () -> Component.translatable("command.dorbenex.reset"), false);
                            return 1;
                        }))
                .then(Commands.literal("scaling")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                            // The breakdown uses the player's level and horizontal position only;
                            // Y plays no part.
                            ScalingLogic.Breakdown b = ScalingLogic.compute(player.level(),
                                    player.getX(), player.getZ());
                            // Distance is rounded to a whole number with thousands separators, so
                            // 12345.6 becomes 12,346. Multipliers and bonuses use two decimals
                            // through fmt, and the day is passed as is.
                            ctx.getSource().sendSuccess(() -> Component.translatable("command.dorbenex.scaling",
                                    fmt(b.multiplier()), String.format(Locale.ROOT, "%,d", Math.round(b.distance())),
                                    fmt(b.distanceBonus()), b.day(), fmt(b.dayBonus()),
                                    fmt(b.dimensionMultiplier())), false);
                            return 1;
                        }))
                .then(Commands.literal("bonfires")
                        .then(Commands.literal("clear")
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    SoulsData data = SoulsLogic.get(player);
                                    // Keeps souls, levels and lost souls, and replaces only the
                                    // bonfire list with an empty one.
                                    SoulsLogic.set(player, new SoulsData(data.souls(), data.levels(), data.lost(), List.of()));
                                    ctx.getSource().sendSuccess(
                                            () -> Component.translatable("command.dorbenex.bonfires_cleared"), false);
                                    return 1;
                                }))));
    }

    private static String fmt(double value) {
        // Locale.ROOT keeps a dot as the decimal separator whatever the server locale, so 1.5
        // becomes 1.50.
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
