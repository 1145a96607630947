/*
 * A modal naming panel opened from a server payload. It seeds an edit box with the server's
 * suggestion, translated if needed and cut to the name cap, and draws its Kindle and Cancel
 * buttons by hand in the render pass rather than as widgets. On Kindle it sends the stripped name
 * back with the bonfire position and closes. Drawing and hit-testing use the same position
 * helpers, so moving a button means changing only those helpers.
 */
package com.dorbenex.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.dorbenex.bonfire.BonfireLogic;
import com.dorbenex.network.NameBonfirePayload;
import com.dorbenex.network.OpenBonfireNamingPayload;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.jspecify.annotations.Nullable;

/**
 * Lets the player choose a bonfire's name before the fire is lit.
 */
public class BonfireNameScreen extends Screen {

    private static final int PANEL_WIDTH = 260;
    private static final int PANEL_HEIGHT = 118;
    private static final int FIELD_WIDTH = 220;
    private static final int FIELD_HEIGHT = 20;
    private static final int BUTTON_WIDTH = 90;
    private static final int BUTTON_HEIGHT = 16;
    private static final int BUTTON_GAP = 12;

    private final BlockPos pos;
    private String text;

    @Nullable
    private EditBox field;
    private int left;
    private int top;

    public BonfireNameScreen(OpenBonfireNamingPayload payload) {
        super(Component.translatable("screen.dorbenex.name_bonfire"));
        this.pos = payload.pos();
        this.text = initialText(payload);
    }

    /**
     * If the key has no translation, getString returns the key itself, so only the part after the
     * last dot is prettified; a key with no dot gives lastIndexOf -1, so the whole key is used.
     */
    private static String initialText(OpenBonfireNamingPayload payload) {
        String suggestion = payload.suggestion();
        if (payload.suggestionIsKey()) {
            // A translation key - show the player words, or the prettified last segment
            String translated = Component.translatable(suggestion).getString();
            suggestion = translated.equals(suggestion)
                    ? SoulsUi.prettify(suggestion.substring(suggestion.lastIndexOf('.') + 1))
                    : translated;
        }
        // This uses the same cap as the field's max length.
        return suggestion.length() > BonfireLogic.MAX_NAME_LENGTH
                ? suggestion.substring(0, BonfireLogic.MAX_NAME_LENGTH)
                : suggestion;
    }

    @Override
    protected void init() {
        left = (width - PANEL_WIDTH) / 2;
        top = (height - PANEL_HEIGHT) / 2;

        // Resize re-inits the screen - keep what was typed
        if (field != null) {
            text = field.getValue();
        }

        // The field is inset (260 - 220) / 2 = 20 pixels from each side of the panel.
        field = new EditBox(font, left + (PANEL_WIDTH - FIELD_WIDTH) / 2, top + 50, FIELD_WIDTH, FIELD_HEIGHT, title);
        field.setMaxLength(BonfireLogic.MAX_NAME_LENGTH);
        field.setValue(text);
        addRenderableWidget(field);
        setInitialFocus(field);
    }

    /**
     * The button row sits 12 pixels above the panel's bottom: top + 118 - 16 - 12 = top + 90.
     */
    private int buttonsY() {
        return top + PANEL_HEIGHT - BUTTON_HEIGHT - 12;
    }

    /**
     * Centers the pair of buttons and the gap between them: (260 - 180 - 12) / 2 = 34, so Kindle
     * starts at left + 34 and Cancel at left + 34 + 90 + 12 = left + 136.
     */
    private int kindleX() {
        return left + (PANEL_WIDTH - 2 * BUTTON_WIDTH - BUTTON_GAP) / 2;
    }

    private int cancelX() {
        return kindleX() + BUTTON_WIDTH + BUTTON_GAP;
    }

    /**
     * Before the first init the unstripped constructor text is returned; after it, surrounding
     * spaces are removed, so a name of only spaces counts as empty.
     */
    private String currentName() {
        return field == null ? text : field.getValue().strip();
    }

    // Dim the world and draw the panel instead of the default background.
    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, width, height, 0x70000000);
        SoulsUi.panel(g, left, top, PANEL_WIDTH, PANEL_HEIGHT);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);

        // Titles too wide for double scale inside the panel are drawn at normal scale.
        float scale = font.width(title) * 2 <= PANEL_WIDTH - 24 ? 2.0f : 1.0f;
        int titleWidth = Math.round(font.width(title) * scale);
        SoulsUi.scaledText(g, font, title, left + (PANEL_WIDTH - titleWidth) / 2, top + 10, scale, SoulsUi.GOLD_BRIGHT, true);

        Component hint = Component.translatable("screen.dorbenex.name_bonfire.hint");
        g.text(font, hint, left + (PANEL_WIDTH - font.width(hint)) / 2, top + 34, SoulsUi.TEXT_DIM, false);

        // Kindle is greyed out for an empty or all-space name, matching the check inside kindle().
        boolean canKindle = !currentName().isEmpty();
        drawButton(g, Component.translatable("screen.dorbenex.kindle"), kindleX(), buttonsY(), canKindle, mouseX, mouseY);
        drawButton(g, Component.translatable("screen.dorbenex.cancel"), cancelX(), buttonsY(), true, mouseX, mouseY);
    }

    private void drawButton(GuiGraphicsExtractor g, Component label, int x, int y, boolean enabled, int mouseX, int mouseY) {
        // A disabled button never shows a hover highlight.
        boolean hovered = enabled && SoulsUi.inside(mouseX, mouseY, x, y, BUTTON_WIDTH, BUTTON_HEIGHT);
        g.fill(x, y, x + BUTTON_WIDTH, y + BUTTON_HEIGHT, hovered ? 0x50D9B26A : 0x70000000);
        g.outline(x, y, BUTTON_WIDTH, BUTTON_HEIGHT, !enabled ? SoulsUi.TEXT_DISABLED : hovered ? SoulsUi.GOLD_BRIGHT : SoulsUi.GOLD);
        int color = !enabled ? SoulsUi.TEXT_DISABLED : hovered ? SoulsUi.GOLD_BRIGHT : SoulsUi.TEXT;
        g.text(font, label, x + (BUTTON_WIDTH - font.width(label)) / 2, y + (BUTTON_HEIGHT - font.lineHeight) / 2 + 1, color, true);
    }

    /**
     * This check is needed again because clicks and Enter reach kindle() even while the button is
     * drawn disabled.
     */
    private void kindle() {
        String name = currentName();
        if (name.isEmpty()) {
            return;
        }
        playClick();
        ClientPacketDistributor.sendToServer(new NameBonfirePayload(pos, name));
        onClose();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // A click on a disabled Kindle still counts as handled: kindle() returns at once, and true
        // is returned anyway.
        if (event.button() == InputConstants.MOUSE_BUTTON_LEFT) {
            if (SoulsUi.inside(event.x(), event.y(), kindleX(), buttonsY(), BUTTON_WIDTH, BUTTON_HEIGHT)) {
                kindle();
                return true;
            }
            if (SoulsUi.inside(event.x(), event.y(), cancelX(), buttonsY(), BUTTON_WIDTH, BUTTON_HEIGHT)) {
                playClick();
                onClose();
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Enter kindles
        if (event.key() == InputConstants.KEY_RETURN || event.key() == InputConstants.KEY_NUMPADENTER) {
            // Enter is consumed even when the name is empty, so the field never receives it.
            kindle();
            return true;
        }
        // Everything else, Escape included, gets the default handling
        return super.keyPressed(event);
    }

    private void playClick() {
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f));
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running behind the panel instead of pausing it.
        return false;
    }
}
