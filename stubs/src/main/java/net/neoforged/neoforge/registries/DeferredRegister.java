// Stand-in for the host (NeoForge): a mod's entries for one registry, created when that registry's RegisterEvent runs.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private static final ResourceKey<?> ITEM = ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("minecraft", "item"));
    /** Registries whose entries others need are created first; the rest follow. */
    private static final List<ResourceKey<?>> ORDER = List.of(Registries.BLOCK, ITEM, Registries.BLOCK_ENTITY_TYPE, NeoForgeRegistries.ATTACHMENT_TYPES);
    private static final List<DeferredRegister<?>> ALL = new ArrayList<>();
    private static final Map<ResourceKey<?>, Map<Identifier, Object>> REGISTERED = new LinkedHashMap<>();

    private final ResourceKey<?> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ?>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    protected DeferredRegister(ResourceKey<?> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
        ALL.add(this);
    }

    public static <T> DeferredRegister<T> create(ResourceKey<?> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public static Blocks createBlocks(String namespace) { return new Blocks(namespace); }

    public static Items createItems(String namespace) { return new Items(namespace); }

    /** Host-internal: every created entry, by registry key, then id. */
    public static Map<ResourceKey<?>, Map<Identifier, Object>> entries() { return Collections.unmodifiableMap(REGISTERED); }

    /** Host-internal: the registries that have deferred entries, in the order their RegisterEvents run. */
    public static List<ResourceKey<?>> registryKeys() {
        return ALL.stream().<ResourceKey<?>>map(r -> r.registryKey).distinct()
                .sorted(Comparator.comparingInt(k -> ORDER.contains(k) ? ORDER.indexOf(k) : ORDER.size())).toList();
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> factory) {
        DeferredHolder<T, I> holder = createHolder(Identifier.fromNamespaceAndPath(namespace, name));
        // A repeated name is kept as a second entry here, and the later one wins in the block or
        // item map; NeoForge throws on a duplicate name, and also on an entry added after the
        // RegisterEvent has run, which this stub never creates.
        entries.put(holder, factory);
        return holder;
    }

    protected <I extends T> DeferredHolder<T, I> createHolder(Identifier id) {
        return new DeferredHolder<>(id);
    }

    public void register(IEventBus bus) {
        // Calling this twice adds a second listener, so each entry is created twice; NeoForge
        // throws when one register is attached to a second bus.
        bus.addListener(RegisterEvent.class, this::create);
    }

    private void create(RegisterEvent event) {
        if (!event.getRegistryKey().equals(registryKey)) return;
        entries.forEach((holder, factory) -> {
            T value = factory.get();
            if (value instanceof Block block) {
                block.setId(holder.getId());
                Block.REGISTRY.put(holder.getId(), block);
            }
            if (value instanceof Item item) {
                item.setId(holder.getId());
                Item.REGISTRY.put(holder.getId(), item);
            }
            REGISTERED.computeIfAbsent(registryKey, k -> new LinkedHashMap<>()).put(holder.getId(), value);
            holder.bind(value);
        });
    }

    public static class Blocks extends DeferredRegister<Block> {
        protected Blocks(String namespace) {
            super(Registries.BLOCK, namespace);
        }

        public <B extends Block> DeferredBlock<B> registerBlock(String name, Function<BlockBehaviour.Properties, ? extends B> factory,
                UnaryOperator<BlockBehaviour.Properties> properties) {
            return (DeferredBlock<B>) this.<B>register(name, () -> factory.apply(properties.apply(BlockBehaviour.Properties.of())));
        }

        @Override
        protected <I extends Block> DeferredHolder<Block, I> createHolder(Identifier id) {
            return new DeferredBlock<>(id);
        }
    }

    public static class Items extends DeferredRegister<Item> {
        protected Items(String namespace) {
            super(ITEM, namespace);
        }

        public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> factory,
                UnaryOperator<Item.Properties> properties) {
            return (DeferredItem<I>) this.<I>register(name, () -> factory.apply(properties.apply(new Item.Properties())));
        }

        public DeferredItem<BlockItem> registerSimpleBlockItem(DeferredBlock<?> block) {
            return registerItem(block.getId().getPath(), properties -> new BlockItem(block.get(), properties), UnaryOperator.identity());
        }

        @Override
        protected <I extends Item> DeferredHolder<Item, I> createHolder(Identifier id) {
            return new DeferredItem<>(id);
        }
    }
}
