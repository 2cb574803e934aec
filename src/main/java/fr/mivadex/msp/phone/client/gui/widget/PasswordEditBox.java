/*
 * Draws a text input whose value appears as one asterisk per character rather than the characters
 * themselves. The render override paints a framed background and picks a text colour from one
 * state check. It then draws the masked string and, when two further checks both pass, places a
 * vertical cursor line by measuring the masked prefix up to the cursor index. Only the drawn form
 * is masked; the stored value is untouched.
 */
package fr.mivadex.msp.phone.client.gui.widget;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class PasswordEditBox extends EditBox {

    public PasswordEditBox(Font pFont, int pX, int pY, int pWidth, int pHeight, Component pMessage) {
        super(pFont, pX, pY, pWidth, pHeight, pMessage);
    }

    @Override
    public void m_87963_(GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        if (this.m_94213_()) { // Check if visible
            // Draw background and border (mimicking vanilla logic slightly)
            pGuiGraphics.m_280509_(this.m_252754_() - 1, this.m_252907_() - 1, this.m_252754_() + this.m_5711_() + 1, this.m_252907_() + this.m_93694_() + 1, -6250336);
            pGuiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.m_5711_(), this.m_252907_() + this.m_93694_(), -16777216); // Black background

            int textColor = 7368816; // Dimmed text when not editable
            if (this.m_94204_()) { // White text when editable
                textColor = -1;
            }

            Font font = Minecraft.m_91087_().f_91062_;
            int offsetX = 4; // Standard padding
            // Centres the text vertically with integer division: a box height of 20 and a font
            // value of 9 gives (20 - 9) / 2 = 5.
            int offsetY = (this.m_93694_() - font.f_92713_) / 2;
            int textPosX = this.m_252754_() + offsetX;
            int textPosY = this.m_252907_() + offsetY;

            // The masked string has exactly as many characters as the real value, so cursor
            // indices into the value stay valid in it.
            String displayedText = this.generateMaskedText(this.m_94155_().length());

            // Draw the masked text
            pGuiGraphics.m_280056_(font, displayedText, textPosX, textPosY, textColor, false);

            // --- Draw cursor if focused ---
            if (this.m_93696_() && this.m_94204_()) { // Check focused and editable
                int cursorPos = this.m_94207_();
                // Measuring the masked prefix rather than the real text puts the cursor after the
                // right asterisk: with value "abc" and cursor 2, the width of "**" is added.
                String sub = displayedText.substring(0, cursorPos);
                int cursorX = textPosX + font.m_92895_(sub);

                // Draw cursor
                int cursorY = textPosY - 1;
                int cursorY2 = textPosY + font.f_92713_;
                int cursorColor = -3092272; // Standard cursor color

                pGuiGraphics.m_280315_(cursorX, cursorY, cursorY2, cursorColor);
            }
        }
    }

    // Helper to generate the masked string representation
    private String generateMaskedText(int length) {
        // Builds one '*' per position, so a length of 3 yields "***" and a length of 0 yields an
        // empty string.
        StringBuilder maskedText = new StringBuilder();
        for (int i = 0; i < length; i++) {
            maskedText.append('*');
        }
        return maskedText.toString();
    }
}
