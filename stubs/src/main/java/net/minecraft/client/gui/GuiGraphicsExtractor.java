// Stand-in for the host (Minecraft): GUI drawing straight into a java.awt image, every draw through pose().
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    private static final int MISSING_SPRITE = 0xFFF800F8;
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    /** Host-internal: draws into the given image, whose size is the GUI size. */
    public GuiGraphicsExtractor(BufferedImage image) {
        this.image = image;
        this.graphics = image.createGraphics();
    }

    public int guiWidth() {
        return image.getWidth();
    }

    public int guiHeight() {
        return image.getHeight();
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    /** Later draws land above earlier ones anyway: the image is painted in call order. */
    public void nextStratum() {}

    private Graphics2D posed(int argb) {
        graphics.setTransform(new AffineTransform(pose.m00, pose.m01, pose.m10, pose.m11, pose.m20, pose.m21));
        graphics.setColor(new Color(argb, true));
        return graphics;
    }

    public void fill(int x0, int y0, int x1, int y1, int argb) {
        posed(argb).fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
    }

    public void fillGradient(int x0, int y0, int x1, int y1, int argbTop, int argbBottom) {
        for (int y = y0; y < y1; y++) {
            float t = (y - y0 + 0.5f) / (y1 - y0);
            int argb = 0;
            for (int shift = 0; shift < 32; shift += 8) {
                int a = argbTop >>> shift & 0xFF, b = argbBottom >>> shift & 0xFF;
                argb |= Math.round(a + (b - a) * t) << shift;
            }
            fill(x0, y, x1, y + 1, argb);
        }
    }

    public void outline(int x, int y, int width, int height, int argb) {
        fill(x, y, x + width, y + 1, argb);
        fill(x, y + height - 1, x + width, y + height, argb);
        fill(x, y + 1, x + 1, y + height - 1, argb);
        fill(x + width - 1, y + 1, x + width, y + height - 1, argb);
    }

    /**
     * The shadow here keeps only the alpha and is black, where the game darkens the text's own
     * colour to a quarter of its brightness.
     */
    public void text(Font font, String text, int x, int y, int argb, boolean shadow) {
        if (shadow) draw(font, text, x + 1, y + 1, argb & 0xFF000000); // a black copy one pixel down and right
        draw(font, text, x, y, argb);
    }

    public void text(Font font, Component text, int x, int y, int argb, boolean shadow) {
        text(font, text.getString(), x, y, argb, shadow);
    }

    private void draw(Font font, String text, int x, int y, int argb) {
        Graphics2D g = posed(argb);
        g.setFont(font.awt);
        // Every character advances a fixed Font.CHAR_WIDTH here, unlike the game's font, whose
        // glyphs have their own widths.
        for (int i = 0, cx = x; i < text.length(); i += Character.charCount(text.codePointAt(i)), cx += Font.CHAR_WIDTH) {
            g.drawString(new String(Character.toChars(text.codePointAt(i))), cx, y + 7);
        }
    }

    /** Draws assets/<ns>/textures/gui/sprites/<path>.png from the class path, or a flat rectangle when missing. */
    public void blitSprite(RenderPipelines.Pipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        String file = "assets/" + sprite.getNamespace() + "/textures/gui/sprites/" + sprite.getPath() + ".png";
        BufferedImage png;
        try (InputStream in = GuiGraphicsExtractor.class.getClassLoader().getResourceAsStream(file)) {
            png = in == null ? null : ImageIO.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // A missing sprite becomes one flat colour here, where the game draws its missing-texture
        // pattern instead.
        if (png == null) fill(x, y, x + width, y + height, MISSING_SPRITE);
        else posed(-1).drawImage(png, x, y, width, height, null);
    }
}
