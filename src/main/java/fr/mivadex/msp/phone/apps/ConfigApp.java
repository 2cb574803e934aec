/*
 * Runs the phone's setup screen, which shows a three-digit PIN, lets the user roll a new one, and
 * takes a four-digit code that is sent to the server with the PIN. setPhoneData must come before
 * init, because init reads the PIN and builds every widget that render, mouseClicked and
 * keyPressed use. Confirming clears a flag on the confirm and regenerate buttons.
 * handleServerConfigResponse then either saves the code and the server's PIN into the item stack
 * and switches to HomeApp, or shows the server's message, sets the flags again and rolls a fresh
 * PIN.
 */
package fr.mivadex.msp.phone.apps;

import fr.mivadex.msp.phone.client.gui.widget.PasswordEditBox;
import fr.mivadex.msp.phone.client.gui.widget.PhoneIconButton;
import fr.mivadex.msp.phone.data.PhoneData;
import fr.mivadex.msp.phone.network.PhoneConfigPacket;
import fr.mivadex.msp.phone.network.PhonePacketHandler;
import fr.mivadex.msp.phone.util.PhoneUtils;

import java.util.Random;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

public class ConfigApp implements IPhoneApp {

    /**
     * init reads this data and may write the PIN, so it has to be set first.
     */
    private PhoneData phoneData;
    /**
     * The stack that an accepted configuration is saved into.
     */
    private ItemStack phoneItemStack;

    private Consumer<AbstractWidget> addWidget;
    /**
     * Switches the phone to HomeApp once the server accepts the configuration.
     */
    private Consumer<IPhoneApp> setScreenStateConsumer;
    private Runnable redrawScreenConsumer;

    private EditBox pinDisplayBox;
    private PasswordEditBox activationCodeInput;
    private PhoneIconButton regeneratePinIconButton;
    private Button confirmConfigButton;

    /**
     * Drawn in red under the confirm button. It is cleared at the end of init and whenever a new
     * PIN is rolled.
     */
    private Component statusMessage = Component.m_237119_();
    /**
     * Holds the last code sent. init uses it to refill the input, and it is saved into PhoneData
     * only on success.
     */
    private String currentConfigCode = "";

    private static final ResourceLocation PHONE_CONFIG_IMAGE = new ResourceLocation("msp", "textures/gui/phone_config_image.png");
    private static final ResourceLocation NEW_PIN_BUTTON_TEXTURE = new ResourceLocation("msp", "textures/gui/phone_app_config_new_pin.png");
    /**
     * These frame sizes go to PhoneIconButton for its texture, while the button itself is built 22
     * pixels square.
     */
    private static final int NEW_PIN_BUTTON_FRAME_WIDTH = 20;
    private static final int NEW_PIN_BUTTON_FRAME_HEIGHT = 20;
    /**
     * Side of the square config image, which is drawn unscaled. init also starts its layout below
     * this height.
     */
    private static final int IMAGE_SIZE = 64;
    private static final int VERTICAL_SPACING_SMALL = 5;
    private static final int VERTICAL_SPACING_MEDIUM = 10;
    private static final int VERTICAL_SPACING_LARGE = 20;
    private static final int INPUT_FIELD_WIDTH = 100;
    private static final int INPUT_FIELD_HEIGHT = 20;
    private static final int BUTTON_WIDTH = 102;
    private static final int BUTTON_HEIGHT = 20;
    private static final int INITIAL_CONTENT_OFFSET_Y = 5; // Décalage vertical initial du contenu
    private static final int HORIZONTAL_PADDING = 5;


