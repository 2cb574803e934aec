package fr.mivadex.msp.phone.apps;

import fr.mivadex.msp.phone.client.gui.widget.PasswordEditBox;
import fr.mivadex.msp.phone.client.gui.widget.PhoneIconButton;
import fr.mivadex.msp.phone.data.PhoneData;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

/**
 * Code entry screen with two setup paths. The interface init lays out relative to the screen
 * arguments. The six-argument init lays out within the current screen's phone area and also
 * reports a successful unlock through setUnlockedConsumer.
 */
public class UnlockApp implements IPhoneApp {
    private PhoneData phoneData;
    private ItemStack phoneItemStack;
    private Consumer<AbstractWidget> addWidget;
    private Consumer<IPhoneApp> setScreenStateConsumer;
    private Runnable redrawScreenConsumer;
    private Consumer<Boolean> setUnlockedConsumer; // To notify when the phone is unlocked

    // Unlock specific fields
    private PasswordEditBox unlockCodeInput;
    private Component unlockStatusMessage = Component.m_237119_();
    private PhoneIconButton unlockButton;

    // Textures
    private static final ResourceLocation PHONE_CONFIG_IMAGE = new ResourceLocation("msp", "textures/gui/phone_config_image.png"); // Reused image
    private static final ResourceLocation BUTTON_CONFIRM_TEXTURE = new ResourceLocation("msp", "textures/gui/phone_app_button.png"); // General button texture
    private static final int CONFIRM_BUTTON_FRAME_WIDTH = 102;
    private static final int CONFIRM_BUTTON_FRAME_HEIGHT = 20;

    // GUI constants (relative to PhoneScreen's content area or its own rendering)
    private static final int VERTICAL_SPACING_MEDIUM = 10;
    private static final int VERTICAL_SPACING_LARGE = 20;
    private static final int INPUT_FIELD_WIDTH = 100;
    private static final int INPUT_FIELD_HEIGHT = 20;
    private static final int BUTTON_WIDTH = 102; // Adjusted width to match image frame
    private static final int BUTTON_HEIGHT = 20;
    private static final int IMAGE_DISPLAY_SIZE = 64;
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
        this.unlockStatusMessage = Component.m_237119_();

        // Worked layout: screenY + 25 + 64 + 20 = screenY + 109. The input sits at +112 and the
        // button at +109 + 20 + 10 = +139.
        int currentY = screenY + 25 + IMAGE_DISPLAY_SIZE + VERTICAL_SPACING_LARGE;

        unlockCodeInput = new PasswordEditBox(
                Minecraft.m_91087_().f_91062_,
                screenX + (screenWidth / 2) - INPUT_FIELD_WIDTH / 2,
                currentY + 3, // Small downward offset
                INPUT_FIELD_WIDTH,
                INPUT_FIELD_HEIGHT,
                Component.m_237115_("msp.phone.app.unlock.code_input_placeholder")
        );
        unlockCodeInput.m_94199_(4);
        // The pattern also matches the empty string, so the field can still be cleared.
        unlockCodeInput.m_94153_(s -> s.matches("\\d*")); // Allow only digits
        addWidget.accept(unlockCodeInput);
        currentY += INPUT_FIELD_HEIGHT + VERTICAL_SPACING_MEDIUM;

