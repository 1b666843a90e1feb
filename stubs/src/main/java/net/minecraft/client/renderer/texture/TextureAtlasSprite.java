// Stand-in for Minecraft's TextureAtlasSprite: the texture a sprite was loaded from, and its pixels' bytes (empty when missing).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record TextureAtlasSprite(Identifier texture, byte[] png) {
    public boolean missing() {
        return png.length == 0;
    }
}
