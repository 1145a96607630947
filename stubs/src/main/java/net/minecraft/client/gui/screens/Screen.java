// Stand-in for the host (Minecraft): a GUI screen with its size, font, title, text fields and default input handling.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    protected int width, height;
    private final List<EditBox> widgets = new ArrayList<>();
    private EditBox focused;

    protected Screen(Component title) {
        this.title = title;
    }

    /** Host-internal (Gui.setScreen): sets the fields, drops the old widgets, then runs init(). */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        widgets.clear();
        focused = null;
        init();
    }

    protected void init() {}

    public Component getTitle() {
        return title;
    }

    /**
     * Only a flat translucent fill here, where the game also blurs what lies underneath the
     * screen.
     */
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, width, height, 0xA0000000); // dims what lies under the screen
    }

    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        for (EditBox widget : widgets) widget.render(g);
    }

    /**
     * Only Escape and the focused field are handled here, where the game's screens also move focus
     * with Tab and the arrow keys.
     */
    public boolean keyPressed(KeyEvent event) {
        if (event.isEscape()) {
            onClose();
            return true;
        }
        return focused != null && focused.keyPressed(event);
    }

    public boolean charTyped(CharacterEvent event) {
        return focused != null && focused.charTyped(event);
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (EditBox widget : widgets) {
            if (event.button() == InputConstants.MOUSE_BUTTON_LEFT && widget.isMouseOver(event.x(), event.y())) {
                focused = widget;
                return true;
            }
        }
        return false;
    }

    public void mouseMoved(double mouseX, double mouseY) {}

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    public void onClose() {
        minecraft.gui.setScreen(null);
    }

    public boolean isPauseScreen() {
        return true;
    }

    protected <T extends EditBox> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected void setInitialFocus(EditBox widget) {
        focused = widget;
    }
}
