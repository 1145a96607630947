package com.dorbenex;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.world.entity.player.Player;

/** Starts the stand-in game as the host does and plays typed lines, as a person at the keyboard would. */
public final class Play {
    /** Every line shown to the player since the last start, across respawns and relogs. */
    public static final List<String> SHOWN = new ArrayList<>();

    private Play() {}

    public static Main start(String... lines) {
        Player.ECHO = SHOWN::add;
        SHOWN.clear();
        Main game = Main.boot();
        return run(game, lines);
    }

    public static Main run(Main game, String... lines) {
        for (String line : lines) {
            game.run(line);
        }
        return game;
    }

    /** The lines shown since the given count, joined, for assertions on what the player saw. */
    public static String since(int from) {
        return String.join("\n", SHOWN.subList(from, SHOWN.size()));
    }
}
