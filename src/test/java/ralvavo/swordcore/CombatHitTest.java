/*
 * Checks what a landed hit triggers: the S key held for the S-tap and the combo count in the
 * action-bar overlay. The count is read back from the overlay text, and sounds give the note
 * played for each step of the combo.
 */
package ralvavo.swordcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import org.junit.jupiter.api.Test;

/** Jobs 17 and 20: a hit landing on the target starts the S tap and counts the combo. */
class CombatHitTest extends CombatTest {
    /**
     * Strips everything up to "Combo Counter: " and leaves only the count. The result is null when
     * no overlay message is set.
     */
    String combo() {
        return mc.gui.hud.overlayMessage() == null ? null : mc.gui.hud.overlayMessage().getString().replaceAll(".*Combo Counter: ", "");
    }

    @Test
    void aSmartSwordHitOnTheTargetHoldsBackForTheSTapLength() {
        // Clearing the overlay first means a null from combo() can only come from the counter
        // being off.
        mc.gui.hud.setOverlayMessage(null, false);
        config().smartSwordSweepHits = true;
        face();
        mc.pressMouse(0, true);
        untilAttacks(2); // the click's own hit, then the mod's sweep hit
        // S is down on the tick the hit lands and on the next one, and is released on the tick
        // after that.
        assertTrue(mc.options.keyDown.isDown());
        mc.tick();
        assertTrue(mc.options.keyDown.isDown());
        mc.tick();
        assertFalse(mc.options.keyDown.isDown());
        assertNull(combo()); // the combo counter is off by default
    }

    @Test
    void consecutiveHitsCountUpWithARisingNoteAndAHitTakenResets() {
        config().comboCounter = true;
        config().smartSwordSweepHits = true;
        face();
        mc.pressMouse(0, true);
        untilAttacks(2);
        assertEquals("2", combo());
        assertTrue(sounds().contains("note_block.bit volume=1.0 pitch=1.1"));
        // A hit taken from the opponent resets the combo, so the next landed hit counts as 1
        // again.
        player.hurt(new DamageSource(DamageTypes.PLAYER_ATTACK, opponent), 1);
        untilAttacks(3);
        assertEquals("1", combo());
    }

    @Test
    void anUnchargedClickNeitherSTapsNorCounts() {
        config().comboCounter = true;
        face();
        click();
        ticks(3);
        click(); // lands uncharged
        mc.tick();
        // Both clicks attacked, but the second landed uncharged after only 3 ticks. So S stays up
        // and the combo does not rise past 1.
        assertEquals(2, player.attacks.size());
        assertFalse(mc.options.keyDown.isDown());
        assertEquals("1", combo());
    }
}
