// Stand-in of the game's Font: a fixed 6 px per character (a formatting code, a section sign and
// the character after it, takes no room), lines 9 px high.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;

    public final int f_92710_ = 9;
    public final int lineHeight = 9;
    public final int f_92713_ = 9;

    public Font() {}

    /** width: 6 px a character, formatting codes counted as 0. */
    public int m_92895_(String text) {
        if (text == null) {
            return 0;
        }
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '§' && i + 1 < text.length()) {
                i++;
            } else {
                width += CHAR_WIDTH;
            }
        }
        return width;
    }

    public int width(String text) { return m_92895_(text); }

    public int width(FormattedCharSequence text) { return text == null ? 0 : m_92895_(text.text()); }

    /** plainSubstrByWidth: the longest prefix whose width is at most maxWidth. */
    public String m_92834_(String text, int maxWidth) {
        if (text == null) {
            return "";
        }
        int width = 0;
        int i = 0;
        while (i < text.length()) {
            if (text.charAt(i) == '§' && i + 1 < text.length()) {
                i += 2;
                continue;
            }
            if (width + CHAR_WIDTH > maxWidth) {
                break;
            }
            width += CHAR_WIDTH;
            i++;
        }
        return text.substring(0, i);
    }

    public String plainSubstrByWidth(String text, int maxWidth) { return m_92834_(text, maxWidth); }

    /**
     * split: word wrap of the text into lines at most maxWidth wide, breaking at spaces (and at line
     * breaks); a word wider than maxWidth is cut by width. Always at least one line.
     */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String all = text == null ? "" : text.getString();
        for (String paragraph : all.split("\n", -1)) {
            wrap(paragraph, maxWidth, lines);
        }
        if (lines.isEmpty()) {
            lines.add(FormattedCharSequence.of(""));
        }
        return lines;
    }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) { return m_92923_(text, maxWidth); }

    private void wrap(String paragraph, int maxWidth, List<FormattedCharSequence> lines) {
        String current = null;
        for (String word : paragraph.split(" ", -1)) {
            String candidate = current == null ? word : current + " " + word;
            if (m_92895_(candidate) <= maxWidth) {
                current = candidate;
                continue;
            }
            if (word.isEmpty()) {
                continue; // a space at the end of a full line is dropped
            }
            if (current != null) {
                lines.add(FormattedCharSequence.of(current));
            }
            current = word;
            while (m_92895_(current) > maxWidth) {
                String head = m_92834_(current, maxWidth);
                if (head.isEmpty()) {
                    head = current.substring(0, 1);
                }
                lines.add(FormattedCharSequence.of(head));
                current = current.substring(head.length());
            }
        }
        lines.add(FormattedCharSequence.of(current == null ? "" : current));
    }
}
