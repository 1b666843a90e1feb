/*
 * Tells whether a box moving at a constant velocity per tick overlaps a fixed target box at any
 * time within a number of ticks. Each axis gives the open time span during which the two
 * intervals overlap strictly; the box overlaps the target while all three spans do.
 */
package ralvavo.swordcore;

public final class RayBoxIntersection {
    private RayBoxIntersection() {
    }

    public static boolean intersects(double[] min, double[] max, double[] motion, double[] targetMin, double[] targetMax, int ticks) {
        double enter = Double.NEGATIVE_INFINITY;
        double exit = Double.POSITIVE_INFINITY;
        for (int axis = 0; axis < 3; axis++) {
            double velocity = motion[axis];
            if (velocity == 0.0) {
                // A still axis overlaps either always or never.
                if (!(min[axis] < targetMax[axis] && max[axis] > targetMin[axis])) {
                    return false;
                }
                continue;
            }
            double first = (targetMin[axis] - max[axis]) / velocity;
            double second = (targetMax[axis] - min[axis]) / velocity;
            enter = Math.max(enter, Math.min(first, second));
            exit = Math.min(exit, Math.max(first, second));
        }
        // The overlap span (enter, exit) must meet the closed range [0, ticks].
        return enter < exit && enter < ticks && exit > 0.0;
    }
}
