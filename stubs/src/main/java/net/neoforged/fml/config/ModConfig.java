// Stand-in for the host (NeoForge): the kinds of config a mod registers its specs under.
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type { COMMON }

    private ModConfig() {
    }
}
