// Stand-in for the host (Minecraft): the hand a player uses something with (the stand-in's players have one).
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND }
