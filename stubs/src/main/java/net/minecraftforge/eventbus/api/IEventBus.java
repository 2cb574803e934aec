// Stand-in of Forge's IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Listens for events of the consumer's type argument. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Listens for events of the given type (stand-in helper for listeners whose type is known). */
    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    /** An instance: its non-static @SubscribeEvent methods; a Class: its static ones. */
    void register(Object target);

    /** Calls every listener whose type the event is an instance of; true when cancelled (never here). */
    boolean post(Event event);
}
