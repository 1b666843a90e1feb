// Stand-in for Blaze3D's Window: a fixed-size window that works out and keeps the GUI scale; no real window.
package com.mojang.blaze3d.platform;

import com.mojang.blaze3d.platform.cursor.CursorType;
import com.mojang.blaze3d.platform.cursor.CursorTypes;

public class Window {
    private final int screenWidth;
    private final int screenHeight;
    private int guiScale;
    private int guiScaledWidth;
    private int guiScaledHeight;
    private CursorType cursor = CursorTypes.ARROW;

    public Window(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        setGuiScale(1);
    }

    /**
     * The largest scale up to guiScale (0 = no limit) that leaves at least 320x240 scaled pixels;
     * forceUnicode rounds an odd scale up to even.
     */
    public int calculateScale(int guiScale, boolean forceUnicode) {
        int scale = 1;
        while (scale != guiScale && screenWidth / (scale + 1) >= 320 && screenHeight / (scale + 1) >= 240) {
            scale++;
        }
        if (forceUnicode && scale % 2 != 0) {
            scale++;
        }
        return scale;
    }

    /** Scaled sizes round up: 1280 at scale 3 gives 427. */
    public void setGuiScale(int guiScale) {
        this.guiScale = guiScale;
        guiScaledWidth = (screenWidth + guiScale - 1) / guiScale;
        guiScaledHeight = (screenHeight + guiScale - 1) / guiScale;
    }

    public int getGuiScale() {
        return guiScale;
    }

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void selectCursor(CursorType cursor) {
        this.cursor = cursor;
    }

    /** The cursor last selected. */
    public CursorType currentCursor() {
        return cursor;
    }
}
