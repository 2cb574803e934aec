// Stand-in of the game's GuiEventListener: receives mouse and keyboard input; every event is
// ignored (false) unless overridden. The m_ names are the real ones; the plain ones delegate.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {

    /** mouseClicked; true when the click was taken. */
    default boolean m_6375_(double mouseX, double mouseY, int button) { return false; }

    default boolean mouseClicked(double mouseX, double mouseY, int button) { return m_6375_(mouseX, mouseY, button); }

    /** mouseScrolled; true when the scroll was taken. */
    default boolean m_6050_(double mouseX, double mouseY, double delta) { return false; }

    default boolean mouseScrolled(double mouseX, double mouseY, double delta) { return m_6050_(mouseX, mouseY, delta); }

    /** keyPressed (GLFW key code); true when the key was taken. */
    default boolean m_7933_(int keyCode, int scanCode, int modifiers) { return false; }

    default boolean keyPressed(int keyCode, int scanCode, int modifiers) { return m_7933_(keyCode, scanCode, modifiers); }

    /** charTyped; true when the character was taken. */
    default boolean m_5534_(char codePoint, int modifiers) { return false; }

    default boolean charTyped(char codePoint, int modifiers) { return m_5534_(codePoint, modifiers); }

    default void setFocused(boolean focused) {}

    /** isFocused. */
    default boolean m_93696_() { return false; }

    default boolean isFocused() { return m_93696_(); }

    default boolean isMouseOver(double mouseX, double mouseY) { return false; }
}
