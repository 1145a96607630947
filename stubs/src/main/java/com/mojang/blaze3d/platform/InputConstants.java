// Stand-in for the host (Minecraft): key codes and mouse buttons, numbered as GLFW does.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_RETURN = 257, KEY_ESCAPE = 256, KEY_BACKSPACE = 259, KEY_SPACE = 32, KEY_F1 = 290,
            KEY_NUMPADENTER = 335;
    public static final int MOUSE_BUTTON_LEFT = 0;

    private InputConstants() {}
}
