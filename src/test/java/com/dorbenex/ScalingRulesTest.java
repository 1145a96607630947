/*
 * Calls ScalingLogic and EliteLogic directly on mobs spawned into a freshly started game, with
 * config lines typed in between to move limits. Mobs come from ScalingTest.spawn, which reads the
 * entity id back from the last shown line, and follower counts come from ScalingTest.zombies. The
 * tests cover the multiplier parts and their caps, who may be rolled elite, the attribute stamps
 * and their removal, the aura pulse, and retinue sizes.
 */
package com.dorbenex;

import static com.dorbenex.ScalingTest.spawn;
import static com.dorbenex.ScalingTest.zombies;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

import com.dorbenex.scaling.EliteLogic;
import com.dorbenex.scaling.EliteTrait;
import com.dorbenex.scaling.MobScaling;
import com.dorbenex.scaling.ScalingLogic;

/** The rules under scaling and elites: ScalingLogic.compute, the elite roll and stamps, EliteLogic. */
class ScalingRulesTest {
    /**
     * Shortcut for checks that only need the combined multiplier of a compute result.
     */
    private static double multiplier(ServerLevel level, double x, double z) {
        return ScalingLogic.compute(level, x, z).multiplier();
    }

    @Test
    void computeMeasuresEachPartAndCapsIt() {
        Main game = Play.start();
        ServerLevel overworld = game.server.overworld(), end = game.server.getLevel(Level.END);
        // Distance is horizontal from x 0, z 0: the 3-4-5 triangle gives 5000.
        assertEquals(5000, ScalingLogic.compute(end, 3000, 4000).distance(), 1e-9);
        // 250 blocks still yields exactly 1.0, so the point lies inside the radius that earns no
        // distance bonus; ScalingTest's 3000-block case measures from 256.
        assertEquals(1.0, multiplier(overworld, 250, 0));
        // Uncapped this would be (100000 - 256) / 1000 × 0.25 ≈ 24.9, so 1.5 is the distance bonus
        // cap.
        assertEquals(1.5, ScalingLogic.compute(overworld, 100_000, 0).distanceBonus());
        // 3 × 24000 - 1 is the last tick of day 2 counting from 0, worth 0.04 at 0.02 a day. Only
        // the overworld clock is set, yet the End reads it.
        overworld.setDayTime(3 * 24000 - 1);
        assertEquals(0.04, ScalingLogic.compute(end, 0, 0).dayBonus(), 1e-9);
        // Day 1000 would give 20, so 1.0 is the day bonus cap.
        overworld.setDayTime(1000 * 24000);
        assertEquals(1.0, ScalingLogic.compute(overworld, 0, 0).dayBonus());
        // Both bonuses sit at their caps here: 1 + 1.5 + 1.0 = 3.5 before the End's own factor is
        // applied.
        assertEquals(4.0, multiplier(end, 100_000, 0));
        Play.run(game, "config scaling.netherMultiplier 0.5");
        // Still day 1000 at the origin: (1 + 0 + 1.0) × 0.5 = 1.0.
        assertEquals(1.0, multiplier(game.server.getLevel(Level.NETHER), 0, 0));
    }

