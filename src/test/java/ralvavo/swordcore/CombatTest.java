package ralvavo.swordcore;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Base of the combat tests: the opponent 1.5 blocks ahead (in reach, hard to kill) and the sword charged. */
abstract class CombatTest extends GameTest {
    static SwordcoreConfig config() {
        return SwordcoreClient.swordConfig;
    }

    void face() {
        opponent.moveTo(0.5, 64, 2);
        opponent.setHealth(1000);
        ticks(15);
    }

    /** A short click of the attack button, then a tick. */
    static void click() {
        mc.pressMouse(0, true);
        mc.pressMouse(0, false);
        mc.tick();
    }

    /** Ticks until the player has made n attacks; at most 40 ticks. */
    void untilAttacks(int n) {
        for (int i = 0; i < 40 && player.attacks.size() < n; i++) {
            mc.tick();
        }
        assertEquals(n, player.attacks.size());
    }
}
