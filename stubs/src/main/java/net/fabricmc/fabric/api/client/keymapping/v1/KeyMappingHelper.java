// Stand-in for Fabric API's KeyMappingHelper: adds the mapping to the options' key list.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;

public final class KeyMappingHelper {
    private KeyMappingHelper() {
    }

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        Options.MOD_KEYS.add(mapping);
        return mapping;
    }
}
