/*
 * Owns the single Forge SimpleChannel used by the phone feature, registers every packet type on
 * it, and wraps the two send paths: client to server, and server to one player. Requests
 * registered as PLAY_TO_SERVER are answered by packets registered as PLAY_TO_CLIENT, listed in
 * request-then-response pairs.
 */
package fr.mivadex.msp.phone.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class PhonePacketHandler {

    /**
     * Both version predicates compare against this same string, so a client and a server connect
     * only when both report exactly "1.0".
     */
    private static final String PROTOCOL_VERSION = "1.0";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(new ResourceLocation("msp", "main_channel"), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    /**
     * Must run before any packet is sent. Ids are handed out in call order starting at 0, so
     * PhoneConfigPacket is 0, ReceiveMessagePacket is 5 and GlobalChatHistoryResponsePacket is 11.
     * Both sides must register the same list in the same order, and inserting or moving a line
     * shifts every id after it.
     */
    public static void registerMessages() {
        int id = 0;
        // Each registration gives the encoder, the buffer constructor as decoder, the handler, and
        // the one direction the packet may travel.
        INSTANCE.registerMessage(id++, PhoneConfigPacket.class, PhoneConfigPacket::encode, PhoneConfigPacket::new, PhoneConfigPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        INSTANCE.registerMessage(id++, PhoneConfigResponsePacket.class, PhoneConfigResponsePacket::encode, PhoneConfigResponsePacket::new, PhoneConfigResponsePacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        INSTANCE.registerMessage(id++, AddContactPacket.class, AddContactPacket::encode, AddContactPacket::new, AddContactPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        INSTANCE.registerMessage(id++, AddContactResponsePacket.class, AddContactResponsePacket::encode, AddContactResponsePacket::new, AddContactResponsePacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        INSTANCE.registerMessage(id++, SendMessagePacket.class, SendMessagePacket::encode, SendMessagePacket::new, SendMessagePacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        INSTANCE.registerMessage(id++, ReceiveMessagePacket.class, ReceiveMessagePacket::encode, ReceiveMessagePacket::new, ReceiveMessagePacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        INSTANCE.registerMessage(id++, RequestConversationHistoryPacket.class, RequestConversationHistoryPacket::encode, RequestConversationHistoryPacket::new, RequestConversationHistoryPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        INSTANCE.registerMessage(id++, ConversationHistoryResponsePacket.class, ConversationHistoryResponsePacket::encode, ConversationHistoryResponsePacket::new, ConversationHistoryResponsePacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        INSTANCE.registerMessage(id++, SendGlobalMessagePacket.class, SendGlobalMessagePacket::encode, SendGlobalMessagePacket::new, SendGlobalMessagePacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        INSTANCE.registerMessage(id++, ReceiveGlobalMessagePacket.class, ReceiveGlobalMessagePacket::encode, ReceiveGlobalMessagePacket::new, ReceiveGlobalMessagePacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        INSTANCE.registerMessage(id++, RequestGlobalChatHistoryPacket.class, RequestGlobalChatHistoryPacket::encode, RequestGlobalChatHistoryPacket::new, RequestGlobalChatHistoryPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        INSTANCE.registerMessage(id++, GlobalChatHistoryResponsePacket.class, GlobalChatHistoryResponsePacket::encode, GlobalChatHistoryResponsePacket::new, GlobalChatHistoryResponsePacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    /**
     * Sends on this channel to the server the client is connected to.
     */
    public static <MSG> void sendToServer(MSG message) {
        INSTANCE.sendToServer(message);
    }

    /**
     * Targets a single player through PacketDistributor.PLAYER, whose supplier just returns the
     * given player.
     */
    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

}
