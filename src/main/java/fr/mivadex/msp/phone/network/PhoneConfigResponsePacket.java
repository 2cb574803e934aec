/*
 * Server-to-client reply to a configuration request. It carries the result flag, the proposed PIN
 * and a message, and forwards them to PhoneScreen.handleServerConfigResponse when that screen is
 * open.
 */
package fr.mivadex.msp.phone.network;

import fr.mivadex.msp.phone.client.gui.PhoneScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PhoneConfigResponsePacket {
    private final boolean success;
    private final int newPin;
    private final String message;

    public PhoneConfigResponsePacket(boolean success, int newPin, String message) {
        this.success = success;
        this.newPin = newPin;
        this.message = message;
    }

    /**
     * Field order must match encode: boolean, then int, then string.
     */
    public PhoneConfigResponsePacket(FriendlyByteBuf buf) {
        this.success = buf.readBoolean();
        this.newPin = buf.readInt();
        this.message = buf.m_130277_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(success);
        buf.writeInt(newPin);
        buf.m_130070_(message);
    }

    /**
     * If no PhoneScreen is showing when the queued work runs, the reply is dropped.
     */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            Screen currentScreen = mc.f_91080_;
            if (currentScreen instanceof PhoneScreen phoneScreen) {
                phoneScreen.handleServerConfigResponse(success, newPin, message);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    public boolean isSuccess() { return success; }
    public int getNewPin() { return newPin; }
    public String getMessage() { return message; }
}
