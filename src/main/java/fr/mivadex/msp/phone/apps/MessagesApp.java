/*
 * Shows the phone's contacts as a scrollable, alphabetically sorted list of buttons, each with the
 * contact's skin face beside it, and opens a ConversationApp for the contact whose button is
 * clicked. init must run after setPhoneData: it builds one button per contact, sized to the app
 * area, and computes how far the list can scroll. render re-sorts the contacts the same way and
 * pairs them with the buttons by index, placing each button from the shared scroll offset inside a
 * clipped band. mouseScrolled moves that offset within its limit, and mouseClicked forwards clicks
 * in the band to the buttons.
 */
package fr.mivadex.msp.phone.apps;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;

import fr.mivadex.msp.phone.data.PhoneData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class MessagesApp implements IPhoneApp {

    private PhoneData phoneData;
    private ItemStack phoneItemStack;
    private Consumer<AbstractWidget> addWidget;
    private Consumer<IPhoneApp> setScreenStateConsumer;
    private Runnable redrawScreenConsumer;
    private int appScreenX, appScreenY, appScreenWidth, appScreenHeight;
    /**
     * Pixels the list is shifted up; mouseScrolled keeps it between 0 and maxContactListScroll,
     * and render reads it.
     */
    private int contactListScrollOffset = 0;
    /**
     * Largest allowed offset, set in init; 0 means the list fits and scrolling is refused.
     */
    private int maxContactListScroll = 0;

    private static final int HORIZONTAL_MARGIN = 8;
    private static final int BUTTON_HEIGHT = 20;
    private static final int VERTICAL_BUTTON_GAP = 4;
    private static final int HEAD_SIZE = 16;
    private static final int HEAD_BUTTON_SPACING = 5;
    /**
     * Share of the button width a name may fill before it is cut and given the ellipsis.
     */
    private static final int BUTTON_TEXT_MAX_WIDTH_PERCENT = 85;

    /**
     * Built in init in the same username order that render uses, so index i here and in the sorted
     * contacts is the same contact; these buttons are drawn and clicked from this list rather than
     * handed to addWidget.
     */
    private List<Button> contactButtons = new ArrayList<>();

    @Override public void setPhoneData(Object phoneData) { this.phoneData = (PhoneData) phoneData; }
    @Override public void setPhoneItemStack(ItemStack phoneItemStack) { this.phoneItemStack = phoneItemStack; }

    @Override
    public void init(int screenX, int screenY, int screenWidth, int screenHeight, Consumer<AbstractWidget> addWidget, Consumer<IPhoneApp> setScreenStateConsumer, Runnable redrawScreenConsumer) {
        this.addWidget = addWidget; this.setScreenStateConsumer = setScreenStateConsumer; this.redrawScreenConsumer = redrawScreenConsumer;
        this.appScreenX = screenX; this.appScreenY = screenY; this.appScreenWidth = screenWidth; this.appScreenHeight = screenHeight;
        // Reset so a repeated init starts at the top with an empty list instead of appending
        // duplicate buttons.
        contactListScrollOffset = 0; maxContactListScroll = 0; contactButtons.clear();

        List<PhoneData.ContactEntry> sortedContacts = phoneData.getContacts().stream().sorted(Comparator.comparing(PhoneData.ContactEntry::username)).collect(Collectors.toList());
        // Leaves both margins plus the head and its gap, e.g. an area 150 wide gives 150 - 16 - 16
        // - 5 = 113; the floor of 10 keeps the width positive on very narrow areas.
        int buttonWidth = appScreenWidth - HORIZONTAL_MARGIN * 2 - HEAD_SIZE - HEAD_BUTTON_SPACING;
        buttonWidth = Math.max(10, buttonWidth);

        String ellipsis = Component.translatable("msp.phone.app.messages.ellipsis").getString();
        int ellipsisWidth = Minecraft.getInstance().font.width(ellipsis);

        for (PhoneData.ContactEntry contact : sortedContacts) {
            Font fontRenderer = Minecraft.getInstance().font;
            String originalUsername = contact.username(); String displayedUsername = originalUsername;
            // With a 113-wide button, a name may take (int)(113 * 0.85) = 96 pixels.
            int maxTextWidth = (int)(buttonWidth * (BUTTON_TEXT_MAX_WIDTH_PERCENT / 100.0f));
            if (fontRenderer.width(originalUsername) > maxTextWidth) {
                // Keeps the longest prefix that fits in the width left after the ellipsis, so
                // prefix plus ellipsis stays within maxTextWidth.
                displayedUsername = fontRenderer.plainSubstrByWidth(originalUsername, maxTextWidth - ellipsisWidth) + ellipsis;
            }
            // The handler captures this contact and replaces the current app with a new
            // conversation for it.
            Button contactButton = Button.builder(Component.literal(displayedUsername), (button) -> {
                ConversationApp conversationApp = new ConversationApp();
                conversationApp.setCurrentConversationContact(contact);
                this.setScreenStateConsumer.accept(conversationApp);
            }).bounds(appScreenX + HORIZONTAL_MARGIN + HEAD_SIZE + HEAD_BUTTON_SPACING, 0, buttonWidth, BUTTON_HEIGHT).build();
            contactButtons.add(contactButton);
        }
        // Each row takes 24 pixels, and the visible band runs from 45 below the top to 10 above
        // the bottom, so it is appScreenHeight - 55 tall; 10 contacts in a 200-high area give 240
        // - 145 = 95 pixels of scroll.
        int totalContentHeight = sortedContacts.size() * (BUTTON_HEIGHT + VERTICAL_BUTTON_GAP);
        int scrollableAreaHeight = (appScreenY + appScreenHeight - 10) - (appScreenY + 45);
        maxContactListScroll = Math.max(0, totalContentHeight - scrollableAreaHeight);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, int screenX, int screenY, int screenWidth, int screenHeight) {
        guiGraphics.drawCenteredString(Minecraft.getInstance().font, Component.translatable("msp.phone.app.messages.title"), appScreenX + appScreenWidth / 2, appScreenY + 15, 0xFFFFFFFF);
        int contactListDisplayAreaY1 = appScreenY + 45; int contactListDisplayAreaY2 = appScreenY + appScreenHeight - 10;
        // Clips drawing to the list band so rows scrolled past it are cut off instead of covering
        // the title.
        guiGraphics.enableScissor(appScreenX, contactListDisplayAreaY1, appScreenX + appScreenWidth, contactListDisplayAreaY2);
        if (contactButtons.isEmpty()) {
            guiGraphics.drawCenteredString(Minecraft.getInstance().font, Component.translatable("msp.phone.app.messages.no_contacts_line1"), appScreenX + appScreenWidth / 2, appScreenY + 80, 0xAAAAAA);
            guiGraphics.drawCenteredString(Minecraft.getInstance().font, Component.translatable("msp.phone.app.messages.no_contacts_line2"), appScreenX + appScreenWidth / 2, appScreenY + 95, 0xAAAAAA);
        } else {
            int currentYPosition = contactListDisplayAreaY1 - contactListScrollOffset;
            List<PhoneData.ContactEntry> sortedContacts = phoneData.getContacts().stream().sorted(Comparator.comparing(PhoneData.ContactEntry::username)).collect(Collectors.toList());
            for (int i = 0; i < contactButtons.size(); i++) {
                Button associatedButton = contactButtons.get(i); PhoneData.ContactEntry contact = sortedContacts.get(i);
                // Focus follows hover so the button under the cursor is highlighted.
                associatedButton.setY(currentYPosition); associatedButton.setFocused(associatedButton.isMouseOver(mouseX, mouseY)); associatedButton.render(guiGraphics, mouseX, mouseY, partialTick);
                if (contact.contactUUID() != null) {
                    ResourceLocation skinTexture = Minecraft.getInstance().getSkinManager().getInsecureSkinLocation(new GameProfile(contact.contactUUID(), contact.username()));
                    int headX = appScreenX + HORIZONTAL_MARGIN; int headY = currentYPosition + (BUTTON_HEIGHT - HEAD_SIZE) / 2;
                    RenderSystem.setShaderTexture(0, skinTexture);
                    // Both blits scale 8x8 regions of the 64x64 skin to 16x16: the face at (8, 8),
                    // then the overlay layer at (40, 8) over it. The head is centred on the row,
                    // (20 - 16) / 2 = 2 pixels below its top.
                    guiGraphics.blit(skinTexture, headX, headY, HEAD_SIZE, HEAD_SIZE, 8.0F, 8.0F, 8, 8, 64, 64);
                    guiGraphics.blit(skinTexture, headX, headY, HEAD_SIZE, HEAD_SIZE, 40.0F, 8.0F, 8, 8, 64, 64);
                }
                currentYPosition += BUTTON_HEIGHT + VERTICAL_BUTTON_GAP;
            }
        }
        guiGraphics.disableScissor();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int contactListDisplayAreaY1 = appScreenY + 45; int contactListDisplayAreaY2 = appScreenY + appScreenHeight - 10;
        // Only clicks within the band's vertical span reach the buttons, so a row scrolled out of
        // view cannot be clicked over the title or footer.
        if (mouseY >= contactListDisplayAreaY1 && mouseY <= contactListDisplayAreaY2) {
            for (Button contactButton : contactButtons) { if (contactButton.mouseClicked(mouseX, mouseY, button)) { return true; } }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        int contactListDisplayAreaY1 = appScreenY + 45; int contactListDisplayAreaY2 = appScreenY + appScreenHeight - 10;
        if (mouseX >= appScreenX && mouseX <= appScreenX + appScreenWidth && mouseY >= contactListDisplayAreaY1 && mouseY <= contactListDisplayAreaY2) {
            // Returning false when the list fits leaves the scroll event unhandled.
            if (maxContactListScroll <= 0) return false;
            // One notch moves one font line, sign flipped so scrolling down raises the offset: a
            // delta of -1 with a 9-pixel line adds 9.
            int scrollAmount = (int)(delta * -1 * (Minecraft.getInstance().font.lineHeight));
            contactListScrollOffset = Math.max(0, Math.min(maxContactListScroll, contactListScrollOffset + scrollAmount));
            return true;
        }
        return false;
    }

    @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) { return false; }
    @Override public boolean charTyped(char codePoint, int modifiers) { return false; }
    @Override public void onClose() { }
}
