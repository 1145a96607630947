// Stand-in for the host (Minecraft): the text formattings the mod names.
package net.minecraft;

public enum ChatFormatting {
    AQUA, DARK_AQUA, DARK_GREEN, DARK_RED, GOLD, GRAY
}
