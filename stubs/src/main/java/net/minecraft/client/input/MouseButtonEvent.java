// Stand-in for the host (Minecraft): a mouse click at GUI coordinates (SDL buttons: 1 left, 2 middle, 3 right).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {}
