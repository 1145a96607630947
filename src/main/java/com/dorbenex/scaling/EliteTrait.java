/*
 * Lists the elite variants, each with a translation id, a chat colour for its title and a packed
 * RGB particle colour, and maps a stored index back to a variant.
 */
package com.dorbenex.scaling;

import net.minecraft.ChatFormatting;

/**
 * Attachment-persisted by ordinal. Append only - reordering this enum silently re-themes
 * every elite already standing in a saved world.
 */
public enum EliteTrait {
    WARLORD("warlord", ChatFormatting.DARK_RED, 0xB01515),
    STALKER("stalker", ChatFormatting.DARK_AQUA, 0x1E8C9A),
    BULWARK("bulwark", ChatFormatting.GRAY, 0x8A8F99),
    UNDYING("undying", ChatFormatting.DARK_GREEN, 0x2F9E3A),
    WARCALLER("warcaller", ChatFormatting.GOLD, 0xE0A020);

    /**
     * Cached once, so byIndex does not copy a fresh values() array on every lookup.
     */
    public static final EliteTrait[] VALUES = values();

    public final String id;
    public final ChatFormatting color;
    public final int particleColor;

    EliteTrait(String id, ChatFormatting color, int particleColor) {
        this.id = id;
        this.color = color;
        this.particleColor = particleColor;
    }

    public String titleKey() {
        return "elite.dorbenex." + id;
    }

    public static EliteTrait byIndex(int index) {
        // Any index outside 0 to 4, such as -1 or 5, yields Warlord instead of throwing.
        return index >= 0 && index < VALUES.length ? VALUES[index] : WARLORD;
    }
}
