// Stand-in for the host (Minecraft): the hostile archer (its shots are made by the game's shoot verb).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Skeleton extends Mob implements Enemy {
    public Skeleton(EntityType<Skeleton> type, Level level) {
        super(type, level);
    }
}
