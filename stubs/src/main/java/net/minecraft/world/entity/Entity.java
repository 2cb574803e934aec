// Stand-in of the game's Entity: what the mod asks of a player as an entity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final Level level;
    private final UUID uuid;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public Level m_9236_() { return level; }

    public UUID m_20148_() { return uuid; }

    public BlockPos m_20183_() { return new BlockPos(0, 64, 0); }

    /** The server this entity lives on; null on a client. */
    public MinecraftServer m_20194_() { return null; }

    public abstract void m_213846_(Component message);

    public void sendSystemMessage(Component message) { m_213846_(message); }
}
