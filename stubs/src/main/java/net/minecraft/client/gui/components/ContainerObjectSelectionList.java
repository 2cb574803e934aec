// Stand-in of the game's ContainerObjectSelectionList: a vertical, scrollable list of rows, each row
// holding widgets. Row i spans [top + 4 + i * itemHeight - scroll, + itemHeight); rows are 220 wide,
// centred on the list. Clicks go to the row under the mouse and on to that row's children.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>>
        implements GuiEventListener, Renderable, NarratableEntry {
    public static final int ROW_WIDTH = 220;
    private static final int HEADER = 4;

    protected final Minecraft minecraft;
    protected int width;
    protected int height;
    protected int top;
    protected int bottom;
    protected final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;
    private boolean focused;

    public ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int top, int bottom, int itemHeight) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        this.top = top;
        this.bottom = bottom;
        this.itemHeight = itemHeight;
    }

    /** addEntry: adds a row at the end; returns its index. */
    protected int m_7085_(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    /** children: the live list of rows (changing it changes the list). */
    public List<E> m_6702_() {
        return children;
    }

    // ---- layout ----

    /** Stand-in: the top of row index, scroll applied. */
    private int getRowTop(int index) {
        return top + HEADER + index * itemHeight - (int) scrollAmount;
    }

    /** Stand-in: the left edge of every row. */
    private int getRowLeft() {
        return width / 2 - ROW_WIDTH / 2;
    }

    /** Stand-in: the width of every row. */
    private int getRowWidth() {
        return ROW_WIDTH;
    }

    /** Stand-in: how far the list is scrolled, in pixels. */
    private double getScrollAmount() {
        return scrollAmount;
    }

    /** Stand-in: the largest scroll amount (0 when every row fits). */
    private int getMaxScroll() {
        return Math.max(0, HEADER + children.size() * itemHeight + HEADER - (bottom - top));
    }

    private void clampScroll() {
        scrollAmount = Math.max(0, Math.min(getMaxScroll(), scrollAmount));
    }

    /** The index of the row under the mouse, or -1. */
    private int rowAt(double mouseX, double mouseY) {
        if (!isMouseOver(mouseX, mouseY)) {
            return -1;
        }
        int left = getRowLeft();
        if (mouseX < left || mouseX >= left + ROW_WIDTH) {
            return -1;
        }
        for (int i = 0; i < children.size(); i++) {
            int rowTop = getRowTop(i);
            if (mouseY >= rowTop && mouseY < rowTop + itemHeight) {
                return i;
            }
        }
        return -1;
    }

    // ---- drawing ----

    /** render: each row that shows within [top, bottom), clipped to it. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        clampScroll();
        int hoveredRow = rowAt(mouseX, mouseY);
        int left = getRowLeft();
        graphics.m_280588_(0, top, width, bottom);
        // A copy, so a row changing the list while drawn does not break the loop.
        List<E> rows = new ArrayList<>(children);
        for (int i = 0; i < rows.size(); i++) {
            int rowTop = getRowTop(i);
            int rowHeight = itemHeight - 4;
            if (rowTop + rowHeight < top || rowTop > bottom) {
                continue;
            }
            rows.get(i).m_6311_(graphics, i, rowTop, left, ROW_WIDTH, rowHeight, mouseX, mouseY, i == hoveredRow, partialTick);
        }
        graphics.m_280618_();
    }

    // ---- input ----

    /** mouseClicked: the row under the mouse, then its children until one takes the click. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        clampScroll();
        int row = rowAt(mouseX, mouseY);
        if (row < 0) {
            return false;
        }
        return children.get(row).m_6375_(mouseX, mouseY, button);
    }

    /** mouseScrolled: moves the list by half a row a notch (up for a positive delta); true if it moved. */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        double before = scrollAmount;
        scrollAmount -= delta * itemHeight / 2.0;
        clampScroll();
        return scrollAmount != before;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseY >= top && mouseY < bottom && mouseX >= 0 && mouseX < width;
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean m_93696_() {
        return focused;
    }

    /** One row of the list: draws itself in m_6311_ and hands clicks to its children. */
    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {

        /** render of the row at (left, top), width x height. */
        public abstract void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
                                     int mouseX, int mouseY, boolean hovered, float partialTick);

        /** children: the row's widgets, which get its clicks. */
        public abstract List<? extends GuiEventListener> m_6702_();

        /** narratables. */
        public abstract List<? extends NarratableEntry> m_142437_();

        /** mouseClicked: each child in turn until one takes the click. */
        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            for (GuiEventListener child : m_6702_()) {
                if (child.m_6375_(mouseX, mouseY, button)) {
                    return true;
                }
            }
            return false;
        }
    }
}
