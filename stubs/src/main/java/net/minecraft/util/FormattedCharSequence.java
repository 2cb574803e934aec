// Stand-in of the game's FormattedCharSequence: one laid-out line of text.
package net.minecraft.util;

public interface FormattedCharSequence {
    /** The plain text of the line (stand-in only). */
    String text();

    static FormattedCharSequence of(String text) {
        return () -> text;
    }
}
