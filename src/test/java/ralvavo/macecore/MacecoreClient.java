// Stand-in for the companion mod Macecore's client class, which Swordcore looks up by reflection (test class path only).
package ralvavo.macecore;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

public class MacecoreClient {
    public static Entity targetEntity;
    public static boolean route;

    public static boolean canRouteAttackThroughSwapIgnoringSwordcore(Minecraft minecraft) {
        return route;
    }
}
