/*
 * Records which numeric pins are taken and by whom, as level saved data keyed by pin. get loads or
 * creates the stored instance under a fixed name. assignPin claims a free pin and removePin frees
 * one, and each calls m_77762_ only when the map actually changes. Lookups return null for
 * unassigned pins, which GlobalMessageData turns into a fallback name.
 */
package fr.mivadex.msp.phone.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class GlobalPhoneData extends SavedData {

    /**
     * The key always equals the entry's own pin field, and load rebuilds the map from that field.
     */
    private final Map<Integer, PinEntry> usedPins = new HashMap<>();

    public static GlobalPhoneData load(CompoundTag tag) {
        GlobalPhoneData data = new GlobalPhoneData();
        ListTag pinList = tag.m_128437_("UsedPins", 10);
        for (int i = 0; i < pinList.size(); i++) {
            CompoundTag pinEntryTag = pinList.m_128728_(i);
            PinEntry entry = PinEntry.loadFromNBT(pinEntryTag);
            // If two saved entries carry the same pin, the later one replaces the earlier.
            data.usedPins.put(entry.pin(), entry);
        }

        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag pinList = new ListTag();
        // HashMap order is unspecified, so the saved list order can vary; load does not depend on
        // it.
        for (PinEntry entry : usedPins.values()) {
            pinList.add(entry.saveToNBT());
        }
        tag.m_128365_("UsedPins", pinList);

        return tag;
    }

    public static GlobalPhoneData get(ServerLevel level) {
        DimensionDataStorage storage = level.m_8895_();
        return storage.m_164861_(GlobalPhoneData::load, GlobalPhoneData::new, "msp_global_phone_data");
    }

    public boolean isPinUsed(int pin) {
        return usedPins.containsKey(pin);
    }

    /**
     * First claim wins: when the pin is held, even by the same player, it returns false and leaves
     * the existing entry unchanged.
     */
    public boolean assignPin(int pin, UUID playerUUID, String username) {
        if (!usedPins.containsKey(pin)) {
            usedPins.put(pin, new PinEntry(pin, playerUUID, username));
            this.m_77762_();
            return true;
        }
        return false;
    }

    public void removePin(int pin) {
        if (usedPins.containsKey(pin)) {
            usedPins.remove(pin);
            this.m_77762_();
        }
    }

    public UUID getPlayerUUIDForPin(int pin) {
        PinEntry entry = usedPins.get(pin);
        // Null means the pin is unassigned; callers must check for it.
        return entry != null ? entry.playerUUID() : null;
    }

    public String getUsernameForPin(int pin) {
        PinEntry entry = usedPins.get(pin);
        return entry != null ? entry.username() : null;
    }

    public record PinEntry(int pin, UUID playerUUID, String username) {
        public CompoundTag saveToNBT() {
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("Pin", pin);
            tag.m_128362_("PlayerUUID", playerUUID);
            tag.m_128359_("Username", username);
            return tag;
        }

        public static PinEntry loadFromNBT(CompoundTag tag) {
            int pin = tag.m_128451_("Pin");
            UUID playerUUID = tag.m_128342_("PlayerUUID");
            String username = tag.m_128461_("Username");
            return new PinEntry(pin, playerUUID, username);
        }
    }
}
