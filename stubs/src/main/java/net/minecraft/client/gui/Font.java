// Stand-in for the host (Minecraft): a fixed-metric font (6 px a character, 9 px a line).
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;
    /** Host-internal: the AWT face drawn one glyph per 6 px cell. */
    public final java.awt.Font awt = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);

    public int width(String text) {
        return CHAR_WIDTH * text.codePointCount(0, text.length());
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
