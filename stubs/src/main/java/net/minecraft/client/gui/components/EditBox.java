// Stand-in for the host (Minecraft): a one-line text field (typing appends, backspace deletes).
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox {
    private final Font font;
    private final int x, y, width, height;
    private String value = "";
    private int maxLength = 32;

    /** The message names the field for narration, which the stand-in does not do. */
    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(value);
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    public String getValue() {
        return value;
    }

    // Host-internal: input and drawing, driven by Screen.
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public boolean keyPressed(KeyEvent event) {
        if (event.key() != InputConstants.KEY_BACKSPACE || value.isEmpty()) return false;
        value = value.substring(0, value.offsetByCodePoints(value.length(), -1));
        return true;
    }

    /** Appends a typed character; control characters are not text, and the value stays within its length. */
    public boolean charTyped(CharacterEvent event) {
        int cp = event.codepoint();
        if (Character.isISOControl(cp) || value.length() + Character.charCount(cp) > maxLength) return false;
        value += Character.toString(cp);
        return true;
    }

    /** A black box with a white border and the value in white, its end kept in view. */
    public void render(GuiGraphicsExtractor g) {
        g.fill(x, y, x + width, y + height, 0xFF000000);
        g.outline(x, y, width, height, 0xFFFFFFFF);
        int fits = (width - 8) / Font.CHAR_WIDTH;
        String shown = value.length() > fits ? value.substring(value.length() - fits) : value;
        g.text(font, shown, x + 4, y + (height - font.lineHeight) / 2 + 1, 0xFFFFFFFF, true);
    }
}
