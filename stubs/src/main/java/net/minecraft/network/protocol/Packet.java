// Stand-in for Minecraft's Packet: anything the client sends.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
