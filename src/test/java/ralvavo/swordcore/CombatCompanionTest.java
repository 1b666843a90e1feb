package ralvavo.swordcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.RemotePlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import ralvavo.macecore.MacecoreClient;
import ralvavo.spearcore.SpearcoreLunge;

/** Job 30: Macecore is on the test class path (its fabric.mod.json and MacecoreClient); Spearcore and Crystalcore are not. */
class CombatCompanionTest extends CombatTest {
    @Test
    void macecoresTargetIsAdoptedAfterAPressAndTheSmartSwordHitIsRoutedThroughIt() {
        // Each hurt on Near appends whether the Macecore swap assist was requested at that moment,
        // giving one entry per hit in order.
        List<Boolean> routed = new ArrayList<>();
        RemotePlayer near = new RemotePlayer(mc.level, "Near") {
            @Override
            public boolean hurt(DamageSource source, float amount) {
                routed.add(SwordcoreClient.isMacecoreSwapAssistRequested());
                return super.hurt(source, amount);
            }
        };
        near.moveTo(0.5, 64, 2);
        near.setHealth(1000);
        mc.level.addFreshEntity(near);
        player.getInventory().setItem(2, new ItemStack(Items.MACE));
        config().smartSwordSweepHits = true;
        MacecoreClient.route = true;
        MacecoreClient.targetEntity = opponent;
        player.setYRot(180); // nothing in view
        ticks(15);
        assertFalse(sounds().contains("warden.sonic_boom"));
        click();
        assertTrue(sounds().contains("warden.sonic_boom")); // target taken from Macecore
        player.setYRot(0);
        mc.pressMouse(0, true);
        untilAttacks(2); // the click's own hit, then the mod's hit through Macecore's route
        // The click's own hit was not routed; only the mod's sweep hit went through Macecore's
        // route.
        assertEquals(List.of(false, true), routed);
        // The request flag is cleared again after the routed hit.
        assertFalse(SwordcoreClient.isMacecoreSwapAssistRequested());
    }

    @Test
    void aNewWorldDoesNotAdoptMacecoresTargetWithoutAPress() throws Exception {
        ticks(15);
        click();
        click();
        newWorld();
        MacecoreClient.targetEntity = opponent;
        player.setYRot(180);
        ticks(1);
        assertFalse(sounds().contains("warden.sonic_boom"));
    }

    @Test
    void absentSpearcoreAndCrystalcoreAnswerFalseAndASpearcoreClickPassesTheAirCheck() throws Exception {
        assertFalse(SpearcoreCompatBridge.isLungeSwapClickActive());
        // The method is private, so reflection reads it with access enabled. The false result
        // reflects Crystalcore's absence from the class path.
        Method crystal = SwordcoreClient.class.getDeclaredMethod("isCrystalFlickingActive");
        crystal.setAccessible(true);
        assertEquals(false, crystal.invoke(null));
        player.setYRot(180);
        mc.pressMouse(0, true);
        mc.pressMouse(0, false);
        // The queued press and release are handled inside SpearcoreLunge.run, with a Spearcore
        // method on the stack. The swing then happens even though nothing is in view.
        SpearcoreLunge.run(mc::tick);
        assertTrue(player.isSwinging());
    }
}
