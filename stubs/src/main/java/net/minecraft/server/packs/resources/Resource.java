// Stand-in for Minecraft's Resource: a found resource, named by its source, opened on demand.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

public class Resource {
    private final String source;
    private final IoSupplier<InputStream> streamSupplier;

    public Resource(String source, IoSupplier<InputStream> streamSupplier) {
        this.source = source;
        this.streamSupplier = streamSupplier;
    }

    public String source() {
        return source;
    }

    public InputStream open() throws IOException {
        return streamSupplier.get();
    }
}
