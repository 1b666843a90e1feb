// Stand-in for Minecraft's ConfirmLinkScreen: asks before opening a link; Yes opens it through Blaze3D.openUri, both answers return.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.Blaze3D;

import java.net.URI;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ConfirmLinkScreen extends Screen {
    private final Screen parent;
    private final URI uri;

    private ConfirmLinkScreen(Screen parent, URI uri) {
        super(Component.literal("Do you want to open the following website?"));
        this.parent = parent;
        this.uri = uri;
    }

    public static void confirmLinkNow(Screen parent, URI uri) {
        Minecraft.getInstance().setScreenAndShow(new ConfirmLinkScreen(parent, uri));
    }

    /**
     * Only Yes and No are offered; the real screen also has a button that copies the link to the
     * clipboard.
     */
    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Yes"), button -> {
            Blaze3D.openUri(uri);
            onClose();
        }).bounds(width / 2 - 105, height / 2 + 10, 100, 20).build());
        addRenderableWidget(Button.builder(Component.literal("No"), button -> onClose()).bounds(width / 2 + 5, height / 2 + 10, 100, 20).build());
    }

    @Override
    public void onClose() {
        minecraft.setScreenAndShow(parent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.centeredText(font, title, width / 2, height / 2 - 30, 0xFFFFFFFF);
        graphics.centeredText(font, Component.literal(uri.toString()), width / 2, height / 2 - 15, 0xFFAAAAAA);
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }
}
