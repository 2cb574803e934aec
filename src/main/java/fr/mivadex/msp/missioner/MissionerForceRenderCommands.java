/*
 * Adds a server command, force_missioner_render, that sends the running player a new-message
 * mission display packet with a fixed test sender name, so the client notification can be
 * triggered by hand. registerCommands takes the dispatcher from the command registration event and
 * hands it to register.
 */
package fr.mivadex.msp.missioner;

import com.mojang.brigadier.CommandDispatcher;

import fr.mivadex.msp.missioner.edited.MissionDisplayPacket;
import fr.mivadex.msp.missioner.edited.MissionType;
import fr.mivadex.msp.missioner.edited.MissionerNetwork;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.network.NetworkDirection;

public class MissionerForceRenderCommands {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("force_missioner_render")
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().m_81375_();
                    String testSenderName = "TestSenderBasOuaisHeinnnnnnnnn";
                    MissionerNetwork.CHANNEL.sendTo(new MissionDisplayPacket(MissionType.PHONE_NEW_MESSAGE, testSenderName),
                            player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
                    // Returning 1 reports one success to the command dispatcher.
                    return 1;
                }));
    }

    public static void registerCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        register(dispatcher);
    }
}
