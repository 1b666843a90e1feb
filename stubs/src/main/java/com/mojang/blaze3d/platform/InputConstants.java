// Stand-in for Mojang's InputConstants: key codes are SDL scancodes; the stand-in keyboard and mouse state live here.
package com.mojang.blaze3d.platform;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class InputConstants {
    public static final int MOUSE_BUTTON_LEFT = 0;
    public static final int MOUSE_BUTTON_RIGHT = 1;
    public static final Key UNKNOWN = new Key(Type.KEYBOARD, -1);
    private static final Set<Key> HELD = ConcurrentHashMap.newKeySet();

    private InputConstants() {
    }

    public static boolean isKeyDown(int scancode) {
        return HELD.contains(Type.KEYBOARD.getOrCreate(scancode));
    }

    public static boolean isHeld(Key key) {
        return HELD.contains(key);
    }

    /** Sets a key or mouse button held or released on the stand-in devices; returns whether that changed. */
    public static boolean setHeld(Key key, boolean held) {
        return held ? HELD.add(key) : HELD.remove(key);
    }

    public static void releaseAll() {
        HELD.clear();
    }

    public record Key(Type type, int value) {
        public int getValue() {
            return value;
        }

        public Type getType() {
            return type;
        }
    }

    public enum Type {
        KEYBOARD, MOUSE;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }
}
