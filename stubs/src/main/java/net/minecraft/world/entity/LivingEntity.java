// Stand-in for the host (Minecraft): an entity with health, attributes, effects, and the damage flow.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import org.jspecify.annotations.Nullable;

public class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        type.defaultAttributes().forEach((attribute, base) -> attributes.put(attribute, new AttributeInstance(attribute, base)));
        health = getMaxHealth();
    }

    /** Null when this kind of entity does not have the attribute. */
    public @Nullable AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }

    public float getHealth() { return health; }

    public float getMaxHealth() { return (float) attributes.get(Attributes.MAX_HEALTH).getValue(); }

    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(getMaxHealth(), health)); }

    public void heal(float amount) {
        if (health > 0.0F) setHealth(health + amount);
    }

    @Override
    public boolean isAlive() { return super.isAlive() && health > 0.0F; }

    @Override
    protected float getScale() { return (float) attributes.get(Attributes.SCALE).getValue(); }

    /** Adds the effect, or replaces one of the same kind that is weaker, or as strong but shorter. */
    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old != null && (old.getAmplifier() > effect.getAmplifier()
                || old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration())) {
            return false;
        }
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }

    public boolean removeEffect(Holder<MobEffect> effect) { return effects.remove(effect) != null; }

    public @Nullable MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }

    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    /** Effects act and count down; run-out ones end. */
    @Override
    protected void baseTick() {
        for (MobEffectInstance effect : List.copyOf(effects.values())) {
            if (!effect.tick(this)) effects.remove(effect.getEffect(), effect);
        }
    }

    /**
     * The damage flow: listeners may change the amount, health drops, and at zero the entity dies.
     * Returns whether it was hurt.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive()) return false;
        float dealt = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(source, amount)).getAmount();
        if (dealt <= 0.0F) return false;
        setHealth(health - dealt);
        if (health <= 0.0F) die(source);
        return true;
    }

    /** Tells the game bus; the body of anything but a player is removed (a player waits to respawn). */
    public void die(DamageSource source) {
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        if (!(this instanceof Player)) discard();
    }

    @Override
    public Map<String, Object> saveTree() {
        Map<String, Object> tree = super.saveTree();
        Map<String, Object> modifiers = new LinkedHashMap<>();
        attributes.forEach((attribute, instance) -> {
            List<Map<String, Object>> saved = instance.saveTree();
            if (!saved.isEmpty()) modifiers.put(attribute.key().identifier().toString(), saved);
        });
        tree.put("attributes", modifiers);
        tree.put("health", health);
        return tree;
    }

    /** Modifiers first, so the saved health fits under the saved max health. */
    @Override
    @SuppressWarnings("unchecked")
    public void loadTree(Map<String, Object> tree) {
        super.loadTree(tree);
        ((Map<String, List<Map<String, Object>>>) tree.get("attributes")).forEach((id, saved) ->
                attributes.get(Attributes.REGISTRY.get(Identifier.parse(id))).loadTree(saved));
        setHealth(((Number) tree.get("health")).floatValue());
    }
}
