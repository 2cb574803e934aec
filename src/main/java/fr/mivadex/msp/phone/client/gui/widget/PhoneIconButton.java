/*
 * Draws a text-less button from a sprite sheet holding two frames side by side, optionally with a
 * tooltip. The constructor stores the texture and frame size, and registers the tooltip only when
 * its text is non-empty. The render override picks the frame from one state check and scales it to
 * the button's bounds.
 */
package fr.mivadex.msp.phone.client.gui.widget;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class PhoneIconButton extends Button {

    private final ResourceLocation textureLocation;
    private final int frameWidth;  // Frame dimensions
    private final int frameHeight;
    private Component tooltip;

    public PhoneIconButton(int x, int y, int width, int height, ResourceLocation textureLocation,
                           int frameWidth, int frameHeight, OnPress onPress, Component tooltipInfo) {
        super(x, y, width, height, Component.m_237119_(), onPress, Button.f_252438_);
        this.textureLocation = textureLocation;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.tooltip = tooltipInfo;

        if(hasTooltip()) {
            this.m_257544_(Tooltip.m_257550_(tooltipInfo));
        }
    }

    private boolean hasTooltip() {
        // An empty plain string counts as no tooltip, so passing an empty component leaves the
        // button without one.
        if(tooltip.getString().isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    public void m_87963_(GuiGraphics graphics, int pMouseX, int pMouseY, float pPartialTick) {
        // With a frameWidth of 16 the offset is 16 or 0; the sheet is declared as 32 by 16, so 16
        // selects the right half.
        int uOffset = this.m_198029_() ? this.frameWidth : 0;
        int vOffset = 0;

        // Hovered state uses the second frame of the sprite sheet
        graphics.m_280411_(this.textureLocation,
                this.m_252754_(), this.m_252907_(), this.m_5711_(), this.m_93694_(),
                uOffset, vOffset, this.frameWidth, this.frameHeight,
                this.frameWidth * 2, this.frameHeight);
    }
}
