// Stand-in of the game's Screen: holds widgets (children get input, renderables are drawn), the
// focused child, and hands clicks, scrolls, keys and characters to them as the game does.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public class Screen implements Renderable, GuiEventListener {
    /** title. */
    protected final Component f_96539_;
    /** minecraft: the client showing this screen (set at init). */
    public Minecraft f_96541_;
    /** width. */
    public int f_96543_;
    /** height. */
    public int f_96544_;
    /** font. */
    public Font f_96547_;

    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public Minecraft getMinecraft() {
        return f_96541_;
    }

    /**
     * init(minecraft, width, height): what the client calls when it shows this screen. Sets the
     * client, font and size, drops the widgets and focus, then calls m_7856_ to build them again.
     */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        clearAll();
        m_7856_();
    }

    /** init: adds this screen's widgets. */
    protected void m_7856_() {}

    // ---- widgets ----

    /** addRenderableWidget: a widget that gets input and is drawn. */
    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    /** addWidget: a widget that gets input (the screen does not draw it). */
    protected <T extends GuiEventListener & NarratableEntry> T m_7787_(T widget) {
        children.add(widget);
        return widget;
    }

    /** clearWidgets: drops every widget; the focus goes with them. */
    protected void m_169413_() {
        clearAll();
    }

    /**
     * Stand-in for Forge's screen events: adds a widget from outside the screen (ScreenEvent.Init
     * addListener); it gets input, and is drawn when it is Renderable.
     */
    public void addListenerFromEvent(GuiEventListener widget) {
        children.add(widget);
        if (widget instanceof Renderable renderable) {
            renderables.add(renderable);
        }
    }

    private void clearAll() {
        children.clear();
        renderables.clear();
        if (focused != null) {
            focused.setFocused(false);
            focused = null;
        }
    }


    // ---- focus ----


    /** Moves the focus: the old child is unfocused, the new one focused. */
    public void setFocused(GuiEventListener listener) {
        if (focused != null && focused != listener) {
            focused.setFocused(false);
        }
        if (listener != null) {
            listener.setFocused(true);
        }
        focused = listener;
    }

    // ---- drawing ----

    /** render: every renderable, in the order added. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : new ArrayList<>(renderables)) {
            renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** renderBackground: nothing here. */
    public void m_280273_(GuiGraphics graphics) {}

    // ---- input ----

    /**
     * mouseClicked: the children in turn (a copy, as a click may rebuild them) until one takes it;
     * that one becomes focused if it is still on the screen.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : new ArrayList<>(children)) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                if (children.contains(child)) {
                    setFocused(child);
                }
                return true;
            }
        }
        return false;
    }

    /** mouseScrolled: the first child under the mouse that takes it. */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        for (GuiEventListener child : new ArrayList<>(children)) {
            if (child.isMouseOver(mouseX, mouseY) && child.m_6050_(mouseX, mouseY, delta)) {
                return true;
            }
        }
        return false;
    }

    /** keyPressed: Escape closes the screen; any other key goes to the focused child. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            m_7379_();
            return true;
        }
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    /** charTyped: to the focused child. */
    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        return focused != null && focused.m_5534_(codePoint, modifiers);
    }

    /** onClose: back to no screen. */
    public void m_7379_() {
        if (f_96541_ != null) {
            f_96541_.m_91152_(null);
        }
    }

    /** isPauseScreen. */
    public boolean m_7043_() {
        return true;
    }
}
