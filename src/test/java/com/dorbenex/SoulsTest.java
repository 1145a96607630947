/*
 * Plays the souls jobs end to end with typed lines and checks results through SoulsLogic,
 * ClientSoulsCache and the shown lines. The kill and drops helpers here are shared with
 * SoulsRulesTest, and each test starts its own game.
 */
package com.dorbenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import org.junit.jupiter.api.Test;

import com.dorbenex.data.BonfireRef;
import com.dorbenex.data.SoulsData;
import com.dorbenex.data.Stat;
import com.dorbenex.item.SoulItems;
import com.dorbenex.network.ClientSoulsCache;

/** Jobs 2, 3, 4, 7, 17 and the player part of 19, played through the stand-in game. */
class SoulsTest {
    /** Spawns a mob, has the player kill it and returns the souls it gave. */
    static long kill(Main game, String spawn) {
        long before = SoulsLogic.get(game.player).souls();
        Play.run(game, "spawn " + spawn);
        // The id is read back from the spawn line as in ScalingTest.spawn, then a 10000-point hit
        // kills the mob outright.
        String id = Play.SHOWN.get(Play.SHOWN.size() - 1).replaceAll(".*#(\\d+) .*", "$1");
        Play.run(game, "hit " + id + " 10000");
        return SoulsLogic.get(game.player).souls() - before;
    }

    /** Tier index of each soul item lying in the overworld. */
    static List<Integer> drops(Main game) {
        // The tier is the item's position in SoulItems.ITEMS; any other item gives -1.
        List<Item> tiers = SoulItems.ITEMS.stream().map(DeferredItem::get).map(i -> (Item) i).toList();
        return game.server.overworld().entities.stream().filter(e -> e instanceof ItemEntity && !e.isRemoved())
                .map(e -> tiers.indexOf(((ItemEntity) e).getItem().getItem())).toList();
    }

    static SoulsData data(Main game) {
        return SoulsLogic.get(game.player);
    }

    @Test
    void job2KillsGiveSouls() {
        Main game = Play.start();
        // A plain zombie at the origin gives 56.
        assertEquals(56, kill(game, "zombie 3 64 0"));
        assertTrue(Play.SHOWN.contains("[actionbar] +56 souls"));
        // The cow's 10 health gives round(2.4) = 2.
        assertEquals(Math.round(0.1 * 10 * 2 * 1.2), kill(game, "cow 3 64 0"));
        assertEquals(400 * 5 * 10, kill(game, "ender_dragon 3 64 0"));
        assertEquals(600 * 7 * 10, kill(game, "wither 3 64 0"));
        // An elite pays five times the plain 56.
        assertEquals(56 * 5, kill(game, "zombie 3 64 0 natural dorbenex_elite"));
        // 4,000 blocks past the safe radius: x2.0, so half again as many souls (from the unscaled 20 HP).
        Play.run(game, "tp 4256 64 0");
        assertEquals(84, kill(game, "zombie 4256 64 3 natural"));
        assertEquals(data(game).souls(), ClientSoulsCache.souls);
        // The sum of every reward above: 62422.
        assertEquals(56 + 2 + 20000 + 42000 + 280 + 84, ClientSoulsCache.souls);
    }

    @Test
    void job3KillsDropSoulItems() {
        Main game = Play.start();
        kill(game, "ender_dragon 3 64 0");
        // The dragon always drops a tier-6 item.
        assertEquals(List.of(6), drops(game));
        Play.run(game, "config soulItemDropChance 1");
        for (int i = 0; i < 5; i++) kill(game, "cow 3 64 0");
        // The one item is still the dragon's, so cows drop nothing even at chance 1.
        assertEquals(1, drops(game).size());
        for (int i = 0; i < 5; i++) kill(game, "zombie 3 64 0 natural dorbenex_elite");
        // Each of the five elites drops one item, and all are tier 2 or above.
        assertEquals(6, drops(game).size());
        assertTrue(drops(game).stream().allMatch(t -> t >= 2), drops(game).toString());
        // A plain zombie's chance is capped at one half.
        for (int i = 0; i < 20; i++) kill(game, "zombie 3 64 0");
        int plain = drops(game).size() - 6;
        // With a chance of one half, 20 kills should give between 1 and 19 drops; the check
        // tolerates randomness.
        assertTrue(plain > 0 && plain < 20, "plain drops " + plain);
        Play.run(game, "config soulItemDropChance 0");
        kill(game, "wither 3 64 0");
        kill(game, "zombie 3 64 0 natural dorbenex_elite");
        // At chance 0 neither the wither nor an elite adds an item.
        assertEquals(6 + plain, drops(game).size());
    }

    @Test
    void job4UsingSoulItems() {
        Main game = Play.start("give wandering_soul 5", "tooltip");
        // Index 0 is the give line, so tooltip lines sit at 1 to 4; 5 × 400 makes the 2,000 stack.
        assertEquals(List.of("[tooltip] Wandering Soul", "[tooltip] Grants 400 souls", "[tooltip] Stack: 2,000 souls",
                "[tooltip] Use to consume; sneak to consume the stack"), Play.SHOWN.subList(1, 5));
        Play.run(game, "useitem");
        assertEquals(400, data(game).souls());
        assertEquals(4, game.player.getInventory().getItem(0).getCount());
        int n = Play.SHOWN.size();
        // Sneaking consumes the remaining four at once, +1,600, leaving the hand empty.
        Play.run(game, "useitem sneak", "give faint_soul", "tooltip");
        assertEquals(2000, data(game).souls());
        assertEquals(2000, ClientSoulsCache.souls);
        assertTrue(Play.since(n).contains("[actionbar] +1,600 souls\n[game] holding nothing"));
        // The single faint soul's tooltip has no Stack line.
        assertFalse(Play.since(n).contains("Stack:"));
        game.player.getAbilities().instabuild = true;
        // In creative the sneak use grants 100 and keeps the item.
        Play.run(game, "useitem sneak");
        assertEquals(2100, data(game).souls());
        assertEquals(1, game.player.getInventory().getItem(0).getCount());
    }

