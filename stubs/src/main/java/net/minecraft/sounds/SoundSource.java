// Stand-in of the game's SoundSource: the volume group of a sound.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER,
    PLAYERS
}
