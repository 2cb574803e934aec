/*
 * Opens the phone interface for a phone item: the data stored on the stack is read and handed,
 * with the stack itself, to a new PhoneScreen; the client setup hook has no body.
 */
package fr.mivadex.msp.phone.client;

import fr.mivadex.msp.phone.client.gui.PhoneScreen;
import fr.mivadex.msp.phone.data.PhoneData;
import fr.mivadex.msp.phone.util.PhoneUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public class ClientPhoneHandlers {

    public static void openPhoneScreen(ItemStack phoneStack) {
        PhoneData data = PhoneUtils.getPhoneData(phoneStack);
        // The same stack goes into the screen, so the data saved when it closes is written back to
        // this item.
        Minecraft.m_91087_().m_91152_(new PhoneScreen(phoneStack, data));
    }

    public static void clientSetup(FMLClientSetupEvent event) {
        // Enregistrements spécifiques au client si nécessaire
    }
}
