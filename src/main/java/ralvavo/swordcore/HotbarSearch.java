/*
 * Picks the slot holding a wanted item: the off hand when flagged, otherwise the selected hotbar
 * slot if it matches, otherwise the lowest matching hotbar slot.
 */
package ralvavo.swordcore;

import java.util.function.IntPredicate;

public final class HotbarSearch {
    public static final int HOTBAR_SIZE = 9;

    private HotbarSearch() {
    }

    /**
     * The off hand returns 9, the index just past the hotbar; -1 means no slot matched, and a
     * selectedSlot out of range is skipped instead of rejected.
     */
    public static int findSlot(boolean offHand, int selectedSlot, IntPredicate matches) {
        if (offHand) {
            return HOTBAR_SIZE;
        }

        if (selectedSlot >= 0 && selectedSlot < HOTBAR_SIZE && matches.test(selectedSlot)) {
            return selectedSlot;
        }

        for (int slot = 0; slot < HOTBAR_SIZE; slot++) {
            if (matches.test(slot)) {
                return slot;
            }
        }
        return -1;
    }
}
