// Stand-in for the host (Minecraft): a text, literal or translated through every assets/*/lang/en_us.json.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?s|%%");
    private static Map<String, String> language;
    private final String text, key;
    private final Object[] args;

    Component(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    public static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    public String getString() {
        if (key == null) return text;
        Matcher m = ARG.matcher(language().getOrDefault(key, key));
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement = "%";
            if (!m.group().equals("%%")) {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // A placeholder with no matching argument becomes an empty string in this stub.
                Object arg = i < args.length ? args[i] : "";
                replacement = arg instanceof Component c ? c.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        return m.appendTail(out).toString();
    }

    @Override
    public String toString() { return getString(); }

    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        language = new HashMap<>();
        try {
            // Every class-path root holding assets/: the mod's resources and the stand-in's.
            for (URL url : Collections.list(Component.class.getClassLoader().getResources("assets"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try { FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException open) { }
                }
                try (var namespaces = Files.list(Path.of(uri))) {
                    for (Path ns : namespaces.toList()) {
                        Path lang = ns.resolve("lang/en_us.json");
                        if (Files.isRegularFile(lang)) {
                            try (InputStream in = Files.newInputStream(lang)) { read(in); }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read the language files", e);
        }
        return language;
    }

    private static void read(InputStream in) {
        Map<String, String> entries = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
            new TypeToken<Map<String, String>>() {}.getType());
        if (entries != null) language.putAll(entries);
    }
}
