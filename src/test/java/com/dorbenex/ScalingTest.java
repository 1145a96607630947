/*
 * Plays the scaling, elite, reload and config jobs end to end, mostly by typed lines. Scaled
 * values are checked against figures worked out in the test: the distance bonus, three quarters of
 * it for health and damage, armour, knockback and follow range. The spawn and zombies helpers here
 * are shared with ScalingRulesTest.
 */
package com.dorbenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.StreamSupport;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;

import com.dorbenex.bonfire.BonfireBlockEntity;
import com.dorbenex.bonfire.BonfireRegistry;
import com.dorbenex.scaling.EliteTrait;
import com.dorbenex.scaling.MobScaling;
import com.dorbenex.scaling.ScalingLogic;

/** Jobs 15, 16, 19 (world) and 20, played through the stand-in game. */
class ScalingTest {
    /** Plays a `spawn` line and returns the mob it printed. */
    static Mob spawn(Main game, String args) {
        // The spawn command's output line carries the new id after "#" and before a space; the
        // regex keeps just those digits.
        Play.run(game, "spawn " + args);
        String line = Play.SHOWN.get(Play.SHOWN.size() - 1);
        // The id is looked up in the player's current level, so the mob must be spawned in that
        // dimension.
        return (Mob) game.player.level().getEntity(Integer.parseInt(line.replaceAll(".*#(\\d+) .*", "$1")));
    }

    static List<Zombie> zombies(Main game) {
        // Only zombies in the overworld that are not removed are counted, whatever dimension the
        // player is in.
        return game.server.overworld().entities.stream().filter(e -> e instanceof Zombie && !e.isRemoved())
                .map(e -> (Zombie) e).toList();
    }

    @Test
    void job15HostileMobsScaleWithDistanceDaysAndDimension() {
        Main game = Play.start("tp 3000 64 0");
        Mob zombie = spawn(game, "zombie 3000 64 0"), cow = spawn(game, "cow 3000 64 0");
        Mob dragon = spawn(game, "ender_dragon 3000 70 0");
        // 3000 - 256 = 2744 blocks, at 0.25 per 1000, gives a bonus of 0.686; health and damage
        // grow by three quarters of that, so grown = 1.5145.
        double bonus = 2744 / 1000.0 * 0.25, grown = 1 + bonus * 0.75;
        assertEquals(1 + bonus, ScalingLogic.get(zombie).multiplier(), 1e-5);
        assertEquals(20 * grown, zombie.getMaxHealth(), 1e-3);
        assertEquals(zombie.getMaxHealth(), zombie.getHealth());
        assertEquals(3 * grown, zombie.getAttribute(Attributes.ATTACK_DAMAGE).getValue(), 1e-4);
        // Armour gains 2 per unit of bonus (≈3.37), knockback resistance 0.1 (≈0.069), and follow
        // range 15% of its base 35.
        assertEquals(2 + bonus * 2, zombie.getAttribute(Attributes.ARMOR).getValue(), 1e-4);
        assertEquals(bonus * 0.1, zombie.getAttribute(Attributes.KNOCKBACK_RESISTANCE).getValue(), 1e-4);
        assertEquals(35 * (1 + bonus * 0.15), zombie.getAttribute(Attributes.FOLLOW_RANGE).getValue(), 1e-3);
        // Neither the passive cow nor the dragon gets scaling data, and the dragon keeps its 200
        // health.
        assertNull(ScalingLogic.get(cow));
        assertNull(ScalingLogic.get(dragon));
        assertEquals(200, dragon.getMaxHealth());

        int n = Play.SHOWN.size();
        Play.run(game, "/souls scaling", "shoot " + zombie.getId() + " 4", "shoot " + zombie.getId() + " 4 melee");
        // The report rounds to two places: 1.686 shows as x1.69 and 0.686 as +0.69.
        assertTrue(Play.since(n).contains(
                "[command] Multiplier x1.69 (distance 3,000 blocks: +0.69, day 0: +0.00, dimension x1.00)"));
        // Of the two 4-point hits from the zombie, one lands scaled by grown and one plain: 20 -
        // 6.058 - 4 ≈ 9.94.
        assertEquals(20 - 4 * grown - 4, game.player.getHealth(), 1e-3);

        // Ten days on, in the Nether 500 blocks out counts as 4000: (1 + 0.936 + 0.2) x 1.25.
        Play.run(game, "time 240000", "tp 500 64 0 minecraft:the_nether");
        assertEquals((1 + 3.744 * 0.25 + 0.2) * 1.25, ScalingLogic.get(spawn(game, "zombie 500 64 0")).multiplier(), 1e-5);
        Play.run(game, "config scaling.enabled false");
        Mob unscaled = spawn(game, "zombie 500 64 0");
        // With scaling off a new spawn gets no data at all and keeps the vanilla 20 health.
        assertNull(ScalingLogic.get(unscaled));
        assertEquals(20, unscaled.getMaxHealth());
    }

