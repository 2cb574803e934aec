/*
 * Client-to-server request to send a private message to a PIN. The server validates the sender's
 * PIN as the other phone packets do and resolves the recipient's player UUID from GlobalPhoneData.
 * It stores the message in GlobalMessageData and echoes a ReceiveMessagePacket to the sender. If
 * the recipient is online and a different player, it also sends them the packet, followed by a
 * mission display notice when their inventory check on the phone item passes.
 */
package fr.mivadex.msp.phone.network;

import fr.mivadex.msp.item.ModItems;
import fr.mivadex.msp.missioner.edited.MissionDisplayPacket;
import fr.mivadex.msp.missioner.edited.MissionType;
import fr.mivadex.msp.missioner.edited.MissionerNetwork;
import fr.mivadex.msp.phone.data.GlobalMessageData;
import fr.mivadex.msp.phone.data.GlobalPhoneData;
import fr.mivadex.msp.phone.data.PhoneData;
import fr.mivadex.msp.phone.util.PhoneUtils;

import java.util.Collections;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class SendMessagePacket {
    private final int recipientPin;
    private final String messageContent;

    public SendMessagePacket(int recipientPin, String messageContent) {
        this.recipientPin = recipientPin;
        this.messageContent = messageContent;
    }

    public SendMessagePacket(FriendlyByteBuf buf) {
        this.recipientPin = buf.readInt();
        this.messageContent = buf.m_130277_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(recipientPin);
        buf.m_130070_(messageContent);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) {
                return;
            }

            ServerLevel level = sender.m_284548_();
            GlobalMessageData globalMessageData = GlobalMessageData.get(level);
            GlobalPhoneData globalPhoneData = GlobalPhoneData.get(level);

            ItemStack phoneStack = sender.m_21205_();
            PhoneData senderPhoneData = PhoneUtils.getPhoneData(phoneStack);
            int senderPin = senderPhoneData.getPin();

            // No reply for an invalid sender PIN, unlike the unknown-recipient case below, which
            // answers with a notice.
            if (senderPin == 0 || !globalPhoneData.isPinUsed(senderPin)) {
                return;
            }

            // A null UUID means the PIN has no owner, and the message is then never stored.
            UUID recipientUUID = globalPhoneData.getPlayerUUIDForPin(recipientPin);

            if (recipientUUID == null) {
                // In this notice, sender PIN 0 and name SERVER mark it as a system message, and
                // the receiver PIN is the sender's own. The timestamp is the current time from the
                // four-argument constructor.
                PhonePacketHandler.sendToPlayer(new ReceiveMessagePacket(0, senderPin, "SERVER", "Destinataire introuvable ou PIN non attribué."), sender);
                return;
            }

            GlobalMessageData.MessageEntry newMessage = globalMessageData.addMessage(senderPin, recipientPin, messageContent);
            // The sender gets an echo of the stored entry, so its view carries the server's
            // timestamp.
            PhonePacketHandler.sendToPlayer(new ReceiveMessagePacket(newMessage.senderPin(), newMessage.receiverPin(), sender.m_36316_().getName(), newMessage.content(), newMessage.timestamp().format(GlobalMessageData.FORMATTER)), sender);
            ServerPlayer recipientPlayer = sender.m_20194_().m_6846_().m_11259_(recipientUUID);
            // Skipping the sender avoids a second copy when the recipient PIN belongs to the
            // sending player. An offline recipient (null) gets nothing now, but the message stays
            // stored.
            if (recipientPlayer != null && recipientPlayer != sender) {
                PhonePacketHandler.sendToPlayer(new ReceiveMessagePacket(newMessage.senderPin(), newMessage.receiverPin(), sender.m_36316_().getName(), newMessage.content(), newMessage.timestamp().format(GlobalMessageData.FORMATTER)), recipientPlayer);
                if (recipientPlayer.m_150109_().m_18949_(Collections.singleton(ModItems.PHONE.get()))) {
                    // Sent on the mission channel straight to the recipient's connection, with the
                    // sender's name as the display argument.
                    MissionerNetwork.CHANNEL.sendTo(new MissionDisplayPacket(MissionType.PHONE_NEW_MESSAGE, sender.m_36316_().getName()), recipientPlayer.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }


    public int getRecipientPin() {
        return recipientPin;
    }

    public String getMessageContent() {
        return messageContent;
    }
}
