/*
 * Boots the game with Play.start and drives it with typed lines, checking in one run that the
 * parts the mod registers at load respond. It covers the login sync into the client souls cache,
 * the bonfire naming screen, consuming a soul item, the HUD souls counter, the level-up key and
 * the creative tabs.
 */
package com.dorbenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

import com.dorbenex.client.BonfireNameScreen;
import com.dorbenex.client.LevelUpScreen;
import com.dorbenex.network.ClientSoulsCache;

/** Job 1: the host loads the mod through its own start, and what it registers then works. */
class LoadTest {
    @Test
    void job1TheLoadedModsPartsWork() {
        // The -1 seed must be overwritten, so reading 0 after start shows the login sync really
        // sent data rather than the field keeping its old value.
        ClientSoulsCache.souls = -1; // left over from another world
        Main game = Play.start();
        assertEquals(0, ClientSoulsCache.souls, "the login sync reached the client");
        Play.run(game, "place bonfire 2 64 0", "use 2 64 0");
        assertTrue(ClientTest.screen(game) instanceof BonfireNameScreen);
        Play.run(game, "key escape", "give wandering_soul", "useitem");
        assertEquals(400, SoulsLogic.get(game.player).souls());
        assertTrue(ClientTest.has(game, 380, 215, 427, 235, ClientTest.SOUL), "the souls counter");
        Play.run(game, "key k", "tick");
        assertTrue(ClientTest.screen(game) instanceof LevelUpScreen);
        Play.run(game, "tab functional_blocks", "tab ingredients");
        // Play.since(0) joins every shown line with newlines, so the two tab listings must appear
        // back to back and in this order.
        assertTrue(Play.since(0).contains("[tab] functional_blocks: Bonfire\n[tab] ingredients: Faint Soul, Lost Soul"));
    }
}
