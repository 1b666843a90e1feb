// Stand-in for Minecraft's Registry: a real id -> value map.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<Identifier, T> entries = new LinkedHashMap<>();

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        // Registration works at any time here; the game's built-in registries throw once frozen.
        if (registry.entries.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("already registered: " + id);
        }
        return value;
    }

    public T getValue(Identifier id) {
        return entries.get(id);
    }

    public Identifier getKey(T value) {
        return entries.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    public boolean containsKey(Identifier id) {
        return entries.containsKey(id);
    }
}
