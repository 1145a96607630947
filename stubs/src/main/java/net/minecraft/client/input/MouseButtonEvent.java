// Stand-in for the host (Minecraft): a mouse click at GUI coordinates (GLFW buttons: 0 left, 1 right, 2 middle).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {}
