/*
 * Declares every tunable setting of the mod as a typed value in one NeoForge config spec, built
 * once when the class initializes. Top-level values are defined in their field initializers, and
 * the rest are assigned in the static block, which groups them into bonfires, scaling and elites
 * sections with push and pop. Java runs static initializers in textual order, so the top-level
 * keys are defined before any section opens. build() runs last, so the spec holds them all, and
 * SPEC is the finished spec that every value holder here belongs to.
 */
package com.dorbenex;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class DorbeNexConfig {
    /**
     * Shared by every definition below. Each define call adds a value at the builder's current
     * section path, so the order of defines, pushes and pops decides where each key lands.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Per the formula in its description, a 20 HP zombie at the default healthScaling gives (20 x
     * 2) x (1 + 0.02 x 20) = 40 x 1.4 = 56 souls, then x1.0 here; 0 makes kills worth nothing.
     */
    public static final ModConfigSpec.DoubleValue SOUL_MULTIPLIER = BUILDER
            .comment("Multiplies the souls dropped by every kill. Hostile mobs drop"
                    + " (max health x 2) x (1 + healthScaling x max health) souls before this multiplier.")
            .defineInRange("soulMultiplier", 1.0D, 0.0D, 1000.0D);

    /**
     * Worked from the description: 100 HP x 0.02 = +2.0, so a ravager's base of 200 becomes 600,
     * the stated three times; the upper bound of 1.0 allows up to +100% per HP.
     */
    public static final ModConfigSpec.DoubleValue HEALTH_SCALING = BUILDER
            .comment("Extra souls per point of the victim's max health, as a fraction: 0.02 = +2% per HP,"
                    + " so a 20 HP zombie drops 40% more and a 100 HP ravager three times as much."
                    + " Set to 0 to disable.")
            .defineInRange("healthScaling", 0.02D, 0.0D, 1.0D);

    /**
     * Taken from the hostile amount, so at 0.1 a mob whose hostile rate would be 56 souls yields
     * 5.6.
     */
    public static final ModConfigSpec.DoubleValue PASSIVE_FRACTION = BUILDER
            .comment("Fraction of a hostile mob's souls that passive mobs (cows, sheep...) drop. Set to 0 to disable.")
            .defineInRange("passiveFraction", 0.1D, 0.0D, 1.0D);

    /**
     * The lower bound is 1.0, so this can raise a boss's reward but never cut it below the normal
     * amount.
     */
    public static final ModConfigSpec.DoubleValue BOSS_MULTIPLIER = BUILDER
            .comment("Extra multiplier applied to bosses (Ender Dragon, Wither and anything in the c:bosses tag).")
            .defineInRange("bossMultiplier", 10.0D, 1.0D, 1000.0D);

    /**
     * Per the stated cost formula, going from level 10 to 11 costs 150 + 300 + 0.15 x 1000 = 600
     * souls at x1; the 0.01 floor keeps every cost above zero.
     */
    public static final ModConfigSpec.DoubleValue COST_MULTIPLIER = BUILDER
            .comment("Multiplies the souls needed for every level up. Base cost from level L to L+1 is 150 + 30L + 0.15L^3.")
            .defineInRange("costMultiplier", 1.0D, 0.01D, 1000.0D);

    /**
     * The description's scaling is linear in max health, 0.03 x HP / 20, so at the default rate
     * the 50% ceiling is reached near 333 HP.
     */
    public static final ModConfigSpec.DoubleValue SOUL_ITEM_DROP_CHANCE = BUILDER
            .comment("Chance that a hostile mob killed by a player drops a soul item (100 to 2,400 souls; bigger ones are rarer).",
                    "Scaled by the mob's max health: 0.03 = 3% for a 20 HP zombie, 15% for a 100 HP ravager (max 50%).",
                    "Bosses always drop a Hero's Soul. Set to 0 to turn mob drops off (soul items still appear in structure chests).")
            .defineInRange("soulItemDropChance", 0.03D, 0.0D, 1.0D);

    public static final ModConfigSpec.IntValue MAX_STAT_LEVEL = BUILDER
            .comment("Maximum points that can be put into a single stat.")
            .defineInRange("maxStatLevel", 99, 1, 1000);

    public static final ModConfigSpec.BooleanValue COMPACT_HEARTS = BUILDER
            .comment("Show health as one row of hearts: every 20 HP above the first 20 is a new colour layered over the same row",
                    "(red, orange, yellow, green...), instead of vanilla stacking extra rows. Client-side; false = vanilla hearts.")
            .define("compactHearts", true);

    public static final ModConfigSpec.BooleanValue LOSE_SOULS_ON_DEATH = BUILDER
            .comment("If true, dying drops your souls at your death location. Walk back to recover them. Dying again before recovering them loses them for good.")
            .define("loseSoulsOnDeath", true);

    /**
     * Blank finals: Java lets a static final be assigned exactly once in a static initializer,
     * which is what allows these to be defined inside the pushed sections below instead of inline.
     */
    public static final ModConfigSpec.BooleanValue ALLOW_LEVEL_UP_ANYWHERE;
    public static final ModConfigSpec.BooleanValue REST_HEALS;
    public static final ModConfigSpec.DoubleValue REGENERATION_RADIUS;
    public static final ModConfigSpec.BooleanValue REST_NEEDS_SAFETY;
    public static final ModConfigSpec.BooleanValue REST_SETS_SPAWN;
    public static final ModConfigSpec.BooleanValue ALLOW_TRAVEL;
    public static final ModConfigSpec.BooleanValue ALLOW_CROSS_DIMENSION_TRAVEL;
    public static final ModConfigSpec.BooleanValue ALLOW_BOTTOMLESS_BOX;
    public static final ModConfigSpec.BooleanValue VILLAGE_BONFIRES;

    // --- Enemy scaling: hostiles get tougher the further out and later in they are. ---
    public static final ModConfigSpec.BooleanValue SCALING_ENABLED;
    public static final ModConfigSpec.IntValue SAFE_RADIUS;
    public static final ModConfigSpec.DoubleValue DISTANCE_BONUS_PER_1000;
    public static final ModConfigSpec.DoubleValue MAX_DISTANCE_BONUS;
    public static final ModConfigSpec.DoubleValue BONUS_PER_DAY;
    public static final ModConfigSpec.DoubleValue MAX_DAY_BONUS;
    public static final ModConfigSpec.DoubleValue NETHER_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue END_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue MAX_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue HEALTH_GROWTH;
    public static final ModConfigSpec.DoubleValue DAMAGE_GROWTH;
    public static final ModConfigSpec.DoubleValue ARMOR_GROWTH;
    public static final ModConfigSpec.DoubleValue KNOCKBACK_RESISTANCE_GROWTH;
    public static final ModConfigSpec.DoubleValue SOUL_REWARD_GROWTH;

    // --- Elites: rare named group leaders with followers, a buffing aura and a debuff on nearby mobs when they fall. ---
    public static final ModConfigSpec.BooleanValue ELITES_ENABLED;
    public static final ModConfigSpec.DoubleValue ELITE_CHANCE;
    public static final ModConfigSpec.DoubleValue ELITE_MAX_CHANCE;
    public static final ModConfigSpec.IntValue ELITE_START_DAY;
    public static final ModConfigSpec.DoubleValue ELITE_MAX_BASE_HEALTH;
    public static final ModConfigSpec.DoubleValue ELITE_HEALTH_BONUS;
    public static final ModConfigSpec.DoubleValue ELITE_DAMAGE_BONUS;
    public static final ModConfigSpec.DoubleValue ELITE_ARMOR_BONUS;
    public static final ModConfigSpec.DoubleValue ELITE_SOUL_MULTIPLIER;
    public static final ModConfigSpec.IntValue RETINUE_MIN;
    public static final ModConfigSpec.IntValue RETINUE_MAX;
    public static final ModConfigSpec.DoubleValue AURA_RADIUS;
    public static final ModConfigSpec.BooleanValue AURA_STRENGTH;
    public static final ModConfigSpec.BooleanValue AURA_RESISTANCE;
    public static final ModConfigSpec.BooleanValue AURA_SPEED;
    public static final ModConfigSpec.BooleanValue AURA_RALLY;
    public static final ModConfigSpec.BooleanValue LEADER_FALL_DEBUFF;
    public static final ModConfigSpec.BooleanValue ELITE_NAME_ALWAYS_VISIBLE;

    /**
     * Assigned last in the static block, after every section is popped, so it covers all values
     * defined on BUILDER.
     */
    public static final ModConfigSpec SPEC;

    static {
        // Values from here to the matching pop are stored under the bonfires section, so their
        // paths read like bonfires.allowLevelUpAnywhere.
        BUILDER.push("bonfires");
        ALLOW_LEVEL_UP_ANYWHERE = BUILDER.comment(
                "If false (default, like Dark Souls), souls can only be spent by resting at a lit bonfire and the Level Up key only shows your stats.",
                "If true, the Level Up key also lets you spend souls anywhere.")
                .define("allowLevelUpAnywhere", false);
        REST_HEALS = BUILDER.comment("Resting at a bonfire restores your health, puts out fire and cures harmful effects.")
                .define("restHeals", true);
        // The range caps the regeneration area at 8 blocks around the bonfire.
        REGENERATION_RADIUS = BUILDER.comment(
                "Standing within this many blocks of a lit bonfire gives a mild Regeneration I, as if resting by the fire.",
                "It never replaces a stronger Regeneration (potions, golden apples). Set to 0 to disable.")
                .defineInRange("regenerationRadius", 2.0D, 0.0D, 8.0D);
        REST_NEEDS_SAFETY = BUILDER.comment("If true, you cannot rest at a bonfire while hostile mobs are nearby.")
                .define("restNeedsSafety", true);
        REST_SETS_SPAWN = BUILDER.comment("Resting at a bonfire makes it your respawn point.")
                .define("restSetsSpawn", true);
        ALLOW_TRAVEL = BUILDER.comment("Allow travelling between bonfires you have lit.")
                .define("allowTravel", true);
        ALLOW_CROSS_DIMENSION_TRAVEL = BUILDER.comment("Allow travelling to bonfires in other dimensions.")
                .define("allowCrossDimensionTravel", true);
        ALLOW_BOTTOMLESS_BOX = BUILDER.comment("Show the Bottomless Box option, which opens your ender chest inventory.")
                .define("allowBottomlessBox", true);
        VILLAGE_BONFIRES = BUILDER.comment(
                "Build a small bonfire plaza (unlit, styled to the village) next to the centre of every village.",
                "Also applies to villages in existing worlds the next time their centre is loaded. Each village only ever gets one.")
                .define("villageBonfires", true);
        BUILDER.pop();

        // A comment given just before push is attached to the section itself rather than to a
        // single value.
        BUILDER.comment(
                "Hostile mobs get stronger the further they spawn from world spawn, the more days have passed, and in the Nether and the End.",
                "Each mob rolls one difficulty multiplier when it first appears: (1 + distance bonus + day bonus) x dimension multiplier, capped at maxMultiplier.",
                "Bosses and anything in the dorbenex:no_scaling entity tag are never scaled. Use /souls scaling to see the multiplier where you stand.")
                .push("scaling");
        // The key here is scaling.enabled and the one in the elites section is elites.enabled, so
        // the shared name does not clash; the same holds for the two soulMultiplier keys.
        SCALING_ENABLED = BUILDER.comment("Turn enemy scaling on or off. Mobs that were already scaled keep their stats.")
                .define("enabled", true);
        // Nether distances count eight times, so a Nether mob 32 blocks from spawn counts as 256
        // Overworld blocks away, right at the default edge.
        SAFE_RADIUS = BUILDER.comment("No distance bonus within this many blocks of world spawn. In the Nether, distance is measured in Overworld blocks (x8).")
                .defineInRange("safeRadius", 256, 0, 100_000);
        // Worked: 2,256 - 256 = 2,000 blocks beyond the edge, and 2 x 0.25 = +0.5, giving 1 + 0.5
        // = x1.5.
        DISTANCE_BONUS_PER_1000 = BUILDER.comment("Added to the multiplier for every 1,000 blocks beyond safeRadius. 0.25 = a mob 2,256 blocks out is x1.5.")
                .defineInRange("distanceBonusPer1000", 0.25D, 0.0D, 10.0D);
        // 6,256 - 256 = 6,000 blocks, and 6 x 0.25 = 1.5, the point where the default cap starts
        // to bind.
        MAX_DISTANCE_BONUS = BUILDER.comment("Cap on the distance bonus. 1.5 = reached 6,256 blocks out with the default rate.")
                .defineInRange("maxDistanceBonus", 1.5D, 0.0D, 100.0D);
        BONUS_PER_DAY = BUILDER.comment("Added to the multiplier for every in-game day that has passed (the Day counter on the F3 screen).")
                .defineInRange("bonusPerDay", 0.02D, 0.0D, 10.0D);
        // 50 days x 0.02 = 1.0, so the default day bonus stops growing on day 50.
        MAX_DAY_BONUS = BUILDER.comment("Cap on the day bonus. 1.0 = reached on day 50 with the default rate.")
                .defineInRange("maxDayBonus", 1.0D, 0.0D, 100.0D);
        NETHER_MULTIPLIER = BUILDER.comment("The whole multiplier is multiplied by this in the Nether.")
                .defineInRange("netherMultiplier", 1.25D, 0.1D, 100.0D);
        END_MULTIPLIER = BUILDER.comment("The whole multiplier is multiplied by this in the End (distance there is measured from the main island).")
                .defineInRange("endMultiplier", 1.5D, 0.1D, 100.0D);
        // Worked with the defaults: a mob 6,256 blocks out in the Nether on day 50 rolls (1 + 1.5
        // + 1.0) x 1.25 = 4.375, which this cap cuts to 4.0.
        MAX_MULTIPLIER = BUILDER.comment("Hard cap on the final multiplier.")
                .defineInRange("maxMultiplier", 4.0D, 1.0D, 100.0D);
        // The stated example reads as 1 + growth x (multiplier - 1): 1 + 0.75 x 2 = 2.5 for a x3
        // mob.
        HEALTH_GROWTH = BUILDER.comment("How much of the multiplier goes into max health. 1.0 = health x multiplier; 0.75 = a x3 mob has x2.5 health.")
                .defineInRange("healthGrowth", 0.75D, 0.0D, 10.0D);
        // At the default 0.75, a x4 mob deals 1 + 0.75 x 3 = 3.25 times its normal damage.
        DAMAGE_GROWTH = BUILDER.comment("How much of the multiplier goes into damage (melee, arrows, fireballs and explosions alike). Same scale as healthGrowth.")
                .defineInRange("damageGrowth", 0.75D, 0.0D, 10.0D);
        // Only the part of the multiplier above 1.0 counts: a x3 mob has 2.0 extra, times 2.0 = +4
        // armor, and a x1 mob gets none.
        ARMOR_GROWTH = BUILDER.comment("Flat armor added per +1.0 of multiplier. 2.0 = a x3 mob has +4 armor.")
                .defineInRange("armorGrowth", 2.0D, 0.0D, 30.0D);
        // At 0.1 per step the 0.5 cap needs +5.0 of multiplier, more than the default
        // maxMultiplier of 4 allows, so with default caps a mob gets at most 0.3.
        KNOCKBACK_RESISTANCE_GROWTH = BUILDER.comment("Knockback resistance added per +1.0 of multiplier (capped at 0.5 from scaling).")
                .defineInRange("knockbackResistanceGrowth", 0.1D, 0.0D, 1.0D);
        // Worked: 0.5 x (3 - 1) = +1.0, so a x3 mob gives double the souls, counted from its
        // normal rather than scaled max health.
        SOUL_REWARD_GROWTH = BUILDER.comment(
                "Extra souls per +1.0 of multiplier. 0.5 = a x3 mob gives twice the souls of a normal one.",
                "Souls are worked out from the mob's normal max health, so scaled health doesn't make the reward explode.")
                .defineInRange("soulRewardGrowth", 0.5D, 0.0D, 10.0D);
        BUILDER.pop();

        BUILDER.comment(
                "Elites are rare, named group leaders: much stronger than normal mobs, they arrive with followers,",
                "buff every hostile mob around them and send them after their target. When an elite dies its followers falter.",
                "Mobs in the dorbenex:elite_blacklist entity tag never become elites. Summon one for testing with",
                "/summon minecraft:zombie ~ ~ ~ {Tags:[\"dorbenex_elite\"]}")
                .push("elites");
        ELITES_ENABLED = BUILDER.comment("Turn elites on or off.").define("enabled", true);
        // Worked: 0.02 x 3 = 6%; under the default maxMultiplier of 4 the chance tops out at 8%,
        // so the 12% cap binds only if the multiplier cap or this rate is raised.
        ELITE_CHANCE = BUILDER.comment(
                "Chance for a naturally spawned hostile mob to be an elite, multiplied by its difficulty multiplier. 0.02 = 2% at x1, 6% at x3.",
                "Mobs from spawners, raids, breeding or conversion never become elites.")
                .defineInRange("chance", 0.02D, 0.0D, 1.0D);
        ELITE_MAX_CHANCE = BUILDER.comment("Cap on the elite chance.").defineInRange("maxChance", 0.12D, 0.0D, 1.0D);
        ELITE_START_DAY = BUILDER.comment("No elites spawn naturally before this day, so the first nights stay fair.")
                .defineInRange("startDay", 3, 0, 10_000);
        ELITE_MAX_BASE_HEALTH = BUILDER.comment("Mobs with more normal max health than this never become elites (keeps out wardens and similar).")
                .defineInRange("maxBaseHealth", 100.0D, 1.0D, 10_000.0D);
        // A fraction added to 1: 2.0 gives x3, and 0 leaves the scaled health as it is.
        ELITE_HEALTH_BONUS = BUILDER.comment("Extra max health on top of scaling, as a fraction: 2.0 = x3 health.")
                .defineInRange("healthBonus", 2.0D, 0.0D, 100.0D);
        // Per the description, a Warlord at the default ends up with 1 + 0.5 + 0.5 = x2 damage on
        // top of scaling.
        ELITE_DAMAGE_BONUS = BUILDER.comment("Extra damage on top of scaling, as a fraction: 0.5 = x1.5 damage (Warlords get another +0.5).")
                .defineInRange("damageBonus", 0.5D, 0.0D, 100.0D);
        ELITE_ARMOR_BONUS = BUILDER.comment("Extra flat armor on top of scaling (Bulwarks get another +8).")
                .defineInRange("armorBonus", 4.0D, 0.0D, 30.0D);
        // The lower bound of 1.0 keeps an elite worth at least as many souls as a normal mob of
        // its kind.
        ELITE_SOUL_MULTIPLIER = BUILDER.comment("Elites give this many times the souls of a normal mob of the same kind, and always drop a Wandering Soul or better.")
                .defineInRange("soulMultiplier", 5.0D, 1.0D, 1000.0D);
        // Each bound is limited to 0 to 16 on its own; the description says setting both to 0
        // gives lone elites.
        RETINUE_MIN = BUILDER.comment("Fewest followers of the same kind that spawn around a new elite (set both to 0 for lone elites).")
                .defineInRange("retinueMin", 2, 0, 16);
        RETINUE_MAX = BUILDER.comment("Most followers that spawn around a new elite.")
                .defineInRange("retinueMax", 4, 0, 16);
        // At the default 12 blocks, a Warcaller's aura reaches 1.5 x 12 = 18 blocks.
        AURA_RADIUS = BUILDER.comment("Hostile mobs within this many blocks of an elite are buffed by it (Warcallers reach 50% further).")
                .defineInRange("auraRadius", 12.0D, 0.0D, 64.0D);
        AURA_STRENGTH = BUILDER.comment("The aura gives Strength I (Strength II from a Warcaller).")
                .define("auraStrength", true);
        AURA_RESISTANCE = BUILDER.comment("The aura gives Resistance I (-20% damage taken).")
                .define("auraResistance", true);
        AURA_SPEED = BUILDER.comment("The aura gives Speed I. Off by default: fast hordes are brutal.")
                .define("auraSpeed", false);
        // The stored key is rally, not auraRally, so config files use that name.
        AURA_RALLY = BUILDER.comment("Hostile mobs in the aura that have no target attack whoever the elite is fighting.")
                .define("rally", true);
        LEADER_FALL_DEBUFF = BUILDER.comment("When an elite dies, hostile mobs in its aura get Weakness and Slowness for 5 seconds.")
                .define("leaderFallDebuff", true);
        ELITE_NAME_ALWAYS_VISIBLE = BUILDER.comment("Show elite names all the time (also through walls). If false, the name shows when you look at the elite.")
                .define("nameAlwaysVisible", false);
        // Closes the elites section; each push is paired with one pop, or later keys would nest
        // inside the open section.
        BUILDER.pop();

        // build() turns the definitions into the spec, so it must come after every define and pop.
        SPEC = BUILDER.build();
    }

    /**
     * Private constructor: the class only holds static config values.
     */
    private DorbeNexConfig() {
    }
}
