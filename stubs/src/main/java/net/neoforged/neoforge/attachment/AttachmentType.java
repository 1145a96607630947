// Stand-in for the host (NeoForge): a kind of data attached to entities, with its default, codec and death rule.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.MapCodec;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.jspecify.annotations.Nullable;

public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final @Nullable MapCodec<T> codec;
    private final boolean copyOnDeath;

    private AttachmentType(Builder<T> builder) {
        this.defaultValue = builder.defaultValue;
        this.codec = builder.codec;
        this.copyOnDeath = builder.copyOnDeath;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(defaultValue);
    }

    // Host-internal from here.
    public T createDefault() { return defaultValue.get(); }

    public boolean copyOnDeath() { return copyOnDeath; }

    public boolean isSerializable() { return codec != null; }

    @SuppressWarnings("unchecked")
    public Map<String, Object> write(Object value) { return codec.toTree((T) value); }

    public T read(Map<String, Object> tree) { return codec.fromTree(tree); }

    /** The id this type was registered under; attachments are saved by it. */
    public @Nullable Identifier id() {
        // NeoForge gets the id as the type's registry key; here the deferred-register entries are
        // scanned by identity, and a type that is not registered gives null.
        for (Map.Entry<Identifier, Object> e : registered().entrySet()) if (e.getValue() == this) return e.getKey();
        return null;
    }

    public static @Nullable AttachmentType<?> byId(Identifier id) { return (AttachmentType<?>) registered().get(id); }

    private static Map<Identifier, Object> registered() {
        return DeferredRegister.entries().getOrDefault(NeoForgeRegistries.ATTACHMENT_TYPES, Map.of());
    }

    public static final class Builder<T> {
        private final Supplier<T> defaultValue;
        private @Nullable MapCodec<T> codec;
        private boolean copyOnDeath;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Builder<T> serialize(MapCodec<T> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<T> copyOnDeath() {
            this.copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
