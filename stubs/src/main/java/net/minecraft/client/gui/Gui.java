// Stand-in for Minecraft's Gui: the in-game HUD; draws the crosshair and the overlay message, keeps the message.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class Gui {
    private static final Identifier CROSSHAIR_SPRITE = Identifier.withDefaultNamespace("hud/crosshair");
    private Component overlayMessage;

    public void setOverlayMessage(Component message, boolean animateColor) {
        overlayMessage = message;
    }

    /** The overlay message last set, or null. */
    public Component overlayMessage() {
        return overlayMessage;
    }

    /** Draws the HUD into the frame. */
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        render(graphics, deltaTracker);
    }

    private void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        renderCrosshair(graphics, deltaTracker);
        if (overlayMessage != null) {
            graphics.centeredText(Minecraft.getInstance().font, overlayMessage, graphics.guiWidth() / 2, graphics.guiHeight() - 68, 0xFFFFFFFF);
        }
    }

    private void renderCrosshair(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, CROSSHAIR_SPRITE, (graphics.guiWidth() - 15) / 2, (graphics.guiHeight() - 15) / 2, 15, 15);
    }
}
