// Stand-in for a class of the companion mod Spearcore starting a lunge-swap click (test class path only).
package ralvavo.spearcore;

public class SpearcoreLunge {
    public static void run(Runnable click) {
        click.run();
    }
}
