/*
 * Exposes Player's protected hit-type checks, so the client can predict whether an attack on a
 * target would be a critical hit or a sweep.
 */
package ralvavo.swordcore.mixin.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Player.class)
public interface PlayerHitTypeInvoker {
	@Invoker("canCriticalAttack")
	boolean swordcore$isCritical(Entity target);

	@Invoker("isSweepAttack")
	boolean swordcore$isSweep(boolean strong, boolean critical, boolean sprinting);
}
