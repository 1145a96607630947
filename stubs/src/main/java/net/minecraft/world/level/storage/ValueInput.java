// Stand-in for the host (Minecraft): reads a block entity's saved values from a map tree.
package net.minecraft.world.level.storage;

import java.util.Map;
import java.util.Optional;

public class ValueInput {
    private final Map<String, Object> map;

    public ValueInput(Map<String, Object> map) {
        this.map = map;
    }

    public Optional<String> getString(String key) {
        return map.get(key) instanceof String s ? Optional.of(s) : Optional.empty();
    }
}
