/*
 * Draws a phone and runs one phone app at a time inside its display area, with a home button
 * below. On init the starting app is chosen from the stored data: setup while the phone is
 * unconfigured, the unlock app while a code is required, otherwise home. Switching apps closes the
 * old one, gives the new one the phone data and stack, and rebuilds all widgets. Mouse and
 * keyboard events go to the widgets first and reach the app only when no widget took them. Server
 * replies are forwarded to whichever app is open, and the data is saved to the stack on close once
 * the phone is configured.
 */
package fr.mivadex.msp.phone.client.gui;

import fr.mivadex.msp.phone.apps.ConfigApp;
import fr.mivadex.msp.phone.apps.ContactsApp;
import fr.mivadex.msp.phone.apps.ConversationApp;
import fr.mivadex.msp.phone.apps.HomeApp;
import fr.mivadex.msp.phone.apps.IPhoneApp;
import fr.mivadex.msp.phone.apps.MessagesApp;
import fr.mivadex.msp.phone.apps.SettingsApp;
import fr.mivadex.msp.phone.apps.TeleCraftApp;
import fr.mivadex.msp.phone.apps.UnlockApp;
import fr.mivadex.msp.phone.client.gui.widget.PhoneIconButton;
import fr.mivadex.msp.phone.data.GlobalMessageData;
import fr.mivadex.msp.phone.data.PhoneData;
import fr.mivadex.msp.phone.network.GlobalChatHistoryResponsePacket;
import fr.mivadex.msp.phone.util.PhoneUtils;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class PhoneScreen extends Screen {

    /**
     * Size of the phone frame, used both to centre it and as the full texture size when the
     * background is drawn.
     */
    private static final int GUI_WIDTH = 128;
    private static final int GUI_HEIGHT = 228;

    /**
     * The app area sits 8 px in from the frame's top-left corner: 8 + 112 = 120 leaves 8 px on the
     * right of 128, and 8 + 192 = 200 leaves 28 px below for the home button.
     */
    private static final int SCREEN_WIDTH = 112;
    private static final int SCREEN_HEIGHT = 192;
    private static final int SCREEN_OFFSET_X = 8;
    private static final int SCREEN_OFFSET_Y = 8;

    /**
     * Set in m_7856_ from the window size, so they are zero until it first runs.
     */
    private int guiLeft, guiTop;

    private int screenX, screenY;

    private static final ResourceLocation PHONE_GUI_TEXTURE = new ResourceLocation("msp", "textures/gui/phone_gui.png");
    private static final ResourceLocation PHONE_GUI_TEXTURE_MESSAGE = new ResourceLocation("msp", "textures/gui/phone_app_message_gui.png");
    private static final ResourceLocation PHONE_GUI_TEXTURE_TELECRAFT = new ResourceLocation("msp", "textures/gui/phone_app_telecraft_gui.png");
    private static final ResourceLocation PHONE_GUI_TEXTURE_CONFIG = new ResourceLocation("msp", "textures/gui/phone_app_config_gui.png");

    private static final ResourceLocation HOME_BUTTON_TEXTURE = new ResourceLocation("msp", "textures/gui/phone_button.png");

    /**
     * The item the data came from; it is the save target on close.
     */
    private final ItemStack phoneItemStack;
    private PhoneData phoneData;

    /**
     * The only app that renders, receives input and gets server callbacks; null until the first
     * setApp.
     */
    private IPhoneApp currentApp;

    /**
     * One instance of each app, made in the constructor; the home button rule compares currentApp
     * against these by identity.
     */
    private ConfigApp configApp;
    private UnlockApp unlockApp;
    private HomeApp homeApp;
    private SettingsApp settingsApp;
    private ContactsApp contactsApp;
    private MessagesApp messagesApp;
    private ConversationApp conversationApp;
    private TeleCraftApp teleCraftApp;

    private PhoneIconButton homeButton;

    /**
     * Builds every app up front but no widgets; the layout and the first app wait for m_7856_.
     */
    public PhoneScreen(ItemStack phoneStack, PhoneData data) {
        super(Component.m_237113_("Téléphone"));
        this.phoneItemStack = phoneStack;
        this.phoneData = data;

        this.configApp = new ConfigApp();
        this.unlockApp = new UnlockApp();
        this.homeApp = new HomeApp();
        this.settingsApp = new SettingsApp();
        this.contactsApp = new ContactsApp();
        this.messagesApp = new MessagesApp();
        this.conversationApp = new ConversationApp();
        this.teleCraftApp = new TeleCraftApp();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Centres the frame with integer division, e.g. 480x270 gives guiLeft (480-128)/2 = 176,
        // guiTop (270-228)/2 = 21, so screenX 184 and screenY 29; a window smaller than the frame
        // gives negative offsets.
        this.guiLeft = (this.f_96543_ - GUI_WIDTH) / 2;
        this.guiTop = (this.f_96544_ - GUI_HEIGHT) / 2;

        this.screenX = guiLeft + SCREEN_OFFSET_X;
        this.screenY = guiTop + SCREEN_OFFSET_Y;

        // A resize runs init again: the open app stays, and only its widgets are rebuilt.
        if (currentApp != null) {
            setupCurrentAppWidgets();
            return;
        }

        // Setup comes first, so an unconfigured phone opens on it whether or not a code is
        // required.
        IPhoneApp initialApp;
        if (!phoneData.isConfigured()) {
            initialApp = configApp;
        } else {
            if (phoneData.isCodeRequired()) {
                initialApp = unlockApp;
            } else {
                initialApp = homeApp;
            }
        }
        setApp(initialApp);
    }

    /**
     * Closes the open app before replacing it, so onClose runs once per switch; passing the app
     * that is already open closes and re-inits it.
     */
    public void setApp(IPhoneApp newApp) {
        if (currentApp != null) {
            currentApp.onClose();
        }

        // A ConversationApp other than this screen's own is not kept: only its contact is copied
        // into conversationApp, which is the one shown. Any TeleCraftApp is likewise swapped for
        // teleCraftApp, with no state copied.
        if (newApp instanceof ConversationApp && newApp != conversationApp) {
            PhoneData.ContactEntry contact = ((ConversationApp) newApp).getCurrentConversationContact();
            conversationApp.setCurrentConversationContact(contact);
            currentApp = conversationApp;
        } else if (newApp instanceof TeleCraftApp) {
            currentApp = teleCraftApp;
        } else {
            currentApp = newApp;
        }

        // With a null app, currentApp stays null and only the home button is added.
        if (currentApp != null) {
            currentApp.setPhoneData(this.phoneData);
            currentApp.setPhoneItemStack(this.phoneItemStack);
        }

        m_169413_();
        // x offset 55 is (128 - 18) / 2, which centres the 18 px button; it spans y 206 to 224
        // inside the 228 px frame.
        this.homeButton = new PhoneIconButton(guiLeft + 55, guiTop + 206, 18, 18, HOME_BUTTON_TEXTURE, 18, 18, (button) -> {
            // The handler checks the same flag again, so the button only navigates while it is
            // enabled.
            if (button.f_93623_) {
                setApp(homeApp);
            }
        }, Component.m_237119_());

        // Home is enabled only for a configured phone that is neither in setup nor locked:
        // configured, code required and on the unlock app gives false, so home cannot be reached
        // from the lock screen.
        this.homeButton.f_93623_ = phoneData.isConfigured() && (currentApp != configApp) && (currentApp != unlockApp || !phoneData.isCodeRequired());
        this.m_142416_(homeButton);

        if (currentApp != null) {
            // The app gets three callbacks: one to add its widgets, setApp to navigate, and
            // setupCurrentAppWidgets to rebuild its widgets without being closed.
            currentApp.init(this.screenX, this.screenY, SCREEN_WIDTH, SCREEN_HEIGHT, this::m_142416_, this::setApp, this::setupCurrentAppWidgets);
        }
    }

    /**
     * Same rebuild as setApp but with no onClose and no switch; it runs on resize and whenever an
     * app asks to refresh its widgets, so the app's init must be safe to call repeatedly.
     */
    private void setupCurrentAppWidgets() {
        m_169413_();
        this.homeButton = new PhoneIconButton(guiLeft + 55, guiTop + 206, 18, 18, HOME_BUTTON_TEXTURE, 18, 18, (button) -> {
            if (button.f_93623_) {
                setApp(homeApp);
            }
        }, Component.m_237119_());
        this.homeButton.f_93623_ = phoneData.isConfigured() && (currentApp != configApp) && (currentApp != unlockApp || !phoneData.isCodeRequired());

        this.m_142416_(homeButton);

        if (currentApp != null) {
            currentApp.setPhoneData(this.phoneData);
            currentApp.setPhoneItemStack(this.phoneItemStack);
            currentApp.init(this.screenX, this.screenY, SCREEN_WIDTH, SCREEN_HEIGHT, this::m_142416_, this::setApp, this::setupCurrentAppWidgets);
        }
    }

    /**
     * These replies reach whatever app is open and are dropped when none is; each app decides
     * whether a reply concerns it.
     */
    public void handleServerConfigResponse(boolean success, int pinCode, String message) {
        if (currentApp != null) {
            currentApp.handleServerConfigResponse(success, pinCode, message);
        }
    }

    public void handleServerAddContactResponse(boolean success, String message, int pinCode, String username, UUID contactUUID) {
        if (currentApp != null) {
            currentApp.handleServerAddContactResponse(success, message, pinCode, username, contactUUID);
        }
    }

    public void handleServerReceiveMessage(int senderPin, int receiverPin, String senderUsername, String content, String timestamp) {
        if (currentApp != null) {
            currentApp.handleServerReceiveMessage(senderPin, receiverPin, senderUsername, content, timestamp);
        }
    }

    public void handleServerConversationHistoryResponse(int contactPinCode, List<GlobalMessageData.MessageEntry> messages) {
        if (currentApp != null) {
            currentApp.handleServerConversationHistoryResponse(contactPinCode, messages);
        }
    }

    /**
     * Only the TeleCraft app receives global messages; on any other app, or with none open, the
     * player gets a chat line built from a translation key with the sender and content.
     */
    public void handleServerReceiveGlobalMessage(int senderPin, String senderUsername, String content, String timestamp) {
        if (currentApp instanceof TeleCraftApp) {
            currentApp.handleServerReceiveGlobalMessage(senderPin, senderUsername, content, timestamp);
        } else {
            Minecraft.m_91087_().f_91074_.m_213846_(Component.m_237110_("phone.notification.new_global_message", senderUsername, content));
        }
    }

    public void handleServerGlobalChatHistoryResponse(List<GlobalChatHistoryResponsePacket.ClientMessageEntry> messages) {
        if (currentApp != null) {
            currentApp.handleServerGlobalChatHistoryResponse(messages);
        }
    }

    /**
     * Conversation, TeleCraft, and setup or settings each have their own background; every other
     * app, including the messages list, uses the default.
     */
    private ResourceLocation getBackground() {
        if (currentApp instanceof ConversationApp) {
            return PHONE_GUI_TEXTURE_MESSAGE;
        } else if (currentApp instanceof TeleCraftApp) {
            return PHONE_GUI_TEXTURE_TELECRAFT;
        } else if (currentApp instanceof ConfigApp || currentApp instanceof SettingsApp) { // Fond de config pour les écrans de config et paramètres
            return PHONE_GUI_TEXTURE_CONFIG;
        }
        return PHONE_GUI_TEXTURE;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        guiGraphics.m_280163_(getBackground(), guiLeft, guiTop, 0.0F, 0.0F, GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);

        long fullWorldTime = Minecraft.m_91087_().f_91073_.m_46468_();
        // One day is 24000 ticks and tick 0 reads 06:00: tick 18500 gives hour (18 + 6) % 24 = 0
        // and minute 500 * 60 / 1000 = 30, so 00:30.
        long currentTick = fullWorldTime % 24000L;
        long hour = (currentTick / 1000 + 6) % 24;
        long minute = (currentTick % 1000) * 60 / 1000;
        String time = String.format("%02d:%02d", hour, minute);

        // On the lock screen with a code required, the clock is drawn three times larger in the
        // middle of the display; otherwise it is small at the top of the frame.
        if (currentApp instanceof UnlockApp && phoneData.isCodeRequired()) {
            guiGraphics.m_280168_().m_85836_();
            float scale = 3.0f;
            guiGraphics.m_280168_().m_252880_(screenX, screenY, 0);

            // The width is scaled here, while the height is scaled inside translateY; text drawn
            // at 0,0 after the translate and then the scale lands at the centred spot at triple
            // size.
            int textWidth = (int) (this.f_96547_.m_92895_(time) * scale);
            int textHeight = this.f_96547_.f_92710_;

            int centerX = SCREEN_WIDTH / 2;
            int centerY = SCREEN_HEIGHT / 2;

            // Centre l'heure agrandie sur l'écran du téléphone
            float translateX = centerX - textWidth / 2.0f;
            float translateY = centerY - textHeight * scale / 2.0f;

            guiGraphics.m_280168_().m_252880_(translateX, translateY, 0.0f);
            guiGraphics.m_280168_().m_85841_(scale, scale, 1f);

            guiGraphics.m_280430_(this.f_96547_, Component.m_237113_(time), 0, 0, 0xFFFFFFFF);

            // Pops what was pushed above, so the translate and scale do not reach the app or
            // widgets drawn later.
            guiGraphics.m_280168_().m_85849_();

        } else {
            // Centred on the frame's middle, 11 px below its top edge.
            guiGraphics.m_280653_(this.f_96547_, Component.m_237113_(time), guiLeft + (GUI_WIDTH / 2), guiTop + 11, 0xFFFFFFFF);
        }

        if (currentApp != null) {
            // The app draws after the background and clock; the superclass pass comes last.
            currentApp.render(guiGraphics, mouseX, mouseY, partialTick, screenX, screenY, SCREEN_WIDTH, SCREEN_HEIGHT);
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Widgets get the click first; the app sees it only if none of them handled it, and its
        // answer is returned.
        boolean handledByWidgets = super.m_6375_(mouseX, mouseY, button);
        if (!handledByWidgets && currentApp != null) {
            return currentApp.mouseClicked(mouseX, mouseY, button);
        }
        return handledByWidgets;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Scroll events follow the same widgets-first order as clicks.
        boolean handledByWidgets = super.m_6050_(mouseX, mouseY, delta);
        if (!handledByWidgets && currentApp != null) {
            return currentApp.mouseScrolled(mouseX, mouseY, delta);
        }
        return handledByWidgets;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Keys follow the same order, so a widget that handles a key keeps it from the app.
        boolean handledByWidgets = super.m_7933_(keyCode, scanCode, modifiers);
        if (!handledByWidgets && currentApp != null) {
            return currentApp.keyPressed(keyCode, scanCode, modifiers);
        }
        return handledByWidgets;
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        boolean handledByWidgets = super.m_5534_(codePoint, modifiers);
        if (!handledByWidgets && currentApp != null) {
            return currentApp.charTyped(codePoint, modifiers);
        }
        return handledByWidgets;
    }

    @Override
    public void m_7379_() {
        // The open app is closed before saving so it can finish its work first; an unconfigured
        // phone is never written back to the stack.
        if (currentApp != null) {
            currentApp.onClose();
        }
        if (phoneData.isConfigured()) {
            PhoneUtils.savePhoneData(phoneItemStack, phoneData);
        }
        super.m_7379_();
    }

    @Override
    public boolean m_7043_() {
        // Always returns false.
        return false;
    }
}
