// Stand-in of Forge's FMLCommonSetupEvent: posted on the mod bus while the game loads.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
}
