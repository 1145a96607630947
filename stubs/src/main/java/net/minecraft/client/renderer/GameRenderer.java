// Stand-in for the host (Minecraft): the game renderer's state, as far as the GUI asks it (HUD hidden, F1).
package net.minecraft.client.renderer;

public class GameRenderer {
    private final GameRenderState state = new GameRenderState();

    public GameRenderState gameRenderState() {
        return state;
    }

    public static class GameRenderState {
        public final GuiRenderState guiRenderState = new GuiRenderState();
    }

    public static class GuiRenderState {
        public boolean isHudHidden;
    }
}
