// Stand-in of Forge's ModLoadingContext: the mod being loaded, and the configs it registers. The
// game stand-in loads each one from <game dir>/config/<modid>-<type>.toml.
package net.minecraftforge.fml;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final Map<String, ForgeConfigSpec> configs = new LinkedHashMap<>();
    private String activeModId;

    public static ModLoadingContext get() { return INSTANCE; }

    public void setActiveMod(String modId) { this.activeModId = modId; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.put(activeModId + "-" + type.extension() + ".toml", spec);
    }

    /** The registered configs by file name (stand-in only). */
    public Map<String, ForgeConfigSpec> configs() { return configs; }
}
