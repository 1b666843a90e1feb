// Stand-in for Minecraft's AbstractWidget: a positioned piece of a screen that can be hovered, clicked, focused and drawn.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean active = true;
    public boolean visible = true;
    protected float alpha = 1.0F;
    protected boolean isHovered;
    /**
     * Position and size are fixed at construction here; the real widget can be moved and resized.
     */
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private Component message;
    private Tooltip tooltip;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** Draws the widget if visible, noting first whether the pointer is over it. */
    public void extractRenderState(GuiGraphicsExtractor graphics) {
        if (visible) {
            isHovered = isInside(graphics.mouseX(), graphics.mouseY());
            extractWidgetRenderState(graphics);
        }
    }

    protected abstract void extractWidgetRenderState(GuiGraphicsExtractor graphics);

    /** A left click on an active, visible widget is taken. */
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        if (click.button() != 0 || !isMouseOver(click.x(), click.y())) {
            return false;
        }
        onClick(click, doubled);
        return true;
    }

    protected void onClick(MouseButtonEvent click, boolean doubled) {
    }

    public boolean keyPressed(int scancode) {
        return false;
    }

    public boolean charTyped(char character) {
        return false;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return active && visible && isInside(mouseX, mouseY);
    }

    private boolean isInside(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public boolean isHovered() {
        return isHovered;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public Tooltip getTooltip() {
        return tooltip;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
