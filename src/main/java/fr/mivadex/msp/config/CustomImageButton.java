/*
 * Image button that swaps between two separate whole textures, one normal and one hovered, instead
 * of shifting to another region of a single sprite sheet.
 */
package fr.mivadex.msp.config;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.resources.ResourceLocation;

public class CustomImageButton extends ImageButton {
    private final ResourceLocation normalTexture;
    private final ResourceLocation hoveredTexture;

    public CustomImageButton(int x, int y, int width, int height, ResourceLocation normalTexture, ResourceLocation hoveredTexture, Button.OnPress onPress) {
        // The parent receives the normal texture with a vertical hover offset equal to the height,
        // but the overridden renderer below never uses those values.
        super(x, y, width, height, 0, 0, height, normalTexture, onPress);
        this.normalTexture = normalTexture;
        this.hoveredTexture = hoveredTexture;
    }

    @Override
    public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        ResourceLocation texture = this.m_274382_() ? this.hoveredTexture : this.normalTexture;
        // With u and v at 0 and the texture size given as the widget size, the whole image is
        // drawn scaled to the button's bounds.
        guiGraphics.m_280163_(texture, this.m_252754_(), this.m_252907_(), 0, 0, this.f_93618_, this.f_93619_, this.f_93618_, this.f_93619_);
    }
}
