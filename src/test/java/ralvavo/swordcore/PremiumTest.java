/*
 * Runs with the licence refused. Chat logs and sounds still show with both settings turned off,
 * and the Enable Premium button opens the checkout link. With the premium service stopped, it
 * shows Try Again and opens nothing.
 */
package ralvavo.swordcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.Blaze3D;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.Test;
import stubs.services.PremiumService;
import stubs.services.Services;

/** Job 28: the licence service refuses, so the free version stays; the Enable Premium button opens the checkout link. */
class PremiumTest extends GameTest {
    @Test
    void refusedLicenceKeepsChatLogsAndSoundsOnWhenTurnedOff() throws Exception {
        // Polls for up to 5 s until the licence check has been made.
        for (int i = 0; i < 100 && PremiumService.LICENCE_CHECKS.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(mc.getUser().getProfileId().toString(), PremiumService.LICENCE_CHECKS.get(0));
        // The extra 300 ms gives the refusal time to arrive before entitlement is read.
        Thread.sleep(300);
        assertFalse(SwordcoreLicense.isEntitled());
        SwordcoreClient.swordConfig.chatLogs = false;
        SwordcoreClient.swordConfig.soundEffects = false;
        // With 224 held, the tap of 46 raises the range, which must log and sound although both
        // settings were just turned off.
        mc.pressKey(224, true);
        tap(46);
        ticks(1);
        assertTrue(chat().contains("Movement Resist range increased"));
        assertTrue(sounds().contains("entity.baby_nautilus.swim"));
    }

    @Test
    void enablePremiumOpensTheCheckoutLinkAndSaysTryAgainWithTheServiceDown() throws Exception {
        // A tap of key 13 and a tick leave a screen that holds the Enable Premium button.
        tap(13);
        ticks(1);
        Screen screen = mc.gui.screen();
        screen.clickWidget("Enable Premium");
        // Up to 100 rounds of 20 ms plus a tick, as the link may open only after a later tick.
        for (int i = 0; i < 100 && Blaze3D.OPENED_URIS.isEmpty(); i++) {
            Thread.sleep(20);
            ticks(1);
        }
        // The link is the premium service base with /purchase?player= and the profile id.
        assertEquals(System.getProperty(Services.PREMIUM) + "/purchase?player=" + mc.getUser().getProfileId(), Blaze3D.OPENED_URIS.get(0).toString());

        // With the service stopped, a second click must end in Try Again, and the list still holds
        // only the first link.
        Services.stop(Services.PREMIUM);
        try {
            screen.clickWidget("Enable Premium");
            for (int i = 0; i < 100 && screen.widget("Try Again") == null; i++) {
                Thread.sleep(20);
                ticks(1);
            }
            assertNotNull(screen.widget("Try Again"));
            assertEquals(1, Blaze3D.OPENED_URIS.size());
        } finally {
            // Services are restarted even on failure, so later tests find them up.
            Services.startAll();
        }
    }
}
