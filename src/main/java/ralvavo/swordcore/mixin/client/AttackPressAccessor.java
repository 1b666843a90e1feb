/*
 * Reads a KeyMapping's private clickCount, which holds the presses that have been queued but not
 * yet consumed.
 */
package ralvavo.swordcore.mixin.client;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(KeyMapping.class)
public interface AttackPressAccessor {
	@Accessor("clickCount")
	int swordcore$pendingManualPresses();
}
