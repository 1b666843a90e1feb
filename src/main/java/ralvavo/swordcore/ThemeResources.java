/*
 * Makes themed textures from the originals: a themed path names its theme through a
 * themes/<label>/ segment, the original path is found by taking that segment out again (the
 * inverse of SwordcoreTheme.texturePath), and the original PNG is recoloured pixel by pixel.
 */
package ralvavo.swordcore;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class ThemeResources {
    private ThemeResources() {
    }

    /** The non-ORIGINAL theme whose themes/<label>/ segment the path holds, or null. */
    public static SwordcoreTheme findTheme(String path) {
        for (SwordcoreTheme theme : SwordcoreTheme.values()) {
            String segment = segment(theme);
            if (theme != SwordcoreTheme.ORIGINAL && (path.startsWith(segment) || path.contains("/" + segment))) {
                return theme;
            }
        }
        return null;
    }

    /** The path the theme's copy is made from: "gui/themes/amber/button.png" gives "gui/button.png". */
    public static String themedPath(String path, SwordcoreTheme theme) {
        if (theme == SwordcoreTheme.ORIGINAL) {
            return path;
        }
        int index = path.lastIndexOf(segment(theme));
        return index < 0 ? path : path.substring(0, index) + path.substring(index + segment(theme).length());
    }

    /** Decodes the PNG, passes every pixel through the theme's colour and encodes it again. */
    public static InputStream themeImage(InputStream png, SwordcoreTheme theme) throws IOException {
        BufferedImage source;
        try (png) {
            source = ImageIO.read(png);
        }
        if (source == null) {
            throw new IOException("not a readable image");
        }
        BufferedImage themed = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                themed.setRGB(x, y, theme.color(source.getRGB(x, y)));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(themed, "png", out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    private static String segment(SwordcoreTheme theme) {
        return "themes/" + theme.label + "/";
    }
}