    @Test
    void job7LostSoulsOnDeathAndRecovery() {
        // Died two blocks up in the air: the pile still lands on the ground.
        Main game = Play.start("/souls add 500", "tp 20 66 20", "die");
        assertEquals(0, data(game).souls());
        SoulsData.LostSouls lost = data(game).lost().orElseThrow();
        assertEquals(500, lost.amount());
        assertEquals("minecraft:overworld", lost.dimension());
        // Dying at y 66 lands the pile on the ground at y 64.
        assertEquals(64, lost.y());
        double dx = lost.x() - 20.5, dz = lost.z() - 20.5;
        // The pile lands between 5 and 10 blocks horizontally from the block centre at 20.5.
        assertTrue(dx * dx + dz * dz >= 25 && dx * dx + dz * dz <= 100, dx + " " + dz);
        // Standing 1.5 blocks from the pile is close enough to recover it on the next tick.
        Play.run(game, "tp " + (lost.x() + 1.5) + " 64 " + lost.z(), "tick");
        assertEquals(500, data(game).souls());
        assertTrue(data(game).lost().isEmpty());
        assertEquals(500, ClientSoulsCache.souls);
        assertTrue(Play.SHOWN.contains("[actionbar] Recovered 500 souls"));

        // A second death with new souls replaces the pile; a death with none leaves it.
        Play.run(game, "tp 20 64 20", "die", "/souls add 300", "die", "die");
        assertEquals(300, data(game).lost().orElseThrow().amount());
        // With loseSoulsOnDeath off the 70 souls stay and the old pile is untouched.
        Play.run(game, "config loseSoulsOnDeath false", "/souls add 70", "die");
        assertEquals(70, data(game).souls());
        assertEquals(300, data(game).lost().orElseThrow().amount());
    }

    @Test
    void job17SoulsCommand() {
        Main game = Play.start("/souls add 100", "/souls set 40", "/souls add -5", "/souls set -1");
        assertEquals(List.of("[command] Added 100 souls", "[command] Souls set to 40"), Play.SHOWN.subList(0, 2));
        // Negative amounts for both add and set are rejected with an error, so 40 stands.
        assertTrue(Play.SHOWN.get(2).startsWith("[error] ") && Play.SHOWN.get(3).startsWith("[error] "));
        assertEquals(40, data(game).souls());
        assertEquals(40, ClientSoulsCache.souls);

        BonfireRef ref = new BonfireRef("minecraft:overworld", new BlockPos(9, 64, 0), "Ash", true);
        // The death moves the 40 souls into a lost pile before 7 are added.
        Play.run(game, "die", "/souls add 7");
        SoulsLogic.set(game.player, data(game).withLevel(Stat.VIGOR, 4).withBonfire(ref));
        // Vigor 4 raises max health from 20 to 24 once refresh applies the stats.
        SoulsLogic.refresh(game.player);
        assertEquals(24, game.player.getMaxHealth());
        int n = Play.SHOWN.size();
        Play.run(game, "/souls reset");
        // Reset clears souls, levels and the lost pile but keeps discovered bonfires.
        assertEquals(new SoulsData(0, List.of(), java.util.Optional.empty(), List.of(ref)), data(game));
        assertEquals(20, game.player.getMaxHealth());
        Play.run(game, "/souls bonfires clear", "/souls add 3", "/souls scaling");
        assertEquals(SoulsData.empty().withSouls(3), data(game));
        assertTrue(Play.since(n).equals("[command] Souls, levels and lost souls reset\n"
                + "[command] Forgot every discovered bonfire\n[command] Added 3 souls\n"
                + "[command] Multiplier x1.00 (distance 1 blocks: +0.00, day 0: +0.00, dimension x1.00)"));

        // Refused to a player who is not an operator.
        Play.run(game, "deop", "/souls set 9");
        // A non-operator is refused, so souls stay at 3.
        assertTrue(Play.SHOWN.get(Play.SHOWN.size() - 1).startsWith("[error] "));
        assertEquals(3, data(game).souls());
    }

    @Test
    void job19SoulsSurviveRelogAndDeath() {
        Main game = Play.start("/souls add 900");
        BonfireRef ref = new BonfireRef("minecraft:overworld", new BlockPos(9, 64, 0), "Ash", true);
        // Stored without applying the stats: the login applies them.
        game.player.setData(ModAttachments.SOULS, data(game).withLevel(Stat.VIGOR, 3).withBonfire(ref));
        // A relog must keep souls, levels and bonfires, apply Vigor 3 for 23 health, and sync the
        // levels to the client.
        Play.run(game, "relog");
        assertEquals(900, data(game).souls());
        assertEquals(List.of(3, 0, 0, 0, 0), data(game).levels());
        assertEquals(List.of(ref), data(game).bonfires());
        assertEquals(23, game.player.getMaxHealth());
        assertEquals(List.of(3, 0, 0, 0, 0), ClientSoulsCache.levels);

        Play.run(game, "tp 20 64 20", "die");
        // Death keeps the stat bonus and moves the 900 souls into a pile, which also survives the
        // next relog.
        assertEquals(23, game.player.getMaxHealth());
        Play.run(game, "relog");
        assertEquals(23, game.player.getMaxHealth());
        SoulsData after = data(game);
        assertEquals(900, after.lost().orElseThrow().amount());
        assertEquals(List.of(3, 0, 0, 0, 0), after.levels());
        assertEquals(List.of(ref), after.bonfires());
    }
}
