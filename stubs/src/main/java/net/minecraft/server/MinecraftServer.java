// Stand-in of the game's server: one world level, its players and its commands, in this process.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class MinecraftServer {
    private static MinecraftServer current;
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** A server whose world data is loaded from (and saved to) the given tags by name. */
    public MinecraftServer(Map<String, CompoundTag> savedData) {
        this.overworld = new ServerLevel(this, new DimensionDataStorage(savedData));
        current = this;
    }

    public static MinecraftServer getCurrent() { return current; }

    public PlayerList m_6846_() { return playerList; }

    public ServerLevel m_129783_() { return overworld; }

    public CommandDispatcher<CommandSourceStack> getCommandDispatcher() { return dispatcher; }

    /** Stores every changed world data object's tag. */
    public void saveAll() { overworld.m_8895_().m_78151_(); }
}
