// Stand-in of the game's AbstractButton: a widget whose click calls onPress (m_5691_).
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {

    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** onPress. */
    public abstract void m_5691_();

    @Override
    protected void onClick(double mouseX, double mouseY) {
        m_5691_();
    }
}
