// Stand-in of Forge's registry: a two-way map of names and objects.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();

    @Override
    public void register(ResourceLocation key, V value) { values.put(key, value); }

    /**
     * An unknown key gives null here; Forge's item registry gives its default, air.
     */
    @Override
    public V getValue(ResourceLocation key) { return values.get(key); }

    @Override
    public ResourceLocation getKey(V value) {
        return values.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }
}
