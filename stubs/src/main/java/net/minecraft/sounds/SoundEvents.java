// Stand-in of the game's SoundEvents: only the sound the phone plays for a new message.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11871_ = new SoundEvent(new ResourceLocation("minecraft", "block.note_block.bell"));
}
