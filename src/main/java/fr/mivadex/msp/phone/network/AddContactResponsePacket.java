/*
 * Server-to-client result of a contact add, sent both to the player who asked and to a player who
 * was added back. On the client it is handed to the open PhoneScreen, if there is one.
 */
package fr.mivadex.msp.phone.network;

import fr.mivadex.msp.phone.client.gui.PhoneScreen;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class AddContactResponsePacket {
    private final boolean success;
    private final String message;
    private final int addedPin;
    private final String addedUsername;
    private final UUID addedUUID;

    public AddContactResponsePacket(boolean success, String message, int addedPin, String addedUsername, UUID addedUUID) {
        this.success = success;
        this.message = message;
        this.addedPin = addedPin;
        this.addedUsername = addedUsername;
        this.addedUUID = addedUUID;
    }

    /**
     * Reads the fields in the exact order encode writes them: success flag, message, PIN,
     * username, then the UUID presence flag and value.
     */
    public AddContactResponsePacket(FriendlyByteBuf buf) {
        this.success = buf.readBoolean();
        this.message = buf.m_130277_();
        this.addedPin = buf.readInt();
        this.addedUsername = buf.m_130277_();
        // The UUID is absent when the contact could not be added
        this.addedUUID = buf.readBoolean() ? buf.m_130259_() : null;
    }

    /**
     * The message and username are always written as strings, while the UUID is optional behind
     * its flag.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(success);
        buf.m_130070_(message);
        buf.writeInt(addedPin);
        buf.m_130070_(addedUsername);
        buf.writeBoolean(addedUUID != null);
        if (addedUUID != null) {
            buf.m_130077_(addedUUID);
        }
    }

    /**
     * If the current screen is not a PhoneScreen when the queued work runs, the response is
     * dropped with no other effect.
     */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            Screen currentScreen = mc.f_91080_;
            if (currentScreen instanceof PhoneScreen phoneScreen) {
                phoneScreen.handleServerAddContactResponse(success, message, addedPin, addedUsername, addedUUID);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public int getAddedPin() { return addedPin; }
    public String getAddedUsername() { return addedUsername; }
    public UUID getAddedUUID() { return addedUUID; }
}
