/*
 * Decides whether the premium variant is active by reading a properties file bundled on the
 * classpath.
 */
package ralvavo.swordcore;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class SwordcoreVariant {
    private static final String VARIANT_RESOURCE_PATH = "/assets/swordcore/swordcore_variant.properties";

    private SwordcoreVariant() {
    }

    /**
     * Rereads the resource on every call. A missing file, a missing premium key or a read error
     * all give true, while any other value that is not a case-insensitive "true" gives false.
     */
    public static boolean isPremium() {
        Properties properties = new Properties();
        try (InputStream stream = SwordcoreVariant.class.getResourceAsStream(VARIANT_RESOURCE_PATH)) {
            if (stream == null) {
                return true;
            }
            properties.load(stream);
            return Boolean.parseBoolean(properties.getProperty("premium", "true"));
        } catch (IOException ignored) {
            return true;
        }
    }
}
