// Stand-in for the host (NeoForge): a mod's config options with their paths, comments, defaults and ranges.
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
    private final Map<String, String> sections;

    private ModConfigSpec(Map<String, ConfigValue<?>> values, Map<String, String> sections) {
        this.values = values;
        this.sections = sections;
    }

    /** Host-internal: every option in definition order. */
    public List<ConfigValue<?>> values() { return List.copyOf(values.values()); }

    /** Host-internal: the comment of each section (dotted path) that was given one. */
    public Map<String, String> sections() { return sections; }

    /** Host-internal: sets the option at the dotted path from text; unknown paths, bad text and out-of-range values are refused. */
    public void setFromString(String path, String text) {
        ConfigValue<?> value = values.get(path);
        if (value == null) throw new IllegalArgumentException("No config option " + path);
        value.setFromString(text);
    }

    public static final class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private final Map<String, String> sections = new LinkedHashMap<>();
        private String comment = "";

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (!comment.isEmpty()) sections.put(String.join(".", path), comment);
            comment = "";
            return this;
        }

        public Builder pop() {
            if (path.isEmpty()) throw new IllegalStateException("pop() without a push()");
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(pathOf(name), comment, defaultValue));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(pathOf(name), comment, defaultValue, min, max));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(pathOf(name), comment, defaultValue, min, max));
        }

        public ModConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("Section " + String.join(".", path) + " was never popped");
            return new ModConfigSpec(values, sections);
        }

        private String pathOf(String name) {
            return path.isEmpty() ? name : String.join(".", path) + "." + name;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            if (values.putIfAbsent(value.path(), value) != null)
                throw new IllegalArgumentException("Config option " + value.path() + " is defined twice");
            comment = "";
            return value;
        }
    }

    public static class ConfigValue<T extends Comparable<T>> implements Supplier<T> {
        private final String path, comment;
        private final T defaultValue, min, max;
        private final Function<String, T> parser;
        private T value;

        ConfigValue(String path, String comment, T defaultValue, T min, T max, Function<String, T> parser) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.parser = parser;
            set(defaultValue);
        }

        public String path() { return path; }

        public String comment() { return comment; }

        public T getDefault() { return defaultValue; }

        /** The lowest and highest allowed values; null for an option without a range. */
        public T min() { return min; }

        public T max() { return max; }

        @Override
        public T get() { return value; }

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
        BooleanValue(String path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue, null, null, text -> switch (text.toLowerCase(Locale.ROOT)) {
                case "true" -> true;
                case "false" -> false;
                default -> throw new IllegalArgumentException(text);
            });
        }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, String comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue, min, max, Double::valueOf);
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(String path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue, min, max, Integer::valueOf);
        }
    }
}
