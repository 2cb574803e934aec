/*
 * Carries a mission type and sender name from server to client. encode writes the enum, then the
 * string, and decode must read them back in that same order. handle queues the display call as
 * work and then marks the packet handled.
 */
package fr.mivadex.msp.missioner.edited;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class MissionDisplayPacket {
    private final MissionType type;
    private final String senderUsername;

    public MissionDisplayPacket(MissionType type, String senderUsername) {
        this.type = type;
        this.senderUsername = senderUsername;
    }

    public static void encode(MissionDisplayPacket msg, FriendlyByteBuf buf) {
        buf.m_130068_(msg.type);
        buf.m_130070_(msg.senderUsername);
    }

    public static MissionDisplayPacket decode(FriendlyByteBuf buf) {
        MissionType type = buf.m_130066_(MissionType.class);
        String senderUsername = buf.m_130277_();
        return new MissionDisplayPacket(type, senderUsername);
    }

    public static void handle(MissionDisplayPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Queued with enqueueWork, the display call runs on the main thread instead of the network
        // thread.
        ctx.get().enqueueWork(() -> {
            ClientMissionHandler.displayMission(msg.type, msg.senderUsername);
        });
        ctx.get().setPacketHandled(true);
    }
}
