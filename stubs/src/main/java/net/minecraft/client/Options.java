// Stand-in for Minecraft's Options: the vanilla key mappings (SDL scancodes / mouse buttons) and the GUI scale setting.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    /** Mappings added by mods through KeyMappingHelper. */
    public static final List<KeyMapping> MOD_KEYS = new ArrayList<>();
    public final KeyMapping keyUp = key("key.forward", 26);
    public final KeyMapping keyLeft = key("key.left", 4);
    public final KeyMapping keyDown = key("key.back", 22);
    public final KeyMapping keyRight = key("key.right", 7);
    public final KeyMapping keyJump = key("key.jump", 44);
    public final KeyMapping keyShift = key("key.sneak", 225);
    public final KeyMapping keySprint = key("key.sprint", 224);
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, InputConstants.MOUSE_BUTTON_LEFT, KeyMapping.Category.GAMEPLAY);
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, InputConstants.MOUSE_BUTTON_RIGHT, KeyMapping.Category.GAMEPLAY);
    /** 0 = auto. */
    public int guiScale = 0;

    private static KeyMapping key(String name, int scancode) {
        return new KeyMapping(name, InputConstants.Type.KEYBOARD, scancode, KeyMapping.Category.MOVEMENT);
    }

    /**
     * Only the nine mappings above plus MOD_KEYS, where the real Options lists every vanilla
     * mapping, such as inventory, chat and the hotbar slots.
     */
    public List<KeyMapping> allKeys() {
        List<KeyMapping> all = new ArrayList<>(List.of(keyUp, keyLeft, keyDown, keyRight, keyJump, keyShift, keySprint, keyAttack, keyUse));
        all.addAll(MOD_KEYS);
        return all;
    }
}
