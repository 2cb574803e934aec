// Stand-in of the game's Level: its side, its clock (advanced by the game stand-in) and sounds,
// which are printed.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

import standin.Print;

public abstract class Level {
    private final boolean clientSide;
    private long gameTime;
    private long dayTime;

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean m_5776_() { return clientSide; }

    public long m_46467_() { return gameTime; }

    public long m_46468_() { return dayTime; }

    /** Advances game and day time (stand-in only). */
    public void advanceTime(long ticks) {
        gameTime += ticks;
        dayTime += ticks;
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Print.line(player == null ? "world" : player.m_36316_().getName(),
                "sound " + sound.location() + " (" + source.name().toLowerCase() + ", volume " + volume + ", pitch " + pitch + ")");
    }
}
