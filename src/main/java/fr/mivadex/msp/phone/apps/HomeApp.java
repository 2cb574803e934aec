/*
 * Acts as the phone's launcher screen. init places four 32 px icon buttons in a grid of three
 * columns centred horizontally, three on the first row and one on the second. Each button hands a
 * new app instance to setScreenStateConsumer, which replaces the home screen. render and the input
 * handlers do nothing, so all interaction goes through the registered buttons.
 */
package fr.mivadex.msp.phone.apps;

import fr.mivadex.msp.phone.client.gui.widget.PhoneIconButton;
import fr.mivadex.msp.phone.data.PhoneData;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class HomeApp implements IPhoneApp {

    private PhoneData phoneData;
    private ItemStack phoneItemStack;
    private Consumer<AbstractWidget> addWidget;
    private Consumer<IPhoneApp> setScreenStateConsumer;
    private Runnable redrawScreenConsumer;

    private static final ResourceLocation SETTINGS_APP_TEXTURE = new ResourceLocation("msp", "textures/gui/phone_app_settings.png");
    private static final ResourceLocation MESSAGES_APP_TEXTURE = new ResourceLocation("msp", "textures/gui/phone_app_message.png");
    private static final ResourceLocation CONTACTS_APP_TEXTURE = new ResourceLocation("msp", "textures/gui/phone_app_contact.png");
    private static final ResourceLocation TELECRAFT_APP_TEXTURE = new ResourceLocation("msp", "textures/gui/phone_app_telecraft.png");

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

        // Icons are 32 px squares with a 4 px gap; the first row starts 35 px below the screen
        // top.
        int appIconSize = 32;
        int gap = 4;
        int yRow1 = screenY + 35;

        int yRow2 = yRow1 + appIconSize + gap;

        // Three icons and two gaps span 104 px; on a 120 px screen startingX is screenX + 60 - 52
        // = screenX + 8.
        int totalWidthOfIconsAndGaps = appIconSize * 3 + gap * 2;
        int startingX = screenX + (screenWidth / 2) - (totalWidthOfIconsAndGaps / 2);

        int x1 = startingX;
        // Column starts step by 36 px, e.g. screenX + 8, + 44 and + 80.
        int x2 = x1 + appIconSize + gap;
        int x3 = x2 + appIconSize + gap;


        // Each click builds a new app, so no state is kept between visits to an app.
        PhoneIconButton settingsButton = new PhoneIconButton(
            x1, yRow1, appIconSize, appIconSize,
            SETTINGS_APP_TEXTURE, appIconSize, appIconSize,
            button -> setScreenStateConsumer.accept(new SettingsApp()),
            Component.translatable("msp.phone.app.settings.tooltip")
        );
        addWidget.accept(settingsButton);

        PhoneIconButton messagesButton = new PhoneIconButton(
            x2, yRow1, appIconSize, appIconSize, 
            MESSAGES_APP_TEXTURE, appIconSize, appIconSize,
            button -> setScreenStateConsumer.accept(new MessagesApp()),
            Component.translatable("msp.phone.app.messages.tooltip")
        );
        addWidget.accept(messagesButton);

        PhoneIconButton contactsButton = new PhoneIconButton(
            x3, yRow1, appIconSize, appIconSize,
            CONTACTS_APP_TEXTURE, appIconSize, appIconSize,
            button -> setScreenStateConsumer.accept(new ContactsApp()),
            Component.translatable("msp.phone.app.contacts.tooltip")
        );
        addWidget.accept(contactsButton);

        // The fourth icon starts the second row in the first column, 36 px below the first row.
        PhoneIconButton telecraftButton = new PhoneIconButton(
            x1, yRow2, appIconSize, appIconSize,
            TELECRAFT_APP_TEXTURE, appIconSize, appIconSize,
            button -> setScreenStateConsumer.accept(new TeleCraftApp()),
            Component.translatable("msp.phone.app.telecraft.tooltip")
        );
        addWidget.accept(telecraftButton);
    }

    /**
     * Nothing is drawn here beyond the buttons added in init.
     */
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick,
                       int screenX, int screenY, int screenWidth, int screenHeight) {
    }

    /**
     * Returning false leaves every click unconsumed, so the buttons alone handle input.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) { return false; }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double delta) { return false; }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) { return false; }

    @Override
    public boolean charTyped(char codePoint, int modifiers) { return false; }

    @Override
    public void onClose() {}
}
