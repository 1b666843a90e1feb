/*
 * Supplies themed variants of missing swordcore resources. When a lookup in that namespace finds
 * nothing, it asks ThemeResources which theme the path belongs to and loads the themed path
 * instead. It then wraps the result so that opening it passes the stream through
 * ThemeResources.themeImage for that theme.
 */
package ralvavo.swordcore.mixin.client;

import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.FallbackResourceManager;
import net.minecraft.server.packs.resources.Resource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ralvavo.swordcore.SwordcoreTheme;
import ralvavo.swordcore.ThemeResources;

@Mixin(FallbackResourceManager.class)
public abstract class SwordcoreThemeResourceMixin {
	@Inject(method = "getResource", at = @At("RETURN"), cancellable = true)
	private void swordcore$themeImage(Identifier id, CallbackInfoReturnable<Optional<Resource>> cir) {
		// Found resources and resources in other namespaces are never replaced.
		if (!id.getNamespace().equals("swordcore") || cir.getReturnValue().isPresent()) {
			return;
		}

		SwordcoreTheme theme = ThemeResources.findTheme(id.getPath());
		if (theme == null) {
			return;
		}

		// This lookup passes through the same hook. If the themed path is also missing, the
		// original empty result stays. The transform is deferred, so it runs each time the
		// resource is opened.
		Identifier themedId = Identifier.fromNamespaceAndPath("swordcore", ThemeResources.themedPath(id.getPath(), theme));
		((FallbackResourceManager) (Object) this).getResource(themedId).ifPresent(resource -> cir.setReturnValue(Optional.of(new Resource(resource.source(), () ->
			ThemeResources.themeImage(resource.open(), theme)))));
	}
}
