/*
 * Carries a PIN from client to server and, on the server thread, adds the matching player as a
 * contact on the sender's phone. Lookups go through GlobalPhoneData, which maps PINs to usernames
 * and UUIDs, while contact lists live in each phone stack's PhoneData and are written back with
 * PhoneUtils.savePhoneData. When the other player is on the server, the contact is mirrored onto
 * their phone and they are told with an AddContactResponsePacket. The sender gets one reply per
 * request.
 */
package fr.mivadex.msp.phone.network;

import fr.mivadex.msp.phone.data.GlobalPhoneData;
import fr.mivadex.msp.phone.data.PhoneData;
import fr.mivadex.msp.phone.util.PhoneUtils;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class AddContactPacket {
    /**
     * The only field sent on the wire, written as a single int.
     */
    private final int pinToAdd;

    public AddContactPacket(int pinToAdd) {
        this.pinToAdd = pinToAdd;
    }

    public AddContactPacket(FriendlyByteBuf buf) {
        this.pinToAdd = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(pinToAdd);
    }

    /**
     * The work is queued onto the main thread and the packet is marked handled right away. A null
     * sender ends the work without any reply.
     */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;

            boolean success = false;
            String message = "";
            // "Unknown" and a null UUID are what the reply carries on every failure path.
            String contactUsername = "Unknown";
            UUID contactUUID = null;

            ItemStack senderPhoneStack = PhoneUtils.getPhoneItemInInventory(sender);
            PhoneData senderPhoneData = PhoneUtils.getPhoneData(senderPhoneStack);

            // Checks run in this order: unconfigured phone, own PIN, existing contact, then
            // unknown PIN. The first match sets the message and nothing is saved.
            if (!senderPhoneData.isConfigured()) {
                message = "Votre téléphone n'est pas configuré.";
            } else if (pinToAdd == senderPhoneData.getPin()) {
                message = "Vous ne pouvez pas vous ajouter vous-même !";
            } else if (senderPhoneData.hasContact(pinToAdd)) {
                message = "Ce contact est déjà dans votre liste.";
            } else {
                MinecraftServer server = sender.m_20194_();
                ServerLevel level = sender.m_284548_();
                GlobalPhoneData globalPhoneData = GlobalPhoneData.get(level);

                if (globalPhoneData.isPinUsed(pinToAdd)) {
                    contactUsername = globalPhoneData.getUsernameForPin(pinToAdd);
                    contactUUID = globalPhoneData.getPlayerUUIDForPin(pinToAdd);

                    // The sender's phone data is saved before the recipient is touched, so the
                    // sender keeps the contact even when the mirror step does nothing.
                    senderPhoneData.addContact(pinToAdd, contactUsername, contactUUID);
                    PhoneUtils.savePhoneData(senderPhoneStack, senderPhoneData);

                    success = true;
                    message = "Contact ajouté : " + contactUsername;

                    // The recipient is found by the UUID registered for the PIN. If that player is
                    // not on the server, no mirror contact is added.
                    ServerPlayer recipientPlayer = server.m_6846_().m_11259_(contactUUID);
                    if (recipientPlayer != null) {
                        ItemStack recipientPhoneStack = PhoneUtils.getPhoneItemInInventory(recipientPlayer);
                        if (!recipientPhoneStack.m_41619_()) {
                            PhoneData recipientPhoneData = PhoneUtils.getPhoneData(recipientPhoneStack);
                            // Skips the mirror if the recipient already lists the sender's PIN, so
                            // no notice is sent in that case either.
                            if (!recipientPhoneData.hasContact(senderPhoneData.getPin())) {
                                recipientPhoneData.addContact(senderPhoneData.getPin(), sender.m_36316_().getName(), sender.m_20148_());
                                PhoneUtils.savePhoneData(recipientPhoneStack, recipientPhoneData);
                                PhonePacketHandler.sendToPlayer(new AddContactResponsePacket(true, "Vous avez été ajouté par " + sender.m_36316_().getName(), senderPhoneData.getPin(), sender.m_36316_().getName(), sender.m_20148_()), recipientPlayer);
                            }
                        }
                    }
                } else {
                    message = "Aucun joueur trouvé avec ce PIN.";
                }
            }
            // Sent on every path past the null check. For example, adding PIN 4321 when no one
            // holds it replies with success false, PIN 4321, "Unknown" and no UUID.
            PhonePacketHandler.sendToPlayer(new AddContactResponsePacket(success, message, pinToAdd, contactUsername, contactUUID), sender);
        });
        ctx.get().setPacketHandled(true);
    }

    public int getPinToAdd() { return pinToAdd; }
}
