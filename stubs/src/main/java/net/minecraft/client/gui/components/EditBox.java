// Stand-in for Minecraft's EditBox: a one-line text field; typing appends, Backspace (42) deletes, the responder hears each change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class EditBox extends AbstractWidget {
    private static final Identifier SPRITE = Identifier.withDefaultNamespace("widget/text_field");
    private static final Identifier SPRITE_HIGHLIGHTED = Identifier.withDefaultNamespace("widget/text_field_highlighted");
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() {
        return value;
    }

    /** Cut to the maximum length; the responder is told. */
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) {
            responder.accept(value);
        }
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            setValue(value);
        }
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    /** Control characters and the format sign are not typed; a full box takes nothing. */
    @Override
    public boolean charTyped(char character) {
        if (!active || !visible || !isFocused() || character < ' ' || character == 127 || character == '§') {
            return false;
        }
        // Text is always appended at the end; the real box inserts at its cursor and replaces any
        // selection.
        if (value.length() < maxLength) {
            setValue(value + character);
        }
        return true;
    }

    @Override
    public boolean keyPressed(int scancode) {
        if (scancode != 42 || !active || !visible || !isFocused() || value.isEmpty()) {
            return false;
        }
        // Backspace drops the last character; the real box deletes before the cursor or removes
        // the selection.
        setValue(value.substring(0, value.length() - 1));
        return true;
    }

    /** The field sprite, then the text that fits, or the hint while empty and unfocused. */
    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics) {
        // No cursor or selection is drawn and the text never scrolls, unlike the real box.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, isFocused() ? SPRITE_HIGHLIGHTED : SPRITE, getX(), getY(), getWidth(), getHeight());
        int textY = getY() + (getHeight() - 8) / 2;
        if (value.isEmpty() && hint != null && !isFocused()) {
            graphics.text(font, hint, getX() + 4, textY, 0xFF707070, true);
        } else {
            graphics.text(font, font.plainSubstrByWidth(value, getWidth() - 8), getX() + 4, textY, 0xFFE0E0E0, true);
        }
    }
}
