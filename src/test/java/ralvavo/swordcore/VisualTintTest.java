package ralvavo.swordcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor.Draw;
import org.junit.jupiter.api.Test;

/** Job 21: the tint the HUD hook draws after a neutral adapter switch, and the crosshair drawn again over a target. */
class VisualTintTest extends GameTest {
    /** Full-screen fills of the next frame. */
    static List<Draw> tints() {
        var w = mc.getWindow();
        return mc.renderFrame(0, 0).draws.stream().filter(d -> d.kind().equals("fill") && d.x1() == 0 && d.y1() == 0
                && d.x2() == w.getGuiScaledWidth() && d.y2() == w.getGuiScaledHeight()).toList();
    }

    /** The target, clicked within reach and put back to 4 blocks, retreats two ticks, which switches the adaptable neutral adapter to passive. */
    void switchToPassive() {
        SwordcoreClient.swordConfig.jumpFollowingMode = SwordcoreConfig.JumpFollowingMode.OFF;
        target(4.0);
        for (int i = 0; i < 2; i++) {
            opponent.setPos(0.5, 64, opponent.getZ() + 0.2);
            mc.tick();
        }
        assertTrue(chat().contains("switched to PASSIVE"));
    }

    @Test
    void adapterSwitchWithTintingOnDrawsAFadingFullScreenTint() throws Exception {
        SwordcoreClient.swordConfig.visualTinting = true;
        switchToPassive();
        List<Draw> tint = tints();
        assertEquals(1, tint.size());
        assertEquals(-14656001 & 0xFFFFFF, tint.get(0).color() & 0xFFFFFF);
        assertTrue(tint.get(0).color() >>> 24 > 0);
        Thread.sleep(700);
        assertEquals(0, tints().size());
    }

    @Test
    void noTintWithTintingOff() {
        switchToPassive();
        assertEquals(0, tints().size());
    }

    @Test
    void crosshairIsDrawnAgainTintedOnlyOverATarget() {
        mc.tick();
        List<Draw> sprites = crosshairs();
        assertEquals(2, sprites.size());
        assertEquals(0xFFCC7F00, sprites.get(1).color());
        assertEquals(sprites.get(0).x1(), sprites.get(1).x1());
        player.setYRot(180);
        mc.tick();
        assertEquals(1, crosshairs().size());
    }

    static List<Draw> crosshairs() {
        return mc.renderFrame(0, 0).draws.stream().filter(d -> d.kind().equals("sprite") && d.texture().getPath().equals("hud/crosshair")).toList();
    }
}
