// Stand-in for the host (NeoForge): a mod's config options with their paths, defaults and ranges.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public final class ModConfigSpec {
    private final Map<String, ConfigValue<?>> values;

    private ModConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = values;
    }

    /** Host-internal: every option in definition order. */
    public List<ConfigValue<?>> values() { return List.copyOf(values.values()); }

    /** Host-internal: sets the option at the dotted path from text; unknown paths, bad text and out-of-range values are refused. */
    public void setFromString(String path, String text) {
        ConfigValue<?> value = values.get(path);
        if (value == null) throw new IllegalArgumentException("No config option " + path);
        value.setFromString(text);
    }

    public static final class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

        /** Nothing shows the comments in the stand-in (no config file is written). */
        public Builder comment(String... lines) { return this; }

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            if (path.isEmpty()) throw new IllegalStateException("pop() without a push()");
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(pathOf(name), defaultValue));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(pathOf(name), defaultValue, min, max));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(pathOf(name), defaultValue, min, max));
        }

        public ModConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("Section " + String.join(".", path) + " was never popped");
            return new ModConfigSpec(values);
        }

        private String pathOf(String name) {
            return path.isEmpty() ? name : String.join(".", path) + "." + name;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            if (values.putIfAbsent(value.path(), value) != null)
                throw new IllegalArgumentException("Config option " + value.path() + " is defined twice");
            return value;
        }
    }

    public static class ConfigValue<T extends Comparable<T>> implements Supplier<T> {
        private final String path;
        private final T defaultValue, min, max;
        private final Function<String, T> parser;
        private T value;

        ConfigValue(String path, T defaultValue, T min, T max, Function<String, T> parser) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.parser = parser;
            set(defaultValue);
        }

        public String path() { return path; }

        public T getDefault() { return defaultValue; }

        /**
         * Returns the default from construction on, while NeoForge throws when a value is read
         * before its config is loaded.
         */
        @Override
        public T get() { return value; }

        /**
         * An out-of-range value throws here, while NeoForge's set stores it without this check and
         * enforces ranges when the config file is loaded.
         */
        public void set(T value) {
            if (min != null && !(value.compareTo(min) >= 0 && value.compareTo(max) <= 0))
                throw new IllegalArgumentException(path + " must be between " + min + " and " + max + ", not " + value);
            this.value = value;
        }

        void setFromString(String text) {
            T parsed;
            try {
                parsed = parser.apply(text.trim());
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException("Not a valid value for " + path + ": " + text);
            }
            set(parsed);
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue, null, null, text -> switch (text.toLowerCase(Locale.ROOT)) {
                case "true" -> true;
                case "false" -> false;
                default -> throw new IllegalArgumentException(text);
            });
        }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, double min, double max) {
            super(path, defaultValue, min, max, Double::valueOf);
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue, min, max, Integer::valueOf);
        }
    }
}