    @Test
    void job16ElitesHaveTitleRetinueAuraAndFall() {
        Main game = Play.start();
        Mob elite = spawn(game, "zombie 5 64 0 command dorbenex_elite");
        MobScaling data = ScalingLogic.get(elite);
        assertTrue(data.elite());
        // The force tag is taken off once the mob is crowned.
        assertFalse(elite.entityTags().contains(ScalingLogic.FORCE_ELITE_TAG));
        // The title comes from the trait's translation key, filled with the mob's type name.
        assertEquals(Component.translatable(data.eliteTrait().titleKey(), "Zombie").getString(),
                elite.getCustomName().getString());
        // Tier 1 with no bonus, and elites carry three times the base: 3 × 20 = 60.
        assertEquals(60, elite.getMaxHealth(), 1e-3);
        assertEquals(1, zombies(game).size());
        Play.run(game, "tick");
        List<Zombie> retinue = zombies(game).stream().filter(z -> z != elite).toList();
        assertTrue(retinue.size() >= 2 && retinue.size() <= 4, retinue.size() + " followers");
        // Followers get tier 1, are not elite, have trait 0, and have the last flag set.
        retinue.forEach(f -> assertEquals(new MobScaling(1, false, 0, true), ScalingLogic.get(f)));

        // Natural spawns: promoted from the start day on; patrols get no retinue.
        Play.run(game, "config elites.chance 1", "config elites.maxChance 1");
        // Even with certain odds a natural spawn on day 0 is not promoted.
        assertFalse(ScalingLogic.isElite(spawn(game, "zombie 100 64 100 natural")));
        Play.run(game, "time 72000");
        assertTrue(ScalingLogic.isElite(spawn(game, "zombie 200 64 200 patrol")));
        int count = zombies(game).size();
        Play.run(game, "tick");
        // A patrol spawn may be crowned, but the tick adds no followers.
        assertEquals(count, zombies(game).size());

        // Made Undying and hurt; the player it now targets rallies an idle zombie; the pulse heals and buffs.
        elite.setData(ModAttachments.MOB_SCALING.get(), new MobScaling(1, true, EliteTrait.UNDYING.ordinal(), false));
        Mob idle = spawn(game, "zombie 9 64 0");
        // The hit takes 60 to 30; within the 20 ticks one pulse heals 1.2 and buffs the zombie 4
        // blocks away.
        Play.run(game, "hit " + elite.getId() + " 30", "tick 20");
        assertEquals(30 + 1.2F, elite.getHealth(), 1e-4);
        assertNotNull(idle.getEffect(MobEffects.STRENGTH));
        assertNotNull(idle.getEffect(MobEffects.RESISTANCE));
        // The elite now targets the player, so the pulse rallies idle onto the same player.
        assertSame(game.player, idle.getTarget());

        int n = Play.SHOWN.size();
        String name = elite.getCustomName().getString();
        Play.run(game, "hit " + elite.getId() + " 1000");
        // With the default falter setting, the kill message gains the suffix and allies trade
        // Strength for Weakness and Slowness.
        assertTrue(Play.since(n).contains("[chat] " + name + " has been slain; its followers falter"));
        assertNull(idle.getEffect(MobEffects.STRENGTH));
        assertNotNull(idle.getEffect(MobEffects.WEAKNESS));
        assertNotNull(idle.getEffect(MobEffects.SLOWNESS));
    }

