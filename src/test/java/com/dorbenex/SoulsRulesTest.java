/*
 * Checks the rules beneath the souls jobs directly: the silence of a zero reward, the level cost
 * formula and its floor, the clamping and saturation in SoulsData, and when a lost pile is
 * recovered.
 */
package com.dorbenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

import com.dorbenex.data.SoulsData;
import com.dorbenex.data.Stat;

/** The rules under jobs 2, 5 and 7: reward formula, level costs, soul arithmetic, the lost pile. */
class SoulsRulesTest {
    @Test
    void zeroRewardsAreSilent() {
        Main game = Play.start("config soulMultiplier 0");
        // With soulMultiplier 0 the wither yields nothing and no action-bar line appears.
        assertEquals(0, SoulsTest.kill(game, "wither 3 64 0"));
        assertFalse(Play.since(0).contains("[actionbar]"));
        // The item roll comes before the soul check, so a worthless kill still drops.
        assertEquals(List.of(6), SoulsTest.drops(game));
    }

    @Test
    void levelCostsAndSoulArithmetic() {
        // Matches round(150 + 30L + 0.15L³): level 1 gives 180.15, so 180; level 10 gives 150 +
        // 300 + 150 = 600.
        assertEquals(180, SoulsData.costForLevel(1, 1.0));
        assertEquals(600, SoulsData.costForLevel(10, 1.0));
        // 180 × 0.001 would round to 0; the cost stays at least 1.
        assertEquals(1, SoulsData.costForLevel(1, 0.001));
        SoulsData data = SoulsData.empty().withLevel(Stat.STRENGTH, 2).withLevel(Stat.VIGOR, -4);
        // A negative level is clamped to 0, and missing stats read as 0.
        assertEquals(List.of(0, 2, 0, 0, 0), data.levels());
        // The total starts at 1, so levels summing to 2 give 3.
        assertEquals(3, data.totalLevel());
        Play.start("config costMultiplier 2");
        // Priced at the current total of 3, doubled by costMultiplier 2: 2 × round(244.05) = 488.
        assertEquals(2 * Math.round(150 + 90 + 0.15 * 27), data.nextLevelCost());
        assertEquals(0, new SoulsData(0, List.of(4), Optional.empty(), List.of()).levelOf(Stat.AGILITY));
        // Adding past the top saturates at Long.MAX_VALUE instead of wrapping negative.
        assertEquals(Long.MAX_VALUE, data.withSouls(5).addSouls(Long.MAX_VALUE).souls());
    }

    @Test
    void lostPileFallsBackToTheDeathSpotAndIsOnlyRecoveredClose() {
        // No standable ground within six blocks of the death height: the pile stays where the player died.
        Main game = Play.start("/souls add 50", "tp 20 200 20", "die");
        assertEquals(new SoulsData.LostSouls(50, "minecraft:overworld", 20, 200, 20), SoulsLogic.get(game.player).lost().get());
        // Three blocks below the pile is not close enough, and the same coordinates in the Nether
        // do not count.
        Play.run(game, "tp 20 197 20", "tick", "tp 20 200 20 minecraft:the_nether", "tick");
        assertTrue(SoulsLogic.get(game.player).lost().isPresent());
        // A spectator standing on the pile does not collect it.
        game.player.spectator = true;
        Play.run(game, "tp 20 200 20 minecraft:overworld", "tick");
        assertTrue(SoulsLogic.get(game.player).lost().isPresent());
        game.player.spectator = false;
        Play.run(game, "tick");
        assertEquals(50, SoulsLogic.get(game.player).souls());
    }
}
