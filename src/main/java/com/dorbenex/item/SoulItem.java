/*
 * Defines an item that, when used on the server, turns itself into souls. Each consumed item adds
 * its fixed souls value to the player's soul state through SoulsLogic, and that state is then
 * synced to the client. Plain use consumes one item and shift-use consumes the whole stack.
 * Feedback is an overlay message, soul particles and two sounds. The tooltip shows the per-item
 * value and, for stacks, the batch total, and the foil flag forces the enchantment glint.
 */
package com.dorbenex.item;

import com.dorbenex.SoulsLogic;

import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * A souls container: consuming it grants a fixed number of souls ({@link #souls()}).
 */
public class SoulItem extends Item {

    /**
     * Souls granted per consumed item; both use and the tooltip total multiply it by the stack
     * count.
     */
    private final long souls;
    private final boolean foil;

    public SoulItem(long souls, boolean foil, Properties props) {
        super(props);
        this.souls = souls;
        this.foil = foil;
    }

    public long souls() {
        return souls;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (player instanceof ServerPlayer sp) {
            // Shift-use devours the whole stack; plain use takes a single one.
            int count = player.isShiftKeyDown() ? stack.getCount() : 1;
            // Worked example: a 400-soul item shift-used on a stack of 64 gives 25,600 souls.
            long gained = souls * count;
            // The state is read, added to and written back before the sync, so the snapshot sent
            // to the client already includes the gain.
            SoulsLogic.set(sp, SoulsLogic.get(sp).addSouls(gained));
            SoulsLogic.sync(sp);
            // Creative-mode players keep the stack but still gain the souls.
            if (!sp.getAbilities().instabuild) stack.shrink(count);

            sp.sendOverlayMessage(Component.translatable("message.dorbenex.gained",
                String.format(Locale.ROOT, "%,d", gained)));
            if (level instanceof ServerLevel server) {
                // The particle count grows with the batch: 1 item gives 8 particles, and the count
                // stops at 40 from 17 items on.
                server.sendParticles(ParticleTypes.SOUL, player.getX(), player.getY() + 1.0,
                    player.getZ(), Math.min(40, 6 + count * 2), 0.3, 0.5, 0.3, 0.03);
            }
            level.playSound(null, player.blockPosition(), SoundEvents.ENCHANTMENT_TABLE_USE,
                SoundSource.PLAYERS, 0.8F, 1.4F);
            level.playSound(null, player.blockPosition(), SoundEvents.EXPERIENCE_ORB_PICKUP,
                SoundSource.PLAYERS, 0.4F, 0.6F);
            return InteractionResult.SUCCESS_SERVER;
        }
        // The client side only reports success and changes nothing; only the server branch above
        // grants souls.
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // The glint shows for foil tiers, or whenever the base item would show one anyway.
        return foil || super.isFoil(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("item.dorbenex.soul.value",
            String.format(Locale.ROOT, "%,d", souls)).withStyle(ChatFormatting.AQUA));
        if (stack.getCount() > 1) {
            // Shift-use devours the whole stack — make the batch total readable.
            tooltip.accept(Component.translatable("item.dorbenex.soul.stack_value",
                String.format(Locale.ROOT, "%,d", souls * stack.getCount()))
                .withStyle(ChatFormatting.DARK_AQUA));
        }
        tooltip.accept(Component.translatable("item.dorbenex.soul.use")
            .withStyle(ChatFormatting.GRAY));
    }
}
