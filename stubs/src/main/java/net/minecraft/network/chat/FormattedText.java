// Stand-in of the game's FormattedText: text that can be laid out by the Font.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