    @Override
    public void setPhoneData(Object phoneData) {
        // Unchecked cast: any object other than a PhoneData throws ClassCastException here.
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

        // A PIN of 0 means none is set yet, so one is rolled before the box is filled.
        if (phoneData.getPin() == 0) {
            generateNewPin();
        }

        // Sous l'image de configuration
        int currentY = screenY + 15 + IMAGE_SIZE + INITIAL_CONTENT_OFFSET_Y;
        // La position X est déjà gérée dans le render().

        // --- Ligne 1 : Affichage NIP et Bouton Régénérer ---
        int iconButtonSize = 22; // Vraie taille du bouton
        // Largeur effective du champ de saisie
        int effectivePinBoxWidth = screenWidth - (HORIZONTAL_PADDING * 2) - iconButtonSize - HORIZONTAL_PADDING;

        // Décaler le champ de texte plus bas pour laisser la place au label du dessus
        int inputPinBoxY = currentY + Minecraft.m_91087_().f_91062_.f_92710_ + 5; // Position Y pour le champ de saisie du PIN

        // The width leaves room for both side paddings, the 22-pixel button and the gap before it;
        // with a 120-wide screen that is 120 - 10 - 22 - 5 = 83 pixels.
        pinDisplayBox = new EditBox(Minecraft.m_91087_().f_91062_, screenX + HORIZONTAL_PADDING, inputPinBoxY, effectivePinBoxWidth, INPUT_FIELD_HEIGHT, Component.m_237119_());
        // Padded to three digits, though rolled PINs are always 100 to 999.
        pinDisplayBox.m_94144_(String.format("%03d", phoneData.getPin()));
        pinDisplayBox.m_94208_(0);
        pinDisplayBox.m_94190_(false);
        pinDisplayBox.m_94186_(false);
        addWidget.accept(pinDisplayBox);

        // Le bouton régénérer est positionné à droite du champ de saisie
        // La position X du bouton est calculée par rapport au pinDisplayBox
        regeneratePinIconButton = new PhoneIconButton(
                pinDisplayBox.m_252754_() + pinDisplayBox.m_5711_() + HORIZONTAL_PADDING - 1, // X
                inputPinBoxY - 1, // Y
                iconButtonSize, iconButtonSize,
                NEW_PIN_BUTTON_TEXTURE, NEW_PIN_BUTTON_FRAME_WIDTH, NEW_PIN_BUTTON_FRAME_HEIGHT,
                button -> {
                    // Rolls a PIN, shows it in the box and clears any earlier error.
                    generateNewPin();
                    pinDisplayBox.m_94144_(String.format("%03d", phoneData.getPin()));
                    statusMessage = Component.m_237119_();
                },
                Component.m_237115_("msp.phone.app.config.new_pin_button_tooltip")
        );
        addWidget.accept(regeneratePinIconButton);

        // --- Ligne 2 : Code de Configuration et Input ---
        currentY = inputPinBoxY + INPUT_FIELD_HEIGHT + VERTICAL_SPACING_LARGE; // Espacement pour le label du code

        // Centred: the 100-wide field starts 50 pixels left of the screen's middle.
        activationCodeInput = new PasswordEditBox(Minecraft.m_91087_().f_91062_, screenX + screenWidth / 2 - 50, currentY, INPUT_FIELD_WIDTH, INPUT_FIELD_HEIGHT, Component.m_237115_("msp.phone.app.config.code_input_placeholder"));
        activationCodeInput.m_94199_(4);
        // The filter lets through only strings made of digits, empty included, so the code holds
        // nothing but 0-9.
        activationCodeInput.m_94153_(s -> s.matches("\\d*"));
        // Refilled with the last code sent, so a rebuilt screen keeps the entry.
        activationCodeInput.m_94144_(currentConfigCode);
        addWidget.accept(activationCodeInput);

        currentY += INPUT_FIELD_HEIGHT + VERTICAL_SPACING_MEDIUM;

        // --- Ligne 3 : Bouton Confirmer Configuration ---
        confirmConfigButton = Button.m_253074_(Component.m_237115_("msp.phone.app.config.confirm_button"), button -> {
            String chosenCode = activationCodeInput.m_94155_();

            // The exact length of 4 is checked here because the filter still allows shorter input.
            if (chosenCode.length() != 4) {
                statusMessage = Component.m_237115_("msp.phone.app.config.error.code_length");
                return;
            }
            // Stored before sending so that handleServerConfigResponse saves this same code on
            // success.
            currentConfigCode = chosenCode;
            // The flag on both buttons stays cleared until a rejection sets it again in
            // handleServerConfigResponse.
            button.f_93623_ = false;
            if (regeneratePinIconButton != null) regeneratePinIconButton.f_93623_ = false;

            // The PIN sent is the one in phoneData, which is also what the box shows.
            PhonePacketHandler.sendToServer(new PhoneConfigPacket(chosenCode, phoneData.getPin()));
        }).m_252987_(screenX + screenWidth / 2 - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_();
        addWidget.accept(confirmConfigButton);

        statusMessage = Component.m_237119_();
    }

    /**
     * nextInt(900) gives 0 to 899 and adding 100 gives 100 to 999, so a PIN always has three
     * digits and never equals the 0 that marks an unset PIN.
     */
    private void generateNewPin() {
        Random random = new Random();
        phoneData.setPin(random.nextInt(900) + 100);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, int screenX, int screenY, int screenWidth, int screenHeight) {
        // 1. Image de configuration (Centrée)
        int imageX = screenX + screenWidth / 2 - IMAGE_SIZE / 2;
        // The image top sits at screenY + 20, while init lays out from screenY + 15 + 64 + 5, so
        // moving the image needs init's offset changed too.
        int imageY = screenY + 20;
        guiGraphics.m_280163_(PHONE_CONFIG_IMAGE, imageX, imageY, 0.0F, 0.0F, IMAGE_SIZE, IMAGE_SIZE, IMAGE_SIZE, IMAGE_SIZE);

        // 2. Affichage NIP (Label au-dessus)
        int pinLabelX = pinDisplayBox.m_252754_(); // Aligné sur le champ de texte
        // One font line plus 5 pixels above the box, matching the gap that init left above
        // inputPinBoxY.
        int pinLabelY = pinDisplayBox.m_252907_() - Minecraft.m_91087_().f_91062_.f_92710_ - 5;
        guiGraphics.m_280614_(Minecraft.m_91087_().f_91062_, Component.m_237115_("msp.phone.app.config.pin_label"), pinLabelX, pinLabelY, 0xFFFFFFFF, false);

        // 3. Code de Configuration (Label au-dessus)
        int activationCodeLabelY = activationCodeInput.m_252907_() - Minecraft.m_91087_().f_91062_.f_92710_ - 5;
        // This reuses pinLabelX, so the label lines up with the PIN box rather than with the
        // centred code input.
        guiGraphics.m_280614_(Minecraft.m_91087_().f_91062_, Component.m_237115_("msp.phone.app.config.activation_code_label"), pinLabelX, activationCodeLabelY, 0xFFFFFFFF, false);

        // 4. Message de statut (Centré sous le bouton Confirmer)
        guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, statusMessage,
                confirmConfigButton.m_252754_() + confirmConfigButton.m_5711_() / 2,
                confirmConfigButton.m_252907_() + confirmConfigButton.m_93694_() + VERTICAL_SPACING_MEDIUM, 0xFF0000);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only these two widgets are offered the click, in this order, and the first one that
        // takes it ends the check.
        if (activationCodeInput.m_6375_(mouseX, mouseY, button)) return true;
        if (regeneratePinIconButton.m_6375_(mouseX, mouseY, button)) return true;
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        // Scrolling is never consumed.
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (activationCodeInput.m_93696_()) {
            // Both Enter keys follow the confirm button's path: length check, store the code,
            // clear the flags, send.
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                String chosenCode = activationCodeInput.m_94155_();

                if (chosenCode.length() != 4) {
                    statusMessage = Component.m_237115_("msp.phone.app.config.error.code_length");
                    // Returns true so the key counts as consumed even when the code is rejected.
                    return true;
                }
                currentConfigCode = chosenCode;
                confirmConfigButton.f_93623_ = false;
                if (regeneratePinIconButton != null) regeneratePinIconButton.f_93623_ = false;

                PhonePacketHandler.sendToServer(new PhoneConfigPacket(chosenCode, phoneData.getPin()));
                return true;
            }
            // Every other key goes to the input itself.
            return activationCodeInput.m_7933_(keyCode, scanCode, modifiers);
        }
        return false;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (activationCodeInput.m_93696_()) {
            return activationCodeInput.m_5534_(codePoint, modifiers);
        }
        return false;
    }

    @Override
    public void onClose() {
        // Rien de spécifique
    }

    /**
     * Traite la réponse du serveur à la demande de configuration.
     * @param success Si la configuration a été acceptée par le serveur.
     * @param newPin Le PIN confirmé par le serveur.
     * @param message Le message de statut du serveur.
     */
    @Override
    public void handleServerConfigResponse(boolean success, int newPin, String message) {
        if (success) {
            // Marks the phone configured, stores the code and the server's PIN, and writes them to
            // the stack before leaving for HomeApp.
            phoneData.setConfigured(true);
            phoneData.setCode(this.currentConfigCode);
            phoneData.setPin(newPin);
            PhoneUtils.savePhoneData(phoneItemStack, phoneData);
            setScreenStateConsumer.accept(new HomeApp());
        } else {
            // The server's text is placed inside the translated error message.
            statusMessage = Component.m_237110_("msp.phone.app.config.error.server_response", message);
            // Sets back the flag that the confirm path cleared, so the user can try again.
            if (confirmConfigButton != null) confirmConfigButton.f_93623_ = true;
            if (regeneratePinIconButton != null) regeneratePinIconButton.f_93623_ = true;
            // Revenir à un PIN généré si le serveur a rejeté
            generateNewPin();
            // Refreshes the box so the PIN shown is the one the next request will send.
            pinDisplayBox.m_94144_(String.format("%03d", phoneData.getPin()));
        }
    }
}
