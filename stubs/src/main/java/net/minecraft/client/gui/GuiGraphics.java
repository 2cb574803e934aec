// Stand-in of the game's GuiGraphics: nothing is rendered; texts and texture draws are recorded, at
// their screen position after the pose transform, so the game stand-in can print a frame.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {

    /**
     * One recorded draw. For a text: what = the text (formatting codes kept), color = the colour
     * passed, scale = how many pixels one of its pixels covers. For a texture: what = the texture's
     * "namespace:path", color = 0xFFFFFF with the shader colour's alpha in the top byte.
     */
    public record Drawn(boolean texture, String what, int x, int y, int color, int scale) {}

    /** A scissor rectangle in screen coordinates, x2 and y2 exclusive. */
    private record Rect(int x1, int y1, int x2, int y2) {
        boolean overlaps(int ax1, int ay1, int ax2, int ay2) {
            return ax1 < x2 && ax2 > x1 && ay1 < y2 && ay2 > y1;
        }
    }

    private final PoseStack pose = new PoseStack();
    private final List<Drawn> drawn = new ArrayList<>();
    private final Deque<Rect> scissors = new ArrayDeque<>();

    public GuiGraphics() {}

    /** Stand-in: everything drawn so far, in drawing order. */
    public List<Drawn> drawn() {
        return Collections.unmodifiableList(drawn);
    }

    /** pose: the transform applied to what is drawn. */
    public PoseStack m_280168_() {
        return pose;
    }

    /** No-op (a state flush in the game). */
    public void m_280182_() {}

    /** No-op (a state call in the game). */
    public void m_280206_() {}

    // ---- texts ----

    /** drawCenteredString: the text centred on x (drawn from x - width / 2), with shadow. */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        String s = text == null ? "" : text.getString();
        drawText(font, s, x - font.m_92895_(s) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        m_280653_(font, text, x, y, color);
    }

    /** drawString of a plain string; returns the x where the text ends. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        return drawText(font, text == null ? "" : text, x, y, color, shadow);
    }

    /** drawString of a Component, with shadow. */
    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return m_280614_(font, text, x, y, color, true);
    }

    /** drawString of a Component. */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawText(font, text == null ? "" : text.getString(), x, y, color, shadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280614_(font, text, x, y, color, shadow);
    }

    /** drawString of one wrapped line. */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawText(font, text == null ? "" : text.text(), x, y, color, shadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        return m_280649_(font, text, x, y, color, true);
    }

    private int drawText(Font font, String text, int x, int y, int color, boolean shadow) {
        int width = font.m_92895_(text);
        // An empty text draws nothing, so it is not recorded.
        if (!text.isEmpty()) {
            int x1 = pose.transformX(x, y);
            int y1 = pose.transformY(x, y);
            int x2 = pose.transformX(x + Math.max(width, 1), y + font.f_92710_);
            int y2 = pose.transformY(x + Math.max(width, 1), y + font.f_92710_);
            if (visible(x1, y1, x2, y2)) {
                drawn.add(new Drawn(false, text, x1, y1, color, pose.transformX(x + 1, y) - x1));
            }
        }
        return x + width + (shadow ? 1 : 0);
    }

    // ---- shapes (not recorded) ----

    /** fill: a coloured rectangle; not recorded. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}

    public void fill(int x1, int y1, int x2, int y2, int color) {
        m_280509_(x1, y1, x2, y2, color);
    }

    /** vLine: a vertical line; not recorded. */
    public void m_280315_(int x, int y1, int y2, int color) {}

    // ---- textures ----

    /** blit of a w x h region at (u, v) of a texW x texH texture, drawn w x h at (x, y). */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        drawTexture(texture, x, y, w, h);
    }

    /** blit of a uW x vH region at (u, v) of a texW x texH texture, drawn w x h at (x, y). */
    public void m_280411_(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uW, int vH, int texW, int texH) {
        drawTexture(texture, x, y, w, h);
    }

    public void blit(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uW, int vH, int texW, int texH) {
        m_280411_(texture, x, y, w, h, u, v, uW, vH, texW, texH);
    }

    private void drawTexture(ResourceLocation texture, int x, int y, int w, int h) {
        int x1 = pose.transformX(x, y);
        int y1 = pose.transformY(x, y);
        int x2 = pose.transformX(x + Math.max(w, 1), y + Math.max(h, 1));
        int y2 = pose.transformY(x + Math.max(w, 1), y + Math.max(h, 1));
        if (!visible(x1, y1, x2, y2)) {
            return;
        }
        // Same rounding as the mod's own fading text: (int) (alpha * 255).
        int alpha = (int) (Math.max(0f, Math.min(1f, RenderSystem.getShaderColorAlpha())) * 255f);
        int color = alpha << 24 | 0xFFFFFF;
        drawn.add(new Drawn(true, String.valueOf(texture), x1, y1, color, 1));
    }

    // ---- scissor ----

    /** enableScissor: until the matching disable, only what overlaps this rectangle is recorded. */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        Rect r = new Rect(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
        Rect outer = scissors.peek();
        if (outer != null) {
            // A nested rectangle is cut to the one around it.
            r = new Rect(Math.max(r.x1, outer.x1), Math.max(r.y1, outer.y1),
                    Math.min(r.x2, outer.x2), Math.min(r.y2, outer.y2));
        }
        scissors.push(r);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        m_280588_(x1, y1, x2, y2);
    }

    /** disableScissor: back to the rectangle before (or none). */
    public void m_280618_() {
        if (scissors.isEmpty()) {
            throw new IllegalStateException("Scissor stack underflow");
        }
        scissors.pop();
    }

    public void disableScissor() {
        m_280618_();
    }

    private boolean visible(int x1, int y1, int x2, int y2) {
        Rect r = scissors.peek();
        return r == null || r.overlaps(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
    }
}
