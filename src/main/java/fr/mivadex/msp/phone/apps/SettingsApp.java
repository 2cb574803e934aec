/*
 * Lets the user set a new four-digit unlock code and switch the code requirement on or off, saving
 * each change to the phone item, and shows the phone's PIN. init must run after setPhoneData and
 * setPhoneItemStack: it builds the code input, the confirm button and the switch, whose handlers
 * write to the shared PhoneData, save it through PhoneUtils and set the status line. render
 * recomputes the same positions to draw the PIN, the section title and that status line under the
 * buttons. Clicks go to the input and the switch, keys to the input, and onClose saves the data
 * once more.
 */
package fr.mivadex.msp.phone.apps;

import fr.mivadex.msp.phone.client.gui.widget.PasswordEditBox;
import fr.mivadex.msp.phone.client.gui.widget.PhoneIconSwitchButton;
import fr.mivadex.msp.phone.data.PhoneData;
import fr.mivadex.msp.phone.util.PhoneUtils;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class SettingsApp implements IPhoneApp {
    private PhoneData phoneData;
    private ItemStack phoneItemStack;
    private Consumer<AbstractWidget> addWidget;
    private Consumer<IPhoneApp> setScreenStateConsumer;
    private Runnable redrawScreenConsumer;
    private PasswordEditBox changeCodeInput;
    /**
     * Feedback shown under the buttons; cleared on each init and replaced by the confirm and
     * switch handlers.
     */
    private Component settingsStatusMessage = Component.empty();
    /**
     * Kept as a field so mouseClicked can forward clicks to it.
     */
    private PhoneIconSwitchButton codeRequirementSwitchButton;

    // Constantes pour notre texture de switch
    private static final ResourceLocation CODE_REQUIREMENT_SWITCH_TEXTURE =
            new ResourceLocation("msp", "textures/gui/phone_app_settings_lock.png");
    private static final int SWITCH_FRAME_SIZE = 20; // Taille d'un cadre dans la texture
    private static final int SWITCH_RENDER_SIZE = 20; // Dimensions de rendu dans le GUI

    @Override public void setPhoneData(Object phoneData) { this.phoneData = (PhoneData) phoneData; }
    @Override public void setPhoneItemStack(ItemStack phoneItemStack) { this.phoneItemStack = phoneItemStack; }

    @Override
    public void init(int screenX, int screenY, int screenWidth, int screenHeight,
                     Consumer<AbstractWidget> addWidget, Consumer<IPhoneApp> setScreenStateConsumer,
                     Runnable redrawScreenConsumer) {
        this.addWidget = addWidget;
        this.setScreenStateConsumer = setScreenStateConsumer;
        this.redrawScreenConsumer = redrawScreenConsumer;

        // Clears any message left from an earlier visit.
        this.settingsStatusMessage = Component.empty();

        // --- SECTION CHANGE PIN ---
        int pinInputWidth = 100; int pinInputHeight = 20;
        int pinInputX = screenX + screenWidth / 2 - pinInputWidth / 2;
        // The input sits 100 pixels below the top and is centred: its left edge is half its width
        // left of the centre.
        int pinInputY = screenY + 90 + 10;
        int pinInputTitleX = pinInputX; int pinInputTitleY = pinInputY - Minecraft.getInstance().font.lineHeight - 5;

        changeCodeInput = new PasswordEditBox(Minecraft.getInstance().font, pinInputX, pinInputY, pinInputWidth, pinInputHeight, Component.translatable("msp.phone.app.settings.new_code_placeholder"));
        // The filter admits only digits and the limit caps them at four, so the confirm handler
        // only has to catch too few digits.
        changeCodeInput.setMaxLength(4); changeCodeInput.setFilter(s -> s.matches("\\d*")); addWidget.accept(changeCodeInput);

        // --- BOUTONS "CONFIRMER" ET "SWITCH" ---
        int commonButtonAreaY = pinInputY + pinInputHeight + 4; // Y pour le haut des boutons
        int desiredButtonHeight = 20; // Hauteur standard pour "Confirmer"

        int actualSwitchSize = SWITCH_RENDER_SIZE;

        int spacingBetweenButtons = 3;
        // "Confirmer" et le switch se partagent la largeur d'origine du bouton (102)
        int confirmButtonWidth = 102 - actualSwitchSize - spacingBetweenButtons;
        int totalContentWidth = confirmButtonWidth + spacingBetweenButtons + actualSwitchSize;
        // Centres that span on the input's centre: pinInputX + 50 - 51 = pinInputX - 1.
        int startXForButtons = pinInputX + (pinInputWidth / 2) - (totalContentWidth / 2);

        Button changeCodeButton = Button.builder(Component.translatable("msp.phone.app.settings.confirm_button"), (b) -> {
            String newCode = changeCodeInput.getValue();
            // Fewer than four digits shows an error and leaves the stored code unchanged.
            if (newCode.length() != 4) { settingsStatusMessage = Component.translatable("msp.phone.app.settings.error.code_length"); return; }
            // The new code is saved to the phone item before the success message is shown, and the
            // input is then emptied.
            phoneData.setCode(newCode); PhoneUtils.savePhoneData(this.phoneItemStack, this.phoneData);
            settingsStatusMessage = Component.translatable("msp.phone.app.settings.success.code_changed");
            changeCodeInput.setValue("");
        }).bounds(startXForButtons, commonButtonAreaY, confirmButtonWidth, desiredButtonHeight).build(); // Bouton Confirmer a une hauteur fixe souhaitée
        addWidget.accept(changeCodeButton);

        // Placed 3 pixels right of the confirm button; with both heights 20, the vertical centring
        // offset is 0.
        codeRequirementSwitchButton = new PhoneIconSwitchButton(
                startXForButtons + confirmButtonWidth + spacingBetweenButtons,
                commonButtonAreaY + (desiredButtonHeight - actualSwitchSize) / 2, // Centrer le switch par rapport à la hauteur du bouton "Confirmer"
                actualSwitchSize, actualSwitchSize,
                CODE_REQUIREMENT_SWITCH_TEXTURE, SWITCH_FRAME_SIZE, SWITCH_FRAME_SIZE,
                !phoneData.isCodeRequired(), // actif si le code n'est PAS requis
                (isOn) -> {
                    // The switch is on when no code is required, so the stored flag is the inverse
                    // of its state; the data is saved and the screen redrawn before the message is
                    // chosen.
                    phoneData.setCodeRequired(!isOn);
                    PhoneUtils.savePhoneData(phoneItemStack, phoneData);
                    redrawScreenConsumer.run();
                    if (isOn) settingsStatusMessage = Component.translatable("msp.phone.app.settings.code_requirement_disabled_message");
                    else settingsStatusMessage = Component.translatable("msp.phone.app.settings.code_requirement_enabled_message");
                },
                Component.translatable("msp.phone.app.settings.toggle_code_requirement_tooltip")
        );
        addWidget.accept(codeRequirementSwitchButton);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, int screenX, int screenY, int screenWidth, int screenHeight) {
        int centerX = screenX + screenWidth / 2;
        int pinTextY = screenY + 40;
        // The PIN is zero-padded to at least three digits, so 7 shows as 007.
        guiGraphics.drawCenteredString(Minecraft.getInstance().font, Component.translatable("msp.phone.app.settings.your_pin", String.format("%03d", phoneData.getPin())), centerX, pinTextY, 0xFFFFFFFF);

        // Section Changer le Code
        int pinInputWidth = 100;
        // Repeats init's arithmetic so the title lines up with the widgets built there; changing
        // one layout means changing the other.
        int pinInputX = screenX + screenWidth / 2 - pinInputWidth / 2; int pinInputY = screenY + 90 + 10;
        int pinInputTitleX = pinInputX; int pinInputTitleY = pinInputY - Minecraft.getInstance().font.lineHeight - 5;
        guiGraphics.drawString(Minecraft.getInstance().font, Component.translatable("msp.phone.app.settings.change_code_title"), pinInputTitleX, pinInputTitleY, 0xFFFFFFFF, false);

        // Positionnement "viewport" des boutons (pour cohérence avec init)
        int commonButtonAreaY = pinInputY + changeCodeInput.getHeight() + 4;
        // The message sits 10 pixels below a 20-high button row, 30 below the row's top.
        int messageYPos = commonButtonAreaY + 20 + 10; // Assuming 20 is typical button height

        guiGraphics.drawCenteredString(Minecraft.getInstance().font, settingsStatusMessage, centerX, messageYPos, 0xFF0000);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the input and the switch are forwarded here; the confirm button is reached only
        // through addWidget.
        if (changeCodeInput.mouseClicked(mouseX, mouseY, button)) return true;
        if (codeRequirementSwitchButton != null && codeRequirementSwitchButton.mouseClicked(mouseX, mouseY, button)) return true;
        return false;
    }

    @Override public boolean mouseScrolled(double mouseX, double mouseY, double delta) { return false; }
    /**
     * Keys and characters go to the input only while it has focus, so typing does nothing
     * otherwise.
     */
    @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) { if (changeCodeInput.isFocused()) return changeCodeInput.keyPressed(keyCode, scanCode, modifiers); return false; }
    @Override public boolean charTyped(char codePoint, int modifiers) { if (changeCodeInput.isFocused()) return changeCodeInput.charTyped(codePoint, modifiers); return false; }
    /**
     * Saves again on close so the item holds the latest data even when no handler has saved.
     */
    @Override public void onClose() { PhoneUtils.savePhoneData(this.phoneItemStack, this.phoneData); }
}
