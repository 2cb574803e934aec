// Stand-in of the game's NarratableEntry: marks what the screen narrator could read (no narration here).
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
