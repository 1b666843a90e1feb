/*
 * Decides whether a pending SmartSword sprint hit may go before the attack is fully charged: in
 * FAST mode it goes as soon as it still keeps sprint knockback; NORMAL never fires early.
 */
package ralvavo.swordcore;

public final class SprintHitTiming {
    private SprintHitTiming() {
    }

    public static boolean isSprintHitReady(boolean fast, boolean smartSwordPending, boolean sprinting, float strength) {
        return fast && smartSwordPending && sprinting && strength > 0.9F;
    }
}
