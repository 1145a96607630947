// Stand-in for the host (Minecraft): teleport parts taken relative to the current position and rotation.
package net.minecraft.world.entity;

public enum Relative { X, Y, Z, Y_ROT, X_ROT }
