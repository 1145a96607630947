// Stand-in for the host (Minecraft): writes a block entity's saved values into a map tree.
package net.minecraft.world.level.storage;

import java.util.Map;

public class ValueOutput {
    private final Map<String, Object> map;

    public ValueOutput(Map<String, Object> map) {
        this.map = map;
    }

    public void putString(String key, String value) { map.put(key, value); }
}
