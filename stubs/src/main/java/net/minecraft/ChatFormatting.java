// Stand-in for Minecraft's ChatFormatting: the text formats the mod applies (a colour, or bold).
package net.minecraft;

public enum ChatFormatting {
    GRAY(0xAAAAAA),
    BOLD(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    /** RGB of a colour format, null for BOLD. */
    public Integer getColor() {
        return color;
    }
}
