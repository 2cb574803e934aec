// Stand-in of Forge's ModConfig: the kinds of config file.
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type {
        COMMON,
        CLIENT,
        SERVER;

        public String extension() { return name().toLowerCase(); }
    }
}
