// Stand-in for the host (Minecraft): world data saved through its type's codec when dirty.
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
    private boolean dirty;

    public void setDirty() { dirty = true; }

    public boolean isDirty() { return dirty; }
}
