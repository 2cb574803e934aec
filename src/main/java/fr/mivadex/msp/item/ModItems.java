/*
 * Creates a deferred register for items in the "msp" namespace and adds the phone item to it,
 * built as an ItemPhone. Nothing reaches the item registry until register attaches the deferred
 * register to a mod event bus.
 */
package fr.mivadex.msp.item;

import fr.mivadex.msp.phone.item.ItemPhone;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "msp");

    public static final RegistryObject<Item> PHONE = ITEMS.register("phone",
            () -> new ItemPhone(new Item.Properties().m_41487_(1)));

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
