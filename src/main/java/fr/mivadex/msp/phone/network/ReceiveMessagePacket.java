/*
 * Server-to-client carrier for one private message or server notice: sender and receiver PINs,
 * sender name, content and a timestamp string. The server creates it after storing a message or
 * when refusing one. encode and the buffer constructor keep a fixed field order. handle runs on
 * the client main thread and forwards the data to PhoneScreen only when that screen is open;
 * otherwise it just logs.
 */
package fr.mivadex.msp.phone.network;

import fr.mivadex.msp.MspMain;
import fr.mivadex.msp.phone.client.gui.PhoneScreen;
import fr.mivadex.msp.phone.data.GlobalMessageData;

import java.time.LocalDateTime;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ReceiveMessagePacket {
    private final int senderPin;
    private final int receiverPin;
    private final String senderUsername;
    private final String messageContent;
    /**
     * Transmitted as text formatted with GlobalMessageData.FORMATTER, never as a date object.
     */
    private final String timestamp;

    public ReceiveMessagePacket(int senderPin, int receiverPin, String senderUsername, String messageContent, String timestamp) {
        this.senderPin = senderPin;
        this.receiverPin = receiverPin;
        this.senderUsername = senderUsername;
        this.messageContent = messageContent;
        this.timestamp = timestamp;
    }

    /**
     * Stamps the message with the current local time in GlobalMessageData.FORMATTER. It is used
     * for server notices that are never stored, such as the unknown-recipient reply with sender
     * PIN 0.
     */
    public ReceiveMessagePacket(int senderPin, int receiverPin, String senderUsername, String messageContent) {
        this(senderPin, receiverPin, senderUsername, messageContent, LocalDateTime.now().format(GlobalMessageData.FORMATTER));
    }

    /**
     * Read order must mirror encode: two ints, then username, content and timestamp.
     */
    public ReceiveMessagePacket(FriendlyByteBuf buf) {
        this.senderPin = buf.readInt();
        this.receiverPin = buf.readInt();
        this.senderUsername = buf.m_130277_();
        this.messageContent = buf.m_130277_();
        this.timestamp = buf.m_130277_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(senderPin);
        buf.writeInt(receiverPin);
        buf.m_130070_(senderUsername);
        buf.m_130070_(messageContent);
        buf.m_130070_(timestamp);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            Screen screen = mc.f_91080_;

            if (screen instanceof PhoneScreen phoneScreen) {
                phoneScreen.handleServerReceiveMessage(senderPin, receiverPin, senderUsername, messageContent, timestamp);
                MspMain.LOGGER.debug("[MSP PHONE - NOTIF] Message reçu (téléphone ouvert) de " + senderUsername + ": " + messageContent);
            } else {
                MspMain.LOGGER.debug("[MSP PHONE - NOTIF] Message reçu (téléphone fermé) de " + senderUsername + ": " + messageContent);
            }
        });

        // Set right after queuing, independent of whether the queued work has run.
        ctx.get().setPacketHandled(true);
    }

    public int getSenderPin() {
        return senderPin;
    }

    public int getReceiverPin() {
        return receiverPin;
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
