// Stand-in for the host (Minecraft): the server's saved data, loaded on demand and saved as codec trees.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class DimensionDataStorage {
    private final Map<SavedDataType<?>, SavedData> loaded = new HashMap<>();
    private final Map<Identifier, Object> saved = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) loaded.computeIfAbsent(type, t -> saved.containsKey(type.id())
                ? type.codec().fromTree(saved.get(type.id())) : type.constructor().get());
    }

    /** Host-internal: encodes every dirty loaded data through its codec, then drops all loaded instances. */
    public void save() {
        loaded.forEach((type, data) -> {
            if (data.isDirty()) saved.put(type.id(), encode(type, data));
        });
        loaded.clear();
    }

    @SuppressWarnings("unchecked")
    private static <T extends SavedData> Object encode(SavedDataType<T> type, SavedData data) {
        return type.codec().toTree((T) data);
    }
}
