/*
 * Carries the global chat history from server to client. On the server, the constructor turns each
 * stored MessageEntry into a ClientMessageEntry by looking up the sender's username in
 * GlobalPhoneData, so the client receives names alongside PINs. The list is then written as a
 * count followed by each entry. On the client it is decoded back and passed to an open
 * PhoneScreen.
 */
package fr.mivadex.msp.phone.network;

import fr.mivadex.msp.phone.client.gui.PhoneScreen;
import fr.mivadex.msp.phone.data.GlobalMessageData;
import fr.mivadex.msp.phone.data.GlobalPhoneData;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class GlobalChatHistoryResponsePacket {
    private final List<ClientMessageEntry> messages;

    /**
     * Wire form of one message. Encode and decode must keep the same field order: sender PIN,
     * receiver PIN, username, content, timestamp.
     */
    public record ClientMessageEntry(int senderPin, int receiverPin, String senderUsername, String content, LocalDateTime timestamp) {
        public void encode(FriendlyByteBuf buf) {
            buf.writeInt(senderPin);
            buf.writeInt(receiverPin);
            buf.m_130070_(senderUsername);
            buf.m_130070_(content);
            // The timestamp is sent as text in the FORMATTER pattern and parsed back with the same
            // formatter in decode.
            buf.m_130070_(timestamp.format(GlobalMessageData.FORMATTER));
        }

        public static ClientMessageEntry decode(FriendlyByteBuf buf) {
            int senderPin = buf.readInt();
            int receiverPin = buf.readInt();
            String senderUsername = buf.m_130277_();
            String content = buf.m_130277_();
            String timestampStr = buf.m_130277_();
            return new ClientMessageEntry(senderPin, receiverPin, senderUsername, content, LocalDateTime.parse(timestampStr, GlobalMessageData.FORMATTER));
        }
    }

    /**
     * Names are resolved once here, when the history is built, so each name is the one registered
     * for its PIN at that moment.
     */
    public GlobalChatHistoryResponsePacket(List<GlobalMessageData.MessageEntry> serverMessages, GlobalPhoneData globalPhoneData) {
        this.messages = new ArrayList<>(serverMessages.size());
        for (GlobalMessageData.MessageEntry msg : serverMessages) {
            String username = globalPhoneData.getUsernameForPin(msg.senderPin());
            this.messages.add(new ClientMessageEntry(msg.senderPin(), msg.receiverPin(), username, msg.content(), msg.timestamp()));
        }
    }

    public GlobalChatHistoryResponsePacket(FriendlyByteBuf buf) {
        // One count int comes before the entries. Decode is called that many times, and each call
        // consumes exactly the bytes one encode wrote.
        int size = buf.readInt();
        this.messages = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            this.messages.add(ClientMessageEntry.decode(buf));
        }
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(messages.size());
        for (ClientMessageEntry msg : messages) {
            msg.encode(buf);
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            Screen currentScreen = mc.f_91080_;
            // The history is ignored unless a PhoneScreen is the current screen.
            if (currentScreen instanceof PhoneScreen phoneScreen) {
                phoneScreen.handleServerGlobalChatHistoryResponse(messages);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    public List<ClientMessageEntry> getMessages() { return messages; }
}
