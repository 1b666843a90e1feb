/*
 * The critical-hit timer behind "criticalcation": when the tracked target leaves the ground going
 * up, a timer starts; it expires 6 ticks later, at the target's jump apex, and goes stale 10 ticks
 * after that. Turning the feature off or changing target resets it.
 */
package ralvavo.swordcore;

public final class JumpTracker {
    private static final int APEX_TICKS = 6;
    private static final int STALE_TICKS = 10;

    private Object target;
    private boolean wasOnGround;
    private boolean timerActive;
    private int expireTick;

    public void update(Object target, boolean onGround, boolean sprinting, double y, double yVelocity, int tick, boolean enabled) {
        if (!enabled) {
            reset();
            return;
        }
        if (target != this.target) {
            // The previous ground state belongs to the old target, so a new one starts from now.
            reset();
            this.target = target;
            this.wasOnGround = onGround;
        }
        if (timerActive && tick >= expireTick + STALE_TICKS) {
            timerActive = false;
        }
        if (wasOnGround && !onGround && yVelocity > 0.0) {
            timerActive = true;
            expireTick = tick + APEX_TICKS;
        }
        wasOnGround = onGround;
    }

    public boolean isTimerExpired(int tick) {
        return timerActive && tick >= expireTick && tick < expireTick + STALE_TICKS;
    }

    /** Clears the timer and returns true only when it has expired and onGround holds. */
    public boolean consumeIfExpired(boolean onGround, int tick) {
        if (!onGround || !isTimerExpired(tick)) {
            return false;
        }
        timerActive = false;
        return true;
    }

    public void reset() {
        target = null;
        wasOnGround = false;
        timerActive = false;
    }
}
