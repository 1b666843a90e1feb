/*
 * Tests three parts without a running client: the jump assist controller's rule order and repeat
 * guard, the jump tracker's crit timer, and the moving-box test of RayBoxIntersection. Game time
 * is passed as plain tick numbers, so each call can jump ahead without ticking.
 */
package ralvavo.swordcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import ralvavo.swordcore.JumpAssistController.JumpAssistAction;
import ralvavo.swordcore.JumpAssistController.JumpAssistInput;

/** The rules the combat jobs rest on: jump assist order and repeat guard, the crit timer, the moving-box test. */
class RulesTest {
    @Test
    void jumpAssistTakesTheFirstRuleThatAppliesAndDoesNotRepeatAJumpWithinTenTicks() {
        JumpAssistController controller = new JumpAssistController();
        Object target = new Object();
        JumpAssistInput in = new JumpAssistInput();
        in.playerOnGround = in.jumpFollowAllowed = in.critReady = in.targetApproaching = true;
        in.sprintHitReady = in.outsideSyncInner = in.targetSprinting = in.inEqualizerRange = in.notResisting = true;
        // With every flag set, more than one rule applies, and COUNTER_JUMP, the earliest of them,
        // wins.
        assertEquals(JumpAssistAction.COUNTER_JUMP, controller.update(target, 100, in).action());
        // Within 10 ticks the same target gets no jump: the first non-jump rule applies.
        assertEquals(JumpAssistAction.EQUALIZE, controller.update(target, 105, in).action());
        // The repeat guard is kept per target: a new object at the same tick still gets the jump.
        assertEquals(JumpAssistAction.COUNTER_JUMP, controller.update(new Object(), 105, in).action());
        // At tick 120, 20 ticks after the jump at 100, the guard no longer holds.
        assertTrue(controller.update(target, 120, in).jump());
        in.critReady = false;
        // With the crit no longer ready and a sprint-hit jump tick set, SPRINT_HIT_JUMP becomes
        // the first rule that applies.
        in.sprintHitJumpTick = 7;
        assertEquals(JumpAssistAction.SPRINT_HIT_JUMP, controller.update(target, 140, in).action());
        // Once per sprint-hit jump tick.
        assertEquals(JumpAssistAction.EQUALIZE, controller.update(target, 160, in).action());
        in.sprintHitReady = false;
        in.aggressiveNeutral = in.targetRetreating = true;
        // Each change below turns off the rule chosen before it: a retreating target gives
        // FOLLOW_JUMP, leaving the ground with a cooldown gives CHASE, and a held jump reset gives
        // NONE.
        assertEquals(JumpAssistAction.FOLLOW_JUMP, controller.update(target, 180, in).action());
        in.playerOnGround = false;
        in.cooldownActive = true;
        assertEquals(JumpAssistAction.CHASE, controller.update(target, 200, in).action());
        in.jumpResetHeld = true;
        assertEquals(JumpAssistAction.NONE, controller.update(target, 220, in).action());
    }

    @Test
    void critTimerStartsOnATakeOffExpiresAtTheApexAndGoesStale() {
        JumpTracker tracker = new JumpTracker();
        Object target = new Object();
        tracker.update(target, true, false, 64, 0, 0, true);
        // Going from on the ground at tick 0 to airborne at tick 1, 0.4 higher and moving up at
        // 0.42, starts the timer, which reads expired from tick 7 on.
        tracker.update(target, false, false, 64.4, 0.42, 1, true);
        assertFalse(tracker.isTimerExpired(6));
        assertTrue(tracker.isTimerExpired(7));
        // Consuming with false leaves the timer running; with true at tick 8 it is used up, so
        // tick 9 reads not expired.
        assertFalse(tracker.consumeIfExpired(false, 7));
        assertTrue(tracker.consumeIfExpired(true, 8));
        assertFalse(tracker.isTimerExpired(9));
        tracker.update(target, true, false, 64, 0, 20, true);
        tracker.update(target, false, false, 64.4, 0.42, 21, true);
        // A take-off at 21 would expire at 27, but 37 reads false: the timer has gone stale by
        // then.
        assertFalse(tracker.isTimerExpired(37));
        // An update for another target clears the running timer, so tick 27, six ticks after the
        // take-off at 21 as tick 7 was after tick 1, reads false.
        tracker.update(new Object(), false, false, 64.4, 0.42, 22, true);
        assertFalse(tracker.isTimerExpired(27));
    }

    @Test
    void aMovingBoxMeetsTheTargetOnlyWithinTheTicks() {
        // A unit box at the origin and a target box spanning x 3 to 4, each a min and max corner.
        double[] min = {0, 0, 0}, max = {1, 1, 1}, targetMin = {3, 0, 0}, targetMax = {4, 1, 1};
        // Moving +1 x per tick, the box only touches x = 3 after 2 ticks, which does not count;
        // after 3 ticks it overlaps the target.
        assertTrue(RayBoxIntersection.intersects(min, max, new double[]{1, 0, 0}, targetMin, targetMax, 3));
        assertFalse(RayBoxIntersection.intersects(min, max, new double[]{1, 0, 0}, targetMin, targetMax, 2));
        // Rising 2 per tick, the box is above the target long before x brings it level.
        assertFalse(RayBoxIntersection.intersects(min, max, new double[]{1, 2, 0}, targetMin, targetMax, 10));
        // A box already overlapping the target counts with zero velocity and zero ticks.
        assertTrue(RayBoxIntersection.intersects(new double[]{3.5, 0, 0}, new double[]{4.5, 1, 1}, new double[]{0, 0, 0}, targetMin, targetMax, 0));
    }
}
