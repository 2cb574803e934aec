// The game stand-in: plays the game's own part. It loads the mod the way the loader does (see
// ../shared/game-standin.md), starts a server in this process that the named players (alice and bob
// when none is named) join, each with a client of their own, and lets a person play by typed lines.
// No rendering, sound or sockets: what would be drawn, played or said is printed.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import org.lwjgl.glfw.GLFW;

public class GameStandIn {
    private static final Map<String, Integer> KEYS = Map.of("enter", GLFW.GLFW_KEY_ENTER, "escape", GLFW.GLFW_KEY_ESCAPE,
            "backspace", GLFW.GLFW_KEY_BACKSPACE, "left", GLFW.GLFW_KEY_LEFT, "right", GLFW.GLFW_KEY_RIGHT, "tab", GLFW.GLFW_KEY_TAB);

    /** One player: its client side (Minecraft, ClientLevel, LocalPlayer) and its ServerPlayer. */
    private static final class Client {
        final String name;
        final GameProfile profile;
        final Inventory inventory = new Inventory();
        final Minecraft minecraft;
        final ClientLevel level = new ClientLevel();
        ServerPlayer serverPlayer;
        int mouseX = -1;
        int mouseY = -1;

        Client(String name) {
            this.name = name;
            this.profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
            this.minecraft = new Minecraft(new User(name));
            minecraft.setPlayer(new LocalPlayer(level, profile, inventory), level);
        }
    }

    private final Path gameDir;
    private final List<String> names;
    private final Map<String, Client> clients = new LinkedHashMap<>();
    private final Map<String, CompoundTag> worldData = new HashMap<>();
    private final Map<ResourceKey<CreativeModeTab>, List<Item>> tabContents = new LinkedHashMap<>();
    private String modId;
    private MinecraftServer server;
    private Client current;

    public GameStandIn(Path gameDir) {
        this(gameDir, List.of("alice", "bob"));
    }

    public GameStandIn(Path gameDir, List<String> names) {
        this.gameDir = gameDir;
        this.names = names;
    }

