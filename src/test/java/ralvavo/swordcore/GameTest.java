package ralvavo.swordcore;

import java.nio.file.Files;
import java.nio.file.Path;

import com.mojang.blaze3d.platform.InputConstants;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.launch.knot.KnotClient;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.BeforeEach;

/**
 * Base of the tests: the game is started once per test class (surefire forks a JVM per class) through the
 * launcher, so the entrypoints run and the mixins apply as in a real game. Each test gets a new world with
 * default settings (welcome already seen) and no keys held.
 */
abstract class GameTest {
    static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("swordcore.json");
    static final Minecraft mc = KnotClient.boot();
    LocalPlayer player;
    Player opponent;

    @BeforeEach
    void newWorld() throws Exception {
        mc.setScreenAndShow(null);
        InputConstants.releaseAll();
        for (KeyMapping key : mc.options.allKeys()) {
            key.setDown(false);
            while (key.consumeClick()) {
            }
        }
        mc.level = null;
        mc.player = null;
        mc.tick();
        Files.deleteIfExists(CONFIG);
        SwordcoreClient.swordConfig = SwordcoreConfig.load();
        SwordcoreClient.swordConfig.welcomeShown = true;
        SwordcoreClient.swordConfig.save();
        KnotClient.joinWorld(mc);
        player = mc.player;
        opponent = mc.level.players().stream().filter(p -> p != player).findFirst().orElseThrow();
        mc.getSoundManager().log.clear();
    }

    /** The opponent made the target by a click within reach, then put at eye distance d ahead and left to come off cooldown. */
    void target(double d) {
        mc.pressMouse(0, true);
        mc.pressMouse(0, false);
        ticks(1);
        opponent.moveTo(0.5, 64, 0.5 + d);
        ticks(7);
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            mc.tick();
        }
    }

    /** Presses and releases a key (SDL scancode) between ticks, as a tap. */
    static void tap(int scancode) {
        mc.pressKey(scancode, true);
        mc.pressKey(scancode, false);
    }

    static String chat() {
        StringBuilder out = new StringBuilder();
        mc.player.chat.forEach(line -> out.append(line.getString()).append('\n'));
        return out.toString();
    }

    static String sounds() {
        return String.join("\n", mc.getSoundManager().log);
    }
}
