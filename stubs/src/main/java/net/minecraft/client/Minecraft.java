// Stand-in of the game's client. One instance per player of the game stand-in; m_91087_() is the
// client currently being played or handling a message (see makeCurrent).
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.network.Connection;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    public static final int WINDOW_WIDTH = 854;
    public static final int WINDOW_HEIGHT = 480;
    private static Minecraft instance;

    public final Font f_91062_ = new Font();
    public final Font font = f_91062_;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public LocalPlayer player;
    public Screen f_91080_;
    /** The link to this client's player on the server (stand-in only). */
    public Connection connection;
    private final User user;
    private final SkinManager skinManager = new SkinManager();

    public Minecraft(User user) {
        this.user = user;
    }

    public static Minecraft m_91087_() { return instance; }

    public static Minecraft getInstance() { return m_91087_(); }

    /** Makes this the client that m_91087_() answers (stand-in only); returns the one before. */
    public Minecraft makeCurrent() {
        Minecraft before = instance;
        instance = this;
        return before;
    }

    public static void setCurrent(Minecraft minecraft) { instance = minecraft; }

    public void setPlayer(LocalPlayer player, ClientLevel level) {
        this.f_91074_ = player;
        this.player = player;
        this.f_91073_ = level;
    }

    public void m_91152_(Screen screen) {
        this.f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, WINDOW_WIDTH, WINDOW_HEIGHT);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(screen));
        }
    }

    public User m_91094_() { return user; }

    public SkinManager getSkinManager() { return skinManager; }
}
