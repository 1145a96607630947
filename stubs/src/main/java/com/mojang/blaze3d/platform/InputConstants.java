// Stand-in for the host (Minecraft): key codes, as SDL scancodes.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_RETURN = 40, KEY_ESCAPE = 41, KEY_BACKSPACE = 42, KEY_SPACE = 44, KEY_F1 = 58,
            KEY_NUMPADENTER = 88;
    public static final int MOUSE_BUTTON_LEFT = 1;

    private InputConstants() {}
}
