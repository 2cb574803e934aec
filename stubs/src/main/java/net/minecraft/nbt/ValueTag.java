// Stand-in of the game's number and string tags: one plain value (an Integer, Boolean, Long pair or
// String) under its NBT type id.
package net.minecraft.nbt;

public record ValueTag(byte getId, Object value) implements Tag {
    @Override
    public Tag copy() { return this; }
}
