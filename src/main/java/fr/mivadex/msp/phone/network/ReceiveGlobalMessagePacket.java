/*
 * Client-side carrier for one broadcast chat message. The server builds it from a stored global
 * message. encode writes the sender PIN, the username, the content and a pre-formatted timestamp,
 * and the buffer constructor reads them back in the same order. handle runs on the client's main
 * thread and passes the values to PhoneScreen when that screen is open.
 */
package fr.mivadex.msp.phone.network;

import fr.mivadex.msp.MspMain;
import fr.mivadex.msp.item.ModItems;
import fr.mivadex.msp.phone.client.gui.PhoneScreen;

import java.util.Collections;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class ReceiveGlobalMessagePacket {
    private final int senderPin;
    private final String senderUsername;
    private final String messageContent;
    /**
     * Kept as already-formatted text rather than a date, so the client shows exactly the string
     * the server's formatter produced.
     */
    private final String timestamp;

    public ReceiveGlobalMessagePacket(int senderPin, String senderUsername, String messageContent, String timestamp) {
        this.senderPin = senderPin;
        this.senderUsername = senderUsername;
        this.messageContent = messageContent;
        this.timestamp = timestamp;
    }

    /**
     * Fields must be read in the same order that encode writes them: the int first, then the three
     * strings. Reordering either side shifts every later value.
     */
    public ReceiveGlobalMessagePacket(FriendlyByteBuf buf) {
        this.senderPin = buf.readInt();
        this.senderUsername = buf.m_130277_();
        this.messageContent = buf.m_130277_();
        this.timestamp = buf.m_130277_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(senderPin);
        buf.m_130070_(senderUsername);
        buf.m_130070_(messageContent);
        buf.m_130070_(timestamp);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // Queued to the main thread because it reads the current screen and the local player from
        // the Minecraft client instance.
        ctx.get().enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            Screen screen = mc.f_91080_;

            // When the phone screen is not open, the message is handed to no screen here, and only
            // the logging below runs.
            if (screen instanceof PhoneScreen phoneScreen) {
                phoneScreen.handleServerReceiveGlobalMessage(senderPin, senderUsername, messageContent, timestamp);
            }

            MspMain.LOGGER.debug("[MSP PHONE - TELECRAFT] Message reçu de " + senderUsername + ": " + messageContent);
            Player player = mc.f_91074_;
            if (player == null || !player.m_150109_().m_18949_(Collections.singleton(ModItems.PHONE.get()))) {
                MspMain.LOGGER.warn("[MSP PHONE - WARNING] Could not find sender player to send MissionDisplayPacket for TeleCraft message.");
            }

        });
        // Marked handled right after queuing, not after the queued work finishes.
        ctx.get().setPacketHandled(true);
    }

    public int getSenderPin() {
        return senderPin;
    }

    public String getSenderUsername() {
        return senderUsername;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