    @Test
    void onlyWildAdultSmallMobsFromTheStartDayAreRolledElite() {
        // Chance and its ceiling both at 1 make every eligible roll succeed; 72000 is day 3, late
        // enough for natural rolls, whereas day 0 in ScalingTest is too early.
        Main game = Play.start("config elites.chance 1", "config elites.maxChance 1", "time 72000");
        assertTrue(ScalingLogic.isElite(spawn(game, "zombie 0 64 100 natural")));
        // Same day and settings, but a command spawn is not rolled.
        assertFalse(ScalingLogic.isElite(spawn(game, "zombie 0 64 200 command")));
        Zombie baby = EntityType.ZOMBIE.create(game.server.overworld(), EntitySpawnReason.NATURAL);
        baby.setBaby(true);
        game.server.overworld().addFreshEntity(baby);
        assertFalse(ScalingLogic.isElite(baby));
        // Loaded from disk: scaled, never rolled.
        Zombie loaded = EntityType.ZOMBIE.create(game.server.overworld(), EntitySpawnReason.NATURAL);
        game.server.overworld().addLoadedEntity(loaded);
        assertFalse(ScalingLogic.get(loaded).elite());
        // A zombie's base health is 20, so a limit of 19 excludes it and 20 readmits it.
        Play.run(game, "config elites.maxBaseHealth 19");
        assertFalse(ScalingLogic.isElite(spawn(game, "zombie 0 64 300 natural")));
        // The ceiling wins: chance 1 with maxChance 0 rolls nothing.
        Play.run(game, "config elites.maxBaseHealth 20", "config elites.maxChance 0");
        assertFalse(ScalingLogic.isElite(spawn(game, "zombie 0 64 400 natural")));
        Play.run(game, "config elites.maxChance 1", "config elites.enabled false");
        assertFalse(ScalingLogic.isElite(spawn(game, "zombie 0 64 500 natural")));
        // With scaling off the tag still crowns, at tier 1.
        Play.run(game, "config scaling.enabled false");
        // At 3000 blocks the tier would normally rise, so tier 1 here shows scaling is off while
        // the tag still crowns the mob.
        Mob forced = spawn(game, "zombie 3000 64 0 command dorbenex_elite");
        // The trait is random, so it is copied from the mob itself; only the tier and the two
        // flags are really compared.
        assertEquals(new MobScaling(1, true, ScalingLogic.get(forced).trait(), false), ScalingLogic.get(forced));
    }

    @Test
    void stampsMatchTheRangedMultiplierAndCanBeTakenBack() {
        Main game = Play.start();
        // A hurt mob joining far out keeps its health under the raised maximum.
        Zombie hurt = EntityType.ZOMBIE.create(game.server.overworld(), EntitySpawnReason.COMMAND);
        hurt.setHealth(10);
        hurt.setPos(3000, 64, 0);
        game.server.overworld().addFreshEntity(hurt);
        assertEquals(10, hurt.getHealth());
        // Unlike a full-health spawn, which ends at its new maximum, a hurt mob keeps its absolute
        // health under the raised cap.
        assertTrue(hurt.getMaxHealth() > 30);

        Mob zombie = spawn(game, "zombie 0 64 0");
        // Re-applying to one mob for every trait checks that each apply replaces the previous
        // stamps rather than stacking: attack is always the base 3 times the damage multiplier,
        // and unscaledMaxHealth recovers 20.
        for (EliteTrait trait : EliteTrait.VALUES) {
            MobScaling scaling = new MobScaling(1.5F, true, trait.ordinal(), false);
            ScalingLogic.apply(zombie, scaling);
            assertEquals(ScalingLogic.damageMultiplier(scaling), zombie.getAttribute(Attributes.ATTACK_DAMAGE).getValue() / 3, 1e-9);
            assertEquals(20, ScalingLogic.unscaledMaxHealth(zombie), 1e-4);
        }
        // NONE takes every stamp back to the zombie's base values: 20 health, 2 armour, scale 1.
        ScalingLogic.apply(zombie, MobScaling.NONE);
        assertEquals(20, zombie.getMaxHealth());
        assertEquals(2, zombie.getAttribute(Attributes.ARMOR).getValue());
        assertEquals(1, zombie.getAttribute(Attributes.SCALE).getValue());
    }

