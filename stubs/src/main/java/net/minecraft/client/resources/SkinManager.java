// Stand-in of the game's SkinManager: no skins are downloaded, so every player gets the default skin.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    public static final ResourceLocation DEFAULT_SKIN = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");

    public ResourceLocation getInsecureSkinLocation(GameProfile profile) {
        return DEFAULT_SKIN;
    }
}
