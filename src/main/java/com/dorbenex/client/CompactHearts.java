package com.dorbenex.client;

import com.dorbenex.DorbeNexConfig;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.gui.GuiLayer;

/**
 * Wraps the vanilla health row. With compactHearts on, health shows as one row of ten hearts:
 * the first 20 HP in red, and each further 20 HP a new colour layered over the same row.
 */
public final class CompactHearts implements GuiLayer {
    /** Red, orange, yellow, green, aqua, blue, purple; further layers cycle. */
    private static final int[] LAYER_COLORS = {
            0xFFD92B2B, 0xFFF08A24, 0xFFF2D22E, 0xFF4CC84C, 0xFF3CC8D8, 0xFF4A6CF0, 0xFFB04AF0};
    private static final int CONTAINER = 0xFF2A1414;
    private static final int HP_PER_LAYER = 20;

    private final GuiLayer vanilla;

    public CompactHearts(GuiLayer vanilla) {
        this.vanilla = vanilla;
    }

    @Override
    public void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;
        if (!DorbeNexConfig.COMPACT_HEARTS.get() || player == null || ClientModEvents.isHudHidden(minecraft)) {
            vanilla.render(graphics, deltaTracker);
            return;
        }
        int health = (int) Math.ceil(player.getHealth());
        int maxHealth = (int) Math.ceil(player.getMaxHealth());
        // Where the vanilla row starts: left of the hotbar centre, above the hotbar.
        int left = graphics.guiWidth() / 2 - 91;
        int top = graphics.guiHeight() - 39;
        int hearts = (Math.min(maxHealth, HP_PER_LAYER) + 1) / 2;
        // Full layers below the top one, and the half-hearts the top layer covers.
        int layer = health / HP_PER_LAYER;
        int rest = health % HP_PER_LAYER;
        for (int i = 0; i < hearts; i++) {
            int x = left + i * 8;
            heart(graphics, x, top, CONTAINER, 9);
            if (layer > 0) {
                heart(graphics, x, top, color(layer - 1), 9);
            }
            if (rest >= i * 2 + 2) {
                heart(graphics, x, top, color(layer), 9);
            } else if (rest == i * 2 + 1) {
                heart(graphics, x, top, color(layer), 5);
            }
        }
    }

    private static int color(int layer) {
        return LAYER_COLORS[layer % LAYER_COLORS.length];
    }

    /**
     * A 7x7 heart one pixel in from (x, y), drawn only left of x + width: 9 keeps it whole, 5 the
     * left half.
     */
    private static void heart(GuiGraphicsExtractor graphics, int x, int y, int color, int width) {
        int right = x + width;
        graphics.fill(x + 1, y + 1, Math.min(x + 4, right), y + 3, color);
        graphics.fill(Math.min(x + 5, right), y + 1, Math.min(x + 8, right), y + 3, color);
        graphics.fill(x + 1, y + 3, Math.min(x + 8, right), y + 5, color);
        graphics.fill(x + 2, y + 5, Math.min(x + 7, right), y + 6, color);
        graphics.fill(x + 3, y + 6, Math.min(x + 6, right), y + 7, color);
        graphics.fill(x + 4, y + 7, Math.min(x + 5, right), y + 8, color);
    }
}
