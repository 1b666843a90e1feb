// Stand-in for Minecraft's TagKey: a named set of values, filled where the values are created.
package net.minecraft.tags;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class TagKey<T> {
    private final String name;
    private final Set<T> values = ConcurrentHashMap.newKeySet();

    public TagKey(String name) {
        this.name = name;
    }

    public boolean contains(T value) {
        return values.contains(value);
    }

    @SafeVarargs
    public final void add(T... added) {
        values.addAll(Set.of(added));
    }

    @Override
    public String toString() {
        return "#" + name;
    }
}
