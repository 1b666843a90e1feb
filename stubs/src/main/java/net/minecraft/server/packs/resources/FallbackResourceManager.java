// Stand-in for Minecraft's FallbackResourceManager: finds assets/<namespace>/<path> on the class path.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public class FallbackResourceManager {
    public static final FallbackResourceManager INSTANCE = new FallbackResourceManager();

    public Optional<Resource> getResource(Identifier id) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL url = (loader != null ? loader : ClassLoader.getSystemClassLoader()).getResource("assets/" + id.getNamespace() + "/" + id.getPath());
        return url == null ? Optional.empty() : Optional.of(new Resource(url.toString(), url::openStream));
    }
}
