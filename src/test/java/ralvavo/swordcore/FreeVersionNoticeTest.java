/*
 * Checks that the first ticks in a new world, with the licence refused, add exactly one chat line:
 * the free version notice, whose component tree carries two click events.
 */
package ralvavo.swordcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;

/** Job 6: without a licence (the licence stand-in refuses) the notice shows once, with its two links. */
class FreeVersionNoticeTest extends GameTest {
    @Test
    void firstTicksWithoutALicenceShowTheNoticeOnceWithItsLinks() throws Exception {
        // The wait gives the licence check time to answer before the ticks that may show the
        // notice.
        Thread.sleep(500);
        ticks(3);
        assertFalse(SwordcoreLicense.isEntitled());
        assertEquals(1, player.chat.size());
        assertTrue(chat().contains("free version"));
        List<ClickEvent> links = new ArrayList<>();
        collectLinks(player.chat.get(0), links);
        assertEquals(2, links.size());
    }

    /**
     * Walks the component depth first and collects every click event it finds, so links inside
     * nested siblings are counted too.
     */
    private static void collectLinks(Component component, List<ClickEvent> out) {
        if (component.getStyle().clickEvent() != null) {
            out.add(component.getStyle().clickEvent());
        }
        component.getSiblings().forEach(sibling -> collectLinks(sibling, out));
    }
}
