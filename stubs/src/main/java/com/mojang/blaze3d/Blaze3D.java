// Stand-in for Blaze3D's openUri: records and prints the link; no browser is started.
package com.mojang.blaze3d;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Blaze3D {
    /** Every URI opened, in order. */
    public static final List<URI> OPENED_URIS = new CopyOnWriteArrayList<>();

    private Blaze3D() {
    }

    public static void openUri(URI uri) {
        OPENED_URIS.add(uri);
        System.out.println("[openUri] " + uri);
    }
}
