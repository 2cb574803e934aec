// Stand-in of the game's ItemStack: an item, a count and an optional tag.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);
    private final Item item;
    private final int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public boolean m_41619_() { return this == EMPTY || item == null || count <= 0; }

    public Item m_41720_() { return item; }

    public boolean m_41782_() { return tag != null; }

    public CompoundTag m_41783_() { return tag; }

    public void m_41751_(CompoundTag tag) {
        // This throw belongs to the stub, since the game's setTag has no such check for the empty
        // stack.
        if (this == EMPTY) {
            throw new UnsupportedOperationException("The empty stack takes no tag");
        }
        this.tag = tag;
    }
}
