/*
 * Replays a short session: using a new phone shows the config screen with a three-digit PIN, and
 * entering a code with Enter moves on to the home screen, which shows the TeleCraft icon.
 */
package fr.mivadex.msp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayTest {
    @TempDir
    Path gameDir;

    @Test
    void readmeSessionConfiguresThePhoneAndOpensHome() {
        Play play = new Play(gameDir);
        String config = play.lines("use", "screen");
        assertTrue(config.contains("text \"Your PIN:\""), config);
        assertTrue(config.matches("(?s).*text \"\\d{3}\" at 380,238.*"), config);
        String home = play.lines("click 427 282", "type 1234", "key enter", "screen");
        assertTrue(home.contains("texture msp:textures/gui/phone_app_telecraft.png at 375,205"), home);
        assertTrue(!home.contains("Your PIN:"), home);
    }
}
