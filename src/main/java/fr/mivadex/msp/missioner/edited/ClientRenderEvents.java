/*
 * Subscribes, on the client side only, to Forge's post-overlay render event and passes its
 * graphics context and partial tick to ClientMissionHandler.render, which draws any current
 * mission notification.
 */
package fr.mivadex.msp.missioner.edited;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "msp", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ClientRenderEvents {

    @SubscribeEvent
    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        // On rend directement, sans vérification de fenêtre
        ClientMissionHandler.render(event.getGuiGraphics(), event.getPartialTick());
    }
}
