/*
 * Exposes Minecraft's private startAttack, so other code can start an attack and read its boolean
 * result.
 */
package ralvavo.swordcore.mixin.client;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Minecraft.class)
public interface AttackInvoker {
	@Invoker("startAttack")
	boolean swordcore$attack();
}
