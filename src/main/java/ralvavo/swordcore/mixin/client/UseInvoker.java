/*
 * Exposes Minecraft's private startUseItem and its rightClickDelay counter, so callers can trigger
 * a use and read or set the ticks before the next repeated use.
 */
package ralvavo.swordcore.mixin.client;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Minecraft.class)
public interface UseInvoker {
	@Invoker("startUseItem")
	void swordcore$use();

	@Accessor("rightClickDelay")
	int swordcore$getUseCooldown();

	@Accessor("rightClickDelay")
	void swordcore$setUseCooldown(int ticks);
}
