package com.dorbenex.data;

import java.util.Locale;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * The five leveling stats. Each allocated point adds a fixed amount to a vanilla attribute through a transient modifier that is kept reconciled with
 * {@link SoulsData}.
 */
public enum Stat {

    /**
     * Declaration order is the index into SoulsData.levels; reordering or inserting shifts saved
     * allocations onto other stats.
     */
    VIGOR("vigor", Attributes.MAX_HEALTH, 1.0, AttributeModifier.Operation.ADD_VALUE),
    STRENGTH("strength", Attributes.ATTACK_DAMAGE, 0.25, AttributeModifier.Operation.ADD_VALUE),
    /**
     * Multiplied-base stats add a fraction of the base value: 0.03 per point is +3% attack speed.
     */
    DEXTERITY("dexterity", Attributes.ATTACK_SPEED, 0.03, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
    ENDURANCE("endurance", Attributes.ARMOR, 0.5, AttributeModifier.Operation.ADD_VALUE),
    AGILITY("agility", Attributes.MOVEMENT_SPEED, 0.01, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);

    /**
     * Cached because values() allocates a new array on each call.
     */
    public static final Stat[] VALUES = values();

    public final String id;
    private final Holder<Attribute> attribute;
    private final double perPoint;
    private final AttributeModifier.Operation operation;
    private final Identifier modifierId;

    Stat(String id, Holder<Attribute> attribute, double perPoint, AttributeModifier.Operation operation) {
        this.id = id;
        this.attribute = attribute;
        this.perPoint = perPoint;
        this.operation = operation;
        // One fixed id per stat lets apply() find and replace its own modifier.
        this.modifierId = Identifier.fromNamespaceAndPath("dorbenex", "stat_" + id);
    }

    /** Lang key for the stat name. */
    public String translationKey() {
        return "stat.dorbenex." + id;
    }

    public String descriptionKey() {
        return "stat.dorbenex." + id + ".desc";
    }

    /** Lang key for the formatted bonus line. */
    public String bonusKey() {
        return "stat.dorbenex." + id + ".bonus";
    }

    /** Formatted magnitude of the stat bonus granted by `points` allocated points. Multiplied stats show a percentage. */
    public String formatBonus(int points) {
        double value = perPoint * points;
        // Five dexterity points give 0.15, shown as "15".
        if (operation == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) value *= 100.0;
        return trim(value);
    }

    private static String trim(double value) {
        // Rounds to two decimals: 4.0 gives "4", 0.75 stays "0.75", and 2.50 is trimmed to "2.5".
        double rounded = Math.round(value * 100.0) / 100.0;
        if (rounded == Math.rint(rounded)) return Long.toString((long) rounded);
        String s = String.format(Locale.ROOT, "%.2f", rounded);
        return s.endsWith("0") ? s.substring(0, s.length() - 1) : s;
    }

    /** Reconcile the (non-persistent) modifier of this stat on a player with the given allocated points. */
    public void apply(Player player, int points) {
        AttributeInstance instance = player.getAttribute(this.attribute);
        if (instance == null) return;
        // Removing first keeps repeated calls from stacking; the modifier is transient, so it is
        // not saved and must be reapplied from SoulsData.
        instance.removeModifier(this.modifierId);
        if (points > 0) {
            instance.addTransientModifier(new AttributeModifier(this.modifierId, this.perPoint * points, this.operation));
        }
    }

    /** Reconcile all stats for a player; also drops current health to the new max if it shrank. */
    public static void applyAll(Player player, SoulsData data) {
        for (Stat stat : VALUES) {
            stat.apply(player, data.levelOf(stat));
        }
        // Lowering vigor shrinks max health, so current health is capped to match.
        if (player.getHealth() > player.getMaxHealth()) {
            player.setHealth(player.getMaxHealth());
        }
    }
}
