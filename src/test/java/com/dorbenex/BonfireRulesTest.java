package com.dorbenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import com.dorbenex.bonfire.BonfireBlock;
import com.dorbenex.bonfire.BonfireRegistry;
import com.dorbenex.network.NameBonfirePayload;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import org.junit.jupiter.api.Test;

/** The rules the bonfire jobs rest on: names, the world ledger, purchases, plaza spots. */
class BonfireRulesTest {
    static final String OVERWORLD = "minecraft:overworld";

    @Test
    void namesAreSanitised() {
        Main game = Play.start("place bonfire 1 64 2", "place bonfire 2 64 2", "place bonfire 3 64 2");
        ClientPacketDistributor.sendToServer(new NameBonfirePayload(new BlockPos(1, 64, 2), "  Ash\u0007 §6Lake\tof   Dreams "));
        ClientPacketDistributor.sendToServer(new NameBonfirePayload(new BlockPos(2, 64, 2), "a".repeat(40)));
        // Cut at 32 code points, the cut leaves a trailing space, which goes too.
        ClientPacketDistributor.sendToServer(new NameBonfirePayload(new BlockPos(3, 64, 2), "x".repeat(31) + "  y"));
        BonfireRegistry registry = BonfireRegistry.get(game.server);
        List<String> names = List.of(1, 2, 3).stream()
                .map(x -> registry.nameOf(OVERWORLD, new BlockPos(x, 64, 2)).orElseThrow()).toList();
        assertEquals(List.of("Ash 6Lakeof Dreams", "a".repeat(32), "x".repeat(31)), names);
    }

    @Test
    void theLedgerMovesDestroyedBonfiresAndForgetsRebuiltAndOldestOnes() {
        Main game = Play.start();
        BonfireRegistry registry = BonfireRegistry.get(game.server);
        BlockPos a = new BlockPos(1, 2, 3);
        registry.register(OVERWORLD, a, "A");
        assertEquals(Optional.empty(), registry.nameOf("minecraft:the_nether", a));
        assertEquals("A", registry.remove(OVERWORLD, a).orElseThrow().name());
        assertEquals(Optional.empty(), registry.remove(OVERWORLD, a));
        assertEquals(Optional.empty(), registry.nameOf(OVERWORLD, a));
        assertEquals("A", registry.destroyedAt(OVERWORLD, a).orElseThrow().name());
        registry.register(OVERWORLD, a, "B");
        assertEquals(Optional.empty(), registry.destroyedAt(OVERWORLD, a));
        assertEquals(Optional.of("B"), registry.nameOf(OVERWORLD, a));
        // At most 1024 destroyed bonfires are kept; the one destroyed longest ago goes first.
        for (int x = 0; x <= 1024; x++) {
            registry.register(OVERWORLD, new BlockPos(x, 0, 0), "x");
            registry.remove(OVERWORLD, new BlockPos(x, 0, 0));
        }
        assertTrue(registry.destroyedAt(OVERWORLD, new BlockPos(0, 0, 0)).isEmpty());
        assertTrue(registry.destroyedAt(OVERWORLD, new BlockPos(1, 0, 0)).isPresent());
    }

    @Test
    void purchasesAreRefusedAwayFromBonfiresPastTheCapAndBeyondTheSoulsHeld() {
        Main game = Play.start("/souls set 1000", "tp 40 64 0");
        ServerPlayer player = game.player;
        int from = Play.SHOWN.size();
        assertFalse(SoulsLogic.tryAllocate(player, List.of(1, 0, 0, 0, 0)));
        assertEquals("[actionbar] You must rest at a lit bonfire to level up", Play.since(from));
        Play.run(game, "config bonfires.allowLevelUpAnywhere true", "config maxStatLevel 2");
        assertTrue(SoulsLogic.tryAllocate(player, List.of(1, 0, 0, 0, 0)));
        from = Play.SHOWN.size();
        assertFalse(SoulsLogic.tryAllocate(player, List.of(0, 0, 0, 0, 3)));
        assertFalse(SoulsLogic.tryAllocate(player, List.of(0, 0, 0, -1, 1)));
        assertFalse(SoulsLogic.tryAllocate(player, List.of(0, 0, 0, 0)));
        assertFalse(SoulsLogic.tryAllocate(player, List.of(0, 0, 0, 0, 0)));
        assertEquals("", Play.since(from));
        assertFalse(SoulsLogic.tryAllocate(player, List.of(2, 0, 0, 0, 0)));
        // Levels 2 to 5 cost 211 + 244 + 280 + 319.
        assertFalse(SoulsLogic.tryAllocate(player, List.of(0, 1, 1, 1, 1)));
        assertEquals("[actionbar] That stat is already at its maximum level\n[actionbar] Not enough souls: 1054 needed",
                Play.since(from));
        assertEquals(820, SoulsLogic.get(player).souls());
        assertEquals(List.of(1, 0, 0, 0, 0), SoulsLogic.get(player).levels());
    }

    @Test
    void plazasStandOnlyOnFlatNaturalGround() {
        // Stone under the first spot tried, and a two-block step beside another village's.
        Main game = Play.start("place stone 94 63 94", "village plains 100 100",
                "place dirt -106 64 -106", "place dirt -106 65 -106", "village plains -100 -100", "tick 20");
        var level = game.player.level();
        assertTrue(level.getBlockState(new BlockPos(94, 64, 97)).getBlock() instanceof BonfireBlock);
        assertTrue(level.getBlockState(new BlockPos(-106, 64, -103)).getBlock() instanceof BonfireBlock);
    }
}
