// Stand-in of the game's Component: literal, translatable and empty texts. getString() translates
// keys from every assets/*/lang/en_us.json on the class path (see Language).
package net.minecraft.network.chat;

public interface Component extends FormattedText {

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent literal(String text) { return m_237113_(text); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent translatable(String key) { return m_237115_(key); }

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent translatable(String key, Object... args) { return m_237110_(key, args); }

    static MutableComponent m_237119_() { return new MutableComponent("", null, new Object[0]); }

    static MutableComponent empty() { return m_237119_(); }
}
