// Stand-in for Minecraft's LocalPlayer: reads the movement keys each tick for sneaking, sprinting and jumping.
package net.minecraft.client.player;

import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final Options options;

    public LocalPlayer(ClientLevel level, String name, Options options) {
        super(level, name);
        this.options = options;
    }

    @Override
    public void tick() {
        setShiftKeyDown(options.keyShift.isDown());
        if (!options.keyUp.isDown() || isShiftKeyDown()) {
            setSprinting(false);
        } else if (options.keySprint.isDown()) {
            setSprinting(true);
        }
        if (options.keyJump.isDown() && onGround()) {
            jumpFromGround();
        }
        super.tick();
    }
}
