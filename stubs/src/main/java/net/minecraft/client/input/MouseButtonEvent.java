// Stand-in for Minecraft's MouseButtonEvent: a mouse button (0 left, 1 right) pressed at a GUI position.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
