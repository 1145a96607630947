// Stand-in for the host (Minecraft): the frame timing handed to GUI layers (the stand-in renders still frames).
package net.minecraft.client;

public final class DeltaTracker {}
