// Stand-in for the host (Minecraft): the wither boss.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

public class WitherBoss extends Mob implements Enemy {
    public WitherBoss(EntityType<WitherBoss> type, Level level) {
        super(type, level);
    }
}
