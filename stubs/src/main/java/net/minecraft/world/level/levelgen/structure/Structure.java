// Stand-in for the host (Minecraft): a structure kind; the five vanilla villages are registered.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;

public final class Structure {
    /** Host-internal: the structure registry the server's registry access holds. */
    public static final Registry<Structure> REGISTRY = new Registry<>(Registries.STRUCTURE);

    static {
        for (String type : new String[]{"plains", "desert", "savanna", "snowy", "taiga"}) {
            REGISTRY.register(Identifier.fromNamespaceAndPath("minecraft", "village_" + type), new Structure());
        }
    }

    /** Host-internal: the village of a type (plains, desert, savanna, snowy, taiga), for the game's village verb. */
    public static Structure village(String type) {
        Identifier id = Identifier.tryParse("village_" + type);
        Structure structure = id == null ? null : REGISTRY.getValue(id);
        if (structure == null) throw new IllegalArgumentException("Unknown village type: " + type);
        return structure;
    }
}
