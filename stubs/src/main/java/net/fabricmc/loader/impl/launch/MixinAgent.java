// Stand-in for Fabric Loader's mixin bootstrap (a -javaagent applying every mixins json named by a fabric.mod.json).
package net.fabricmc.loader.impl.launch;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/** Stand-in for Fabric Loader's mixin bootstrap. -javaagent entry point: boots Mixin on the application class loader and runs every loaded class through it. */
public final class MixinAgent {
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "com/llamalad7/", "com/google/", "org/objectweb/", "net/fabricmc/loader/", "io/netty/", "org/joml/", "org/lwjgl/", "org/junit/", "org/apache/maven/", "org/opentest4j/"};

    public static void premain(String args, Instrumentation inst) throws Exception {
        System.setProperty("mixin.service", MixinAgentService.class.getName()); // don't let Mixin probe LaunchWrapper/ModLauncher
        MixinBootstrap.init();
        for (String config : configs()) Mixins.addConfiguration(config);
        IMixinTransformer transformer = MixinAgentService.transformer(); // must exist before MixinExtras registers its extension
        MixinExtrasBootstrap.init();
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
                if (loader == null || name == null || redefined != null) return null;
                for (String p : SKIP) if (name.startsWith(p)) return null;
                try {
                    String dotted = name.replace('/', '.');
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) { // the JVM silently ignores exceptions thrown by a ClassFileTransformer
                    System.err.println("[mixinagent] failed to transform " + name);
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    /** Mixin config names: -Dmixinagent.configs=a.json,b.json, else every "mixins" entry of each fabric.mod.json on the class path. */
    static List<String> configs() throws Exception {
        String prop = System.getProperty("mixinagent.configs");
        if (prop != null) return List.of(prop.split(","));
        List<String> out = new ArrayList<>();
        Pattern array = Pattern.compile("\"mixins\"\\s*:\\s*\\[(.*?)]", Pattern.DOTALL), str = Pattern.compile("\"([^\"]+\\.json)\""); // string or {"config": ...} entries
        for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
            try (InputStream in = url.openStream()) {
                Matcher m = array.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                if (m.find()) for (Matcher s = str.matcher(m.group(1)); s.find(); ) out.add(s.group(1));
            }
        }
        return out;
    }
}
