/*
 * Client-only listener on the Forge game bus that adds a small config button to the title screen
 * after it has been initialised. The button uses CustomImageButton with normal and hovered
 * textures and opens a new ConfigScreen when pressed. Screens other than the title screen are left
 * unchanged.
 */
package fr.mivadex.msp.config;

import fr.mivadex.msp.MspMain;

import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod.EventBusSubscriber(modid = MspMain.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class MenuHandler {
    private static final Logger LOGGER = LogManager.getLogger();

    private static final ResourceLocation BUTTON_TEXTURE = new ResourceLocation(MspMain.MODID, "textures/gui/config_button.png");
    private static final ResourceLocation HOVERED_BUTTON_TEXTURE = new ResourceLocation(MspMain.MODID, "textures/gui/hovered_config_button.png");

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        // The Post init event fires after the screen has built its own widgets, so the button is
        // added on top of them and is added again each time the title screen is rebuilt, for
        // example after a resize.
        if (event.getScreen() instanceof TitleScreen) {
            LOGGER.info("Adding config button to title screen");

            int buttonWidth = 20;
            int buttonHeight = 20;
            // x = width/2 + 124 - 20 = width/2 + 104; for a width of 427 that is 213 + 104 = 317.
            int modsButtonX = event.getScreen().f_96543_ / 2 + 124 - buttonWidth;
            // y = height/4 + 96; for a height of 240 that is 60 + 96 = 156.
            int modsButtonY = event.getScreen().f_96544_ / 4 + 48 + 72 - 24;

            LOGGER.info("Button position: X={}, Y={}", modsButtonX, modsButtonY);

            CustomImageButton configButton = new CustomImageButton(
                    modsButtonX, modsButtonY, buttonWidth, buttonHeight,
                    BUTTON_TEXTURE, HOVERED_BUTTON_TEXTURE,
                    (b) -> event.getScreen().getMinecraft().m_91152_(new ConfigScreen())
            );
            configButton.m_257544_(Tooltip.m_257550_(Component.m_237113_("§7Open §dExample's Simple Phone §7Config§r")));
            // Adding the button through the event places it in the screen's widgets, so it is
            // drawn and receives clicks.
            event.addListener(configButton);
        }
    }
}
