package com.dorbenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

import com.dorbenex.bonfire.BonfireBlock;
import com.dorbenex.bonfire.BonfireBlockEntity;
import com.dorbenex.client.BonfireNameScreen;
import com.dorbenex.client.BonfireScreen;
import com.dorbenex.client.LevelUpScreen;
import com.dorbenex.data.Stat;

/** Jobs 6, 8 and 9 (their screens) and 18 (the HUD), played through keys, typing and clicks. */
class ClientTest {
    // Screen colours: a dimmed (refused) outline, gold, the "can't afford" red, the HUD soul icon.
    static final int DIM = 0x57534B, GOLD = 0xD9B26A, GOLD_BRIGHT = 0xF2D28C, BAD = 0xE07070, SOUL = 0x9FE8FF;

    static Screen screen(Main game) {
        return game.minecraft.gui.screen();
    }

    static int px(BufferedImage image, int x, int y) {
        return image.getRGB(x, y) & 0xFFFFFF;
    }

    /** Whether the rectangle [x0, x1) x [y0, y1) of a fresh frame holds a pixel of the colour. */
    static boolean has(Main game, int x0, int y0, int x1, int y1, int rgb) {
        BufferedImage image = game.minecraft.render();
        for (int x = x0; x < x1; x++) for (int y = y0; y < y1; y++) if (px(image, x, y) == rgb) return true;
        return false;
    }

    static List<Integer> levels(Main game) {
        return SoulsLogic.get(game.player).levels();
    }

    static BonfireBlockEntity bonfire(Main game, int x, int y, int z) {
        return (BonfireBlockEntity) game.player.level().getBlockEntity(new BlockPos(x, y, z));
    }

    // The level-up panel at 427x240: the + of row i at (357, 88 + 20 i); Confirm (or Close) and
    // Cancel/Back below at y 230.
    @Test
    void job6LevelUpScreenStagesConfirmsAndTheKeyShowsStatus() {
        Main game = Play.start("move 0 0", "/souls add 700", "place bonfire 2 64 0", "use 2 64 0", "key enter",
                "use 2 64 0", "key enter", // rest, then Level Up (the first option)
                "key right", "key d", "key s", "key right", "key right"); // 2 vigor, 1 strength; 180+211+244 of 700
        assertTrue(screen(game) instanceof LevelUpScreen);
        BufferedImage staged = game.minecraft.render();
        assertEquals(DIM, px(staged, 351, 110), "a 2nd strength point (280) is past the 65 souls left");
        assertEquals(GOLD, px(staged, 117, 222), "Confirm is live");
        assertTrue(has(game, 240, 41, 360, 50, GOLD_BRIGHT), "level 1 -> 4 shown");
        assertTrue(has(game, 300, 65, 360, 74, BAD), "next cost 280 shown as unaffordable");

        Play.run(game, "click 160 230");
        assertEquals(List.of(2, 1, 0, 0, 0), levels(game));
        assertEquals(65, SoulsLogic.get(game.player).souls());
        assertTrue(Play.SHOWN.contains("[actionbar] Level up! You are now level 4"));
        assertEquals(DIM, px(game.minecraft.render(), 117, 222), "staging cleared; the server's values shown");
        // Up and W move the selection (from strength, wrapping to agility), A and left take a staged point back.
        Play.run(game, "/souls add 1000", "key up", "key up", "key d", "key right", "key a", "key w", "key right",
                "key left", "click 160 230");
        assertEquals(List.of(2, 1, 0, 0, 1), levels(game));

        // Cancel drops the staging, the same button then goes back to the bonfire menu.
        Play.run(game, "/souls add 1000", "click 357 148", "click 260 230");
        assertTrue(screen(game) instanceof LevelUpScreen);
        Play.run(game, "click 260 230");
        assertTrue(screen(game) instanceof BonfireScreen);
        assertEquals(List.of(2, 1, 0, 0, 1), levels(game));

        // The cap counts staged points: vigor at 2 takes none, strength one more.
        Play.run(game, "config maxStatLevel 2", "/souls add 1", "key enter", "key right", "key s", "key right",
                "key right", "key enter", "key escape", "key escape");
        assertEquals(List.of(2, 2, 0, 0, 1), levels(game));
        assertNull(screen(game));

        // K: read on the client tick, while no screen is open; a read-only status view that spends nothing.
        Play.run(game, "key k", "use 2 64 0", "tick");
        assertTrue(screen(game) instanceof BonfireScreen, "an open screen stays");
        Play.run(game, "key escape", "key k");
        assertNull(screen(game), "the key is read on the client tick");
        Play.run(game, "tick", "key s", "key s", "key d", "key enter", "click 160 230", "click 200 230");
        assertNull(screen(game), "Close");
        Play.run(game, "key k", "tick");
        assertEquals("Status", screen(game).getTitle().getString());
        Play.run(game, "key k");
        assertNull(screen(game));
        assertEquals(List.of(2, 2, 0, 0, 1), levels(game));
    }

