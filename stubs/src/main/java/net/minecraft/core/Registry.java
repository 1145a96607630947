// Stand-in for the host (Minecraft): a registry of values by id, both ways.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import org.jspecify.annotations.Nullable;

/**
 * Registers into a pair of plain maps that never freeze, and a repeated id just replaces the
 * value, unlike the game's registries.
 */
public final class Registry<T> {
    private final ResourceKey<Registry<T>> key;
    private final Map<Identifier, T> byId = new HashMap<>();
    private final Map<T, Identifier> ids = new HashMap<>();

    public Registry(ResourceKey<Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<Registry<T>> key() { return key; }

    public T register(Identifier id, T value) {
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    public @Nullable T getValue(Identifier id) { return byId.get(id); }

    public @Nullable Identifier getKey(T value) { return ids.get(value); }
}
