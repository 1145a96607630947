package com.dorbenex.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * The "Bonfire Lit" banner shown when a bonfire is lit. The overlay stores one
 * timestamp and lets the render loop read the clock to drive the fade.
 */
final class BonfireLitOverlay {

    /**
     * The banner lasts 500 + 2200 + 1300 = 4000 ms in total.
     */
    private static final long FADE_IN_MS = 500;
    private static final long HOLD_MS = 2200;
    private static final long FADE_OUT_MS = 1300;
    private static final long TOTAL_MS = FADE_IN_MS + HOLD_MS + FADE_OUT_MS;

    private static final int BAND_RGB = 0x000000;
    private static final int TEXT_RGB = 0xF2D28C; // gold
    private static final int GLOW_RGB = 0xE07A2E; // the warm halo behind the strokes

    /**
     * -1 means hidden. Calling show() while the banner is up restarts it from the beginning.
     */
    private static long shownAt = -1;

    private BonfireLitOverlay() {
    }

    static void show() {
        shownAt = System.currentTimeMillis();
    }

    static void render(GuiGraphicsExtractor g, DeltaTracker deltaTracker) {
        if (shownAt < 0) {
            return;
        }
        long elapsed = System.currentTimeMillis() - shownAt;
        if (elapsed >= TOTAL_MS) {
            shownAt = -1;
            return;
        }

        float alpha;
        if (elapsed < FADE_IN_MS) {
            // This computes a linear ramp from 0 to 1, which the smoothstep below then shapes.
            alpha = elapsed / (float) FADE_IN_MS;
        } else if (elapsed < FADE_IN_MS + HOLD_MS) {
            alpha = 1f;
        } else {
            // Example: elapsed 3350 gives 1 - 650/1300 = 0.5, and smoothstep leaves 0.5 unchanged.
            alpha = 1f - (elapsed - FADE_IN_MS - HOLD_MS) / (float) FADE_OUT_MS;
        }
        alpha = alpha * alpha * (3f - 2f * alpha); // smoothstep - the fade has no hard edge

        if (alpha <= 0.02f) {
            return;
        }

        int width = g.guiWidth();
        int centerY = g.guiHeight() / 2 - 8;

        // A soft black band across mid-screen - feathered top and bottom, hard middle
        // so the letterforms stay crisp.
        int bandA = SoulsUi.withAlpha(BAND_RGB, 0.60f * alpha);
        int clear = SoulsUi.withAlpha(BAND_RGB, 0);
        g.fillGradient(0, centerY - 30, width, centerY - 12, clear, bandA);
        g.fill(0, centerY - 12, width, centerY + 12, bandA);
        g.fillGradient(0, centerY + 12, width, centerY + 30, bandA, clear);

        Font font = Minecraft.getInstance().font;
        Component text = Component.translatable("banner.dorbenex.bonfire_lit");
        // The scale grows from 2.6 at the start to 3.1 at 4000 ms.
        float scale = 2.6f + 0.5f * (elapsed / (float) TOTAL_MS); // a slow dolly-in
        int textWidth = font.width(text);

        // Halo first, then the gold strokes on top
        drawCentered(g, font, text, width / 2f, centerY, scale * 1.04f,
                SoulsUi.withAlpha(GLOW_RGB, 0.25f * alpha), textWidth);
        drawCentered(g, font, text, width / 2f, centerY, scale,
                SoulsUi.withAlpha(TEXT_RGB, alpha), textWidth);
    }

    private static void drawCentered(GuiGraphicsExtractor g, Font font, Component text,
                                     float centerX, float centerY, float scale, int color, int textWidth) {
        // Anything under 6/255 alpha is skipped. The glow, at a quarter of the text alpha,
        // therefore vanishes before the text does.
        if (SoulsUi.alphaOf(color) < 6) {
            return;
        }
        g.pose().pushMatrix();
        g.pose().translate(centerX, centerY);
        g.pose().scale(scale, scale);
        // Offsets are in unscaled font units because scale is applied after translate. A 9-pixel
        // line gives -9 / 2 = -4 by integer division, which centers it.
        g.text(font, text, -textWidth / 2, -font.lineHeight / 2, color, false);
        g.pose().popMatrix();
    }
}