    @Test
    void job19ScaledMobsAndBonfiresSurviveAWorldReload() {
        // Sets up a named bonfire, a second one that is named then broken, a plains village at
        // 200,200, a plain and an elite zombie far out, and 20 ticks so the retinue can form.
        Main game = Play.start("place bonfire 2 64 0", "use 2 64 0", "type Firelink", "key enter",
                "place bonfire 6 64 0", "use 6 64 0", "type Ash", "key enter", "break 6 64 0",
                "village plains 200 200", "spawn zombie 3000 64 0", "spawn zombie 3005 64 0 command dorbenex_elite", "tick 20");
        List<MobScaling> before = zombies(game).stream().map(ScalingLogic::get).toList();
        String name = ((BonfireBlockEntity) game.server.overworld().getBlockEntity(new BlockPos(2, 64, 0))).getName();
        // These changes come before the reload: reloaded mobs must keep their stored scaling
        // rather than reroll, while max health is recomputed with the new growth.
        Play.run(game, "config scaling.healthGrowth 1.5", "config elites.chance 1", "config elites.maxChance 1",
                "time 200000", "reload", "tick");

        List<Zombie> after = zombies(game);
        assertEquals(before, after.stream().map(ScalingLogic::get).toList());
        for (Zombie z : after) {
            MobScaling s = ScalingLogic.get(z);
            // Max health is 20 × (1 + (multiplier - 1) × 1.5), tripled for elites, which shows the
            // stamp is reapplied with the new growth.
            assertEquals(20 * (1 + (s.multiplier() - 1) * 1.5) * (s.elite() ? 3 : 1), z.getMaxHealth(), 1e-3);
        }
        BonfireRegistry registry = BonfireRegistry.get(game.server);
        assertEquals(name, registry.nameOf("minecraft:overworld", new BlockPos(2, 64, 0)).orElseThrow());
        assertTrue(registry.destroyedAt("minecraft:overworld", new BlockPos(6, 64, 0)).isPresent());
        // The village key uses chunk coordinates: 200 / 16 rounds down to 12.
        assertTrue(registry.isVillageDone("minecraft:overworld|12|12"));
        assertEquals(name, ((BonfireBlockEntity) game.server.overworld().getBlockEntity(new BlockPos(2, 64, 0))).getName());
        // A box around the village must hold a bonfire suggesting the village's name.
        assertTrue(StreamSupport.stream(BlockPos.betweenClosed(new BlockPos(190, 60, 190), new BlockPos(210, 72, 210))
                .spliterator(), false).anyMatch(p -> game.server.overworld().getBlockEntity(p)
                        instanceof BonfireBlockEntity b && b.getSuggestedName().equals("Plains Village")));
    }

    @Test
    void job20ConfigChangesBehaviourAndItsScreenOpens() {
        Main game = Play.start("config bonfires.restHeals false", "place bonfire 2 64 0", "use 2 64 0",
                "type Firelink", "key enter");
        // The cow's 5-point hit leaves 15; with restHeals off, resting at the bonfire does not
        // restore it.
        Play.run(game, "shoot " + spawn(game, "cow 30 64 0").getId() + " 5 melee", "use 2 64 0", "key escape");
        assertTrue(Play.since(0).contains("[screen] open BonfireScreen"));
        assertEquals(15, game.player.getHealth());

        Play.run(game, "config scaling.maxMultiplier 1.2");
        // 3000 blocks would give 1.69, which the 1.2 limit caps.
        assertEquals(1.2F, ScalingLogic.get(spawn(game, "zombie 3000 64 0")).multiplier());

        int n = Play.SHOWN.size();
        // Far from the bonfire, allowLevelUpAnywhere lets K open the level-up screen; 10000 souls
        // pay for one level picked with right and enter.
        Play.run(game, "tp 100 64 0", "config bonfires.allowLevelUpAnywhere true", "/souls add 10000",
                "key k", "tick", "key right", "key enter");
        assertTrue(Play.since(n).contains("[screen] open LevelUpScreen \"Level Up\""));
        assertTrue(Play.since(n).contains("[actionbar] Level up!"));

        Play.run(game, "key escape", "modconfig");
        assertTrue(Play.since(n).contains("[screen] open ConfigurationScreen"));
    }
}
