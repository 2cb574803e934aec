/*
 * Starts the game once and checks the loader's work. The phone item is registered, each setup
 * stage is logged, the common config file is written, and the phone appears only in the tools tab.
 * A config packet then travels to the server and back, ending up in the held phone's tag.
 */
package fr.mivadex.msp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.mivadex.msp.phone.data.PhoneData;
import fr.mivadex.msp.phone.item.ItemPhone;
import fr.mivadex.msp.phone.network.PhoneConfigPacket;
import fr.mivadex.msp.phone.network.PhonePacketHandler;
import fr.mivadex.msp.phone.util.PhoneUtils;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadTest {
    @TempDir
    Path gameDir;

    @Test
    void loaderBuildsTheModRegistersThePhoneAndTheChannels() {
        Play play = new Play(gameDir);
        assertInstanceOf(ItemPhone.class, ForgeRegistries.ITEMS.getValue(new ResourceLocation("msp", "phone")));
        // Each stage line must appear in what start printed, which Play captured before any
        // command ran.
        for (String log : new String[] {"MSP -> COMMON SETUP", "MSP -> CLIENT SETUP", "MSP -> NAME: alice", "MSP -> SERVER STARTING"}) {
            assertTrue(play.startOutput.contains(log), log);
        }
        assertTrue(gameDir.resolve("config/msp-common.toml").toFile().isFile());
        assertTrue(play.lines("tabs").contains("tab minecraft:tools_and_utilities: msp:phone\n"));
        assertTrue(play.lines("tabs").contains("tab minecraft:combat: \n"));

        PhonePacketHandler.sendToServer(new PhoneConfigPacket("4321", 555));
        // The loop stops only once deliverNext reports that nothing was delivered, so packets
        // queued in both directions are handled before the phone is read.
        while (Connection.deliverNext()) {
            // the server handles it and answers
        }
        // The code and PIN are read back through PhoneUtils from the local player's stack, so the
        // answer must have written them into its tag.
        PhoneData data = PhoneUtils.getPhoneData(Minecraft.m_91087_().f_91074_.m_21205_());
        assertTrue(data.isConfigured());
        assertEquals(555, data.getPin());
        assertEquals("4321", data.getCode());
    }
}
