// Stand-in of the game's CompoundTag: named tags. Missing keys read as 0, "", false, an empty
// compound or an empty list.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private static final byte INT = 3;
    private static final byte STRING = 8;
    private static final byte BYTE = 1;
    private static final byte INT_ARRAY = 11;
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() { return TAG_COMPOUND; }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
        return copy;
    }

    /**
     * Only a tag of exactly the asked type counts here, so getInt on a byte tag gives 0 and
     * getBoolean reads only tags set by putBoolean; the game reads any number tag in both.
     */
    private Object value(String key, byte type) {
        return tags.get(key) instanceof ValueTag v && v.getId() == type ? v.value() : null;
    }

    public void m_128405_(String key, int value) { tags.put(key, new ValueTag(INT, value)); }

    public int m_128451_(String key) { return value(key, INT) instanceof Integer i ? i : 0; }

    public void m_128359_(String key, String value) { tags.put(key, new ValueTag(STRING, value)); }

    public String m_128461_(String key) { return value(key, STRING) instanceof String s ? s : ""; }

    public void m_128379_(String key, boolean value) { tags.put(key, new ValueTag(BYTE, value)); }

    public boolean m_128471_(String key) { return value(key, BYTE) instanceof Boolean b && b; }

    public void m_128362_(String key, UUID value) { tags.put(key, new ValueTag(INT_ARRAY, value)); }

    public UUID m_128342_(String key) {
        if (!(value(key, INT_ARRAY) instanceof UUID uuid)) {
            throw new IllegalArgumentException("Expected UUID-Tag under " + key);
        }
        return uuid;
    }

    public boolean m_128403_(String key) { return value(key, INT_ARRAY) instanceof UUID; }

    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag m_128437_(String key, int elementType) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == elementType) ? l : new ListTag();
    }

    public Set<String> m_128431_() { return tags.keySet(); }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    /**
     * Prints the map's own {key=value} form, unlike the game, which prints SNBT text.
     */
    @Override
    public String toString() { return tags.toString(); }
}
