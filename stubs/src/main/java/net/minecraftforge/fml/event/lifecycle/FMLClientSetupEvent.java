// Stand-in of Forge's FMLClientSetupEvent: posted on the mod bus while the game loads.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
}
