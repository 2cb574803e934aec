package fr.mivadex.msp.phone.apps;

import fr.mivadex.msp.MspMain;
import fr.mivadex.msp.phone.client.gui.widget.PhoneIconButton;
import fr.mivadex.msp.phone.data.GlobalMessageData;
import fr.mivadex.msp.phone.data.PhoneData;
import fr.mivadex.msp.phone.network.GlobalChatHistoryResponsePacket;
import fr.mivadex.msp.phone.network.PhonePacketHandler;
import fr.mivadex.msp.phone.network.RequestGlobalChatHistoryPacket;
import fr.mivadex.msp.phone.network.SendGlobalMessagePacket;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

/**
 * Global chat screen. The message list is ordered by timestamp when a full history arrives, and
 * live messages are appended after that.
 */
public class TeleCraftApp implements IPhoneApp {
    private PhoneData phoneData;
    private ItemStack phoneItemStack;
    private Consumer<AbstractWidget> addWidget;
    private Consumer<IPhoneApp> setScreenStateConsumer;
    private Runnable redrawScreenConsumer;

    // Vertical offset applied to the bottom input widgets in pixels
    private final static int GLOBAL_WIDGET_Y_OFFSET = 7;

    private int appScreenX, appScreenY, appScreenWidth, appScreenHeight;

    private List<GlobalChatHistoryResponsePacket.ClientMessageEntry> globalMessages = new ArrayList<>();

    private EditBox messageInputBox;
    private Button sendButton;

    private int messageScrollOffset = 0;
    private int maxMessageScroll = 0;
    private static final ResourceLocation SEND_BUTTON_TEXTURE = new ResourceLocation("msp", "textures/gui/phone_app_conversation_send.png");
    private static final int SEND_BUTTON_FRAME_WIDTH = 20;
    private static final int SEND_BUTTON_FRAME_HEIGHT = 20;

    @Override
    public void init(int appScreenX, int appScreenY, int appScreenWidth, int appScreenHeight,
                     Consumer<AbstractWidget> addWidget,
                     Consumer<IPhoneApp> setScreenStateConsumer,
                     Runnable redrawScreenConsumer) {
        this.appScreenX = appScreenX;
        this.appScreenY = appScreenY;
        this.appScreenWidth = appScreenWidth;
        this.appScreenHeight = appScreenHeight;
        this.addWidget = addWidget;
        this.setScreenStateConsumer = setScreenStateConsumer;
        this.redrawScreenConsumer = redrawScreenConsumer;

        int inputHeight = 20;
        int inputAndSendMargin = 5;
        int sendButtonWidth = 20;
        int sendButtonHeight = 20;
        // Worked layout: the input top is bottom - 50 + 5 + 7 = bottom - 38, and this -1 puts the
        // send button at bottom - 39. The history area ends at bottom - 60, leaving a 22 px gap.
        int sendButtonYOffset = -1; // Vertical offset from the bottom edge of the message history area

        // App Content area starts after the title and message history area.
        int messageInputY = appScreenY + appScreenHeight - 50 + inputAndSendMargin + GLOBAL_WIDGET_Y_OFFSET;
        int messageInputXPadding = 5;
        int messageInputWidthReduction = 60; // Space for the send button and margin
        // Width is appScreenWidth - 60 + 25 = appScreenWidth - 35, so a 112 px area gives a 77 px
        // box.
        messageInputBox = new EditBox(Minecraft.m_91087_().f_91062_,
                appScreenX + messageInputXPadding,
                messageInputY,
                appScreenWidth - messageInputWidthReduction + 25,
                inputHeight,
                Component.m_237119_());
        messageInputBox.m_94199_(256);
        // This listener calls updateSendButtonState, which dereferences sendButton. Any text
        // change before sendButton is assigned below would fail.
        messageInputBox.m_94151_(s -> updateSendButtonState());
        addWidget.accept(messageInputBox);

        // Position send button to the right of the input box
        int sendButtonX = appScreenX + appScreenWidth - sendButtonWidth - inputAndSendMargin - 2;
        int sendButtonY = appScreenY + appScreenHeight - 50 + sendButtonYOffset + inputAndSendMargin + GLOBAL_WIDGET_Y_OFFSET;
        sendButton = new PhoneIconButton(sendButtonX, sendButtonY, sendButtonWidth + 2, sendButtonHeight + 2, // Add small padding
                SEND_BUTTON_TEXTURE, SEND_BUTTON_FRAME_WIDTH, SEND_BUTTON_FRAME_HEIGHT,
                (buttonClicked) -> sendMessage(), Component.m_237119_());
        addWidget.accept(sendButton);
        // Must run after sendButton is created, for the same reason.
        updateSendButtonState(); // Initial state update

        // Request chat history from server
        PhonePacketHandler.sendToServer(new RequestGlobalChatHistoryPacket());
    }

