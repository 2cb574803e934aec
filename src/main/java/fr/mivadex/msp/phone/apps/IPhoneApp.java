/*
 * Defines what the phone screen needs from each app. The host passes the phone data and item,
 * calls init with the screen area and three callbacks, then forwards render and input calls each
 * frame, and onClose when the app is left. Server-reply handlers default to empty bodies, so an
 * app overrides only the replies it uses.
 */
package fr.mivadex.msp.phone.apps;

import fr.mivadex.msp.phone.data.GlobalMessageData;
import fr.mivadex.msp.phone.network.GlobalChatHistoryResponsePacket;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.world.item.ItemStack;

public interface IPhoneApp {

    /**
     * addWidget registers a widget with the host, setScreenStateConsumer swaps in another app, and
     * redrawScreenConsumer asks for a redraw.
     */
    void init(int screenX, int screenY, int screenWidth, int screenHeight,
              Consumer<AbstractWidget> addWidget,
              Consumer<IPhoneApp> setScreenStateConsumer,
              Runnable redrawScreenConsumer);

    void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick,
                int screenX, int screenY, int screenWidth, int screenHeight);

    boolean mouseClicked(double mouseX, double mouseY, int button);
    boolean mouseScrolled(double mouseX, double mouseY, double delta);
    boolean keyPressed(int keyCode, int scanCode, int modifiers);
    boolean charTyped(char codePoint, int modifiers);

    void onClose();

    /**
     * Typed as Object, but the shown apps cast it to PhoneData, so any other type throws
     * ClassCastException.
     */
    void setPhoneData(Object phoneData);
    void setPhoneItemStack(ItemStack phoneItemStack);


    /**
     * Empty default: apps that do not override it ignore this reply.
     */
    default void handleServerConfigResponse(boolean success, int newPin, String message) {
    }

    default void handleServerAddContactResponse(boolean success, String message, int addedPin, String addedUsername, UUID addedUUID) {
    }

    default void handleServerReceiveMessage(int senderPin, int receiverPin, String senderUsername, String messageContent, String timestampStr) {
    }

    default void handleServerConversationHistoryResponse(int requestedPin, List<GlobalMessageData.MessageEntry> history) {
    }

    default void handleServerReceiveGlobalMessage(int senderPin, String senderUsername, String messageContent, String timestampStr) {
    }

    default void handleServerGlobalChatHistoryResponse(List<GlobalChatHistoryResponsePacket.ClientMessageEntry> history) {
    }
}
