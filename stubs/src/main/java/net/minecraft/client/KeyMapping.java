// Stand-in for Minecraft's KeyMapping: a named binding with its down state and queued clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private final Category category;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.category = category;
        this.key = keyCode < 0 ? InputConstants.UNKNOWN : type.getOrCreate(keyCode);
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean down) {
        this.isDown = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean matches(InputConstants.Key other) {
        return key != InputConstants.UNKNOWN && key.equals(other);
    }

    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    /** What the host does when the bound key or button goes down (a click is queued) or up. */
    public void press(boolean down) {
        setDown(down);
        if (down) {
            clickCount++;
        }
    }

    public enum Category { MOVEMENT, MISC, GAMEPLAY, INVENTORY }
}
