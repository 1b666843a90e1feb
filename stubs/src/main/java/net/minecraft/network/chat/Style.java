// Stand-in for Minecraft's Style: colour, bold, underline and click action of a piece of text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color, boolean bold, boolean underlined, ClickEvent clickEvent) {
    public static final Style EMPTY = new Style(null, false, false, null);

    public Style withColor(int color) {
        return new Style(color, bold, underlined, clickEvent);
    }

    public Style withBold(boolean bold) {
        return new Style(color, bold, underlined, clickEvent);
    }

    public Style withUnderlined(boolean underlined) {
        return new Style(color, bold, underlined, clickEvent);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(color, bold, underlined, clickEvent);
    }

    public Style applyFormat(ChatFormatting format) {
        // Only BOLD sets a flag; other formats become colours, unlike Minecraft's applyFormat.
        return format == ChatFormatting.BOLD ? withBold(true) : withColor(format.getColor());
    }
}
