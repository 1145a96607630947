package com.dorbenex.client;

import com.dorbenex.data.BonfireRef;

import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * Shared shapes + palette for the Souls-style screens: dark translucent panels,
 * thin fading gold lines, diamond bullets and soft row glows.
 */
final class SoulsUi {

    static final int TEXT = 0xFFE8E2D0;        // warm parchment white
    static final int TEXT_DIM = 0xFF8F8A7E;    // dimmed captions
    static final int TEXT_DISABLED = 0xFF57534B;
    static final int GOLD = 0xFFD9B26A;        // primary accent / frames
    static final int GOLD_BRIGHT = 0xFFF2D28C; // titles, selection, values
    static final int SOUL_BLUE = 0xFF9FE8FF;
    static final int GOOD = 0xFF9CD67F;        // affordable cost / would-be bonus
    static final int BAD = 0xFFE07070;
    static final int PANEL = 0xD8080706;       // translucent dark panel

    private SoulsUi() {}

    static int withAlpha(int rgb, float alpha) {
        // Clamped so alpha outside 0..1 cannot spill into other bits. For example, 0.6 gives 153.
        int a = Math.max(0, Math.min(255, Math.round(alpha * 255)));
        // Any alpha already in rgb is discarded.
        return (a << 24) | (rgb & 0x00FFFFFF);
    }

    static int alphaOf(int argb) {
        return (argb >>> 24) & 0xFF;
    }

    /** Translucent panel with a fading gold frame (no hard corners). */
    static void panel(GuiGraphicsExtractor g, int x, int y, int width, int height) {
        g.fill(x, y, x + width, y + height, PANEL);
        fadeLine(g, x, y, width, GOLD, 0.8F);             // top
        fadeLine(g, x, y + height - 1, width, GOLD, 0.8F); // bottom
    }

    /**
     * A horizontal line that rises and falls in strength from its centre.
     */
    static void fadeLine(GuiGraphicsExtractor g, int x, int y, int width, int rgb, float peak) {
        int segments = 24;
        for (int i = 0; i < segments; i++) {
            // Integer edges spread the remainder across segments. For width 308, segment 0 covers
            // 0..12 and segment 1 covers 12..25.
            int x0 = x + width * i / segments;
            int x1 = x + width * (i + 1) / segments;
            // Lines narrower than 24 px produce empty segments, which are skipped.
            if (x1 <= x0) continue;
            float t = (i + 0.5F) / segments;
            // The sine is near zero at both ends and highest mid-line. With 24 segments, the
            // centre pair reach about 0.998 of peak.
            float alpha = (float) Math.sin(Math.PI * t) * peak;
            g.fill(x0, y, x1, y + 1, withAlpha(rgb, alpha));
        }
    }

    /**
     * A filled rectangle fading from one ARGB to another along X, drawn as 32 flat
     * fill steps.
     */
    static void horizontalGradient(GuiGraphicsExtractor g, int x, int y, int width, int height,
                                   int left, int right) {
        int segments = 32;
        int la = alphaOf(left), ra = alphaOf(right);
        for (int i = 0; i < segments; i++) {
            int x0 = x + width * i / segments;
            int x1 = x + width * (i + 1) / segments;
            if (x1 <= x0) continue;
            float t = (i + 0.5F) / segments;
            // Alpha is interpolated separately because lerpRgb returns only the colour bits.
            int a = Math.round(la + (ra - la) * t);
            int rgb = lerpRgb(left, right, t);
            g.fill(x0, y, x1, y + height, (a << 24) | rgb);
        }
    }

    private static int lerpRgb(int from, int to, float t) {
        // Linear blend per channel; the result carries no alpha byte.
        int r = Math.round(((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * t);
        int gr = Math.round(((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * t);
        int b = Math.round((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * t);
        return (r << 16) | (gr << 8) | b;
    }

    /**
     * Row highlight: a honeyed glow fading rightward, plus a bright leading edge.
     */
    static void selection(GuiGraphicsExtractor g, int x, int y, int width, int height) {
        // Translucent gold fading to fully transparent gold.
        horizontalGradient(g, x, y, width, height, 0x50D9B26A, 0x00D9B26A);
        // 1 px leading edge at 0.9 alpha on top of the glow.
        g.fill(x, y, x + 1, y + height, withAlpha(GOLD, 0.9F));
    }

    /** Small diamond bullet (5px) centred at ({@code cx},{@code cy}). */
    static void diamond(GuiGraphicsExtractor g, int cx, int cy, int rgb) {
        // Rows 1, 3, 5, 3 and 1 px wide stacked over 5 px form the diamond.
        g.fill(cx, cy - 2, cx + 1, cy - 1, rgb);
        g.fill(cx - 1, cy - 1, cx + 2, cy, rgb);
        g.fill(cx - 2, cy, cx + 3, cy + 1, rgb);
        g.fill(cx - 1, cy + 1, cx + 2, cy + 2, rgb);
        g.fill(cx, cy + 2, cx + 1, cy + 3, rgb);
    }

    /** Draws {@code text} with its origin at ({@code x},{@code y}) at {@code scale}×. */
    static void scaledText(GuiGraphicsExtractor g, Font font, Component text,
                           int x, int y, float scale, int color, boolean shadow) {
        // The push/pop pair keeps the scale from affecting later drawing.
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        g.pose().scale(scale, scale);
        g.text(font, text, 0, 0, color, shadow);
        g.pose().popMatrix();
    }

    /** {@code text} squeezed to fit {@code maxWidth}, with "..." when trimmed. */
    static String fit(Font font, String text, int maxWidth) {
        if (font.width(text) <= maxWidth) return text;
        String ellipsis = "...";
        int end = text.length();
        while (end > 0 && font.width(text.substring(0, end) + ellipsis) > maxWidth) end--;
        return text.substring(0, end) + ellipsis;
    }

    static String number(long value) {
        // Locale.ROOT keeps comma grouping whatever the user's locale, so 12345 becomes "12,345".
        return String.format(Locale.ROOT, "%,d", value);
    }

    /** The bonfire's display name: the literal name when custom, otherwise its translation key,
     *  falling back to the generic bonfire name when empty. */
    static Component bonfireName(BonfireRef ref) {
        // Custom names are shown verbatim; otherwise the name is treated as a translation key.
        if (ref.custom()) return Component.literal(ref.name());
        if (ref.name().isEmpty()) return Component.translatable("block.dorbenex.bonfire");
        return Component.translatable(ref.name());
    }

    /**
     * Dimension id → display name. The three vanilla dimensions use the mod's own translations;
     * other dimensions fall back to a prettified path.
     */
    static Component dimensionName(String dimension) {
        return switch (dimension) {
            case "minecraft:overworld" -> Component.translatable("dimension.dorbenex.overworld");
            case "minecraft:the_nether" -> Component.translatable("dimension.dorbenex.the_nether");
            case "minecraft:the_end" -> Component.translatable("dimension.dorbenex.the_end");
            default -> Component.literal(prettify(dimension));
        };
    }

    static String prettify(String id) {
        // For example, "mymod:caves/deep_caves" becomes "Deep Caves". Repeated underscores give
        // empty words, which are skipped.
        String path = id.contains(":") ? id.substring(id.indexOf(':') + 1) : id; // drop namespace
        path = path.substring(path.lastIndexOf('/') + 1);                         // drop any path prefix
        StringBuilder out = new StringBuilder();
        for (String word : path.split("_")) {
            if (word.isEmpty()) continue;
            if (!out.isEmpty()) out.append(' ');
            out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return out.toString();
    }

    static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open ranges: the right and bottom edges are excluded, so adjacent rectangles never
        // both match.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
