// Stand-in of the game's CreativeModeTabs: the keys of a few creative tabs.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    private static final ResourceLocation REGISTRY = new ResourceLocation("minecraft", "creative_mode_tab");
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = key("building_blocks");
    public static final ResourceKey<CreativeModeTab> f_256869_ = key("tools_and_utilities");
    public static final ResourceKey<CreativeModeTab> COMBAT = key("combat");

    /** Every tab, in display order (stand-in only). */
    public static List<ResourceKey<CreativeModeTab>> tabs() {
        return List.of(BUILDING_BLOCKS, f_256869_, COMBAT);
    }

    private static ResourceKey<CreativeModeTab> key(String name) {
        return ResourceKey.create(REGISTRY, new ResourceLocation("minecraft", name));
    }
}
