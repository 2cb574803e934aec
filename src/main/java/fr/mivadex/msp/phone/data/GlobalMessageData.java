/*
 * Keeps server-side chat history as level saved data. It holds private conversations keyed by an
 * id built from two pins, plus one global chat list capped at 100 entries. load and the save
 * override convert both collections to and from NBT through the nested record. get fetches or
 * creates the instance from the level's data storage under a fixed name, and also refreshes a
 * static reference to the pin registry that getUsernameForPin reads. The add methods call m_77762_
 * after each change.
 */
package fr.mivadex.msp.phone.data;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class GlobalMessageData extends SavedData {

    /**
     * Keyed by getConversationId, so both directions of a pair share one list, kept in insertion
     * order.
     */
    private final Map<String, List<MessageEntry>> conversations = new HashMap<>();
    /**
     * Oldest message first; addGlobalMessage trims from index 0.
     */
    private final List<MessageEntry> globalChatMessages = new ArrayList<>();
    /**
     * Static and set only inside get, so getUsernameForPin returns "Serveur" until get has run at
     * least once.
     */
    private static GlobalPhoneData globalPhoneDataInstance;
    public static final DateTimeFormatter FORMATTER = DateTimeFormatter.ISO_LOCAL_DATE_TIME;

    public static GlobalMessageData load(CompoundTag tag) {
        GlobalMessageData data = new GlobalMessageData();
        CompoundTag conversationsTag = tag.m_128469_("Conversations");
        // Each key under "Conversations" becomes a conversation id, and its list is read in index
        // order, so message order survives a save and reload.
        for (String convId : conversationsTag.m_128431_()) {
            ListTag messageListTag = conversationsTag.m_128437_(convId, 10);
            List<MessageEntry> messages = new ArrayList<>();
            for (int i = 0; i < messageListTag.size(); i++) {
                messages.add(MessageEntry.loadFromNBT(messageListTag.m_128728_(i)));
            }
            data.conversations.put(convId, messages);
        }
        ListTag globalChatTag = tag.m_128437_("GlobalChatMessages", 10);
        for (int i = 0; i < globalChatTag.size(); i++) {
            data.globalChatMessages.add(MessageEntry.loadFromNBT(globalChatTag.m_128728_(i)));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag conversationsTag = new CompoundTag();
        for (Map.Entry<String, List<MessageEntry>> entry : conversations.entrySet()) {
            ListTag messageListTag = new ListTag();
            for (MessageEntry message : entry.getValue()) {
                messageListTag.add(message.saveToNBT());
            }
            conversationsTag.m_128365_(entry.getKey(), messageListTag);
        }
        tag.m_128365_("Conversations", conversationsTag);
        ListTag globalChatTag = new ListTag();
        for (MessageEntry message : globalChatMessages) {
            globalChatTag.add(message.saveToNBT());
        }
        tag.m_128365_("GlobalChatMessages", globalChatTag);
        return tag;
    }

    public static GlobalMessageData get(ServerLevel level) {
        DimensionDataStorage storage = level.m_8895_();
        globalPhoneDataInstance = GlobalPhoneData.get(level);
        return storage.m_164861_(GlobalMessageData::load, GlobalMessageData::new, "msp_global_message_data");
    }

    /**
     * Puts the smaller pin first so the id does not depend on direction: (7, 3) and (3, 7) both
     * give "3-7", and equal pins such as (5, 5) give "5-5".
     */
    public static String getConversationId(int pin1, int pin2) {
        if (pin1 < pin2) {
            return pin1 + "-" + pin2;
        } else {
            return pin2 + "-" + pin1;
        }
    }

    public MessageEntry addMessage(int senderPin, int receiverPin, String messageContent) {
        String convId = getConversationId(senderPin, receiverPin);
        // Creates the list before the get call below, which would otherwise return null for a new
        // pair.
        conversations.computeIfAbsent(convId, k -> new ArrayList<>());
        MessageEntry newMessage = new MessageEntry(senderPin, receiverPin, messageContent, LocalDateTime.now());
        conversations.get(convId).add(newMessage);
        this.m_77762_();
        return newMessage;
    }

    public MessageEntry addGlobalMessage(int senderPin, String senderUsername, String messageContent) {
        // Receiver pin is fixed at 0 for global messages; the timestamp comes from the server's
        // local clock at call time.
        MessageEntry newMessage = new MessageEntry(senderPin, 0, messageContent, LocalDateTime.now());
        globalChatMessages.add(newMessage);
        // Holds at most 100: adding a 101st message drops the one at index 0.
        if (globalChatMessages.size() > 100) {
            globalChatMessages.remove(0);
        }
        this.m_77762_();
        return newMessage;
    }

    public List<MessageEntry> getConversationHistory(int pin1, int pin2) {
        String convId = getConversationId(pin1, pin2);
        // An existing conversation returns the stored list itself, so changes made by callers
        // reach saved data. An unknown pair gets a fresh empty list that is not put into the map.
        return conversations.getOrDefault(convId, new ArrayList<>());
    }
    
    public List<MessageEntry> getGlobalChatHistory() {
        // Returns a copy, so callers cannot alter the stored global list.
        return new ArrayList<>(globalChatMessages);
    }

    /**
     * Three outcomes: no registry fetched yet gives "Serveur", an unassigned pin gives "Inconnu",
     * otherwise the stored username.
     */
    public static String getUsernameForPin(int pin) {
        if (globalPhoneDataInstance != null) {
            String username = globalPhoneDataInstance.getUsernameForPin(pin);
            return username != null ? username : "Inconnu";
        }
        return "Serveur";
    }

    public record MessageEntry(int senderPin, int receiverPin, String content, LocalDateTime timestamp) {
        public CompoundTag saveToNBT() {
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("SenderPin", senderPin);
            tag.m_128405_("ReceiverPin", receiverPin);
            tag.m_128359_("Content", content);
            tag.m_128359_("Timestamp", timestamp.format(FORMATTER));
            return tag;
        }

        public static MessageEntry loadFromNBT(CompoundTag tag) {
            int senderPin = tag.m_128451_("SenderPin");
            int receiverPin = tag.m_128451_("ReceiverPin");
            String content = tag.m_128461_("Content");
            // Parsed with the same ISO formatter used in saveToNBT; a string the formatter rejects
            // makes parse throw.
            LocalDateTime timestamp = LocalDateTime.parse(tag.m_128461_("Timestamp"), FORMATTER);
            return new MessageEntry(senderPin, receiverPin, content, timestamp);
        }
    }
}