    private void updateSendButtonState() {
        // Whitespace-only input counts as empty, so it leaves the button flag false.
        sendButton.f_93623_ = !messageInputBox.m_94155_().trim().isEmpty();
    }

    /**
     * Input is cleared only after a non-blank message has been sent. Blank input is left
     * untouched.
     */
    private void sendMessage() {
        String message = messageInputBox.m_94155_().trim();
        if (!message.isEmpty()) {
            PhonePacketHandler.sendToServer(new SendGlobalMessagePacket(message));
            messageInputBox.m_94144_(""); // Clear input
            updateSendButtonState();
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick,
                       int screenX, int screenY, int screenWidth, int screenHeight) {
        guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, Component.m_237115_("msp.phone.app.telecraft.title"),
                (appScreenX + appScreenWidth / 2), appScreenY + 20, 0xFFFFFF);

        int messageDisplayAreaX = appScreenX + 5;
        int messageDisplayAreaY1 = appScreenY + 30; // Below title
        int messageDisplayAreaY2 = appScreenY + appScreenHeight - 55 - 5;
        int messageAreaWidth = appScreenWidth - 10;

        // Enable scissor for the message history area
        guiGraphics.m_280588_(messageDisplayAreaX, messageDisplayAreaY1, messageDisplayAreaX + messageAreaWidth, messageDisplayAreaY2);
        // The first bubble's bottom edge starts at the bottom of the history area, shifted by the
        // scroll offset.
        int currentY=messageDisplayAreaY2 + messageScrollOffset;
        int messagePaddingX = 3;// Padding
        int messagePaddingY = 1;
        // Message bubbles will be drawn from bottom to top
        int maxMessageTextWidth = messageAreaWidth - 2 * messagePaddingX; // Max width for text itself within bubble
        // Goes from the last entry to the first, so each message is stacked above the one drawn
        // before it.
        for (int i = globalMessages.size() - 1; i >= 0; i--) {
            GlobalChatHistoryResponsePacket.ClientMessageEntry msg = globalMessages.get(i);

            String senderName = msg.senderUsername();
            if (senderName == null) {
                senderName = Component.m_237115_("msp.phone.app.telecraft.unknown_sender").getString();
            }
            // With no phoneData set, every message is shown as someone else's.
            boolean isMyMessage = phoneData != null && msg.senderPin() == phoneData.getPin(); 

            Component prefixComponent; 

            
            if (isMyMessage) {
                prefixComponent = Component.m_237115_("msp.phone.app.telecraft.my_message_prefix"); 
            } else {
                // Formatting codes color only the sender name and reset the style before the
                // content.
                prefixComponent = Component.m_237113_("§b" + senderName + "§r");
            }
            Component fullMessage = Component.m_237110_("msp.phone.app.telecraft.message_format", prefixComponent, Component.m_237113_(msg.content())); // prefixComponent is the first arg, the message content is the second
            List<FormattedCharSequence> wrappedLines = Minecraft.m_91087_().f_91062_.m_92923_(fullMessage, maxMessageTextWidth);

            // Worked number: 2 wrapped lines with a 9 px line height give 2 * 9 + 2 * 1 = 20 px.
            // The line below adds a 2 px gap between bubbles.
            int bubbleHeight = wrappedLines.size() * Minecraft.m_91087_().f_91062_.f_92710_ + 2 * messagePaddingY;
            currentY -= (bubbleHeight + 2); // Accumulate height for vertical spacing between bubbles

            // True once the bubble's bottom edge is above the top of the area. It is not drawn, but
            // the loop goes on so that the height of the whole history is known.
            if (currentY < messageDisplayAreaY1 - bubbleHeight) continue; // Skip a message above the visible area

            // Draw message bubble background
            int bubbleColor = isMyMessage ? 0x80108A43 : 0x80808080; // Green for mine, grey for others
            // The background is drawn before the text so the text stays on top. Alpha 0x80 makes
            // it half transparent.
            guiGraphics.m_280509_(messageDisplayAreaX, currentY, messageDisplayAreaX + messageAreaWidth, currentY + bubbleHeight, bubbleColor);
            int textY = currentY + messagePaddingY;
            for (FormattedCharSequence line : wrappedLines) {
                guiGraphics.m_280649_(Minecraft.m_91087_().f_91062_, line, messageDisplayAreaX + messagePaddingX, textY, 0xFFFFFF, false); // White text
                textY += Minecraft.m_91087_().f_91062_.f_92710_;
            }
        }
        // Disable scissor
        guiGraphics.m_280618_();
        // The offset may grow until the oldest message reaches the top of the area.
        maxMessageScroll = Math.max(0, messageDisplayAreaY2 + messageScrollOffset - currentY - (messageDisplayAreaY2 - messageDisplayAreaY1));
        messageScrollOffset = Math.min(messageScrollOffset, maxMessageScroll);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Widget handling is done by PhoneScreen
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        // Allow scrolling in the message history area
        if (delta != 0) {
            // The compound assignment truncates the double result to int. A delta of 1 (wheel up)
            // moves the stack down by 10 px toward older messages, and a delta of 0.25 by 2 px.
            messageScrollOffset += delta * 10; // Adjust scroll speed as needed
            // Keeps the offset within 0..maxMessageScroll.
            if (messageScrollOffset < 0) messageScrollOffset = 0;
            if (messageScrollOffset > maxMessageScroll) messageScrollOffset = maxMessageScroll;
            return true;
        }
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Enter sends only when the send button flag is set, so it follows the same blank-input
        // rule as the button.
        if ((keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) && messageInputBox.m_93696_() && sendButton.f_93623_) {
            sendMessage();
            return true;
        }
        return false;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        // Widget handling is done by PhoneScreen
        return false;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void setPhoneData(Object phoneData) {
        this.phoneData = (PhoneData) phoneData;
    }

    @Override
    public void setPhoneItemStack(ItemStack phoneItemStack) {
        this.phoneItemStack = phoneItemStack;
    }

    @Override
    public void handleServerGlobalChatHistoryResponse(List<GlobalChatHistoryResponsePacket.ClientMessageEntry> history) {
        // A history response replaces everything held so far, including live messages already
        // appended.
        this.globalMessages.clear();
        this.globalMessages.addAll(history);
        // List.sort is stable, so entries with equal timestamps keep the order the server sent
        // them in.
        this.globalMessages.sort(Comparator.comparing(GlobalChatHistoryResponsePacket.ClientMessageEntry::timestamp));
    }

    @Override
    public void handleServerReceiveGlobalMessage(int senderPin, String senderUsername, String messageContent, String timestampStr) {
        MspMain.LOGGER.debug("Received global message: [{}] {}: {}", senderPin, senderUsername, messageContent);
        // If timestampStr does not match GlobalMessageData.FORMATTER, parse throws before the add.
        // Nothing is stored and no redraw is requested. The entry is appended without re-sorting,
        // so display order is arrival order.
        globalMessages.add(new GlobalChatHistoryResponsePacket.ClientMessageEntry(senderPin, 0, senderUsername, messageContent,
                LocalDateTime.parse(timestampStr, GlobalMessageData.FORMATTER)));
        // Redraw is requested only after the list already holds the new entry.
        redrawScreenConsumer.run();
    }

    @Override
    public void handleServerConfigResponse(boolean success, int newPin, String message) {
        // TeleCraft app doesn't use config responses
    }

    @Override
    public void handleServerAddContactResponse(boolean success, String message, int addedPin, String addedUsername, UUID addedUUID) {
        // TeleCraft app doesn't use add contact responses
    }

    @Override
    public void handleServerConversationHistoryResponse(int requestedPin, List<GlobalMessageData.MessageEntry> history) {
        // TeleCraft app doesn't use conversation history responses
    }
}
