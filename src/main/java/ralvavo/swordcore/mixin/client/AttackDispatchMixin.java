/*
 * Hooks the start of the client game mode's attack, so SwordcoreClient learns of every attack the
 * client sends, whoever started it.
 */
package ralvavo.swordcore.mixin.client;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ralvavo.swordcore.SwordcoreClient;

@Mixin(MultiPlayerGameMode.class)
public class AttackDispatchMixin {
	@Inject(method = "attack", at = @At("HEAD"))
	private void swordcore$onAttack(Player player, Entity target, CallbackInfo ci) {
		SwordcoreClient.onAttackDispatched(target);
	}
}
