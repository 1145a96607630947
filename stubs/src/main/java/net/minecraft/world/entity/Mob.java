// Stand-in for the host (Minecraft): a mob: a spawn reason, a target, and a baby flag.
package net.minecraft.world.entity;

import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public class Mob extends LivingEntity {
    private @Nullable LivingEntity target;
    private @Nullable EntitySpawnReason spawnType;
    private boolean baby;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public @Nullable LivingEntity getTarget() { return target; }

    public void setTarget(@Nullable LivingEntity target) { this.target = target; }

    public @Nullable EntitySpawnReason getSpawnType() { return spawnType; }

    /** Host-internal: why it spawned (set by EntityType.create and the spawn hook). */
    public void setSpawnType(EntitySpawnReason reason) { spawnType = reason; }

    public boolean isBaby() { return baby; }

    public void setBaby(boolean baby) { this.baby = baby; }

    /** A hostile mob that is hurt turns on its attacker. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        boolean hurt = super.hurtServer(level, source, amount);
        if (hurt && isAlive() && this instanceof Enemy && source.getEntity() instanceof LivingEntity attacker && attacker != this) {
            setTarget(attacker);
        }
        return hurt;
    }

    @Override
    public Map<String, Object> saveTree() {
        Map<String, Object> tree = super.saveTree();
        tree.put("baby", baby);
        return tree;
    }

    @Override
    public void loadTree(Map<String, Object> tree) {
        super.loadTree(tree);
        baby = (Boolean) tree.get("baby");
    }
}
