/*
 * Runs the phone's contacts screen: a PIN box and a button that send an AddContactPacket to the
 * server, plus a scrollable list of the contacts held in PhoneData, sorted by username.
 * setPhoneData must come before init, because init reads the contact list to size the scroll
 * range. init also stores the screen geometry that updateMaxContactListScroll, render and
 * mouseScrolled share, along with the scroll offset and its maximum. The server's reply comes back
 * through handleServerAddContactResponse. It records the new contact on the phone's item stack,
 * refreshes the scroll limit, shows the server's message and re-enables the add button.
 */
package fr.mivadex.msp.phone.apps;

import fr.mivadex.msp.phone.data.PhoneData;
import fr.mivadex.msp.phone.network.AddContactPacket;
import fr.mivadex.msp.phone.network.PhonePacketHandler;
import fr.mivadex.msp.phone.util.PhoneUtils;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class ContactsApp implements IPhoneApp {
    /**
     * The contact store read by render and the scroll logic and extended on a successful add. It
     * stays null until setPhoneData runs.
     */
    private PhoneData phoneData;
    private ItemStack phoneItemStack;

    /**
     * Callbacks handed in by init: one registers widgets with the host screen, and the redraw
     * runnable is invoked after a contact is added.
     */
    private Consumer<AbstractWidget> addWidget;
    private Consumer<IPhoneApp> setScreenStateConsumer;
    private Runnable redrawScreenConsumer;

    private EditBox addContactPinInput;
    private Button addContactButton;
    /**
     * Red status line under the button. It holds either a local validation error or the server's
     * reply text.
     */
    private Component addContactStatusMessage = Component.m_237119_();

    /**
     * Pixels the list is shifted upward, kept between 0 and maxContactListScroll by mouseScrolled.
     */
    private int contactListScrollOffset = 0;
    private int maxContactListScroll = 0;

    /**
     * The list area starts 145 pixels below the top of the app screen and ends 10 pixels above its
     * bottom.
     */
    private static final int CONTACT_DISPLAY_AREA_START_Y = 140 + 5;
    private static final int CONTACT_DISPLAY_AREA_END_Y_OFFSET = 10;
    private static final int CONTACT_ENTRY_HEIGHT = 10;

    private int appScreenX;
    private int appScreenY;
    private int appScreenWidth;
    private int appScreenHeight;

    @Override
    public void setPhoneData(Object phoneData) {
        this.phoneData = (PhoneData) phoneData;
    }

    @Override
    public void setPhoneItemStack(ItemStack phoneItemStack) {
        this.phoneItemStack = phoneItemStack;
    }

    @Override
    public void init(int screenX, int screenY, int screenWidth, int screenHeight, Consumer<AbstractWidget> addWidget, Consumer<IPhoneApp> setScreenStateConsumer, Runnable redrawScreenConsumer) {
        this.addWidget = addWidget;
        this.setScreenStateConsumer = setScreenStateConsumer;
        this.redrawScreenConsumer = redrawScreenConsumer;
        this.appScreenX = screenX;
        this.appScreenY = screenY;
        this.appScreenWidth = screenWidth;
        this.appScreenHeight = screenHeight;

        // Each init starts from an empty status message and a list scrolled to the top.
        this.addContactStatusMessage = Component.m_237119_();
        this.contactListScrollOffset = 0;
        this.maxContactListScroll = 0;

        this.addContactPinInput = new EditBox(
                Minecraft.m_91087_().f_91062_,
                screenX + screenWidth / 2 - 50,
                screenY + 50,
                100,
                20,
                Component.m_237115_("msp.phone.app.contacts.pin_input_tooltip")
        );
        this.addContactPinInput.m_94199_(3);
        // The filter rejects any text containing a non-digit, but still accepts the empty string
        // so the box can be cleared.
        this.addContactPinInput.m_94153_(s -> s.matches("\\d*"));
        addWidget.accept(this.addContactPinInput);

        this.addContactButton = Button.m_253074_(
                Component.m_237115_("msp.phone.app.contacts.add_button"),
                buttonClicked -> {
                    String pinStr = addContactPinInput.m_94155_();
                    // This rejects anything from 0 to 2 digits, so a user wanting PIN 42 must type
                    // "042".
                    if (pinStr.length() != 3) {
                        this.addContactStatusMessage = Component.m_237115_("msp.phone.app.contacts.error.pin_length");
                        return;
                    }
                    try {
                        // Leading zeros are lost here: "007" is sent as 7.
                        int pin = Integer.parseInt(pinStr);
                        PhonePacketHandler.sendToServer(new AddContactPacket(pin));
                        // The button stays disabled until handleServerAddContactResponse sets this
                        // flag back to true, which prevents duplicate requests while one is
                        // pending.
                        buttonClicked.f_93623_ = false;
                    } catch (NumberFormatException e) {
                        this.addContactStatusMessage = Component.m_237115_("msp.phone.app.contacts.error.invalid_pin_format");
                    }
                }).m_252987_(screenX + screenWidth / 2 - 50, screenY + 80, 100, 20).m_253136_();
        addWidget.accept(this.addContactButton);

        // This reads phoneData, so it fails if setPhoneData has not been called yet.
        updateMaxContactListScroll();
    }

    /**
     * Computes how far the list can scroll as the total text height minus the visible height,
     * floored at 0. For example, with 20 contacts, a font height of 9 and an app height of 250:
     * 180 − (250 − 10 − 145) = 180 − 95 = 85.
     */
    private void updateMaxContactListScroll() {
        int fontHeight = Minecraft.m_91087_().f_91062_.f_92710_;
        int totalContentHeight = phoneData.getContacts().size() * fontHeight;

        // La zone affichable de la liste des contacts (en coordonnées absolues sur l'écran)
        int contactListDisplayAreaY1 = appScreenY + CONTACT_DISPLAY_AREA_START_Y;
        int contactListDisplayAreaY2 = appScreenY + appScreenHeight - CONTACT_DISPLAY_AREA_END_Y_OFFSET;
        int scrollableAreaHeight = contactListDisplayAreaY2 - contactListDisplayAreaY1;

        // Calcul du scroll maximum possible
        maxContactListScroll = Math.max(0, totalContentHeight - scrollableAreaHeight);
        System.out.println("ContactsApp DEBUG: maxContactListScroll = " + maxContactListScroll);
        System.out.println("ContactsApp DEBUG: totalContentHeight = " + totalContentHeight);
        System.out.println("ContactsApp DEBUG: scrollableAreaHeight = " + scrollableAreaHeight);
    }

    /**
     * The status text and title use the screenX/screenY passed to render, but the list, clipping
     * and scrollbar use the geometry stored by init.
     */
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, int screenX, int screenY, int screenWidth, int screenHeight) {
        // Affichage du statut de l'ajout de contact (message du serveur)
        guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_,
                addContactStatusMessage,
                screenX + screenWidth / 2,
                screenY + 110 + 10,
                0xFF0000);

        // Titre de la liste des contacts
        int currentYOffsetForInputArea = screenY + 130;
        guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_,
                Component.m_237115_("msp.phone.app.contacts.your_contacts"),
                screenX + screenWidth / 2,
                currentYOffsetForInputArea - 15, // Ajustement Y pour le titre
                0xFFFFFFFF);

        // --- Rendu de la liste des contacts ---
        int contactListDisplayAreaY1 = appScreenY + CONTACT_DISPLAY_AREA_START_Y;
        int contactListDisplayAreaY2 = appScreenY + appScreenHeight - CONTACT_DISPLAY_AREA_END_Y_OFFSET;

        // Enable scissor test to clip content strictly within the contact display area
        guiGraphics.m_280588_(
                appScreenX,
                contactListDisplayAreaY1,
                appScreenX + appScreenWidth,
                contactListDisplayAreaY2
        );

        if (phoneData.getContacts().isEmpty()) {
            guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, Component.m_237115_("msp.phone.app.contacts.no_contacts"),
                    appScreenX + appScreenWidth / 2,
                    contactListDisplayAreaY1 + (contactListDisplayAreaY2 - contactListDisplayAreaY1) / 2 - (Minecraft.m_91087_().f_91062_.f_92710_ / 2),
                    0xAAAAAA);
        } else {
            // Sorting a copy each frame leaves the order in PhoneData untouched.
            List<PhoneData.ContactEntry> sortedContacts = phoneData.getContacts().stream()
                    .sorted(Comparator.comparing(PhoneData.ContactEntry::username))
                    .collect(Collectors.toList());

            // With an offset of 20, the first entry starts 20 pixels above the area's top. It is
            // skipped because its bottom (top − 11 with font height 9) lies above the area.
            int currentTextY = contactListDisplayAreaY1 - contactListScrollOffset; // Appliquer le décalage

            for (PhoneData.ContactEntry contact : sortedContacts) {
                // Ne rendre l'entrée que si elle est dans la zone d'affichage visible
                if (currentTextY + Minecraft.m_91087_().f_91062_.f_92710_ > contactListDisplayAreaY1 && currentTextY < contactListDisplayAreaY2) {
                    guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_,
                            Component.m_237110_("msp.phone.app.contacts.entry_format", contact.username(), String.format("%03d", contact.pin())),
                            appScreenX + appScreenWidth / 2, currentTextY, 0xFFFFFFFF);
                }
                currentTextY += Minecraft.m_91087_().f_91062_.f_92710_; // Descendre pour la prochaine entrée
            }
        }

        guiGraphics.m_280618_(); // Disable scissor test

        // Render scroll bar if needed
        if (maxContactListScroll > 0) {
            int scrollBarX = appScreenX + appScreenWidth - 3;
            int scrollBarY1 = contactListDisplayAreaY1;
            int scrollBarHeight = contactListDisplayAreaY2 - contactListDisplayAreaY1;

            // Render the background of the scrollbar
            guiGraphics.m_280509_(scrollBarX, scrollBarY1, scrollBarX + 2, scrollBarY1 + scrollBarHeight, 0x40000000);

            // Calculate scroll thumb size and position
            float scrollBarRatio = (float) scrollBarHeight / (phoneData.getContacts().size() * Minecraft.m_91087_().f_91062_.f_92710_);
            int thumbHeight = Math.max(5, (int) (scrollBarHeight * scrollBarRatio));

            // At offset 85 of 85, the ratio is 1, so the thumb sits flush with the bottom of the
            // track (thumbY = top + 95 − 50).
            float thumbPositionRatio = (float) contactListScrollOffset / maxContactListScroll;
            int thumbY = scrollBarY1 + (int) (thumbPositionRatio * (scrollBarHeight - thumbHeight));

            guiGraphics.m_280509_(scrollBarX, thumbY, scrollBarX + 2, thumbY + thumbHeight, 0xFF888888);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    /**
     * The event is consumed only when the pointer is over the list and the offset actually
     * changes. Otherwise it returns false.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        // Vérifier si la souris est dans la zone de la liste de contacts
        int contactListDisplayAreaY1 = appScreenY + CONTACT_DISPLAY_AREA_START_Y;
        int contactListDisplayAreaY2 = appScreenY + appScreenHeight - CONTACT_DISPLAY_AREA_END_Y_OFFSET;

        if (mouseX >= appScreenX && mouseX <= appScreenX + appScreenWidth &&
                mouseY >= contactListDisplayAreaY1 && mouseY <= contactListDisplayAreaY2) {

            if (maxContactListScroll <= 0) { // Pas de défilement si le contenu tient
                return false;
            }

            // A positive delta (wheel up) gives a negative amount, moving toward the top. One
            // notch with a font height of 9 moves 9 pixels.
            int scrollAmount = (int) (delta * -Minecraft.m_91087_().f_91062_.f_92710_);
            int oldScrollOffset = contactListScrollOffset;
            contactListScrollOffset = Math.max(0, Math.min(maxContactListScroll, contactListScrollOffset + scrollAmount));

            if (contactListScrollOffset != oldScrollOffset) {
                System.out.println("ContactsApp DEBUG: Scroll detected. new offset: " + contactListScrollOffset);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        return false;
    }

    @Override
    public void onClose() {
    }

    /**
     * Only a successful reply changes the stored contacts and the item stack. A failure just shows
     * the message and re-enables the button.
     */
    @Override
    public void handleServerAddContactResponse(boolean success, String message, int addedPin, String addedUsername, UUID addedUUID) {
        if (success) {
            phoneData.addContact(addedPin, addedUsername, addedUUID);
            PhoneUtils.savePhoneData(phoneItemStack, phoneData);
            // The box is null if init never ran.
            if (addContactPinInput != null) {
                addContactPinInput.m_94144_("");
            }
            // The new contact may push the content past the visible height, so the scroll limit is
            // recomputed before the redraw.
            updateMaxContactListScroll();
            redrawScreenConsumer.run();
        }

        // The server message is shown whether the add succeeded or failed. It is set after the
        // redraw, whose init would clear it.
        this.addContactStatusMessage = Component.m_237110_("msp.phone.app.contacts.server_response", message);

        // This pairs with the disable done in the button handler.
        if (addContactButton != null) {
            addContactButton.f_93623_ = true;
        }
    }
}
