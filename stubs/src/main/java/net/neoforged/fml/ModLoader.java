// Stand-in for the host (NeoForge): finds the mods on the class path, constructs them and posts the setup events.
package net.neoforged.fml;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static final List<ModContainer> CONTAINERS = new ArrayList<>();
    private static Dist loadedFor;

    private ModLoader() {
    }

    /** Host-internal: the loaded mods in load order. */
    public static List<ModContainer> containers() { return Collections.unmodifiableList(CONTAINERS); }

    /** Host-internal: loads the mods once per process; another call for the same side hands back the same mods. */
    public static synchronized List<ModContainer> load(Dist dist) {
        if (loadedFor != null) {
            if (loadedFor != dist) throw new IllegalStateException("Mods are already loaded for " + loadedFor);
            return containers();
        }
        loadedFor = dist;
        ClassLoader loader = ModLoader.class.getClassLoader();
        try {
            // Unlike NeoForge's mod locators, every class-path root holding
            // META-INF/neoforge.mods.toml counts as a mod file here, and a jar root is first
            // opened as a zip file system so Path.of can reach it.
            for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try { FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException open) { }
                }
                Path toml = Path.of(uri);
                List<Class<?>> classes = scan(toml.getParent().getParent(), loader);
                // Each modId = "..." found anywhere in the file makes a container here, while
                // NeoForge reads mod ids only from the [[mods]] tables.
                Matcher modId = MOD_ID.matcher(Files.readString(toml));
                while (modId.find()) {
                    ModContainer container = new ModContainer(modId.group(1),
                            BusBuilder.builder().markerType(IModBusEvent.class).build());
                    CONTAINERS.add(container);
                    for (Class<?> cls : classes) {
                        EventBusSubscriber sub = cls.getAnnotation(EventBusSubscriber.class);
                        if (sub != null && sub.modid().equals(container.getModId()) && List.of(sub.value()).contains(dist))
                            subscribe(cls, container.getEventBus());
                    }
                    for (Class<?> cls : classes) {
                        Mod mod = cls.getAnnotation(Mod.class);
                        if (mod != null && mod.value().equals(container.getModId()) && List.of(mod.dist()).contains(dist))
                            construct(cls, container, dist);
                    }
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        // Every one of these events is posted once at load, in this order; in the game,
        // BuildCreativeModeTabContentsEvent fires again whenever tab contents are rebuilt.
        for (ResourceKey<?> registry : DeferredRegister.registryKeys()) post(new RegisterEvent(registry));
        post(new RegisterPayloadHandlersEvent());
        if (dist == Dist.CLIENT) {
            post(new RegisterClientPayloadHandlersEvent());
            post(new RegisterKeyMappingsEvent());
            post(new RegisterGuiLayersEvent());
        }
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.tabs()) post(new BuildCreativeModeTabContentsEvent(tab));
        return containers();
    }

    private static void post(Event event) {
        for (ModContainer container : CONTAINERS) container.getEventBus().post(event);
    }

    /** The classes under root whose bytes name either loader annotation, loaded without initialising them. */
    private static List<Class<?>> scan(Path root, ClassLoader loader) throws IOException, ClassNotFoundException {
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class")).sorted()::iterator) {
                String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                if (bytes.contains("Lnet/neoforged/fml/common/Mod;") || bytes.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")) {
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    found.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                }
            }
        }
        return found;
    }

    /** Each @SubscribeEvent method goes to the mod bus if its event is a mod-bus event, else to the game bus. */
    private static void subscribe(Class<?> cls, IEventBus modBus) {
        for (Method method : cls.getMethods()) {
            SubscribeEvent s = method.getAnnotation(SubscribeEvent.class);
            if (s == null) continue;
            Class<? extends Event> type = method.getParameterTypes()[0].asSubclass(Event.class);
            listen(IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS, s, type, method);
        }
    }

    private static <T extends Event> void listen(IEventBus bus, SubscribeEvent s, Class<T> type, Method method) {
        bus.addListener(s.priority(), s.receiveCanceled(), type, event -> {
            try {
                method.invoke(null, event);
            } catch (ReflectiveOperationException e) {
                throw failure(e);
            }
        });
    }

    private static void construct(Class<?> cls, ModContainer container, Dist dist) {
        Constructor<?> ctor = cls.getConstructors()[0];
        Class<?>[] types = ctor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == IEventBus.class) args[i] = container.getEventBus();
            else if (types[i] == ModContainer.class) args[i] = container;
            else if (types[i] == Dist.class) args[i] = dist;
            else throw new IllegalStateException(cls.getName() + " asks the loader for a " + types[i].getName());
        }
        try {
            ctor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw failure(e);
        }
    }

    /**
     * A failure propagates at once as its unwrapped cause, rather than being gathered into
     * NeoForge's mod loading error report.
     */
    private static RuntimeException failure(ReflectiveOperationException e) {
        Throwable cause = e instanceof InvocationTargetException ite ? ite.getCause() : e;
        if (cause instanceof Error error) throw error;
        return cause instanceof RuntimeException runtime ? runtime : new IllegalStateException(cause);
    }
}
