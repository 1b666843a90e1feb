/*
 * Drives a press and hover squash animation: step moves a damped spring toward a target set by the
 * hover and press state and turns its position into x and y scale factors. weightOf gives a
 * strength for a button label that can be passed to step. After reset, lastTime is zero, so the
 * next step only records the time and advances nothing.
 */
package ralvavo.swordcore;

import java.util.Locale;

public final class SpringMotion {
    private double position;
    private double velocity;
    private long lastTime;

    public void reset() {
        position = 0.0;
        velocity = 0.0;
        lastTime = 0L;
    }

    public Scale step(long timeNanos, boolean hovered, boolean pressed, double strength) {
        // Elapsed time is capped at 0.05 s so a long stall cannot make the spring jump.
        double seconds = lastTime == 0L ? 0.0 : Math.max(0.0, Math.min(0.05, (timeNanos - lastTime) / 1_000_000_000.0));
        lastTime = timeNanos;
        double target = pressed ? 1.0 : hovered ? 0.24 : 0.0;
        // integrate the damped spring in fixed 240 Hz substeps
        while (seconds > 0.0) {
            double delta = Math.min(seconds, 1.0 / 240.0);
            velocity += (220.0 * (target - position) - 23.0 * velocity) * delta;
            position += velocity * delta;
            seconds -= delta;
        }
        // Position is limited to -0.3 through 1.3 and scaled by strength clamped to 0 through 1;
        // fully pressed at strength 1 this gives 1.045 wide by 0.91 tall.
        double clamped = Math.max(-0.30, Math.min(1.30, position)) * Math.max(0.0, Math.min(1.0, strength));
        return new Scale((float) (1.0 + 0.045 * clamped), (float) (1.0 - 0.090 * clamped));
    }

    public static double weightOf(String label) {
        // Removes section-sign formatting codes (the sign and one following character) before
        // matching.
        String text = label.replaceAll("§.", "").toLowerCase(Locale.ROOT);
        if (text.contains("preset") || text.startsWith("swordcore:") || text.startsWith("smartsword:")) {
            return 1.0;
        }
        if (text.equals("back") || text.equals("done") || text.equals("+")) {
            return 0.35;
        }
        return text.endsWith("...") ? 0.65 : 0.80;
    }

    public record Scale(float scaleX, float scaleY) {
    }
}
