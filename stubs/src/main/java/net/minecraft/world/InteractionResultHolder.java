// Stand-in of the game's InteractionResultHolder: the result of using an item.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final T object;

    private InteractionResultHolder(T object) {
        this.object = object;
    }

    /** A pass: the use did nothing more. */
    public static <T> InteractionResultHolder<T> m_19090_(T object) {
        return new InteractionResultHolder<>(object);
    }

    public T m_19095_() { return object; }
}
