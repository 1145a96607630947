// Stand-in for the host (Minecraft): the client: local player, GUI, font, input and still-frame rendering.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.awt.image.BufferedImage;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** The local player; set by the game. */
    public Player player;
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final Gui gui = new Gui(this);
    private final SoundManager soundManager = new SoundManager();
    private double mouseX, mouseY;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    // Host-internal from here: the window's GUI size and the game's input and frames.
    public int guiWidth() {
        return 427;
    }

    public int guiHeight() {
        return 240;
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** A key press: to the open screen, else F1 toggles the HUD and matching key mappings get a click. */
    public void pressKey(int key) {
        Screen screen = gui.screen();
        if (screen != null) {
            screen.keyPressed(new KeyEvent(key));
        } else if (key == InputConstants.KEY_F1) {
            GameRenderer.GuiRenderState state = gameRenderer.gameRenderState().guiRenderState;
            state.isHudHidden = !state.isHudHidden;
        } else {
            KeyEvent event = new KeyEvent(key);
            for (KeyMapping mapping : KeyMapping.ALL) if (mapping.matches(event)) mapping.click();
        }
    }

    public void typeText(String text) {
        text.codePoints().forEach(cp -> {
            if (gui.screen() != null) gui.screen().charTyped(new CharacterEvent(cp));
        });
    }

    /** A click at GUI coordinates; GLFW buttons: 0 left, 1 right, 2 middle. */
    public void click(double x, double y, int button) {
        move(x, y);
        if (gui.screen() != null) gui.screen().mouseClicked(new MouseButtonEvent(x, y, button), false);
    }

    public void move(double x, double y) {
        mouseX = x;
        mouseY = y;
        if (gui.screen() != null) gui.screen().mouseMoved(x, y);
    }

    public void scroll(double amount) {
        if (gui.screen() != null) gui.screen().mouseScrolled(mouseX, mouseY, 0, amount);
    }

    /** One frame: the world (a flat backdrop), the HUD layers in order, then the open screen. */
    public BufferedImage render() {
        BufferedImage image = new BufferedImage(guiWidth(), guiHeight(), BufferedImage.TYPE_INT_RGB);
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(image);
        g.fill(0, 0, guiWidth(), guiHeight(), 0xFF5A7A9A);
        DeltaTracker deltaTracker = new DeltaTracker();
        for (GuiLayer layer : gui.layers.values()) layer.render(g, deltaTracker);
        Screen screen = gui.screen();
        if (screen != null) {
            screen.extractBackground(g, (int) mouseX, (int) mouseY, 0);
            screen.extractRenderState(g, (int) mouseX, (int) mouseY, 0);
        }
        return image;
    }
}
