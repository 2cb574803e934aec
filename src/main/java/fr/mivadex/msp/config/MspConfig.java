/*
 * Holds the common ForgeConfigSpec, built once in a static initialiser. It has one section,
 * "General Settings", with a single boolean, showNotificationSender, which defaults to true. Other
 * code reads the value through showSender() or the SHOW_SENDER handle.
 */
package fr.mivadex.msp.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class MspConfig {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue SHOW_SENDER;

    static {
        // push opens a section; every value defined before pop is nested under it.
        BUILDER.push("General Settings");
        SHOW_SENDER = BUILDER
            .comment("Show message sender (default = true)")
            .define("showNotificationSender", true);
        BUILDER.pop();

        // The spec must be built only after all values are defined; values added later would not
        // be part of it.
        SPEC = BUILDER.build();
    }

    public static boolean showSender() {
        return SHOW_SENDER.get();
    }
}
