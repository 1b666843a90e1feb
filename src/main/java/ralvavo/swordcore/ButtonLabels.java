/*
 * Short labels for the small buttons: the Discord glyph from the mod's font and the scroll arrows.
 */
package ralvavo.swordcore;

import net.minecraft.network.chat.Component;

public final class ButtonLabels {
    private ButtonLabels() {
    }

    public static Component discordLabel() {
        return Component.literal("\ue81d");
    }

    public static Component scrollUpLabel() {
        return Component.literal("▲");
    }

    public static Component scrollDownLabel() {
        return Component.literal("▼");
    }
}
