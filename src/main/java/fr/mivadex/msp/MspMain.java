/*
 * Entry point of the mod, which Forge builds once at load time. The constructor registers the
 * common config spec and the item registry, then subscribes listeners: commands and server start
 * go on the Forge game bus, while common setup and creative-tab filling go on the mod's own
 * lifecycle bus. Common setup registers the network messages for the phone and the Missioner. The
 * nested client-only class handles client setup by logging and passing the event on to the phone's
 * client handlers.
 */
package fr.mivadex.msp;

import com.mojang.logging.LogUtils;

import fr.mivadex.msp.config.MspConfig;
import fr.mivadex.msp.item.ModItems;
import fr.mivadex.msp.missioner.MissionerForceRenderCommands;
import fr.mivadex.msp.missioner.edited.MissionerNetwork;
import fr.mivadex.msp.phone.client.ClientPhoneHandlers;
import fr.mivadex.msp.phone.network.PhonePacketHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(MspMain.MODID)
public class MspMain {
    public static final String MODID = "msp";
    public static final Logger LOGGER = LogUtils.getLogger();

    public MspMain() {
        // The mod bus carries loading and registry events for this mod only, unlike the global
        // MinecraftForge.EVENT_BUS used below for game events.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Charger la configuration
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, MspConfig.SPEC);

        // Enregistrer les items
        ModItems.register(modEventBus);

        // Enregistrer les commandes
        MinecraftForge.EVENT_BUS.addListener(MissionerForceRenderCommands::registerCommands);

        // Enregistrer les listeners d'événements
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::addCreativeTabContent);
        // Registering the instance, not the class, lets Forge find the non-static @SubscribeEvent
        // method onServerStarting.
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void addCreativeTabContent(BuildCreativeModeTabContentsEvent event) {
        // The tab key is compared by identity, so the phone item is added to this one creative tab
        // only.
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.m_246326_(ModItems.PHONE.get());
        }
    }

    /**
     * Common setup runs on both client and server, so both sides register the same packets and
     * their channels can match.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("MSP -> COMMON SETUP");
        PhonePacketHandler.registerMessages(); // Enregistrer les messages réseau pour le téléphone
        MissionerNetwork.registerPackets(); // Enregistrer les paquets réseau pour le Missioner
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("MSP -> SERVER STARTING");
    }

    /**
     * Static subscriber found through the annotation on the mod bus, and loaded only on the
     * physical client, so client classes stay off dedicated servers.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            LOGGER.info("MSP -> CLIENT SETUP");
            LOGGER.info("MSP -> NAME: {}", Minecraft.m_91087_().m_91094_().m_92546_());

            // Configurer les gestionnaires client pour le téléphone
            ClientPhoneHandlers.clientSetup(event);
        }
    }
}
