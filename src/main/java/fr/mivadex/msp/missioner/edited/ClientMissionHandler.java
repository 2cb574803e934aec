package fr.mivadex.msp.missioner.edited;

import com.mojang.blaze3d.systems.RenderSystem;

import fr.mivadex.msp.config.MspConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * Client-side holder for a single on-screen notification. A new one replaces the current one;
 * there is no queue.
 */
public class ClientMissionHandler {

    private static class MissionNotification {
        MissionType type;
        long startTime;
        String senderUsername; // Nom de l'expéditeur

        MissionNotification(MissionType type, long startTime, String senderUsername) {
            this.type = type;
            this.startTime = startTime;
            this.senderUsername = senderUsername;
        }
    }

    /**
     * This is null when nothing is shown. displayMission overwrites it and restarts the timer.
     */
    private static MissionNotification currentNotification = null;
    /**
     * Values are in world-time ticks. The notification is visible for 60 ticks, with a 20-tick
     * fade in and a 20-tick fade out.
     */
    private static final int DURATION = 60;
    private static final int FADE_TICKS = 20;

    private static final ResourceLocation BACKGROUND_NOTIF =
            new ResourceLocation("msp", "textures/gui/mission_bg_new_message.png");
    private static final ResourceLocation BACKGROUND_NOTIF_LONG =
            new ResourceLocation("msp", "textures/gui/mission_bg_new_message_long.png");
    private static final ResourceLocation BACKGROUND_TELECRAFT =
            new ResourceLocation("msp", "textures/gui/mission_bg_new_telecraft.png");

    public static void displayMission(MissionType type, String senderUsername) {
        // This assumes the client world and player exist. Unlike render, nothing here checks them
        // for null.
        long now = Minecraft.m_91087_().f_91073_.m_46467_();
        currentNotification = new MissionNotification(type, now, senderUsername);

        // Only the new-message type plays a sound, at volume 0.10.
        if (type == MissionType.PHONE_NEW_MESSAGE){
            Minecraft.m_91087_().f_91074_.m_9236_().m_5594_(Minecraft.m_91087_().f_91074_,
                    Minecraft.m_91087_().f_91074_.m_20183_(),
                    SoundEvents.f_11871_,
                    SoundSource.PLAYERS, 0.10F, 1.0F);
        }

    }

    public static void render(GuiGraphics gui, float partialTicks) {
        if (Minecraft.m_91087_().f_91073_ == null) return;
        if (currentNotification == null) return;

        gui.m_280182_();
        gui.m_280206_();

        // --- ICI TU CHANGES LA TAILLE ---
        int boxWidth = getBoxWidth();   // Largeur en pixels
        int boxHeight = 32;  // Hauteur en pixels
        int startX = 5;      // Marge gauche
        int startY = 5;      // Marge haut
        // --------------------------------

        long now = Minecraft.m_91087_().f_91073_.m_46467_();
        long elapsed = now - currentNotification.startTime;

        // Clearing the slot past DURATION makes later frames return early until the next
        // displayMission.
        if (elapsed > DURATION) {
            currentNotification = null;
            return;
        }

        float alpha = 1.0f;
        // The fade is linear. Elapsed 10 gives 0.5, elapsed 50 gives (60 - 50) / 20 = 0.5, and
        // from 20 to 40 the alpha stays 1.0.
        if (elapsed < FADE_TICKS) {
            alpha = elapsed / (float)FADE_TICKS;
        } else if (elapsed > (DURATION - FADE_TICKS)) {
            alpha = (DURATION - elapsed) / (float)FADE_TICKS;
        }

        // Choix de la texture
        ResourceLocation bg = getBackground();

        // Rendu de la Texture
        gui.m_280168_().m_85836_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The fade alpha tints the texture through the shader colour. It must be reset below, or
        // later GUI drawing stays translucent.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, alpha);

        // Width and, for a new message, texture both follow MspConfig.showSender(): the 140-wide
        // long image or the 32-square one; TeleCraft has its own image. The texture size equals
        // the drawn size, so the image is drawn once, unscaled.
        gui.m_280163_(bg, startX, startY, 0.0F, 0.0F, boxWidth, boxHeight, boxWidth, boxHeight);

        if (currentNotification.type == MissionType.PHONE_NEW_MESSAGE && MspConfig.showSender()) {
            int iconWidth = 32;
            int textX = startX + iconWidth;

            // Le texte est centré sur la hauteur définie par boxHeight
            int textY = startY + (boxHeight / 2) - (Minecraft.m_91087_().f_91062_.f_92710_ / 2);

            // This is the room right of the 32-pixel icon, less 8 padding: 140 - 32 - 8 = 100
            // pixels.
            int maxTextWidth = boxWidth - (textX - startX) - 8;
            String senderName = currentNotification.senderUsername;
            String displayedText;

            // Long names are cut short enough that the name plus "..." still fits in maxTextWidth.
            if (Minecraft.m_91087_().f_91062_.m_92895_(senderName) > maxTextWidth) {
                displayedText = Minecraft.m_91087_().f_91062_.m_92834_(senderName, maxTextWidth - Minecraft.m_91087_().f_91062_.m_92895_("...")) + "...";
            } else {
                displayedText = senderName;
            }

            // Alpha goes in the top byte of the ARGB colour. Alpha 0.5 gives 127 << 24 | 0xFFFFFF.
            // At least 4: the font draws a colour whose alpha is under 4 fully opaque.
            int textColor = Math.max(4, (int)(alpha * 255.0F)) << 24 | 0xFFFFFF;
            gui.m_280056_(Minecraft.m_91087_().f_91062_, displayedText, textX, textY, textColor, false);
        }

        // This restores opaque drawing for the overlays rendered after this one.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
        gui.m_280168_().m_85849_();
    }

    private static ResourceLocation getBackground() {
        if (currentNotification.type == MissionType.PHONE_NEW_TELECRAFT) {
            return BACKGROUND_TELECRAFT;
        } else if (MspConfig.showSender()){
            return BACKGROUND_NOTIF_LONG;
        } else {
            return BACKGROUND_NOTIF;
        }
    }
    /**
     * Must stay in step with the texture choice in getBackground. Use 140 with the sender name, 32
     * for the icon alone.
     */
    private static int getBoxWidth() {
        if (MspConfig.showSender()){
            return 140;
        } else {
            return 32;
        }
    }
}
