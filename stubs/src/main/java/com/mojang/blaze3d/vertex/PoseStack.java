// Stand-in of the game's PoseStack: a stack of 2-D transforms (scale, then translate) that GuiGraphics
// applies to the positions it records. No rotation, no depth.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    /** One transform: screen = (scaleX * x + translateX, scaleY * y + translateY). */
    private static final class Pose {
        float scaleX = 1f, scaleY = 1f, translateX = 0f, translateY = 0f;

        Pose copy() {
            Pose p = new Pose();
            p.scaleX = scaleX;
            p.scaleY = scaleY;
            p.translateX = translateX;
            p.translateY = translateY;
            return p;
        }
    }

    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose());
    }

    /** push: saves the current transform. */
    public void m_85836_() {
        stack.push(stack.peek().copy());
    }

    /** pop: back to the transform saved by the matching push. */
    public void m_85849_() {
        if (stack.size() <= 1) {
            throw new IllegalStateException("PoseStack popped more often than pushed");
        }
        stack.pop();
    }

    /** translate, in the current (possibly scaled) units. z is ignored. */
    public void m_252880_(float x, float y, float z) {
        Pose p = stack.peek();
        p.translateX += p.scaleX * x;
        p.translateY += p.scaleY * y;
    }

    /** scale: later positions and translations are multiplied by it. z is ignored. */
    public void m_85841_(float x, float y, float z) {
        Pose p = stack.peek();
        p.scaleX *= x;
        p.scaleY *= y;
    }

    /** Stand-in: the screen x of the point (x, y) under the current transform, to a whole pixel. */
    public int transformX(float x, float y) {
        Pose p = stack.peek();
        return toPixel(p.scaleX * x + p.translateX);
    }

    /** Stand-in: the screen y of the point (x, y) under the current transform, to a whole pixel. */
    public int transformY(float x, float y) {
        Pose p = stack.peek();
        return toPixel(p.scaleY * y + p.translateY);
    }

    private static int toPixel(float v) {
        return (int) Math.floor(v + 1e-4f);
    }
}
