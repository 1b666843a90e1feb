/*
 * Adjusts the GUI scale the window calculates: while the Swordcore config screen is open the
 * scale is capped at 2 so its wide main page fits; otherwise the scale is left unchanged.
 */
package ralvavo.swordcore;

public final class ScaleOverride {
    private static final int CONFIG_SCREEN_MAX_SCALE = 2;

    private ScaleOverride() {
    }

    public static int applyScale(int scale, boolean configScreen) {
        return configScreen ? Math.min(scale, CONFIG_SCREEN_MAX_SCALE) : scale;
    }
}
