// Stand-in for Minecraft's Font: every glyph is 6 pixels wide and a line 9 high; "§x" format codes take no width.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public static final int GLYPH_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i = next(text, i)) {
            width += isFormatCode(text, i) ? 0 : GLYPH_WIDTH;
        }
        return width;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /** The longest start of the text that fits in maxWidth pixels. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int width = 0;
        int end = 0;
        while (end < text.length()) {
            if (!isFormatCode(text, end)) {
                if (width + GLYPH_WIDTH > maxWidth) {
                    break;
                }
                width += GLYPH_WIDTH;
            }
            end = next(text, end);
        }
        return text.substring(0, end);
    }

    private static boolean isFormatCode(String text, int index) {
        return text.charAt(index) == '§' && index + 1 < text.length();
    }

    private static int next(String text, int index) {
        return isFormatCode(text, index) ? index + 2 : index + Character.charCount(text.codePointAt(index));
    }
}
