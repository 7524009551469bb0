// Stand-in for Forge.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

/** The values a config file holds, each with its default and its check. */
public class ForgeConfigSpec {

    private UnmodifiableConfig config;

    /** Host side: the config that the values are read from. */
    public void acceptConfig(UnmodifiableConfig config) {
        this.config = config;
    }

    /** Builds a spec value by value, under the pushed sections. */
    public static class Builder {

        private final ForgeConfigSpec spec = new ForgeConfigSpec();
        private final List<String> path = new ArrayList<>();

        public Builder push(String section) {
            this.path.add(section);
            return this;
        }

        public Builder pop() {
            this.path.remove(this.path.size() - 1);
            return this;
        }

        /** Comments only go into a written file, and this host writes none. */
        public Builder comment(String... lines) {
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return new BooleanValue(this.spec, this.pathOf(name), defaultValue);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return new IntValue(this.spec, this.pathOf(name), defaultValue, min, max);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return new DoubleValue(this.spec, this.pathOf(name), defaultValue, min, max);
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                Predicate<Object> elementCheck) {
            return new ConfigValue<List<? extends T>>(this.spec, this.pathOf(name), defaultValue,
                    o -> o instanceof List<?> list && list.stream().allMatch(elementCheck) ? (List<? extends T>) list : null);
        }

        public ForgeConfigSpec build() {
            return this.spec;
        }

        private List<String> pathOf(String name) {
            List<String> full = new ArrayList<>(this.path);
            full.add(name);
            return full;
        }
    }

    /** A value of the file; a missing or bad one gives the default, as Forge corrects it. */
    public static class ConfigValue<T> {

        private final ForgeConfigSpec spec;
        private final List<String> path;
        private final T defaultValue;
        /** The file's value as T, or null when it fails the check. */
        private final Function<Object, T> check;

        ConfigValue(ForgeConfigSpec spec, List<String> path, T defaultValue, Function<Object, T> check) {
            this.spec = spec;
            this.path = path;
            this.defaultValue = defaultValue;
            this.check = check;
        }

        public T get() {
            // Before any config is accepted this gives the default, while Forge throws instead.
            Object raw = this.spec.config == null ? null : this.spec.config.get(this.path);
            T value = raw == null ? null : this.check.apply(raw);
            return value == null ? this.defaultValue : value;
        }
    }

    /** A true or false value. */
    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(ForgeConfigSpec spec, List<String> path, boolean defaultValue) {
            super(spec, path, defaultValue, o -> o instanceof Boolean b ? b : null);
        }
    }

    /** A whole number in a range. */
    public static class IntValue extends ConfigValue<Integer> {
        IntValue(ForgeConfigSpec spec, List<String> path, int defaultValue, int min, int max) {
            super(spec, path, defaultValue, o -> (o instanceof Integer || o instanceof Long)
                    && ((Number) o).longValue() >= min && ((Number) o).longValue() <= max
                    ? ((Number) o).intValue() : null);
        }
    }

    /** A number in a range; a whole number counts. */
    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(ForgeConfigSpec spec, List<String> path, double defaultValue, double min, double max) {
            super(spec, path, defaultValue, o -> o instanceof Number n && n.doubleValue() >= min
                    && n.doubleValue() <= max ? n.doubleValue() : null);
        }
    }
}
