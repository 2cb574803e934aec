/*
 * Opens the mod's network channel, which accepts a peer only if it reports protocol version "1",
 * and registers the mission display packet on it. registerPackets takes each id from the packetId
 * counter, so both sides must register in the same order.
 */
package fr.mivadex.msp.missioner.edited;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class MissionerNetwork {
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("msp", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );
    private static int packetId = 0;

    public static void registerPackets() {
        CHANNEL.registerMessage(packetId++, MissionDisplayPacket.class,
                MissionDisplayPacket::encode,
                MissionDisplayPacket::decode,
                MissionDisplayPacket::handle);
    }
}
