package fr.mivadex.msp.phone.util;

import fr.mivadex.msp.phone.data.PhoneData;
import fr.mivadex.msp.phone.item.ItemPhone;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Reads and writes the PhoneData kept in a phone stack's tag, and finds a player's phone.
 */
public class PhoneUtils {

    /**
     * Returns the data stored in the stack's tag, or a new unconfigured PhoneData when it holds none.
     */
    public static PhoneData getPhoneData(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_()) {
            return new PhoneData();
        }
        return PhoneData.loadFromNBT(stack.m_41783_());
    }

    public static void savePhoneData(ItemStack stack, PhoneData data) {
        if (!stack.m_41619_()) {
            stack.m_41751_(data.saveToNBT());
        }
    }

    /**
     * Returns the first phone the player carries, or ItemStack.EMPTY.
     */
    public static ItemStack getPhoneItemInInventory(ServerPlayer player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() instanceof ItemPhone) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }
}
