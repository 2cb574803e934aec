/*
 * Shows a single chat thread with one contact inside the phone screen. init clears the local
 * message list, asks the server for the thread's history, and places a back button, a text box and
 * a send button. Server replies arrive through handleServerConversationHistoryResponse and
 * handleServerReceiveMessage. These fill currentMessages, sort it by timestamp and scroll to the
 * newest entry. render draws each message as a wrapped bubble clipped to a fixed band,
 * right-aligned for the phone owner and left-aligned for the contact, and recomputes the scroll
 * limit every frame. setPhoneData and setCurrentConversationContact must be called before init and
 * render, because both read the owner's pin and the contact.
 */
package fr.mivadex.msp.phone.apps;

import fr.mivadex.msp.phone.client.gui.widget.PhoneIconButton;
import fr.mivadex.msp.phone.data.GlobalMessageData;
import fr.mivadex.msp.phone.data.PhoneData;
import fr.mivadex.msp.phone.network.PhonePacketHandler;
import fr.mivadex.msp.phone.network.RequestConversationHistoryPacket;
import fr.mivadex.msp.phone.network.SendMessagePacket;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class ConversationApp implements IPhoneApp {

    private PhoneData phoneData;
    private ItemStack phoneItemStack;
    private Consumer<AbstractWidget> addWidget;
    private Consumer<IPhoneApp> setScreenStateConsumer;
    private Runnable redrawScreenConsumer;

    private int appScreenX;
    private int appScreenY;
    private int appScreenWidth;
    private int appScreenHeight;

    /**
     * Contact whose pin decides which messages belong here; null means no conversation was chosen,
     * and render then shows only an error line.
     */
    private PhoneData.ContactEntry currentConversationContact;
    /**
     * Re-sorted by timestamp after every change, so render draws the oldest message at the top and
     * the newest at the bottom.
     */
    private List<GlobalMessageData.MessageEntry> currentMessages = new ArrayList<>();
    private EditBox messageInput;
    private PhoneIconButton sendMessageButton;

    /**
     * Pixels scrolled down from the top of the content; 0 shows the oldest messages, and
     * mouseScrolled keeps it between 0 and maxMessageScroll.
     */
    private int messageScrollOffset = 0;
    /**
     * Content height minus the visible band height, or 0 when everything fits; render and
     * adjustScrollOffsetToBottom both recompute it.
     */
    private int maxMessageScroll = 0;

    private static final ResourceLocation SEND_BUTTON_TEXTURE = new ResourceLocation("msp", "textures/gui/phone_app_conversation_send.png");
    private static final ResourceLocation RETURN_BUTTON_TEXTURE = new ResourceLocation("msp", "textures/gui/phone_app_conversation_return.png");

    /**
     * Pushes the back button, input box and send button 7 px lower; the message band and scroll
     * hit area do not use it.
     */
    private static final int GLOBAL_WIDGET_Y_OFFSET = 7;
    private static final int RETURN_BUTTON_FRAME_WIDTH = 103;
    private static final int RETURN_BUTTON_FRAME_HEIGHT = 12;

    private static final int SEND_BUTTON_FRAME_WIDTH = 20;
    private static final int SEND_BUTTON_FRAME_HEIGHT = 20;


    /**
     * Must be set before init, since init only requests history when a contact is present.
     */
    public void setCurrentConversationContact(PhoneData.ContactEntry contact) {
        this.currentConversationContact = contact;
    }

    public PhoneData.ContactEntry getCurrentConversationContact() {
        return currentConversationContact;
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
    public void init(int screenX, int screenY, int screenWidth, int screenHeight,
                     Consumer<AbstractWidget> addWidget,
                     Consumer<IPhoneApp> setScreenStateConsumer,
                     Runnable redrawScreenConsumer) {
        this.addWidget = addWidget;
        this.setScreenStateConsumer = setScreenStateConsumer;
        this.redrawScreenConsumer = redrawScreenConsumer;
        this.appScreenX = screenX;
        this.appScreenY = screenY;
        this.appScreenWidth = screenWidth;
        this.appScreenHeight = screenHeight;

        // Cleared so a reopened app never shows a previous thread while the history reply is still
        // pending.
        currentMessages.clear();
        messageScrollOffset = 0;
        maxMessageScroll = 0;

        if (currentConversationContact != null) {
            // Only the contact's pin is sent; the reply comes back later through
            // handleServerConversationHistoryResponse.
            PhonePacketHandler.sendToServer(new RequestConversationHistoryPacket(currentConversationContact.pin()));
        }

        // This offset ensures the widget starts lower by GLOBAL_WIDGET_Y_OFFSET
        PhoneIconButton backToMessagesButton = new PhoneIconButton(
            appScreenX + 4,
            appScreenY + appScreenHeight - 22 + GLOBAL_WIDGET_Y_OFFSET,
            RETURN_BUTTON_FRAME_WIDTH,
            RETURN_BUTTON_FRAME_HEIGHT,
            RETURN_BUTTON_TEXTURE,
            RETURN_BUTTON_FRAME_WIDTH,
            RETURN_BUTTON_FRAME_HEIGHT,
            (button) -> setScreenStateConsumer.accept(new MessagesApp()),
            Component.empty()
        );
        // Clicking the back button hands a fresh MessagesApp to the host, so nothing of this
        // conversation's state carries over.
        addWidget.accept(backToMessagesButton);

        // Adjust Y position for message input box and send button by GLOBAL_WIDGET_Y_OFFSET
        messageInput = new EditBox(Minecraft.getInstance().font, appScreenX + 5, appScreenY + appScreenHeight - 50 + 5 + GLOBAL_WIDGET_Y_OFFSET, appScreenWidth - 60+25, 20, Component.translatable("msp.phone.app.conversation.message_input_placeholder"));
        // The box is appScreenWidth - 35 wide, e.g. 85 px on a 120 px screen, ending 3 px before
        // the send button at x + 93; at most 256 characters go into one message.
        messageInput.setMaxLength(256);
        addWidget.accept(messageInput);

        // The send button sits 1 pixel higher than the input box
        sendMessageButton = new PhoneIconButton(
            appScreenX + appScreenWidth - 27,
            appScreenY + appScreenHeight - 50 -1+ 5 + GLOBAL_WIDGET_Y_OFFSET, // Adjusted Y by GLOBAL_WIDGET_Y_OFFSET
            22,
            22,
            SEND_BUTTON_TEXTURE,
            SEND_BUTTON_FRAME_WIDTH,
            SEND_BUTTON_FRAME_HEIGHT,
            (button) -> {
                // Read at click time, not when the button is built.
                String message = messageInput.getValue();
                // An empty box or a missing contact sends nothing; text made only of spaces is not
                // empty and is sent.
                if (!message.isEmpty() && currentConversationContact != null) {
                    PhonePacketHandler.sendToServer(new SendMessagePacket(currentConversationContact.pin(), message));
                    // The text is not added to currentMessages here; it shows only once a message
                    // from the owner to this contact arrives through handleServerReceiveMessage.
                    messageInput.setValue("");
                }
            },
            Component.empty()
        );
        addWidget.accept(sendMessageButton);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick,
                       int screenX, int screenY, int screenWidth, int screenHeight) {

        // Nothing else is drawn and the scroll limit is not updated while no contact is set.
        if (currentConversationContact == null) {
            guiGraphics.drawCenteredString(Minecraft.getInstance().font, Component.translatable("msp.phone.app.conversation.error.contact_undefined"), screenX + screenWidth / 2, screenY + screenHeight / 2, 0xFF0000);
            return;
        }

        // The message display area does NOT shift with GLOBAL_WIDGET_Y_OFFSET.
        int messageDisplayAreaY1 = screenY + 30;
        // Fixed band for the messages, e.g. with screenHeight 200 it spans screenY+30 to
        // screenY+140, which is 110 px.
        int messageDisplayAreaY2 = screenY + screenHeight - 55 - 5;
        // Clips bubbles that are scrolled partly above or below the band.
        guiGraphics.enableScissor(screenX, messageDisplayAreaY1, screenX + screenWidth, messageDisplayAreaY2);

        // Starts above the band by the scroll offset, so scrolling shifts every bubble up.
        int currentDrawingY = messageDisplayAreaY1 - messageScrollOffset;
        int sentMessageBubbleColor = 0x8050E050;
        int receivedMessageBubbleColor = 0x8050C0E0;
        int sentMessageTextColor = 0xFFFFFFFF;
        int receivedMessageTextColor = 0xFFFFFFFF;
        int messagePaddingX = 3;
        int messagePaddingY = 1;

        // Wrap width for the text, e.g. 120 - 10 - 6 = 104 px, leaving a 5 px margin and 3 px of
        // padding on each side.
        int maxMessageTextWidth = screenWidth - 10 - (messagePaddingX * 2);

        for (GlobalMessageData.MessageEntry msg : currentMessages) {
            Component prefix;
            // Ownership is decided by pin equality with the phone's own pin.
            if (msg.senderPin() == phoneData.getPin()) {
                prefix = Component.translatable("msp.phone.app.conversation.my_prefix");
            } else {
                prefix = Component.literal(currentConversationContact.username());
            }

            String timeString = msg.timestamp().format(DateTimeFormatter.ofPattern("HH:mm"));

            Component fullMessage = Component.translatable("msp.phone.app.conversation.message_format", 
                prefix, 
                msg.content());

            // Wraps the formatted prefix and content into lines no wider than maxMessageTextWidth.
            List<FormattedCharSequence> wrappedLines = Minecraft.getInstance().font.split(fullMessage, maxMessageTextWidth);
            // Example: 2 lines at lineHeight 9 with 1 px padding top and bottom give a 20 px
            // bubble.
            int messageBlockHeight = wrappedLines.size() * Minecraft.getInstance().font.lineHeight + messagePaddingY * 2;

            int bubbleWidth = 0;
            for (FormattedCharSequence line : wrappedLines) {
                bubbleWidth = Math.max(bubbleWidth, Minecraft.getInstance().font.width(line));
            }
            // The bubble is only as wide as its longest wrapped line plus 3 px on each side.
            bubbleWidth += messagePaddingX * 2;

            int rectX1;
            int bubbleFillColor, textColor;

            if (msg.senderPin() == phoneData.getPin()) {
                // Owner's bubbles hug the right margin, 5 px from the screen edge.
                rectX1 = screenX + screenWidth - 5 - bubbleWidth;
                bubbleFillColor = sentMessageBubbleColor;
                textColor = sentMessageTextColor;
            } else {
                rectX1 = screenX + 5;
                bubbleFillColor = receivedMessageBubbleColor;
                textColor = receivedMessageTextColor;
            }
            
            guiGraphics.fill(rectX1, currentDrawingY, rectX1 + bubbleWidth, currentDrawingY + messageBlockHeight, bubbleFillColor);

            int lineY = currentDrawingY + messagePaddingY;
            int textX = rectX1 + messagePaddingX;

            for (FormattedCharSequence line : wrappedLines) {
                guiGraphics.drawString(Minecraft.getInstance().font, line, textX, lineY, textColor);
                lineY += Minecraft.getInstance().font.lineHeight;
            }

            // Leaves a 2 px gap before the next bubble; adjustScrollOffsetToBottom uses the same
            // spacing.
            currentDrawingY += messageBlockHeight + 2;
        }

        guiGraphics.disableScissor();

        // Sum of all bubble heights and gaps, independent of the current offset.
        int totalContentHeight = currentDrawingY - (messageDisplayAreaY1 - messageScrollOffset);
        if (totalContentHeight > (messageDisplayAreaY2 - messageDisplayAreaY1)) {
            // Example: 150 px of content in a 110 px band allows scrolling 40 px.
            maxMessageScroll = totalContentHeight - (messageDisplayAreaY2 - messageDisplayAreaY1);
        } else {
            maxMessageScroll = 0;
        }
        // Pulls the offset back if the content or band shrank since the last frame.
        messageScrollOffset = Math.min(messageScrollOffset, maxMessageScroll);

        if (maxMessageScroll > 0) {
            int scrollBarX = screenX + screenWidth - 3;
            int scrollBarY1 = messageDisplayAreaY1;
            int scrollBarHeight = messageDisplayAreaY2 - messageDisplayAreaY1;
            guiGraphics.fill(scrollBarX, scrollBarY1, scrollBarX + 2, scrollBarY1 + scrollBarHeight, 0x40000000);

            // Thumb length is proportional to the visible share, e.g. 110 / 150 gives 80 px, but
            // never less than 5 px.
            float scrollRatio = (float) scrollBarHeight / totalContentHeight;
            int thumbHeight = Math.max(5, (int) (scrollBarHeight * scrollRatio));
            float thumbPositionRatio = (float) messageScrollOffset / maxMessageScroll;
            // Example: offset 20 of 40 puts the thumb halfway along the 30 px of free track, 15 px
            // below the band top.
            int thumbY = scrollBarY1 + (int) (thumbPositionRatio * (scrollBarHeight - thumbHeight));
            guiGraphics.fill(scrollBarX, thumbY, scrollBarX + 2, thumbY + thumbHeight, 0xFF888888);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Focus follows whether the click hit the input box; returning false leaves the click
        // unconsumed for the host.
        if (messageInput != null && messageInput.isMouseOver(mouseX, mouseY)) {
            messageInput.setFocused(true);
        } else if (messageInput != null) {
            messageInput.setFocused(false);
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        // The message display area for scroll detection remains fixed.
        // It does NOT shift with GLOBAL_WIDGET_Y_OFFSET.
        int messageDisplayAreaY1 = appScreenY + 30;
        // Same band as render, rebuilt from the geometry stored in init.
        int messageDisplayAreaY2 = appScreenY + appScreenHeight - 55 - 5;

        if (mouseX >= appScreenX && mouseX <= appScreenX + appScreenWidth &&
            mouseY >= messageDisplayAreaY1 && mouseY <= messageDisplayAreaY2) {
            
            // Wheel up (positive delta) gives a negative amount, moving toward older messages by
            // one line per notch; the int cast truncates, so 0.5 × -9 becomes -4.
            int scrollAmount = (int) (delta * -Minecraft.getInstance().font.lineHeight);
            // Clamped to 0..maxMessageScroll, so scrolling past either end stops at the first or
            // last message.
            messageScrollOffset = Math.max(0, Math.min(maxMessageScroll, messageScrollOffset + scrollAmount));
            return true;
        }
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Keys reach the box only while it has focus, which mouseClicked sets.
        if (messageInput != null && messageInput.isFocused()) {
            return messageInput.keyPressed(keyCode, scanCode, modifiers);
        }
        return false;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (messageInput != null && messageInput.isFocused()) {
            return messageInput.charTyped(codePoint, modifiers);
        }
        return false;
    }

    @Override
    public void onClose() {}

    @Override
    public void handleServerReceiveMessage(int senderPin, int receiverPin, String senderUsername, String messageContent, String timestampStr) {
        // The timestamp string must match GlobalMessageData.FORMATTER, otherwise
        // LocalDateTime.parse throws.
        GlobalMessageData.MessageEntry newMessage = new GlobalMessageData.MessageEntry(
            senderPin,
            receiverPin,
            messageContent,
            LocalDateTime.parse(timestampStr, GlobalMessageData.FORMATTER)
        );

        int selfPin = phoneData.getPin();
        // A message belongs here if it went between the owner and this contact in either
        // direction.
        boolean isMessageForCurrentConversation =
            (currentConversationContact != null && newMessage.senderPin() == currentConversationContact.pin() && newMessage.receiverPin() == selfPin) ||
            (currentConversationContact != null && newMessage.senderPin() == selfPin && newMessage.receiverPin() == currentConversationContact.pin());

        if (isMessageForCurrentConversation) {
            currentMessages.add(newMessage);
            // Re-sorted in case messages arrive out of timestamp order.
            currentMessages.sort(Comparator.comparing(GlobalMessageData.MessageEntry::timestamp));
            // Jumps to the newest message even when the user had scrolled up.
            adjustScrollOffsetToBottom();
        } else {
            // Messages for other threads become chat lines instead; pin 0 with the username SERVER
            // gets the system prefix.
            if (senderPin == 0 && "SERVER".equals(senderUsername)) {
                Minecraft.getInstance().player.sendSystemMessage(Component.translatable("msp.phone.app.conversation.system_message_prefix", messageContent));
            } else {
                Minecraft.getInstance().player.sendSystemMessage(Component.translatable("msp.phone.app.conversation.new_message_notification", senderUsername, messageContent));
            }
        }
    }

    @Override
    public void handleServerConversationHistoryResponse(int requestedPin, List<GlobalMessageData.MessageEntry> history) {
        // Replies for any other pin, such as a stale request from an earlier contact, are ignored.
        if (currentConversationContact != null && requestedPin == currentConversationContact.pin()) {
            currentMessages.clear();
            // The history replaces the whole list rather than merging with it.
            currentMessages.addAll(history);
            currentMessages.sort(Comparator.comparing(GlobalMessageData.MessageEntry::timestamp));
            adjustScrollOffsetToBottom();
        }
    }

    /**
     * Measures the content with the same wrap width, padding, line height and 2 px gaps as render,
     * so the bottom offset is correct before the next frame; any change to render's layout must be
     * repeated here.
     */
    private void adjustScrollOffsetToBottom() {
        // The message display area for scroll calculation remains fixed.
        int messageDisplayAreaY1 = appScreenY + 30;
        int messageDisplayAreaY2 = appScreenY + appScreenHeight - 55 - 5;
        int messageAreaHeight = messageDisplayAreaY2 - messageDisplayAreaY1;

        int totalContentHeight = 0;
        int messagePaddingX = 3;
        int messagePaddingY = 1;
        int maxMessageTextWidth = appScreenWidth - 10 - (messagePaddingX * 2);

        for (GlobalMessageData.MessageEntry msg : currentMessages) {
            Component prefix;
            if (msg.senderPin() == phoneData.getPin()) {
                prefix = Component.translatable("msp.phone.app.conversation.my_prefix");
            } else {
                prefix = Component.literal(currentConversationContact.username());
            }
            Component fullMessage = Component.translatable("msp.phone.app.conversation.message_format", 
                prefix, 
                msg.content());
            List<FormattedCharSequence> wrappedLines = Minecraft.getInstance().font.split(fullMessage, maxMessageTextWidth);
            int messageBlockHeight = wrappedLines.size() * Minecraft.getInstance().font.lineHeight + messagePaddingY * 2;
            totalContentHeight += messageBlockHeight + 2;
        }

        if (totalContentHeight > messageAreaHeight) {
            maxMessageScroll = totalContentHeight - messageAreaHeight;
        } else {
            maxMessageScroll = 0;
        }
        // Scrolling to the maximum offset puts the newest message at the bottom of the band.
        messageScrollOffset = maxMessageScroll;
    }
}
