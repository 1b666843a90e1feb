package ralvavo.swordcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** Job 13: the target raises a shield, an axe is in hotbar slot 3; a click held two ticks with SmartSword on. */
class CombatShieldTest extends CombatTest {
    void clickOnTheShield() {
        player.getInventory().setItem(3, new ItemStack(Items.DIAMOND_AXE));
        opponent.getInventory().setItem(40, new ItemStack(Items.SHIELD));
        opponent.startUsingItem(InteractionHand.OFF_HAND);
        face();
        mc.pressMouse(0, true);
        ticks(2); // the click's own hit on the shield, then the mod's axe hit
        mc.pressMouse(0, false);
    }

    int slot() {
        return player.getInventory().getSelectedSlot();
    }

    @Test
    void theAxeHitsTheShieldAndTheSwordComesBack() {
        clickOnTheShield();
        assertEquals(3, slot());
        assertEquals(2, player.attacks.size());
        assertFalse(opponent.isBlocking());
        assertTrue(chat().contains("Shield disable axe hit."));
        ticks(2);
        assertEquals(0, slot());
        assertEquals(2, player.attacks.size());
    }

    @Test
    void stunAddsTheNextTickHitAndStunSneakHoldsSneak() throws Exception {
        config().shieldDisableMode = SwordcoreConfig.ShieldDisableMode.STUN;
        clickOnTheShield();
        mc.tick();
        assertEquals(3, player.attacks.size());
        assertTrue(chat().contains("Stun follow-up hit."));
        assertFalse(mc.options.keyShift.isDown());
        mc.tick();
        assertEquals(0, slot()); // back to the sword before the next world (its ticks count from 0 again)
        newWorld();
        config().shieldDisableMode = SwordcoreConfig.ShieldDisableMode.STUN_SNEAK;
        clickOnTheShield();
        assertTrue(mc.options.keyShift.isDown());
        ticks(3);
        assertFalse(mc.options.keyShift.isDown());
    }

    @Test
    void withShieldDisableOffTheSwordStays() {
        config().shieldDisable = false;
        clickOnTheShield();
        assertEquals(0, slot());
        assertTrue(opponent.isBlocking());
    }
}
