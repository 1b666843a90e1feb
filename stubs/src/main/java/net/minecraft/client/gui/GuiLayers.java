// Stand-in for Minecraft's GUI layers: holds the open screen and the HUD, and draws a frame of both into a recording.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class GuiLayers {
    public final Gui hud = new Gui();
    private Screen screen;

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    /** Draws the HUD (while in a world), then the open screen, with the pointer at mouseX, mouseY. */
    public GuiGraphicsExtractor renderFrame(int mouseX, int mouseY) {
        Minecraft minecraft = Minecraft.getInstance();
        Window window = minecraft.getWindow();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight(), mouseX, mouseY);
        if (minecraft.level != null) {
            hud.extractRenderState(graphics, DeltaTracker.ONE);
        }
        if (screen != null) {
            screen.extractRenderState(graphics);
        }
        return graphics;
    }
}
