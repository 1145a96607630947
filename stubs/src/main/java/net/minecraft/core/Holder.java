// Stand-in for the host (Minecraft): a registered value, with its registry key when it has one.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import org.jspecify.annotations.Nullable;

public record Holder<T>(T value, @Nullable ResourceKey<T> key) {
    public Holder(T value) {
        this(value, null);
    }

    public Optional<ResourceKey<T>> unwrapKey() { return Optional.ofNullable(key); }
}
