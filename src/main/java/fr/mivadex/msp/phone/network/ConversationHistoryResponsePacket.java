/*
 * Sends the stored messages of one conversation from server to client, tagged with the PIN of the
 * other party, and passes them to an open PhoneScreen. Each MessageEntry travels as two ints and
 * two strings. The timestamp is formatted and parsed with GlobalMessageData.FORMATTER on the two
 * sides.
 */
package fr.mivadex.msp.phone.network;

import fr.mivadex.msp.phone.client.gui.PhoneScreen;
import fr.mivadex.msp.phone.data.GlobalMessageData;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ConversationHistoryResponsePacket {
    private final int targetPin;
    private final List<GlobalMessageData.MessageEntry> messages;

    public ConversationHistoryResponsePacket(int targetPin, List<GlobalMessageData.MessageEntry> messages) {
        this.targetPin = targetPin;
        // The list is kept as passed in, not copied, so changes the caller makes before encoding
        // show up in the packet.
        this.messages = messages;
    }

    public ConversationHistoryResponsePacket(FriendlyByteBuf buf) {
        this.targetPin = buf.readInt();
        // The count prefix sets both the loop length and the list capacity, so it must equal the
        // number of entries that follow.
        int size = buf.readInt();
        this.messages = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            int senderPin = buf.readInt();
            int receiverPin = buf.readInt();
            String content = buf.m_130277_();
            // Parsing only succeeds if FORMATTER reads back what it wrote in encode. Any detail of
            // the timestamp that the pattern does not include does not reach the client.
            String timestampStr = buf.m_130277_();
            this.messages.add(new GlobalMessageData.MessageEntry(senderPin, receiverPin, content, LocalDateTime.parse(timestampStr, GlobalMessageData.FORMATTER)));
        }
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(targetPin);
        buf.writeInt(messages.size());
        for (GlobalMessageData.MessageEntry msg : messages) {
            buf.writeInt(msg.senderPin());
            buf.writeInt(msg.receiverPin());
            buf.m_130070_(msg.content());
            buf.m_130070_(msg.timestamp().format(GlobalMessageData.FORMATTER));
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            Screen currentScreen = mc.f_91080_;
            // Messages are delivered only if a PhoneScreen is open when the queued work runs.
            if (currentScreen instanceof PhoneScreen phoneScreen) {
                phoneScreen.handleServerConversationHistoryResponse(targetPin, messages);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    public int getTargetPin() { return targetPin; }
    public List<GlobalMessageData.MessageEntry> getMessages() { return messages; }
}
