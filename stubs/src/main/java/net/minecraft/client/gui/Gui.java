// Stand-in for the host (Minecraft): the in-game GUI: the open screen and the HUD layers (vanilla: plain health hearts).
package net.minecraft.client.gui;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public class Gui {
    private static final String[] HEART = {" bb   bb ", "brrb brrb", "brrrrrrrb", "brrrrrrrb", " brrrrrb ", "  brrrb  ", "   brb   ", "    b    "};
    /** Host-internal: the HUD layers in drawing order (RegisterGuiLayersEvent adds and wraps them). */
    public final Map<Identifier, GuiLayer> layers = new LinkedHashMap<>();
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        layers.put(VanillaGuiLayers.PLAYER_HEALTH, this::renderHealth);
    }

    public Screen screen() {
        return screen;
    }

    /** Opens the screen (null closes), telling the local player: [screen] closed X / [screen] open Y "title". */
    public void setScreen(Screen screen) {
        Screen old = this.screen;
        this.screen = screen;
        if (old != null) show("closed " + old.getClass().getSimpleName());
        if (screen == null) return;
        show("open " + screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"");
        screen.init(minecraft, minecraft.guiWidth(), minecraft.guiHeight());
    }

    private void show(String line) {
        if (minecraft.player != null) minecraft.player.show("[screen] " + line);
    }

    // The vanilla health row(s): one heart per 2 HP of max health, 10 a row, rows stacked upward.
    private void renderHealth(GuiGraphicsExtractor g, DeltaTracker deltaTracker) {
        Player player = minecraft.player;
        if (player == null || minecraft.gameRenderer.gameRenderState().guiRenderState.isHudHidden) return;
        int health = (int) Math.ceil(player.getHealth()), hearts = (int) Math.ceil(player.getMaxHealth() / 2);
        int left = g.guiWidth() / 2 - 91, top = g.guiHeight() - 39;
        for (int i = 0; i < hearts; i++) {
            int x = left + i % 10 * 8, y = top - i / 10 * 10;
            heart(g, x, y, 0xFF3C3C3C, false);
            if (health > 2 * i) heart(g, x, y, 0xFFE02828, health == 2 * i + 1);
        }
    }

    // A 9x8 heart at (x, y): black outline filled with argb (only its left half when leftHalf).
    private static void heart(GuiGraphicsExtractor g, int x, int y, int argb, boolean leftHalf) {
        for (int row = 0; row < HEART.length; row++) {
            for (int col = 0; col < 9; col++) {
                char c = HEART[row].charAt(col);
                if (c == 'b' || c == 'r' && (!leftHalf || col < 5)) {
                    g.fill(x + col, y + row, x + col + 1, y + row + 1, c == 'b' ? 0xFF000000 : argb);
                }
            }
        }
    }
}
