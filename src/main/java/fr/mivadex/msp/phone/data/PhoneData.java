/*
 * Holds one phone's code string, pin, configured flag and code-required flag, plus a contact set.
 * It converts all of these to and from an NBT compound. ContactEntry overrides equality, so
 * contacts are unique by pin only and a second contact with an existing pin is rejected.
 */
package fr.mivadex.msp.phone.data;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class PhoneData {

    private String code;
    private int pin;
    private boolean configured;
    private final Set<ContactEntry> contacts = new HashSet<>();
    /**
     * True for freshly built objects, but loadFromNBT overwrites it with the stored value.
     */
    private boolean isCodeRequired = true;

    public boolean isCodeRequired() {
        return isCodeRequired;
    }

    public void setCodeRequired(boolean codeRequired) {
        this.isCodeRequired = codeRequired;
    }

    public boolean isConfigured() {
        return configured;
    }

    public void setConfigured(boolean configured) {
        this.configured = configured;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getPin() {
        return pin;
    }

    public void setPin(int pin) {
        this.pin = pin;
    }

    public Set<ContactEntry> getContacts() {
        // Returns the live set, so changes made by callers alter this phone's contacts directly.
        return contacts;
    }

    public boolean addContact(int pin, String username, UUID contactUUID) {
        // Returns false and keeps the old entry when the pin is already present, even if the
        // username or UUID differ.
        return contacts.add(new ContactEntry(pin, username, contactUUID));
    }

    public boolean hasContact(int pin) {
        // Linear scan over the set, matching on pin alone, the same rule the set's equality uses.
        return contacts.stream().anyMatch(entry -> entry.pin == pin);
    }

    public CompoundTag saveToNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("Configured", configured);
        tag.m_128359_("Code", code);
        tag.m_128405_("Pin", pin);
        tag.m_128379_("isCodeRequired", isCodeRequired);

        ListTag contactListTag = new ListTag();
        for (ContactEntry contact : contacts) {
            CompoundTag contactTag = new CompoundTag();
            contactTag.m_128405_("Pin", contact.pin());
            contactTag.m_128359_("Username", contact.username());
            // The UUID may be null, so it is written only when present; load checks for the key
            // before reading it.
            if (contact.contactUUID() != null) {
                contactTag.m_128362_("UUID", contact.contactUUID());
            }
            contactListTag.add(contactTag);
        }
        tag.m_128365_("Contacts", contactListTag);

        return tag;
    }

    public static PhoneData loadFromNBT(CompoundTag tag) {
        PhoneData data = new PhoneData();
        data.setConfigured(tag.m_128471_("Configured"));
        data.setCode(tag.m_128461_("Code"));
        data.setPin(tag.m_128451_("Pin"));
        data.setCodeRequired(tag.m_128471_("isCodeRequired"));

        ListTag contactListTag = tag.m_128437_("Contacts", 10);
        for (int i = 0; i < contactListTag.size(); i++) {
            CompoundTag contactTag = contactListTag.m_128728_(i);
            int pin = contactTag.m_128451_("Pin");
            String username = contactTag.m_128461_("Username");
            UUID uuid = null;
            if (contactTag.m_128403_("UUID")) {
                uuid = contactTag.m_128342_("UUID");
            }
            // Goes through addContact, so saved entries with a repeated pin collapse to the first
            // one read.
            data.addContact(pin, username, uuid);
        }

        return data;
    }

    /**
     * equals and hashCode use only pin, so the set keeps at most one entry per pin whatever the
     * username or UUID.
     */
    public record ContactEntry(int pin, String username, UUID contactUUID) {
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ContactEntry that = (ContactEntry) o;
            return pin == that.pin;
        }

        @Override
        public int hashCode() {
            return Objects.hash(pin);
        }
    }
}
