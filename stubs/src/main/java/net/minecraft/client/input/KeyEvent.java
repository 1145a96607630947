// Stand-in for the host (Minecraft): a key press (GLFW key codes).
package net.minecraft.client.input;

import com.mojang.blaze3d.platform.InputConstants;

public record KeyEvent(int key) {
    public boolean isConfirmation() {
        return key == InputConstants.KEY_RETURN || key == InputConstants.KEY_NUMPADENTER || key == InputConstants.KEY_SPACE;
    }

    public boolean isEscape() {
        return key == InputConstants.KEY_ESCAPE;
    }
}
