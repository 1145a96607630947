// Stand-in for the host (Minecraft): named GUI render pipelines (the stand-in draws them all as alpha-blended AWT paint).
package net.minecraft.client.renderer;

public final class RenderPipelines {
    public static final Pipeline GUI_TEXTURED = new Pipeline();

    public static final class Pipeline {}

    private RenderPipelines() {}
}