        unlockButton = new PhoneIconButton(
                screenX + (screenWidth / 2) - (BUTTON_WIDTH / 2) -1,
                currentY,
                BUTTON_WIDTH,
                BUTTON_HEIGHT,
                BUTTON_CONFIRM_TEXTURE,
                CONFIRM_BUTTON_FRAME_WIDTH,
                CONFIRM_BUTTON_FRAME_HEIGHT,
                buttonClicked -> {
                    // This path only switches to HomeApp and never calls setUnlockedConsumer.
                    if (unlockCodeInput.m_94155_().equals(phoneData.getCode())) {
                        setScreenStateConsumer.accept(new HomeApp());
                    } else {
                        unlockStatusMessage = Component.m_237115_("msp.phone.app.unlock.error.incorrect_code");
                    }
                },
                Component.m_237119_() // Text will be drawn separately if needed
        );
        addWidget.accept(unlockButton);
    }

    /**
     * Initializes the UnlockApp with necessary data and callbacks.
     *
     * @param phoneData The PhoneData containing the correct code.
     * @param phoneItemStack The phone item stack.
     * @param addWidget Callback to add widgets to the screen.
     * @param setScreenStateConsumer Callback to change the active app.
     * @param redrawScreenConsumer Callback to request a screen redraw.
     * @param setUnlockedConsumer Callback to set the phone's unlocked state.
     */
    public void init(PhoneData phoneData, ItemStack phoneItemStack, Consumer<AbstractWidget> addWidget, Consumer<IPhoneApp> setScreenStateConsumer, Runnable redrawScreenConsumer, Consumer<Boolean> setUnlockedConsumer) {
        this.phoneData = phoneData;
        this.phoneItemStack = phoneItemStack;
        this.addWidget = addWidget;
        this.setScreenStateConsumer = setScreenStateConsumer;
        this.redrawScreenConsumer = redrawScreenConsumer;
        this.setUnlockedConsumer = setUnlockedConsumer; // Store the new consumer

        // Layout for the unlock widgets, centered within a 112x192 phone app area.
        int appWidth = 112; // Reference width for layout calculation
        int appHeight = 192; // Reference height for layout calculation

        int inputWidth = 60; // Smaller input box
        int inputHeight = 16;
        // Worked numbers: inputX = (112 - 60) / 2 = 26 and inputY = (192 - 16) / 2 = 88, offset by
        // the app area of the PhoneScreen being set up: centred across the window, and 8 px below
        // the top of its 228-high frame, which is centred too.
        Screen screen = Minecraft.m_91087_().f_91080_;
        int inputX = (screen.f_96543_ - appWidth) / 2 + (appWidth - inputWidth) / 2;
        int inputY = (screen.f_96544_ - 228) / 2 + 8 + (appHeight - inputHeight) / 2;

        // Input field for the unlock code
        unlockCodeInput = new PasswordEditBox(Minecraft.m_91087_().f_91062_,
            inputX, inputY, 
            inputWidth, inputHeight,
            Component.m_237119_());
        // phoneData and its code must be non-null here, because both are dereferenced during
        // setup.
        unlockCodeInput.m_94199_(phoneData.getCode().length()); // Set max length based on phone's code
        unlockCodeInput.m_94151_(s -> {
            // Any text change clears the previous error message.
            this.unlockStatusMessage = Component.m_237119_(); // Clear status on input
        });
        addWidget.accept(unlockCodeInput);

        // Confirm button - placed more integrated
        int buttonWidth = 20; // Smaller confirm button
        int buttonHeight = 20;
        // Position confirm button next to the input field
        int buttonX = inputX + inputWidth + 4; 
        int buttonY = inputY - 2; // Align roughly with the middle of the input field
        
        unlockButton = new PhoneIconButton(
                buttonX,
                buttonY,
                buttonWidth,
                buttonHeight,
                BUTTON_CONFIRM_TEXTURE, // Make sure this texture is small enough or use a different one
                CONFIRM_BUTTON_FRAME_WIDTH, // Source frame width for the texture
                CONFIRM_BUTTON_FRAME_HEIGHT, // Source frame height for the texture
                button -> {
                    if (unlockCodeInput.m_94155_().equals(phoneData.getCode())) {
                        // A null callback is allowed; the unlock then only switches the app.
                        if (setUnlockedConsumer != null) {
                            // Runs before the switch to HomeApp below, so the unlocked state is
                            // reported before the new app is set.
                            setUnlockedConsumer.accept(true); // Notify PhoneScreen that the phone is unlocked
                        }
                        setScreenStateConsumer.accept(new HomeApp());
                    } else {
                        this.unlockStatusMessage = Component.m_237115_("msp.phone.app.unlock.error.incorrect_code");
                    }
                },
                Component.m_237115_("msp.phone.app.unlock.confirm_button_tooltip")
        );
        addWidget.accept(unlockButton);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick,
                       int screenX, int screenY, int screenWidth, int screenHeight) {
        // Draw the lock image
        int imageX = screenX + (screenWidth / 2) - (IMAGE_DISPLAY_SIZE / 2);
        int imageY = screenY + 25; // Below title
        guiGraphics.m_280163_(PHONE_CONFIG_IMAGE, imageX, imageY, 0, 0, IMAGE_DISPLAY_SIZE, IMAGE_DISPLAY_SIZE, IMAGE_DISPLAY_SIZE, IMAGE_DISPLAY_SIZE);

        // Recomputes the interface init's layout: 25 + 64 + 20 + 20 + 10 + 20 + 10 = 169 px below
        // screenY. It matches only that layout, not the six-argument one.
        int messageY = screenY + 25 + IMAGE_DISPLAY_SIZE + VERTICAL_SPACING_LARGE + INPUT_FIELD_HEIGHT + VERTICAL_SPACING_MEDIUM + BUTTON_HEIGHT + VERTICAL_SPACING_MEDIUM;
        guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, unlockStatusMessage, screenX + screenWidth / 2, messageY, 0xFF0000); // Red for error
        // Draw the text on the confirm button
        if (unlockButton != null) {
            guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_,
                    Component.m_237115_("msp.phone.app.unlock.unlock_button"),
                    unlockButton.m_252754_() + unlockButton.m_5711_() / 2,
                    unlockButton.m_252907_() + (unlockButton.m_93694_() - Minecraft.m_91087_().f_91062_.f_92710_) / 2,
                    0xFFFFFFFF); // White text
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Let the widgets handle their own clicks first
        if (unlockCodeInput.m_6375_(mouseX, mouseY, button)) return true;
        if (unlockButton != null && unlockButton.m_6375_(mouseX, mouseY, button)) return true;
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        // No scrolling in this app
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Handle keys for the EditBox
        if (unlockCodeInput.m_93696_()) {
            // Like the six-argument init's button, Enter reports the unlock when a callback is set.
            // It returns true even for a wrong code, so the key is always consumed.
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                // Try to unlock if Enter is pressed in the code input
                if (unlockCodeInput.m_94155_().equals(phoneData.getCode())) {
                    if (setUnlockedConsumer != null) {
                        setUnlockedConsumer.accept(true);
                    }
                    setScreenStateConsumer.accept(new HomeApp());
                } else {
                    this.unlockStatusMessage = Component.m_237115_("msp.phone.app.unlock.error.incorrect_code");
                }
                return true;
            }
            // Other keys are forwarded to the input box only under the same check as above;
            // otherwise the app reports them as unhandled.
            return unlockCodeInput.m_7933_(keyCode, scanCode, modifiers);
        }
        return false;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (unlockCodeInput.m_93696_()) {
            return unlockCodeInput.m_5534_(codePoint, modifiers);
        }
        return false;
    }

    @Override
    public void onClose() {
    }
}
