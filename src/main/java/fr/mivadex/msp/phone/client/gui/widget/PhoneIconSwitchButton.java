package fr.mivadex.msp.phone.client.gui.widget;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Toggle button drawn from a sprite sheet of two by two frames: the columns are normal and
 * hovered, the rows are off and on.
 */
public class PhoneIconSwitchButton extends Button {

    private final ResourceLocation textureLocation;
    private final int frameWidth;
    private final int frameHeight;
    private boolean activated;
    private final Consumer<Boolean> onToggle;
    private Component tooltip;

    /**
     * Constructeur pour le bouton à bascule (Toggle)
     * @param x Position X
     * @param y Position Y
     * @param width Largeur
     * @param height Hauteur
     * @param textureLocation Texture du sprite sheet
     * @param frameWidth Largeur d'une "image/texture"
     * @param frameHeight Hauteur d'une "image/texture"
     * @param initialActivated État initial
     * @param onToggle Action à déclencher au toggle
     * @param tooltipInfo Tooltip
     */
    public PhoneIconSwitchButton(int x, int y, int width, int height, ResourceLocation textureLocation,
                                 int frameWidth, int frameHeight, boolean initialActivated, Consumer<Boolean> onToggle, Component tooltipInfo) {
        // The press action is empty because the toggle logic lives in m_5691_ instead.
        super(x, y, width, height, Component.m_237119_(), (button) -> {}, Button.f_252438_); // On passe un OnPress vide
        this.textureLocation = textureLocation;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.activated = initialActivated;
        this.onToggle = onToggle;
        this.tooltip = tooltipInfo;

        if (!tooltipInfo.getString().isEmpty()) {
            this.m_257544_(Tooltip.m_257550_(tooltipInfo));
        }
    }

    // Bascule l'état et notifie le callback
    private void handleClick(Button button) {
        this.activated = !this.activated;
        if (this.onToggle != null) {
            this.onToggle.accept(this.activated);
        }
    }

    // Au clic, bascule l'état au lieu d'appeler l'OnPress
    public void m_5691_() {
        // Flips the state first, then notifies, so onToggle receives the new state. onToggle may
        // be null.
        this.activated = !this.activated;
        if (this.onToggle != null) {
            this.onToggle.accept(this.activated);
        }
    }

    public boolean isActivated() {
        return activated;
    }

    /**
     * Sets the state without calling onToggle, for matching the button to outside state.
     */
    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    @Override
    public void m_87963_(GuiGraphics graphics, int pMouseX, int pMouseY, float pPartialTick) {
        int uOffset = 0;
        int vOffset = 0;

        // Bascule de la texture (Y) selon l'état 'activated'
        if(this.isActivated()) {
            // With 16 by 16 frames on a 32 by 32 sheet, activated and hovered samples (16, 16),
            // and neither samples (0, 0).
            vOffset = this.frameHeight;
        }

        // Changement de la colonne (X) pour le survol (Hover)
        if (this.m_198029_()) {
            uOffset = this.frameWidth;
        }

        graphics.m_280411_(this.textureLocation,
                this.m_252754_(), this.m_252907_(), this.m_5711_(), this.m_93694_(),
                uOffset, vOffset,
                this.frameWidth, this.frameHeight,
                this.frameWidth * 2, this.frameHeight * 2);
    }
}
