// Stand-in of the game's language table: every assets/*/lang/en_us.json on the class path, read with
// gson. An unknown key translates to itself.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class Language {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private static Map<String, String> table;

    private Language() {}

    /**
     * The table is read once on first use and never reloaded, and only en_us files count; the game
     * reads the chosen language from its resource packs and reloads it with them.
     */
    public static synchronized String translate(String key) {
        if (table == null) {
            table = load();
        }
        return table.getOrDefault(key, key);
    }

    /** Fills %s (in turn) and %n$s (by position) with the values; %% is a percent sign. */
    static String fill(String pattern, Object[] values) {
        Matcher m = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement;
            if (m.group(2).equals("%")) {
                replacement = "%";
            } else {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                replacement = index < values.length ? String.valueOf(values[index]) : "";
            }
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static Map<String, String> load() {
        Map<String, String> result = new HashMap<>();
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) root.openConnection();
                    try (JarFile jar = connection.getJarFile()) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            JarEntry entry = e.nextElement();
                            // When two files share a key, the file read later wins, in the order
                            // the class loader lists the roots.
                            if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                                read(new InputStreamReader(jar.getInputStream(entry), StandardCharsets.UTF_8), result);
                            }
                        }
                    }
                } else {
                    try (Stream<Path> namespaces = Files.list(Path.of(root.toURI()))) {
                        for (Path file : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                            read(Files.newBufferedReader(file, StandardCharsets.UTF_8), result);
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read the language files", e);
        }
        return result;
    }

    private static void read(Reader reader, Map<String, String> into) throws IOException {
        try (reader) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            json.entrySet().forEach(e -> into.put(e.getKey(), e.getValue().getAsString()));
        }
    }
}
