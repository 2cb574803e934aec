// Stand-in of the game's CreativeModeTab: the type that creative tab keys name.
package net.minecraft.world.item;

public class CreativeModeTab {
}