    public static void main(String[] args) throws IOException {
        GameStandIn game = args.length > 1 ? new GameStandIn(Path.of(args[0]), List.of(args).subList(1, args.length))
                : new GameStandIn(Path.of(args.length > 0 ? args[0] : "run"));
        game.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!game.line(line)) {
                    break;
                }
            } catch (RuntimeException e) {
                System.out.println("[" + game.current.name + "] error: " + e);
                e.printStackTrace(System.out);
            }
        }
    }

    /** Loads the mod, starts the server and lets the named players join; the first is played first. */
    public void start() {
        Thread.currentThread().setName("game");
        for (String name : names) {
            clients.put(name, new Client(name));
        }
        current = clients.get(names.get(0));
        current.minecraft.makeCurrent();
        ((EventBus) MinecraftForge.EVENT_BUS).clearListeners();
        try {
            loadMod();
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the mod", e);
        }
        startServer();
        Thread.currentThread().setName(current.name);
    }

    private void loadMod() throws IOException, URISyntaxException, ReflectiveOperationException {
        ClassLoader loader = GameStandIn.class.getClassLoader();
        URL modsToml = loader.getResource("META-INF/mods.toml");
        if (modsToml == null) {
            throw new IllegalStateException("No META-INF/mods.toml on the class path");
        }
        try (Reader reader = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
            List<Config> mods = new TomlParser().parse(reader).get("mods");
            // Only the first [[mods]] entry is read, so only one mod is loaded; Forge loads every
            // mod the file lists.
            modId = mods.get(0).get("modId");
        }
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        Class<?> modClass = null;
        List<Class<?>> subscribers = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                Class<?> type = Class.forName(name, false, loader);
                Mod mod = type.getAnnotation(Mod.class);
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (mod != null && mod.value().equals(modId)) {
                    modClass = type;
                }
                if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                        && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                    subscribers.add(type);
                }
            }
        }
        if (modClass == null) {
            throw new IllegalStateException("No class annotated @Mod(\"" + modId + "\") in " + root);
        }
        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.get().setModEventBus(modBus);
        ModLoadingContext.get().setActiveMod(modId);
        modClass.getDeclaredConstructor().newInstance();
        for (Class<?> type : subscribers) {
            boolean onModBus = type.getAnnotation(Mod.EventBusSubscriber.class).bus() == Mod.EventBusSubscriber.Bus.MOD;
            (onModBus ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
        modBus.post(new RegisterEvent());
        // Every registered config, SERVER ones included, is loaded here from the config folder at
        // mod loading; Forge loads SERVER configs from the world's serverconfig folder when a
        // server starts.
        ModLoadingContext.get().configs().forEach((file, spec) -> spec.load(gameDir.resolve("config").resolve(file)));
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.tabs()) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(event);
            tabContents.put(tab, event.entries());
        }
    }

    /** Starts the server on the saved world data and lets every player join with its own phone. */
    private void startServer() {
        Thread.currentThread().setName("server");
        server = new MinecraftServer(worldData);
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommandDispatcher()));
        Item phone = ForgeRegistries.ITEMS.getValue(new ResourceLocation(modId, "phone"));
        for (Client client : clients.values()) {
            if (client.inventory.m_36056_().m_41619_()) {
                client.inventory.m_6836_(0, new ItemStack(phone));
            }
            Connection connection = new Connection(client.minecraft);
            client.minecraft.connection = connection;
            client.serverPlayer = new ServerPlayer(server, client.profile, client.inventory, connection);
            server.m_6846_().add(client.serverPlayer);
        }
    }

    /**
     * Plays one typed line as the current player, then delivers the queued messages until none is left
     * and lets every client draw a frame, as the game would over a few ticks. Returns false on quit.
     */
    public boolean line(String text) {
        String line = text.stripLeading();
        if (line.isBlank() || line.startsWith("#")) {
            return true;
        }
        String word = line.split("\\s+", 2)[0];
        String rest = line.length() > word.length() ? line.substring(word.length() + 1) : "";
        if (word.equals("quit")) {
            return false;
        }
        current.minecraft.makeCurrent();
        Thread.currentThread().setName(current.name);
        play(word, rest, rest.isBlank() ? new String[0] : rest.strip().split("\\s+"));
        // Messages are delivered one after another in this thread until none is queued, so all
        // their handlers have run before the line returns; in the game they arrive on network
        // threads and their work runs on later ticks.
        while (Connection.deliverNext()) {
            // each message may queue more
        }
        for (Client client : clients.values()) {
            if (client.minecraft.f_91080_ != null) {
                client.minecraft.makeCurrent();
                // Open screens are drawn once per typed line with a partial tick of 0, not every
                // frame as in the game.
                client.minecraft.f_91080_.m_88315_(new GuiGraphics(), client.mouseX, client.mouseY, 0f);
            }
        }
        current.minecraft.makeCurrent();
        return true;
    }

    private void play(String word, String rest, String[] args) {
        Minecraft minecraft = current.minecraft;
        Screen screen = minecraft.f_91080_;
        switch (word) {
            case "as" -> {
                if (!clients.containsKey(rest.strip())) {
                    say("no player " + rest.strip() + "; the players are " + clients.keySet());
                    return;
                }
                current = clients.get(rest.strip());
                say("playing as " + current.name);
            }
            case "use" -> {
                ItemStack stack = current.inventory.m_36056_();
                stack.m_41720_().m_7203_(current.level, minecraft.f_91074_, InteractionHand.MAIN_HAND);
                // The item's use runs on the client and then directly on the server, with both
                // results ignored; the game reaches the server through a packet and acts on the
                // results.
                stack.m_41720_().m_7203_(current.serverPlayer.m_9236_(), current.serverPlayer, InteractionHand.MAIN_HAND);
            }
            case "tooltip" -> {
                ItemStack stack = current.inventory.m_36056_();
                List<Component> lines = new ArrayList<>();
                ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
                // Only the name line and the item's own appendHoverText lines are built, where the
                // game's ItemStack.getTooltipLines also adds further lines such as enchantments.
                lines.add(Component.m_237115_("item." + id.getNamespace() + "." + id.getPath()));
                stack.m_41720_().m_7373_(stack, current.level, lines, TooltipFlag.NORMAL);
                lines.forEach(l -> say("tooltip: " + l.getString()));
            }
            case "screen" -> {
                if (screen == null) {
                    say("no screen open");
                    return;
                }
                GuiGraphics graphics = new GuiGraphics();
                screen.m_88315_(graphics, current.mouseX, current.mouseY, 0f);
                say("screen " + screen.getClass().getSimpleName());
                printDrawn(graphics);
            }
            case "click", "scroll" -> {
                if (screen == null) {
                    say("no screen open");
                    return;
                }
                current.mouseX = Integer.parseInt(args[0]);
                current.mouseY = Integer.parseInt(args[1]);
                if (word.equals("click")) {
                    screen.m_6375_(current.mouseX, current.mouseY, 0);
                } else {
                    screen.m_6050_(current.mouseX, current.mouseY, Double.parseDouble(args[2]));
                }
            }
            case "type" -> {
                for (char c : rest.toCharArray()) {
                    if (minecraft.f_91080_ != null) {
                        minecraft.f_91080_.m_5534_(c, 0);
                    }
                }
            }
            case "key" -> {
                Integer key = KEYS.get(rest.strip());
                if (key == null) {
                    say("no key " + rest.strip() + "; the keys are " + KEYS.keySet());
                } else if (screen != null) {
                    screen.m_7933_(key, 0, 0);
                }
            }
            case "tick" -> {
                long ticks = Long.parseLong(args[0]);
                server.m_129783_().advanceTime(ticks);
                clients.values().forEach(c -> c.level.advanceTime(ticks));
            }
            case "hud" -> {
                GuiGraphics graphics = new GuiGraphics();
                // A single Post event is posted, with no Pre event and a partial tick of 0; the
                // game posts Pre and Post around each overlay every frame.
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, 0f));
                say("hud");
                printDrawn(graphics);
            }
            case "cmd" -> {
                Thread.currentThread().setName("server");
                try {
                    int result = server.getCommandDispatcher().execute(rest, new CommandSourceStack(current.serverPlayer));
                    say("command " + rest.strip() + " returned " + result);
                } catch (CommandSyntaxException e) {
                    say("command error: " + e.getMessage());
                } finally {
                    Thread.currentThread().setName(current.name);
                }
            }
            case "title" -> minecraft.m_91152_(new TitleScreen());
            case "tabs" -> tabContents.forEach((tab, items) -> say("tab " + tab.location() + ": "
                    + String.join(", ", items.stream().map(i -> String.valueOf(ForgeRegistries.ITEMS.getKey(i))).toList())));
            case "restart" -> {
                server.saveAll();
                clients.values().forEach(c -> c.minecraft.connection.disconnect());
                say("server stopped");
                startServer();
                Thread.currentThread().setName(current.name);
                say("server started");
            }
            default -> say("unknown line: " + word + " (as, use, tooltip, screen, click, scroll, type, key, tick, hud, cmd, title, tabs, restart, quit)");
        }
    }

    private void printDrawn(GuiGraphics graphics) {
        for (GuiGraphics.Drawn d : graphics.drawn()) {
            if (d.texture()) {
                String path = d.what();
                ResourceLocation texture = new ResourceLocation(path);
                boolean missing = GameStandIn.class.getClassLoader().getResource("assets/" + texture.getNamespace() + "/" + texture.getPath()) == null;
                int alpha = d.color() >>> 24;
                say("texture " + path + " at " + d.x() + "," + d.y() + (alpha != 255 ? " alpha " + alpha : "") + (missing ? " (missing)" : ""));
            } else {
                int alpha = d.color() >>> 24;
                if ((alpha & 0xFC) == 0) {
                    alpha = 255;
                }
                say("text \"" + Print.plain(d.what()) + "\" at " + d.x() + "," + d.y() + (alpha != 255 ? " alpha " + alpha : "")
                        + (d.scale() != 1 ? " scale " + d.scale() : ""));
            }
        }
    }

    private void say(String what) {
        Print.line(current.name, what);
    }
}
