/*
 * Client configuration screen shown as a scrollable list of rows, with a Save and Exit button
 * under it. The list starts with one collapsible category row; clicking it inserts its child rows
 * into the list or removes them. A child row is a toggle button tied to a ForgeConfigSpec boolean,
 * and each press flips the stored value. Save and Exit writes the spec to disk and then closes the
 * screen.
 */
package fr.mivadex.msp.config;

import java.util.ArrayList;
import java.util.List;

import fr.mivadex.msp.MspMain;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;

import org.jetbrains.annotations.NotNull;

public class ConfigScreen extends Screen {
    protected ConfigScreen() {
        super(Component.m_237113_("§dExample's Simple Phone§r"));
    }
    
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Draw order sets layering: background first, then the list, then the screen's widgets
        // through super, and the title last so it sits on top.
        this.m_280273_(guiGraphics);
        this.configList.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        guiGraphics.m_280653_(this.f_96547_, Component.m_237113_("§dExample's Simple Phone§r"), this.f_96543_ / 2, 10, 16777215);
    }

    //config list
    private ConfigList configList;

    @Override
    protected void m_7856_() {
        // The list spans from y=32 down to 32 pixels above the bottom, with 25-pixel rows; for a
        // height of 240 that is 32 to 208, leaving room for the button drawn at y=210.
        this.configList = new ConfigList(this.f_96541_, this.f_96543_, this.f_96544_, 32, this.f_96544_ - 32, 25);
        this.m_7787_(configList);

        // Centred 200-wide button: x = width/2 - 100, y = height - 30.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Save and Exit"), (button) -> {
            // Sauvegarder la configuration
            MspConfig.SPEC.save();
            // Setting the current screen to null closes this screen after the values have been
            // written.
            this.f_96541_.m_91152_(null);
        }).m_252794_(this.f_96543_ / 2 - 100, this.f_96544_ - 30).m_253046_(200, 20).m_253136_());
    }    

    private static final ResourceLocation ARROW_TEXTURE = new ResourceLocation(MspMain.MODID, "textures/gui/config_arrow.png");
    
    private static class ConfigList extends ContainerObjectSelectionList<ConfigList.Entry> {
        public ConfigList(Minecraft mc, int width, int height, int top, int bottom, int entryHeight) {
            super(mc, width, height, top, bottom, entryHeight);

            CategoryEntry generalCategory = new CategoryEntry("Notifications");
            generalCategory.addEntry(new ButtonEntry("§7Show sender", MspConfig.SHOW_SENDER));
            
            // Only the category row is added here; its children stay out of the list until it is
            // expanded, because expanded starts false.
            this.m_7085_(generalCategory);
        }
        
        /**
         * barWidth is derived when the object is built: 6 + 4 = 10. barY raises the arrow icon by
         * 2 pixels in ButtonEntry rendering.
         */
        private abstract static class Entry extends ContainerObjectSelectionList.Entry<Entry> {
            protected int barX = 6;
            protected int barWidth = barX + 4;
            protected int barY = -2;
        }
        
        private class CategoryEntry extends Entry {
            private final Button button;
            private boolean expanded = false;
            private final List<Entry> children = new ArrayList<>();
            
            //constructor with button text
            public CategoryEntry(String buttonText) {
                // Because expanded is false at construction, the first label always shows the
                // "[+]" prefix; the press handler rebuilds the label after flipping the flag.
                this.button = Button.m_253074_(Component.m_237113_((this.expanded ? "§7[§c-§7]§r " : "§7[§a+§7]§r ") + buttonText), (button) -> {
                    this.expanded = !this.expanded;
                    button.m_93666_(Component.m_237113_((this.expanded ? "§7[§c-§7]§r " : "§7[§a+§7]§r ") + buttonText));
                    this.updateChildrenVisibility();
                }).m_252987_(0, 0, 200, 20).m_253136_();
            }
            
            /**
             * A child added while collapsed is only stored. While expanded, it is inserted at the
             * row directly after the category.
             */
            public void addEntry(Entry entry) {
                this.children.add(entry);
                if (this.expanded) {
                    int index = ConfigList.this.m_6702_().indexOf(this);
                    ConfigList.this.m_6702_().add(index + 1, entry);
                }
            }
            
            /**
             * ConfigList.this is needed because this class's own m_6702_ returns its button, not
             * the list's rows. Expanding inserts the children in stored order after the category:
             * with the category at 0 and children A and B, A goes to 1 and B to 2. Collapsing
             * removes them again.
             */
            private void updateChildrenVisibility() {
                if (this.expanded) {
                    int index = ConfigList.this.m_6702_().indexOf(this);
                    for (Entry child : this.children) {
                        ConfigList.this.m_6702_().add(index + 1, child);
                        index++;
                    }
                } else {
                    ConfigList.this.m_6702_().removeAll(this.children);
                }
            }
            
            public void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTicks) {
                // Centres the button in the row: left + (width - buttonWidth) / 2, so a 220-wide
                // row with a 200-wide button gives left + 10.
                this.button.m_252865_(left + (width - this.button.m_5711_()) / 2);
                this.button.m_253211_(top);
                this.button.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
            }
            
            /**
             * Returning the button as the only child routes mouse and keyboard input for this row
             * to it.
             */
            public List<? extends GuiEventListener> m_6702_() {
                return List.of(this.button);
            }
            
            public List<? extends NarratableEntry> m_142437_() {
                return List.of(this.button);
            }
        }

        private static class ButtonEntry extends Entry {
            private final Button button;

            /**
             * Replaces the button's hover tooltip with a plain-text component.
             */
            public void setTooltip(String text) {
                this.button.m_257544_(Tooltip.m_257550_(Component.m_237113_(text)));
            }

            public ButtonEntry(String text, ForgeConfigSpec.BooleanValue booleanValue) {
                // The label shows the current value. Each press flips the config value and
                // rebuilds the label from the new value.
                this.button = Button.m_253074_(Component.m_237113_(text + ": §e" + booleanValue.get()), (button) -> {
                    booleanValue.set(!booleanValue.get());
                    button.m_93666_(Component.m_237113_(text + ": §e" + booleanValue.get()));
                }).m_252987_(0, 0, 190, 20).m_253136_();
            }

            @Override
            public void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTicks) {
                // Draws a 16x16 arrow 6 pixels in from the left edge, centred vertically and then
                // raised by barY; for a row height of 20 that is top - 2 + (10 - 8) = top.
                guiGraphics.m_280163_(ARROW_TEXTURE, left + barX, top + barY + (height / 2 - 8), 0, 0, 16, 16, 16, 16);
                // The 190-wide button is centred like a category button, then moved 6 pixels right
                // so it clears the arrow.
                this.button.m_252865_(left + (width - this.button.m_5711_()) / 2 + 6);
                this.button.m_253211_(top);
                this.button.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
            }

            @Override
            public @NotNull List<? extends GuiEventListener> m_6702_() {
                return List.of(this.button);
            }

            @Override
            public @NotNull List<? extends NarratableEntry> m_142437_() {
                return List.of(this.button);
            }
        }
    }
}
