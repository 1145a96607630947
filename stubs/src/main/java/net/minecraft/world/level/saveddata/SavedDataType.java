// Stand-in for the host (Minecraft): how a kind of saved data is named, made new and (de)serialized.
package net.minecraft.world.level.saveddata;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;
import net.minecraft.resources.Identifier;

public record SavedDataType<T extends SavedData>(Identifier id, Supplier<T> constructor, Codec<T> codec) {
    /** dataFixType: the data fixer to run on load; the stand-in has none, and the mod passes null. */
    public SavedDataType(Identifier id, Supplier<T> constructor, Codec<T> codec, Object dataFixType) {
        this(id, constructor, codec);
    }
}
