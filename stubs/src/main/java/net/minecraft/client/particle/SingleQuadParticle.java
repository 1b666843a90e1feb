// Stand-in for Minecraft's SingleQuadParticle: a sprite quad with size, alpha and roll.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class SingleQuadParticle extends Particle {
    protected TextureAtlasSprite sprite;
    /**
     * Starts at 0 here, while the game's constructor gives a random size near 0.2.
     */
    protected float quadSize;
    protected float alpha = 1.0F;
    protected float roll;
    protected float oRoll;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, TextureAtlasSprite sprite) {
        super(level, x, y, z, xd, yd, zd);
        this.sprite = sprite;
    }

    protected abstract Layer getLayer();

    public TextureAtlasSprite getSprite() { return sprite; }
    public float getQuadSize() { return quadSize; }
    public float getRoll() { return roll; }

    public enum Layer { OPAQUE, TRANSLUCENT }
}