    @Test
    void auraHealsBuffsAndRalliesByItsRules() {
        Main game = Play.start();
        ServerLevel level = game.server.overworld();
        Mob elite = spawn(game, "zombie 0 64 20 command dorbenex_elite");
        // Distances from the elite at z 20: the cow 2 blocks, near 10, far 17.
        Mob near = spawn(game, "zombie 0 64 30"), far = spawn(game, "zombie 0 64 37"), cow = spawn(game, "cow 0 64 22");
        elite.setHealth(30);
        elite.setTarget(game.player);
        // The creative player is not rallied against: near gets buffs but no target.
        game.player.getAbilities().instabuild = true;
        // The last argument false is a tick without a pulse, so no heal happens.
        EliteLogic.tick(elite, new MobScaling(1, true, EliteTrait.UNDYING.ordinal(), false), level, false);
        assertEquals(30, elite.getHealth());
        // A pulse heals 1.2 from 30.
        EliteLogic.tick(elite, new MobScaling(1, true, EliteTrait.UNDYING.ordinal(), false), level, true);
        assertEquals(31.2F, elite.getHealth(), 1e-4);
        assertNotNull(near.getEffect(MobEffects.STRENGTH));
        assertNull(near.getTarget());
        assertNull(far.getEffect(MobEffects.STRENGTH));
        // The cow is closest yet gets nothing; far is out of Undying's reach.
        assertNull(cow.getEffect(MobEffects.STRENGTH));

        game.player.getAbilities().instabuild = false;
        // Warcaller reaches far at 17 blocks, gives Strength at amplifier 1, and now that the
        // player is not in creative it points far at the player.
        EliteLogic.tick(elite, new MobScaling(1, true, EliteTrait.WARCALLER.ordinal(), false), level, true);
        assertEquals(1, far.getEffect(MobEffects.STRENGTH).getAmplifier());
        assertEquals(game.player, far.getTarget());

        // Radius 0: no buffs, but Undying still heals.
        Mob other = spawn(game, "zombie 0 64 25");
        Play.run(game, "config elites.auraRadius 0");
        EliteLogic.tick(elite, new MobScaling(1, true, EliteTrait.UNDYING.ordinal(), false), level, true);
        // Undying heals another 1.2, from 31.2 to 32.4.
        assertEquals(32.4F, elite.getHealth(), 1e-4);
        assertNull(other.getEffect(MobEffects.STRENGTH));

        // Without the falter, the killer gets the plain notice and allies keep their buffs.
        Play.run(game, "config elites.auraRadius 12", "config elites.leaderFallDebuff false");
        int n = Play.SHOWN.size();
        Play.run(game, "hit " + elite.getId() + " 1000");
        // The newline right after "slain" proves the falter suffix is absent.
        assertTrue(Play.since(n).contains("[chat] " + elite.getCustomName().getString() + " has been slain\n"));
        assertNotNull(near.getEffect(MobEffects.STRENGTH));
        assertNull(near.getEffect(MobEffects.WEAKNESS));
    }

    @Test
    void retinuesFollowTheirLimits() {
        // Equal min and max fix the retinue at one follower.
        Main game = Play.start("config elites.retinueMin 1", "config elites.retinueMax 1");
        spawn(game, "zombie 0 64 20 command dorbenex_elite");
        // Followers appear on the tick after the elite joins, not at spawn.
        Play.run(game, "tick");
        int count = zombies(game).size();
        assertEquals(2, count);

        Mob dead = spawn(game, "zombie 0 64 60 command dorbenex_elite");
        // An elite killed before its first tick leaves no followers, and its own body is removed,
        // so the count is unchanged.
        Play.run(game, "hit " + dead.getId() + " 1000", "tick");
        assertEquals(count, zombies(game).size());
        // Max 0 below min 3 gives no followers; only the new elite adds to the count.
        Play.run(game, "config elites.retinueMax 0", "config elites.retinueMin 3");
        spawn(game, "zombie 0 64 100 command dorbenex_elite");
        Play.run(game, "tick");
        assertEquals(count + 1, zombies(game).size());

        // An already-named mob keeps its name.
        Zombie named = EntityType.ZOMBIE.create(game.server.overworld(), EntitySpawnReason.COMMAND);
        named.setCustomName(Component.literal("Bob"));
        named.addTag(ScalingLogic.FORCE_ELITE_TAG);
        game.server.overworld().addFreshEntity(named);
        // Elites are usually given a titled name, as job16 checks, but an existing custom name
        // survives.
        assertTrue(ScalingLogic.isElite(named));
        assertEquals("Bob", named.getCustomName().getString());
    }
}
