// Stand-in of the game's Connection: the link between one client and its player on the server, in
// one process. Messages sent on it wait in one queue until the game stand-in delivers them.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.simple.SimpleChannel;

public class Connection {
    private record Delivery(Connection connection, NetworkDirection direction, SimpleChannel channel, byte[] bytes) {}

    private static final Deque<Delivery> PENDING = new ArrayDeque<>();
    private final Minecraft client;
    private ServerPlayer player;
    private boolean open = true;

    public Connection(Minecraft client) {
        this.client = client;
    }

    public Minecraft client() { return client; }

    public ServerPlayer player() { return player; }

    public void setPlayer(ServerPlayer player) { this.player = player; }

    /** Ends the link: what is still queued for it is dropped. */
    public void disconnect() { open = false; }

    public void send(SimpleChannel channel, byte[] bytes, NetworkDirection direction) {
        PENDING.add(new Delivery(this, direction, channel, bytes));
    }

    /**
     * Delivers one queued message: on the server with its player as the sender, or on the client with
     * that client as Minecraft.m_91087_(). Returns false when none is left.
     */
    public static boolean deliverNext() {
        Delivery d = PENDING.poll();
        if (d == null) {
            return false;
        }
        if (!d.connection.open) {
            return true;
        }
        Thread thread = Thread.currentThread();
        String threadName = thread.getName();
        if (d.direction == NetworkDirection.PLAY_TO_SERVER) {
            thread.setName("server");
            try {
                d.channel.receive(d.bytes, new NetworkEvent.Context(d.direction, d.connection.player));
            } finally {
                thread.setName(threadName);
            }
        } else {
            Minecraft before = d.connection.client.makeCurrent();
            thread.setName(d.connection.client.m_91094_().m_92546_());
            try {
                d.channel.receive(d.bytes, new NetworkEvent.Context(d.direction, null));
            } finally {
                thread.setName(threadName);
                Minecraft.setCurrent(before);
            }
        }
        return true;
    }
}
