/*
 * Answers a field-less client request by reading, on the server thread, the global chat history
 * and global phone data of the sender's level and sending both back to that sender in one response
 * packet. No state is kept between requests.
 */
package fr.mivadex.msp.phone.network;

import fr.mivadex.msp.phone.data.GlobalMessageData;
import fr.mivadex.msp.phone.data.GlobalPhoneData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server request for the global chat history, sent when TeleCraftApp opens. It carries no
 * fields and is answered with a GlobalChatHistoryResponsePacket.
 */
public class RequestGlobalChatHistoryPacket {

    public RequestGlobalChatHistoryPacket() {
    }

    /**
     * Reads nothing, to match encode, which writes nothing; if one of them ever carries a field,
     * the other must carry it in the same order.
     */
    public RequestGlobalChatHistoryPacket(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The lookup is queued with enqueueWork so that it runs on the main server thread rather
        // than the network thread.
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            // Without a sending player there is no level to read and nobody to answer, so the
            // request is dropped.
            if (sender == null) return;

            ServerLevel level = sender.m_284548_();
            PhonePacketHandler.sendToPlayer(new GlobalChatHistoryResponsePacket(GlobalMessageData.get(level).getGlobalChatHistory(), GlobalPhoneData.get(level)), sender);
        });
        // The packet is marked handled at once, before the queued work has run.
        ctx.get().setPacketHandled(true);
    }
}
