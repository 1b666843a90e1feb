/*
 * Jump assist for the NEUTRAL_AWARE mode: each tick it reads what SwordcoreClient observed and
 * picks one action. The first rule that applies wins; jumps need the player on the ground with
 * jump following allowed, and are not repeated for the same target within 10 ticks.
 */
package ralvavo.swordcore;

public final class JumpAssistController {
    /**
     * The repeat guard blocks a jump at the same target while tick - lastJumpTick < 10. After a
     * jump at tick 100, the next jump at that target comes at tick 110 at the earliest.
     */
    private static final int JUMP_REPEAT_TICKS = 10;
    private static final JumpAssistResult NONE = new JumpAssistResult(false, false, false, JumpAssistAction.NONE);

    private Object lastJumpTarget;
    private int lastJumpTick;
    private boolean sprintHitJumped;
    private int lastSprintHitJumpTick;

    /**
     * Only the target and the sprint-hit flag are cleared. The two stored ticks keep stale values,
     * but neither is read while lastJumpTarget is null or sprintHitJumped is false.
     */
    public void reset() {
        lastJumpTarget = null;
        sprintHitJumped = false;
    }

    public JumpAssistResult update(Object target, int tick, JumpAssistInput in) {
        // Holding jump reset suppresses every action, including EQUALIZE and CHASE, which need no
        // jump.
        if (in.jumpResetHeld) {
            return NONE;
        }
        // Targets are compared by reference, so a different target object may jump at once. With
        // the same target, a jump at tick 100 and a call at tick 105 gives 5 < 10, and canJump is
        // false.
        boolean canJump = in.playerOnGround
                && in.jumpFollowAllowed
                && !(lastJumpTarget != null && target == lastJumpTarget && tick - lastJumpTick < JUMP_REPEAT_TICKS);
        if (canJump && in.critReady && in.targetApproaching) {
            return jump(target, tick, JumpAssistAction.COUNTER_JUMP);
        }
        // Only one sprint-hit jump is made for each value of in.sprintHitJumpTick. A new value
        // from the caller re-arms it.
        if (canJump && in.sprintHitReady && in.outsideSyncInner
                && !(sprintHitJumped && lastSprintHitJumpTick == in.sprintHitJumpTick)) {
            sprintHitJumped = true;
            lastSprintHitJumpTick = in.sprintHitJumpTick;
            return jump(target, tick, JumpAssistAction.SPRINT_HIT_JUMP);
        }
        if (canJump && in.aggressiveNeutral && in.targetRetreating && in.outsideSyncInner) {
            return jump(target, tick, JumpAssistAction.FOLLOW_JUMP);
        }
        // EQUALIZE ignores canJump and the ground state, and returns block alone, without jump or
        // steer.
        if (in.targetApproaching && in.targetSprinting && in.inEqualizerRange && in.notResisting && !in.aggressiveNeutral) {
            return new JumpAssistResult(false, false, true, JumpAssistAction.EQUALIZE);
        }
        // && binds tighter than ||, so this reads (cooldownActive && outsideSyncInner) ||
        // sprintHitWindow. An open sprint-hit window steers even inside the sync range.
        if (in.cooldownActive && in.outsideSyncInner || in.sprintHitWindow) {
            return new JumpAssistResult(false, true, false, JumpAssistAction.CHASE);
        }
        return NONE;
    }

    /**
     * Records the target and tick that the repeat guard in update reads. Every jump result also
     * sets steer.
     */
    private JumpAssistResult jump(Object target, int tick, JumpAssistAction action) {
        lastJumpTarget = target;
        lastJumpTick = tick;
        return new JumpAssistResult(true, true, false, action);
    }

    /** What SwordcoreClient observed this tick. */
    public static final class JumpAssistInput {
        public boolean aggressiveNeutral;
        public boolean playerOnGround;
        public boolean targetOnGround;
        public boolean targetSprinting;
        public boolean critReady;
        public boolean targetApproaching;
        public boolean targetRetreating;
        public boolean cooldownActive;
        public boolean jumpFollowAllowed;
        public boolean notResisting;
        public boolean inEqualizerRange;
        public boolean outsideSyncInner;
        public boolean sprintHitWindow;
        public boolean sprintHitReady;
        public int sprintHitJumpTick;
        public boolean jumpResetHeld;
    }

    public record JumpAssistResult(boolean jump, boolean steer, boolean block, JumpAssistAction action) {
    }

    public enum JumpAssistAction {
        NONE,
        COUNTER_JUMP,
        SPRINT_HIT_JUMP,
        FOLLOW_JUMP,
        EQUALIZE,
        CHASE
    }
}
