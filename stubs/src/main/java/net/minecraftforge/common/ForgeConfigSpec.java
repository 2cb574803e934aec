// Stand-in of Forge's ForgeConfigSpec: boolean values in sections, loaded from and saved to a toml
// file through night-config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ForgeConfigSpec {
    private final List<BooleanValue> values;
    private Path file;

    private ForgeConfigSpec(List<BooleanValue> values) {
        this.values = values;
    }

    /**
     * Loads the values from the file (stand-in of the loader's part): a value missing from the file, or
     * of another type, takes its default; the file is then written back with every value.
     */
    public void load(Path file) {
        this.file = file;
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).sync().build()) {
            if (Files.exists(file)) {
                config.load();
            }
            for (BooleanValue value : values) {
                Object read = config.get(value.path);
                value.set(read instanceof Boolean b ? b : value.defaultValue);
            }
        }
        save();
    }

    /** Writes the current values to the file. */
    public void save() {
        if (file == null) {
            throw new IllegalStateException("Cannot save config value without assigned Config object present");
        }
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).sync().build()) {
            for (BooleanValue value : values) {
                config.set(value.path, value.get());
                if (value.comment != null) {
                    config.setComment(value.path, value.comment);
                }
            }
            config.save();
        }
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<BooleanValue> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            // With no section pushed, remove(-1) throws IndexOutOfBoundsException here, while
            // Forge's pop throws IllegalArgumentException instead.
            section.remove(section.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            BooleanValue value = new BooleanValue(path, defaultValue, comment);
            comment = null;
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }
    }

    public static class BooleanValue {
        private final List<String> path;
        private final boolean defaultValue;
        private final String comment;
        private boolean value;

        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.value = defaultValue;
        }

        /**
         * Before load this gives the default, while Forge's value throws IllegalStateException
         * because no config is loaded yet.
         */
        public Boolean get() { return value; }

        public void set(boolean value) { this.value = value; }
    }
}
