// Stand-in of Forge's PacketDistributor: which connections a message sent by the server goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Resolves targets to connection lists, evaluated on each connections() call; the game's target
 * sends packets itself instead of exposing connections.
 */
public class PacketDistributor<T> {
    /** One player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> List.of(p.get().f_8906_.f_9742_));
    /** Every connected player. */
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(v -> MinecraftServer.getCurrent().m_6846_().m_11314_()
            .stream().map(p -> p.f_8906_.f_9742_).toList());

    private final Function<Supplier<T>, List<Connection>> targets;

    private PacketDistributor(Function<Supplier<T>, List<Connection>> targets) {
        this.targets = targets;
    }

    public PacketTarget with(Supplier<T> argument) {
        return new PacketTarget(() -> targets.apply(argument));
    }

    public PacketTarget noArg() {
        return new PacketTarget(() -> targets.apply(() -> null));
    }

    public static final class PacketTarget {
        private final Supplier<List<Connection>> connections;

        PacketTarget(Supplier<List<Connection>> connections) {
            this.connections = connections;
        }

        public List<Connection> connections() { return connections.get(); }
    }
}
