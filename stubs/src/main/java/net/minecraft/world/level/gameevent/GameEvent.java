// Stand-in for the host (Minecraft): a vibration-style world event (nothing in the stand-in listens).
package net.minecraft.world.level.gameevent;

public final class GameEvent {
    public static final GameEvent BLOCK_CHANGE = new GameEvent();
}
