// Stand-in for the host (Minecraft): the outcome of using an item or a block.
package net.minecraft.world;

public enum InteractionResult { SUCCESS, SUCCESS_SERVER, PASS }
