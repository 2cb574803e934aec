// Stand-in of the game's ServerPlayer: a player as the server sees it, linked to its client.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_;
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, GameProfile profile, Inventory inventory, Connection connection) {
        super(server.m_129783_(), profile, inventory);
        this.server = server;
        // The game creates this listener when the player joins, in PlayerList.placeNewPlayer,
        // while this stub makes it here in the constructor.
        this.f_8906_ = new ServerGamePacketListenerImpl(connection);
        connection.setPlayer(this);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    @Override
    public MinecraftServer m_20194_() { return server; }
}
