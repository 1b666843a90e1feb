// Stand-in for Minecraft's AbstractButton: a widget pressed by a left click, or by Return/Space while focused.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public abstract class AbstractButton extends AbstractWidget {
    private static final Identifier SPRITE = Identifier.withDefaultNamespace("widget/button");
    private static final Identifier SPRITE_DISABLED = Identifier.withDefaultNamespace("widget/button_disabled");
    private static final Identifier SPRITE_HIGHLIGHTED = Identifier.withDefaultNamespace("widget/button_highlighted");

    protected AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress();

    @Override
    protected void onClick(MouseButtonEvent click, boolean doubled) {
        onPress();
    }

    /** Return (40) and Space (44) press the button. */
    @Override
    public boolean keyPressed(int scancode) {
        if (!active || !visible || scancode != 40 && scancode != 44) {
            return false;
        }
        onPress();
        return true;
    }

    /** The button sprite (highlighted when hovered or focused) with the label centred on it, both faded by alpha. */
    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics) {
        int alphaBits = Math.round(alpha * 255.0F) << 24;
        Identifier sprite = !active ? SPRITE_DISABLED : isHovered() || isFocused() ? SPRITE_HIGHLIGHTED : SPRITE;
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, getX(), getY(), getWidth(), getHeight(), alphaBits | 0xFFFFFF);
        graphics.centeredText(Minecraft.getInstance().font, getMessage(), getX() + getWidth() / 2, getY() + (getHeight() - 8) / 2, alphaBits | (active ? 0xFFFFFF : 0xA0A0A0));
    }
}
