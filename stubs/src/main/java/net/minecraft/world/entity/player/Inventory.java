// Stand-in of the game's Inventory: 36 slots, the first one in the main hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.Set;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] items = new ItemStack[36];
    private int selected = 0;

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int m_6643_() { return items.length; }

    public ItemStack m_8020_(int slot) { return items[slot]; }

    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }

    public ItemStack m_36056_() { return items[selected]; }

    /** Whether any slot holds one of these items. */
    public boolean m_18949_(Set<Item> wanted) {
        for (ItemStack stack : items) {
            if (!stack.m_41619_() && wanted.contains(stack.m_41720_())) {
                return true;
            }
        }
        return false;
    }
}
