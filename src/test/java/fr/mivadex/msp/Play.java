package fr.mivadex.msp;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.GameStandIn;

/**
 * Test helper: the game stand-in started in a game dir, played by typed lines whose printed output is
 * returned.
 */
final class Play {
    final GameStandIn game;
    final String startOutput;

    Play(Path gameDir) {
        game = new GameStandIn(gameDir);
        startOutput = capture(game::start);
    }

    static String capture(Runnable action) {
        PrintStream before = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(before);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    String lines(String... lines) {
        return capture(() -> {
            for (String line : lines) {
                game.line(line);
            }
        });
    }

    /** Sets up the player's phone with this code through ConfigApp, closes it, and returns its PIN. */
    int setUp(String player, String code) {
        lines("as " + player, "use", "click 427 282", "type " + code, "key enter", "key escape");
        Matcher pin = Pattern.compile("PIN: (\\d+)").matcher(lines("tooltip"));
        if (!pin.find()) {
            throw new AssertionError(player + "'s phone was not set up");
        }
        return Integer.parseInt(pin.group(1));
    }
}
