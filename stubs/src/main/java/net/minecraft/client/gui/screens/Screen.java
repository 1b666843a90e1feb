// Stand-in for Minecraft's Screen: a titled screen of widgets with mouse, keyboard and focus handling, drawn into a frame recording.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.title = title;
    }

    /** Called when the screen is shown: takes the client and the GUI size, then lays the widgets out. */
    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
    }

    public void resize(Minecraft minecraft, int width, int height) {
        init(minecraft, width, height);
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected void clearWidgets() {
        widgets.clear();
        setFocused(null);
    }

    /** The widgets in the order they were added. */
    public List<AbstractWidget> children() {
        return Collections.unmodifiableList(widgets);
    }

    public AbstractWidget getFocused() {
        return focused;
    }

    public void setFocused(AbstractWidget widget) {
        if (focused != null) {
            focused.setFocused(false);
        }
        focused = widget;
        if (widget != null) {
            widget.setFocused(true);
        }
    }

    public void onClose() {
        minecraft.setScreenAndShow(null);
    }

    public void removed() {
    }

    /** The first widget that takes the click gets the focus. */
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        for (AbstractWidget widget : List.copyOf(widgets)) {
            if (widget.mouseClicked(click, doubled)) {
                if (widgets.contains(widget)) {
                    setFocused(widget);
                }
                return true;
            }
        }
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /** Escape (41) closes; other keys go to the focused widget; Tab (43) moves the focus to the next active widget. */
    public boolean keyPressed(int scancode) {
        if (scancode == 41) {
            onClose();
            return true;
        }
        if (focused != null && focused.keyPressed(scancode)) {
            return true;
        }
        if (scancode == 43) {
            List<AbstractWidget> focusable = widgets.stream().filter(widget -> widget.active && widget.visible).toList();
            if (!focusable.isEmpty()) {
                setFocused(focusable.get((focusable.indexOf(focused) + 1) % focusable.size()));
            }
            return true;
        }
        return false;
    }

    public boolean charTyped(char character) {
        return focused != null && focused.charTyped(character);
    }

    /** Draws the screen for the frame's pointer. */
    public void extractRenderState(GuiGraphicsExtractor graphics) {
        extractRenderState(graphics, graphics.mouseX(), graphics.mouseY(), 0.0F);
    }

    /** Draws every widget, then the tooltip of the hovered one beside the pointer. */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        for (AbstractWidget widget : List.copyOf(widgets)) {
            widget.extractRenderState(graphics);
        }
        for (AbstractWidget widget : widgets) {
            if (widget.visible && widget.isHovered() && widget.getTooltip() != null) {
                graphics.text(font, widget.getTooltip().message(), mouseX + 12, mouseY - 12, 0xFFFFFFFF, true);
                break;
            }
        }
    }

    /** Clicks at a GUI position with a mouse button (0 left, 1 right), as the mouse would. */
    public boolean click(double x, double y, int button) {
        return mouseClicked(new MouseButtonEvent(x, y, button), false);
    }

    /** The first widget whose label contains the text, or null. */
    public AbstractWidget widget(String label) {
        return widgets.stream().filter(widget -> widget.getMessage().getString().contains(label)).findFirst().orElse(null);
    }

    /** Left-clicks the middle of the first widget whose label contains the text. */
    public boolean clickWidget(String label) {
        AbstractWidget widget = widget(label);
        return widget != null && click(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0, 0);
    }
}
