// Stand-in of the game's ListTag: a list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public byte getId() { return 9; }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        forEach(t -> copy.add(t.copy()));
        return copy;
    }

    /**
     * Only this add checks the type; set, add at an index and addAll take any tag here, unlike the
     * game, which checks every insert.
     */
    @Override
    public boolean add(Tag tag) {
        if (!isEmpty() && tag.getId() != elementType()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + elementType());
        }
        return super.add(tag);
    }

    byte elementType() { return isEmpty() ? 0 : get(0).getId(); }

    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < size() && get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }
}
