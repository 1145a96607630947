package com.dorbenex.bonfire;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * The world's memory, one per world save, not per player. Three ledgers:
 *
 * <ul>
 *   <li><b>bonfires</b> – live named bonfires, keyed by dimension and position.</li>
 *   <li><b>destroyed</b> – bonfires that existed and are gone, so players who were away when
 *       one broke can still find out.</li>
 *   <li><b>villages</b> – villages that have already been handled.</li>
 * </ul>
 */
public final class BonfireRegistry extends SavedData {

    /** Plenty for any real world, small enough to never matter on disk. */
    private static final int MAX_DESTROYED = 1024;

    /**
     * Mirrors the key fields, so an entry rebuilds its own map key through key().
     */
    public record Entry(String dimension, BlockPos pos, String name) {
        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.STRING.fieldOf("dimension").forGetter(Entry::dimension),
                BlockPos.CODEC.fieldOf("pos").forGetter(Entry::pos),
                Codec.STRING.fieldOf("name").forGetter(Entry::name)).apply(instance, Entry::new));

        String key() {
            return BonfireRegistry.key(dimension, pos);
        }
    }

    /**
     * Every ledger is optional with an empty default, so a save missing any of them still loads.
     */
    private static final Codec<BonfireRegistry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Entry.CODEC.listOf().optionalFieldOf("bonfires", List.of()).forGetter(BonfireRegistry::liveList),
            Entry.CODEC.listOf().optionalFieldOf("destroyed", List.of()).forGetter(BonfireRegistry::destroyedList),
            Codec.STRING.listOf().optionalFieldOf("villages", List.of()).forGetter(BonfireRegistry::villageList)
    ).apply(instance, BonfireRegistry::new));

    /**
     * The factory gives an empty registry for a world with no saved file; the null means no data
     * fixer runs on load.
     */
    public static final SavedDataType<BonfireRegistry> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("dorbenex", "bonfires"),
            () -> new BonfireRegistry(List.of(), List.of(), List.of()),
            CODEC, null);

    /**
     * Insertion order matters for destroyed. The first key is the oldest and the first evicted,
     * and the codec writes in this order, so it survives a reload.
     */
    private final Map<String, Entry> live = new LinkedHashMap<>();
    private final Map<String, Entry> destroyed = new LinkedHashMap<>();
    private final Set<String> villages = new LinkedHashSet<>();

    /**
     * If a saved list repeats a key, the later entry wins.
     */
    private BonfireRegistry(List<Entry> liveEntries, List<Entry> destroyedEntries, List<String> villageKeys) {
        this.villages.addAll(villageKeys);
        for (Entry entry : liveEntries) {
            live.put(entry.key(), entry);
        }
        for (Entry entry : destroyedEntries) {
            destroyed.put(entry.key(), entry);
        }
    }

    public static BonfireRegistry get(MinecraftServer server) {
        // One shared instance per server, created empty on first use.
        return server.getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * Example: "minecraft:overworld|10|64|-3". Identifiers cannot contain '|', so keys never
     * collide.
     */
    static String key(String dimension, BlockPos pos) {
        return dimension + "|" + pos.getX() + "|" + pos.getY() + "|" + pos.getZ();
    }

    /**
     * Copies, so the codec encodes a snapshot rather than the live map.
     */
    private List<Entry> liveList() {
        return new ArrayList<>(live.values());
    }

    private List<Entry> destroyedList() {
        return new ArrayList<>(destroyed.values());
    }

    private List<String> villageList() {
        return new ArrayList<>(villages);
    }

    /** Whether this village has already been marked as done. */
    public boolean isVillageDone(String villageKey) {
        return villages.contains(villageKey);
    }

    public void markVillageDone(String villageKey) {
        // Marks dirty only when the key is new.
        if (villages.add(villageKey)) setDirty();
    }

    /** The live bonfire's registered name, if there is one. */
    public Optional<String> nameOf(String dimension, BlockPos pos) {
        Entry entry = live.get(key(dimension, pos));
        return entry == null ? Optional.empty() : Optional.of(entry.name());
    }

    /** The bonfire that used to stand here, if it is known to be gone. Live bonfires win conflict. */
    public Optional<Entry> destroyedAt(String dimension, BlockPos pos) {
        String key = key(dimension, pos);
        if (live.containsKey(key)) return Optional.empty();
        return Optional.ofNullable(destroyed.get(key));
    }

    public void register(String dimension, BlockPos pos, String name) {
        Entry entry = new Entry(dimension, pos.immutable(), name);
        live.put(entry.key(), entry);
        // A bonfire rebuilt at a destroyed spot is no longer reported as gone.
        destroyed.remove(entry.key()); // rebuilt over
        setDirty();
    }

    /** Moves a bonfire from the live ledger to the destroyed ledger. Returns it, if it was live. */
    public Optional<Entry> remove(String dimension, BlockPos pos) {
        String key = key(dimension, pos);
        Entry entry = live.remove(key);
        // Removing an unknown or already-removed bonfire changes nothing and marks nothing dirty.
        if (entry == null) return Optional.empty();
        // Remove-then-put moves a re-destroyed key to the end, making it the newest.
        destroyed.remove(key);
        destroyed.put(key, entry);
        // Evict least-recently-destroyed so the ledger cannot grow without bound.
        Iterator<String> oldest = destroyed.keySet().iterator();
        // Example: the 1025th entry evicts the one destroyed longest ago; hasNext only guards the
        // iterator.
        while (destroyed.size() > MAX_DESTROYED && oldest.hasNext()) {
            oldest.next();
            oldest.remove();
        }
        setDirty();
        return Optional.of(entry);
    }
}
