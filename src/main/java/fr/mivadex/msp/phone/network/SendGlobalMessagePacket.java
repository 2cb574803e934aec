/*
 * Client-to-server request to post to the global channel. The server checks that the stack from
 * m_21205_ carries a registered PIN. It then stores the message through
 * GlobalMessageData.addGlobalMessage and broadcasts a ReceiveGlobalMessagePacket to every
 * connected client, the sender included.
 */
package fr.mivadex.msp.phone.network;

import fr.mivadex.msp.phone.data.GlobalMessageData;
import fr.mivadex.msp.phone.data.GlobalPhoneData;
import fr.mivadex.msp.phone.data.PhoneData;
import fr.mivadex.msp.phone.util.PhoneUtils;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SendGlobalMessagePacket {
    /**
     * Taken as the client sent it; the handler stores it without any length or content check.
     */
    private final String messageContent;

    public SendGlobalMessagePacket(String messageContent) {
        this.messageContent = messageContent;
    }

    public SendGlobalMessagePacket(FriendlyByteBuf buf) {
        this.messageContent = buf.m_130277_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(messageContent);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;

            ServerLevel level = sender.m_284548_();
            GlobalMessageData globalMessageData = GlobalMessageData.get(level);
            GlobalPhoneData globalPhoneData = GlobalPhoneData.get(level);

            ItemStack phoneStack = sender.m_21205_();
            PhoneData senderPhoneData = PhoneUtils.getPhoneData(phoneStack);
            int senderPin = senderPhoneData.getPin();

            // Rejected silently: no error packet goes back when the PIN is 0 or not registered.
            if (senderPin == 0 || !globalPhoneData.isPinUsed(senderPin)) {
                return;
            }

            // The display name comes from the server-side player, not from the packet.
            String senderUsername = sender.m_36316_().getName();

            GlobalMessageData.MessageEntry newMessage = globalMessageData.addGlobalMessage(senderPin, senderUsername, messageContent);
            // Values come from the stored entry rather than the packet, so every client shows what
            // was saved. The timestamp is turned into text with the same FORMATTER that
            // ReceiveMessagePacket uses for its default.
            PhonePacketHandler.INSTANCE.send(PacketDistributor.ALL.noArg(),
                    new ReceiveGlobalMessagePacket(newMessage.senderPin(), senderUsername, newMessage.content(), newMessage.timestamp().format(GlobalMessageData.FORMATTER)));

        });
        ctx.get().setPacketHandled(true);
    }

    public String getMessageContent() {
        return messageContent;
    }
}
