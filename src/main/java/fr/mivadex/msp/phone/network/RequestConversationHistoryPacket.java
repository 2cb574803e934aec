/*
 * Client-to-server request for the stored conversation between the requester's phone and one
 * target PIN. The server takes the requester's PIN from the phone data of the stack returned by
 * m_21205_ and checks it against GlobalPhoneData. It then answers with a
 * ConversationHistoryResponsePacket carrying the history from GlobalMessageData.
 */
package fr.mivadex.msp.phone.network;

import fr.mivadex.msp.phone.data.GlobalMessageData;
import fr.mivadex.msp.phone.data.GlobalPhoneData;
import fr.mivadex.msp.phone.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class RequestConversationHistoryPacket {
    private final int targetPin;

    public RequestConversationHistoryPacket(int targetPin) {
        this.targetPin = targetPin;
    }

    public RequestConversationHistoryPacket(FriendlyByteBuf buf) {
        this.targetPin = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(targetPin);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            // Only packets arriving at the server have a sender, and without one there is nobody
            // to answer.
            if (sender == null) return;

            ServerLevel level = sender.m_284548_();
            GlobalMessageData globalMessageData = GlobalMessageData.get(level);
            GlobalPhoneData globalPhoneData = GlobalPhoneData.get(level);

            int senderPin = PhoneUtils.getPhoneData(sender.m_21205_()).getPin();

            // A PIN of 0 or an unregistered PIN gets no reply at all.
            if (senderPin == 0 || !globalPhoneData.isPinUsed(senderPin)) {
                return;
            }

            // An unknown target still gets a reply with an empty list, so a registered requester
            // always receives some response.
            if (!globalPhoneData.isPinUsed(targetPin)) {
                PhonePacketHandler.sendToPlayer(new ConversationHistoryResponsePacket(targetPin, new ArrayList<>()), sender);
                return;
            }

            List<GlobalMessageData.MessageEntry> history = globalMessageData.getConversationHistory(senderPin, targetPin);
            PhonePacketHandler.sendToPlayer(new ConversationHistoryResponsePacket(targetPin, history), sender);
        });
        ctx.get().setPacketHandled(true);
    }
}
