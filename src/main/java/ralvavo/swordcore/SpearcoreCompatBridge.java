package ralvavo.swordcore;

import java.lang.reflect.Method;

/**
 * Optional bridge to Spearcore's {@code SpearcoreCompat}, resolved reflectively once so that
 * Swordcore works without Spearcore installed.
 */
public final class SpearcoreCompatBridge {
    private static boolean lookedUp;
    private static Method activeMethod;
    private static Method bypassMethod;

    private SpearcoreCompatBridge() {
    }

    /**
     * Returns true when Spearcore reports a lunge-swap click or asks to bypass Swordcore free
     * hitting, and false when Spearcore is absent.
     */
    public static boolean isLungeSwapClickActive() {
        // Calls coming from Spearcore itself always count as active.
        if (isSpearcoreAttackCall()) {
            return true;
        }
        // The lookup runs only once. A failed lookup is never retried, so both methods stay null
        // for the rest of the session.
        if (!lookedUp) {
            lookedUp = true;
            try {
                Class<?> compat = Class.forName("ralvavo.spearcore.SpearcoreCompat");
                activeMethod = compat.getMethod("isLungeSwapClickActive");
                bypassMethod = compat.getMethod("shouldBypassSwordcoreFreeHitting");
            } catch (ReflectiveOperationException ignored) {
                activeMethod = null;
                bypassMethod = null;
            }
        }
        if (activeMethod == null && bypassMethod == null) {
            return false;
        }
        try {
            // Either method alone is enough. A null or non-Boolean result counts as false.
            return activeMethod != null && Boolean.TRUE.equals(activeMethod.invoke(null))
                    || bypassMethod != null && Boolean.TRUE.equals(bypassMethod.invoke(null));
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    /** True when any Spearcore class is on the current call stack. */
    private static boolean isSpearcoreAttackCall() {
        // Walks the whole stack on every call, so the cost grows with stack depth.
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            String className = element.getClassName();
            if (className.startsWith("ralvavo.spearcore.")) {
                return true;
            }
        }
        return false;
    }
}
