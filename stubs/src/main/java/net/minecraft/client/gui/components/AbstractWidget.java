// Stand-in of the game's AbstractWidget: a rectangle on screen with a message, that takes clicks and
// draws itself through renderWidget (m_87963_) when visible.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    /** width. */
    public int f_93618_;
    /** height. */
    public int f_93619_;
    /** active: an inactive widget ignores clicks. */
    public boolean f_93623_ = true;
    /** visible: an invisible widget is not drawn and ignores the mouse. */
    public boolean visible = true;

    private int x;
    private int y;
    private Component message;
    private Tooltip tooltip;
    private boolean hovered;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    // ---- position and size ----

    /** getX. */
    public int m_252754_() { return x; }

    /** getY. */
    public int m_252907_() { return y; }

    /** setX. */
    public void m_252865_(int x) { this.x = x; }

    /** setY. */
    public void m_253211_(int y) { this.y = y; }

    public void setY(int y) { m_253211_(y); }

    /** getWidth. */
    public int m_5711_() { return f_93618_; }

    /** getHeight. */
    public int m_93694_() { return f_93619_; }

    public int getHeight() { return m_93694_(); }

    // ---- message and tooltip ----

    /** setMessage. */
    public void m_93666_(Component message) { this.message = message; }

    /** getMessage. */
    public Component m_6035_() { return message; }

    /** setTooltip. */
    public void m_257544_(Tooltip tooltip) { this.tooltip = tooltip; }

    // ---- hover and focus ----

    /** isHovered: the mouse was over the widget at the last render. */
    public boolean m_274382_() { return hovered; }

    /** isHoveredOrFocused. */
    public boolean m_198029_() { return hovered || focused; }

    @Override
    public void setFocused(boolean focused) { this.focused = focused; }

    /** isFocused. */
    @Override
    public boolean m_93696_() { return focused; }

    /** Inside the widget's rectangle, and visible. */
    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && inside(mouseX, mouseY);
    }

    protected boolean inside(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    // ---- input ----

    /** mouseClicked: a left click inside an active, visible widget calls onClick and is taken. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (f_93623_ && visible && button == 0 && inside(mouseX, mouseY)) {
            onClick(mouseX, mouseY);
            return true;
        }
        return false;
    }

    /** Called for a click the widget takes. */
    protected void onClick(double mouseX, double mouseY) {}

    // ---- drawing ----

    /** render: when visible, notes whether the mouse is over it, then renderWidget. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) {
            return;
        }
        hovered = inside(mouseX, mouseY);
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderWidget: draws the widget itself. */
    public abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);
}