    // The naming panel: its field at y 111-131, Kindle at (160, 158), Cancel at (260, 158).
    @Test
    void job8NamingScreenTypesKindlesAndCancels() {
        Main game = Play.start("move 0 0", "place bonfire 2 64 0", "use 2 64 0");
        assertTrue(screen(game) instanceof BonfireNameScreen);
        Play.run(game, "key backspace", "key backspace", "key backspace", "key backspace", "key backspace",
                "key backspace", "key enter", "click 160 158"); // "Plains" erased: Enter and Kindle do nothing
        assertTrue(screen(game) instanceof BonfireNameScreen);
        assertEquals(DIM, px(game.minecraft.render(), 117, 151), "Kindle disabled");
        assertFalse(bonfire(game, 2, 64, 0).isNamed());

        Play.run(game, "type Ash Lake", "click 160 158");
        assertNull(screen(game));
        assertEquals("Ash Lake", bonfire(game, 2, 64, 0).getName());
        assertTrue(game.player.level().getBlockState(new BlockPos(2, 64, 0)).getValue(BonfireBlock.LIT));

        Play.run(game, "place bonfire -2 64 0", "use -2 64 0", "click 260 158");
        assertNull(screen(game));
        assertFalse(bonfire(game, -2, 64, 0).isNamed());
    }

    // The menu options at y 96 + 20 i (x 25-175); the travel list's row v at y 78 + 16 v (x 221-397),
    // seven rows in view.
    @Test
    void job9BonfireMenuOptionsAndTravelList() {
        Main game = Play.start("tp 0 64 30 minecraft:the_nether", "place bonfire 1 64 30", "use 1 64 30",
                "key enter", "tp 0 64 0 minecraft:overworld", "place bonfire 2 64 0", "use 2 64 0", "key enter");
        for (int x = 20; x <= 100; x += 20) {
            Play.run(game, "tp " + x + " 64 0", "place bonfire " + (x + 2) + " 64 0", "use " + (x + 2) + " 64 0",
                    "key enter");
        }
        // Rows: Overworld, the five at x 22..102, The Nether, the one at 1 64 30.
        Play.run(game, "tp 0 64 0", "use 2 64 0", "click 40 110", "key down", "key s", "key w",
                "key enter"); // Travel, 2nd destination
        assertNull(screen(game));
        assertEquals(42, game.player.getX(), 2);

        // The list's 7th visible row is The Nether's heading (not a destination) until one notch scrolls it.
        Play.run(game, "tp 0 64 0", "use 2 64 0", "key down", "key right", "click 300 180");
        assertTrue(screen(game) instanceof BonfireScreen);
        assertEquals(0, game.player.getX());
        Play.run(game, "key escape"); // closes the list alone; Enter opens it again, as left, backspace and right-click close it
        assertTrue(screen(game) instanceof BonfireScreen);
        Play.run(game, "key enter", "key left", "key enter", "key backspace", "key enter", "click 300 180 right",
                "key enter", "move 300 180", "scroll -1", "click 300 180");
        assertNull(screen(game));
        assertEquals(Level.NETHER, game.player.level().dimension());

        Play.run(game, "tp 0 64 0 minecraft:overworld", "use 2 64 0", "click 40 160"); // Leave
        assertNull(screen(game));
        // Without travel the Box comes second.
        int n = Play.SHOWN.size();
        Play.run(game, "config bonfires.allowTravel false", "use 2 64 0", "key down", "key enter");
        assertTrue(Play.since(n).contains("[menu] Bottomless Box"));
    }

    @Test
    void job18HudCounterCompactHeartsAndBanner() throws InterruptedException {
        Main game = Play.start("/souls add 1234");
        // "1,234" right-aligned 8 px from the edge, the 10 px icon 3 px left of it.
        assertEquals(SOUL, px(game.minecraft.render(), 381, 224));

        // Ten vigor points, 30 HP: the row at (122, 201), 8 px a heart, the first five orange over red, the rest red.
        SoulsLogic.set(game.player, SoulsLogic.get(game.player).withLevel(Stat.VIGOR, 10));
        SoulsLogic.refresh(game.player);
        game.player.setHealth(30);
        BufferedImage hearts = game.minecraft.render();
        assertEquals(0xF08A24, px(hearts, 124, 204));
        assertEquals(0xD92B2B, px(hearts, 196, 204));
        assertEquals(px(hearts, 124, 5), px(hearts, 124, 194), "one row");
        Play.run(game, "config compactHearts false");
        assertNotEquals(0xF08A24, px(game.minecraft.render(), 124, 204));

        Play.run(game, "place bonfire 2 64 0", "use 2 64 0");
        BufferedImage named = game.minecraft.render();
        assertEquals(px(named, 423, 224), px(named, 381, 224), "hidden under a screen");
        // The banner fades in for 0.5 s, holds to 2.7 s and is gone at 4 s; a frame drawn late proves nothing.
        long before = System.currentTimeMillis();
        Play.run(game, "key enter");
        long lit = System.currentTimeMillis();
        Thread.sleep(1500);
        boolean shown = has(game, 100, 90, 330, 135, GOLD_BRIGHT);
        if (System.currentTimeMillis() < before + 2700) assertTrue(shown, "Bonfire Lit held");
        Thread.sleep(Math.max(0, lit + 5000 - System.currentTimeMillis()));
        BufferedImage after = game.minecraft.render();
        assertEquals(px(after, 20, 5), px(after, 20, 112), "the banner is gone");
    }
}
