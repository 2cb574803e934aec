// Stand-in of the game's NBT Tag: a value in a tag tree.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_COMPOUND = 10;

    byte getId();

    Tag copy();
}
