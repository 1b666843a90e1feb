// Stand-in for ModMenu: keeps each mod's "modmenu" entrypoint and opens its config screen, as the Mods list's config button does.
package com.terraformersmc.modmenu;

import java.util.LinkedHashMap;
import java.util.Map;

import com.terraformersmc.modmenu.api.ModMenuApi;
import net.minecraft.client.Minecraft;

public final class ModMenu {
    public static final Map<String, ModMenuApi> ENTRYPOINTS = new LinkedHashMap<>();

    private ModMenu() {
    }

    /** The config button of a mod in the Mods list: opens its screen over the current one. */
    public static void openConfigScreen(String modId) {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreenAndShow(ENTRYPOINTS.get(modId).getModConfigScreenFactory().create(minecraft.gui.screen()));
    }
}
