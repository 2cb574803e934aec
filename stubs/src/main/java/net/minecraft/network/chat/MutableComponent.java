// Stand-in of the game's MutableComponent: a literal text or a translation key with arguments.
package net.minecraft.network.chat;

/**
 * Resolves to the literal text when present, otherwise to the key's translation with each argument
 * filled in as a string; its toString returns that resolved text, unlike the game's, which
 * describes the component's contents.
 */
public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        if (literal != null) {
            return literal;
        }
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        }
        return Language.fill(Language.translate(key), values);
    }

    @Override
    public String toString() { return getString(); }
}
