/*
 * Client request to set up the phone in the sender's hand with a chosen code and a client-proposed
 * PIN. On the server thread it checks that the stack is an ItemPhone. It refuses if the phone is
 * already configured or the PIN is taken in GlobalPhoneData. Otherwise it registers the PIN to the
 * player globally before writing the code and PIN into the stack's PhoneData, then returns the
 * outcome in a PhoneConfigResponsePacket.
 */
package fr.mivadex.msp.phone.network;

import fr.mivadex.msp.phone.data.GlobalPhoneData;
import fr.mivadex.msp.phone.data.PhoneData;
import fr.mivadex.msp.phone.item.ItemPhone;
import fr.mivadex.msp.phone.util.PhoneUtils;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class PhoneConfigPacket {
    private final String chosenCode;
    /**
     * The PIN is chosen by the client, and the server only checks that it is unused.
     */
    private final int proposedPin;

    public PhoneConfigPacket(String chosenCode, int proposedPin) {
        this.chosenCode = chosenCode;
        this.proposedPin = proposedPin;
    }

    public PhoneConfigPacket(FriendlyByteBuf buf) {
        this.chosenCode = buf.m_130277_();
        this.proposedPin = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(chosenCode);
        buf.writeInt(proposedPin);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;

            ServerLevel level = sender.m_284548_();
            GlobalPhoneData globalPhoneData = GlobalPhoneData.get(level);
            String message;
            boolean success;

            // Reads the stack from m_21205_, not from the inventory search that AddContactPacket
            // uses, so the phone must be held there.
            ItemStack phoneStack = sender.m_21205_();
            // An empty or non-phone stack ends the work with no reply sent.
            if (phoneStack.m_41619_() || !(phoneStack.m_41720_() instanceof ItemPhone)) {
                return;
            }
            PhoneData phoneData = PhoneUtils.getPhoneData(phoneStack);

            if (phoneData.isConfigured()) {
                success = false;
                message = "Ce téléphone est déjà configuré.";
            }
            else if (globalPhoneData.isPinUsed(proposedPin)) {
                success = false;
                message = "Code PIN déjà utilisé. Veuillez en regénérer un autre.";
            }
            else {
                // The PIN is claimed in world data before the stack is written, so a later request
                // with the same PIN fails the isPinUsed check.
                globalPhoneData.assignPin(proposedPin, sender.m_20148_(), sender.m_36316_().getName());
                phoneData.setConfigured(true);
                phoneData.setCode(chosenCode);
                phoneData.setPin(proposedPin);
                PhoneUtils.savePhoneData(phoneStack, phoneData);
                success = true;
                message = "Téléphone configuré avec succès !";
            }

            // The proposed PIN is echoed back whether or not it was accepted.
            PhonePacketHandler.sendToPlayer(new PhoneConfigResponsePacket(success, proposedPin, message), sender);
        });
        ctx.get().setPacketHandled(true);
    }

    public String getChosenCode() { return chosenCode; }
    public int getProposedPin() { return proposedPin; }
}
