// Stand-in for the host (Minecraft): a tag of a registry, interned, holding its members (the data pack's part).
package net.minecraft.tags;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class TagKey<T> {
    private static final Map<String, TagKey<?>> INTERNED = new ConcurrentHashMap<>();
    private final Identifier location;
    private final Set<T> members = ConcurrentHashMap.newKeySet();

    private TagKey(Identifier location) {
        this.location = location;
    }

    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier id) {
        return (TagKey<T>) INTERNED.computeIfAbsent(registry.identifier() + " / " + id, k -> new TagKey<>(id));
    }

    /** Host-internal: puts values in the tag. */
    @SafeVarargs
    public final TagKey<T> add(T... values) {
        Collections.addAll(members, values);
        return this;
    }

    /** Host-internal: whether the value is in the tag. */
    public boolean contains(T value) { return members.contains(value); }

    @Override
    public String toString() { return "#" + location; }
}
