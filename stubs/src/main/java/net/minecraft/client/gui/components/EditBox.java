// Stand-in of the game's EditBox: a one-line text field. Text is typed at the cursor while the box is
// focused and editable, within the maximum length and the filter; Backspace, Delete, Left, Right,
// Home and End work; a click inside focuses it.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;
    private Consumer<String> responder;
    private int cursor;
    private boolean editable = true;
    private boolean bordered = true;
    /** First character shown, so the cursor stays in view (drawing only). */
    private int displayPos;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    // ---- value ----

    /** setValue: taken only when the filter accepts it; cut to the maximum length; cursor to the end. */
    public void m_94144_(String text) {
        if (text == null || !filter.test(text)) {
            return;
        }
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        changed();
    }

    public void setValue(String text) { m_94144_(text); }

    /** getValue. */
    public String m_94155_() { return value; }

    public String getValue() { return m_94155_(); }

    /** setMaxLength: a longer value is cut. */
    public void m_94199_(int length) {
        maxLength = Math.max(0, length);
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            cursor = Math.min(cursor, value.length());
            changed();
        }
    }

    public void setMaxLength(int length) { m_94199_(length); }

    /** setFilter: a value it rejects is not taken. */
    public void m_94153_(Predicate<String> filter) {
        this.filter = filter == null ? s -> true : filter;
    }

    public void setFilter(Predicate<String> filter) { m_94153_(filter); }

    /** setResponder: told the value after each change. */
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }

    private void changed() {
        if (responder != null) {
            responder.accept(value);
        }
    }

    // ---- cursor and flags ----

    /** getCursorPosition. */
    public int m_94207_() { return cursor; }

    /** setCursorPosition, kept within the value. */
    public void m_94208_(int position) { cursor = Math.max(0, Math.min(value.length(), position)); }

    /** isVisible. */
    public boolean m_94213_() { return visible; }

    /** isEditable. */
    public boolean m_94204_() { return editable; }

    /** setEditable. */
    public void m_94186_(boolean editable) { this.editable = editable; }

    /** setBordered (kept only). */
    public void m_94190_(boolean bordered) { this.bordered = bordered; }

    private boolean canType() {
        return visible && m_93696_() && editable;
    }

    // ---- input ----

    /** charTyped: inserts a printable character (not a formatting sign) at the cursor. */
    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!canType() || Character.isISOControl(c) || c == '§') {
            return false;
        }
        String next = value.substring(0, cursor) + c + value.substring(cursor);
        if (next.length() > maxLength || !filter.test(next)) {
            return false;
        }
        value = next;
        cursor++;
        changed();
        return true;
    }

    /** keyPressed: Backspace, Delete, Left, Right, Home, End; any other key is not taken. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!canType()) {
            return false;
        }
        switch (keyCode) {
            case GLFW.GLFW_KEY_BACKSPACE -> {
                if (cursor > 0) {
                    String next = value.substring(0, cursor - 1) + value.substring(cursor);
                    if (filter.test(next)) {
                        value = next;
                        cursor--;
                        changed();
                    }
                }
                return true;
            }
            case GLFW.GLFW_KEY_DELETE -> {
                if (cursor < value.length()) {
                    String next = value.substring(0, cursor) + value.substring(cursor + 1);
                    if (filter.test(next)) {
                        value = next;
                        changed();
                    }
                }
                return true;
            }
            case GLFW.GLFW_KEY_LEFT -> {
                m_94208_(cursor - 1);
                return true;
            }
            case GLFW.GLFW_KEY_RIGHT -> {
                m_94208_(cursor + 1);
                return true;
            }
            case GLFW.GLFW_KEY_HOME -> {
                cursor = 0;
                return true;
            }
            case GLFW.GLFW_KEY_END -> {
                cursor = value.length();
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    /** mouseClicked: a left click inside the visible box focuses it and is taken. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (visible && button == 0 && inside(mouseX, mouseY)) {
            setFocused(true);
            return true;
        }
        return false;
    }

    // ---- drawing ----

    /** renderWidget: a border and the part of the value that fits, white when editable, else grey. */
    @Override
    public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!m_94213_()) {
            return;
        }
        int x = m_252754_();
        int y = m_252907_();
        int w = m_5711_();
        int h = m_93694_();
        graphics.m_280509_(x - 1, y - 1, x + w + 1, y + h + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.m_280509_(x, y, x + w, y + h, 0xFF000000);

        int inner = Math.max(0, w - 8);
        if (displayPos > value.length()) {
            displayPos = value.length();
        }
        if (cursor < displayPos) {
            displayPos = cursor;
        }
        while (displayPos < cursor && font.m_92895_(value.substring(displayPos, cursor)) > inner) {
            displayPos++;
        }
        String shown = font.m_92834_(value.substring(displayPos), inner);
        int color = editable ? 0xFFFFFFFF : 0x707070;
        graphics.m_280056_(font, shown, x + 4, y + (h - 8) / 2, color, true);
    }
}
