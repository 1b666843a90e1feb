// Stand-in for Fabric Loader's client launcher: starts the service stand-ins, runs every mod's entrypoints, joins a small world and runs the client.
package net.fabricmc.loader.impl.launch.knot;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.terraformersmc.modmenu.ModMenu;
import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import stubs.services.Services;
import stubs.services.SessionService;

public final class KnotClient {
    private static Minecraft minecraft;

    private KnotClient() {
    }

    /**
     * Fabric Loader's KnotClient hands off to the game's own main; this one ticks args[0] times
     * (default 40), 50 ms apart, then exits.
     */
    public static void main(String[] args) {
        Minecraft client = boot();
        joinWorld(client);
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 40;
        for (int i = 0; i < ticks; i++) {
            client.tick();
            sleep(50);
        }
        System.out.println("[client] stopped after " + ticks + " ticks");
        System.exit(0);
    }

    /** Once per JVM: the services, the client, then each mod's main, client and modmenu entrypoints, as Fabric Loader does. */
    public static synchronized Minecraft boot() {
        if (minecraft != null) {
            return minecraft;
        }
        Services.startAll();
        SessionService.register("launcher-token", "Player", UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)));
        minecraft = new Minecraft();
        // Fabric Loader itself runs only main and client entrypoints; ModMenu reads the modmenu
        // ones, which this loop also collects.
        for (String kind : new String[]{"main", "client", "modmenu"}) {
            for (JsonObject mod : FabricLoader.modJsons()) {
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has(kind)) continue;
                for (JsonElement entry : entrypoints.getAsJsonArray(kind)) {
                    // The adapter key of an entry object is ignored; only its value is read.
                    Object instance = create(entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString());
                    switch (kind) {
                        case "main" -> ((ModInitializer) instance).onInitialize();
                        case "client" -> ((ClientModInitializer) instance).onInitializeClient();
                        default -> ModMenu.ENTRYPOINTS.put(mod.get("id").getAsString(), (ModMenuApi) instance);
                    }
                }
            }
        }
        return minecraft;
    }

    /** A small world: a stone floor at y 64, the local player with a sword, and one other player 3 blocks ahead facing them. */
    public static void joinWorld(Minecraft client) {
        ClientLevel level = new ClientLevel(Level.OVERWORLD);
        LocalPlayer player = new LocalPlayer(level, client.getUser().getName(), client.options);
        player.moveTo(0.5, 64, 0.5);
        player.setOnGround(true);
        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND_SWORD));
        client.joinLevel(level, player);
        RemotePlayer other = new RemotePlayer(level, "Opponent");
        other.moveTo(0.5, 64, 3.5);
        other.setYRot(180);
        other.setOnGround(true);
        level.addFreshEntity(other);
        System.out.println("[client] joined " + level.dimension().location() + " as " + player.getName() + " with " + other.getName());
    }

    /**
     * This needs a no-argument constructor; Fabric's default adapter also takes Class::member
     * references.
     */
    private static Object create(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("entrypoint " + className, e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
