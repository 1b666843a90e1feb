// Stand-in for Minecraft's ResourceKey: a typed name.
package net.minecraft.resources;

public record ResourceKey<T>(String location) {
    public static <T> ResourceKey<T> of(String location) {
        return new ResourceKey<>(location);
    }
}
