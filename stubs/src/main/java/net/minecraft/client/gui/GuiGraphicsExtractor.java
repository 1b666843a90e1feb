// Stand-in for Minecraft's GuiGraphicsExtractor: records each draw call of a GUI frame (through the pose) instead of rendering.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.FallbackResourceManager;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    /**
     * One draw call: kind is "fill", "text", "blit" or "sprite"; the corners are in GUI pixels after
     * the pose; text is set for "text", texture for "blit" (the texture) and "sprite" (the sprite id);
     * missing tells that the texture file was not found.
     */
    public record Draw(String kind, float x1, float y1, float x2, float y2, int color, String text, Identifier texture, boolean missing) {
    }

    /** What the frame drew, in order. */
    public final List<Draw> draws = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final int guiWidth;
    private final int guiHeight;
    private final int mouseX;
    private final int mouseY;

    public GuiGraphicsExtractor(int guiWidth, int guiHeight, int mouseX, int mouseY) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public int mouseX() {
        return mouseX;
    }

    public int mouseY() {
        return mouseY;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        record("fill", x1, y1, x2, y2, color, null, null, false);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        record("text", x, y, x + font.width(text), y + font.lineHeight, color, text, null, false);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    /** Draws the u1..u2, v1..v2 part of a texture into x1,y1..x2,y2; the texture is a file path as given. */
    public void blit(Identifier texture, int x1, int y1, int x2, int y2, float u1, float u2, float v1, float v2) {
        record("blit", x1, y1, x2, y2, -1, null, texture, isMissing(texture));
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        blitSprite(pipeline, sprite, x, y, width, height, -1);
    }

    /** A GUI sprite is read from textures/gui/sprites/<path>.png of its namespace. */
    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
        Identifier file = Identifier.fromNamespaceAndPath(sprite.getNamespace(), "textures/gui/sprites/" + sprite.getPath() + ".png");
        record("sprite", x, y, x + width, y + height, color, null, sprite, isMissing(file));
    }

    private static boolean isMissing(Identifier texture) {
        return FallbackResourceManager.INSTANCE.getResource(texture).isEmpty();
    }

    private void record(String kind, int x1, int y1, int x2, int y2, int color, String text, Identifier texture, boolean missing) {
        Vector2f from = pose.transformPosition(x1, y1, new Vector2f());
        Vector2f to = pose.transformPosition(x2, y2, new Vector2f());
        draws.add(new Draw(kind, from.x, from.y, to.x, to.y, color, text, texture, missing));
    }
}
