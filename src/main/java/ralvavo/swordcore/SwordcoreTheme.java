/*
 * Defines colour themes that redirect texture paths into a per-theme folder and rotate the hue of
 * ARGB colours, with ORIGINAL leaving both unchanged.
 */
package ralvavo.swordcore;

import java.awt.Color;

/**
 * One colour theme. Each theme has a {@link #label} naming its texture directory under
 * {@code themes/} and a {@link #hue} rotation used to recolour ARGB colours at runtime.
 */
public enum SwordcoreTheme {
    ORIGINAL("original", 0),
    AMBER("amber", 45),
    LIME("lime", 90),
    AQUA("aqua", 150),
    AZURE("azure", 210),
    VIOLET("violet", 270),
    ROSE("rose", 315);

    /** Label of the theme; also the name of its texture directory. */
    public final String label;

    /** Hue rotation, in degrees. */
    public final int hue;

    SwordcoreTheme(String label, int hue) {
        this.label = label;
        this.hue = hue;
    }

    /**
     * Returns the path of this theme's copy of the given texture: the file name is placed under
     * {@code themes/<label>/} in the same directory. ORIGINAL returns the path unchanged.
     */
    public String texturePath(String vanillaPath) {
        if (this == ORIGINAL) {
            return vanillaPath;
        }
        // With no slash, slash is -1 and the prefix is empty: for AMBER, "button.png" becomes
        // "themes/amber/button.png", while "gui/button.png" becomes "gui/themes/amber/button.png".
        int slash = vanillaPath.lastIndexOf('/');
        return vanillaPath.substring(0, slash + 1) + "themes/" + label + "/" + vanillaPath.substring(slash + 1);
    }

    /**
     * Rotates the hue of {@code argb} by this theme's hue. ORIGINAL and alpha=0 pixels pass
     * through untouched; grayscale pixels stay the same no matter what the hue becomes.
     */
    public int color(int argb) {
        if (this == ORIGINAL || argb >>> 24 == 0) {
            return argb;
        }
        float[] hsb = Color.RGBtoHSB(argb >>> 16 & 0xFF, argb >>> 8 & 0xFF, argb & 0xFF, null);
        // The hue shift is a fraction of a turn, so AZURE adds 210/360 ≈ 0.583 and % 1.0f wraps
        // the sum back below 1; the opaque alpha from HSBtoRGB is masked off and the original
        // alpha kept.
        return argb & 0xFF000000 | Color.HSBtoRGB((hsb[0] + hue / 360.0f) % 1.0f, hsb[1], hsb[2]) & 0x00FFFFFF;
    }
}
