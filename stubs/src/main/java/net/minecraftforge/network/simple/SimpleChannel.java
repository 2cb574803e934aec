// Stand-in of Forge's SimpleChannel: a message is encoded with its id, queued on the connection for
// the other side, then decoded and handled there; one arriving against its registered direction is
// refused.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleChannel {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleChannel.class);

    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {}

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    /**
     * The version supplier and both acceptance predicates are ignored, so no version check ever
     * happens here; Forge checks them when a connection is made.
     */
    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        this.name = name;
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        registerMessage(id, type, encoder, decoder, handler, Optional.empty());
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        Message<M> message = new Message<>(id, encoder, decoder, handler, direction);
        byId.put(id, message);
        byType.put(type, message);
    }

    public <M> void sendToServer(M message) {
        Minecraft.m_91087_().connection.send(this, encode(message), NetworkDirection.PLAY_TO_SERVER);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        byte[] bytes = encode(message);
        for (Connection connection : target.connections()) {
            connection.send(this, bytes, NetworkDirection.PLAY_TO_CLIENT);
        }
    }

    public <M> void sendTo(M message, Connection connection, NetworkDirection direction) {
        connection.send(this, encode(message), direction);
    }

    @SuppressWarnings("unchecked")
    private <M> byte[] encode(M message) {
        Message<M> entry = (Message<M>) byType.get(message.getClass());
        if (entry == null) {
            throw new IllegalArgumentException("Unregistered message on channel " + name + ": " + message.getClass().getName());
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // The id is written as a full four-byte int here, where Forge writes a single byte, so ids
        // above 255 work only in this stub.
        buf.writeInt(entry.id());
        entry.encoder().accept(message, buf);
        byte[] bytes = new byte[buf.unwrap().readableBytes()];
        buf.unwrap().readBytes(bytes);
        return bytes;
    }

    /** Decodes and handles a message that arrived on this side (called by Connection). */
    @SuppressWarnings("unchecked")
    public void receive(byte[] bytes, NetworkEvent.Context context) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes));
        int id = buf.readInt();
        Message<Object> entry = (Message<Object>) byId.get(id);
        if (entry == null) {
            LOGGER.warn("Unknown message id {} on channel {}", id, name);
            return;
        }
        if (entry.direction().isPresent() && entry.direction().get() != context.getDirection()) {
            LOGGER.warn("Refused message id {} on channel {}: sent {}, registered {}", id, name, context.getDirection(), entry.direction().get());
            return;
        }
        Object message = entry.decoder().apply(buf);
        entry.handler().accept(message, () -> context);
    }
}
