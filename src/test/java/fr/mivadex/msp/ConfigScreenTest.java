/*
 * Drives the config screen from the title screen with typed input lines. The first test checks
 * that turning the sender display off is written to msp-common.toml, is read back by a new game
 * started on the same directory, and leaves the forced new-message overlay without its sender
 * text. The second test checks that collapsing the Notifications section hides the toggle and that
 * leaving by Escape keeps the default true in the file.
 */
package fr.mivadex.msp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigScreenTest {
    @TempDir
    Path gameDir;

    /**
     * Rereads the common config file under the temporary game dir on each call, so every check
     * sees the latest save.
     */
    private String toml() throws IOException {
        return Files.readString(gameDir.resolve("config/msp-common.toml"));
    }

    @Test
    void showSenderOffIsSavedReadBackAtTheNextStartAndFollowedByTheOverlay() throws IOException {
        Play play = new Play(gameDir);
        // The config button at 531,216 is the spot the later clicks press to open the screen.
        assertTrue(play.lines("title", "screen").contains("texture msp:textures/gui/config_button.png at 531,216"));
        assertTrue(play.lines("click 531 216", "click 427 45", "screen").contains("text \"Show sender: true\""));
        assertTrue(play.lines("click 433 70", "screen").contains("text \"Show sender: false\""));
        // The click at 427,460 closes the screen, and the toml check that follows shows that
        // closing this way saved the toggle.
        assertEquals("[alice] no screen open\n", play.lines("click 427 460", "screen"));
        assertTrue(toml().contains("showNotificationSender = false"), toml());

        // A second game on the same directory must load the saved false, so the toggle starts off
        // this time.
        Play again = new Play(gameDir);
        assertTrue(again.lines("title", "click 531 216", "click 427 45", "screen").contains("text \"Show sender: false\""));
        String hud = again.lines("key escape", "cmd force_missioner_render", "hud");
        // With the sender hidden, the forced notice draws only its background, with no text line
        // after it.
        assertTrue(hud.endsWith("[alice] hud\n[alice] texture msp:textures/gui/mission_bg_new_message.png at 5,5 alpha 0\n"), hud);
    }

    @Test
    void collapsingHidesTheToggleAndEscapeSavesNothing() throws IOException {
        Play play = new Play(gameDir);
        String collapsed = play.lines("title", "click 531 216", "click 427 45", "click 433 70", "click 427 45", "screen");
        assertTrue(collapsed.contains("text \"[+] Notifications\""), collapsed);
        assertFalse(collapsed.contains("Show sender"), collapsed);
        // Escape closes without saving, so the toggle set at 433,70 never reaches the file.
        play.lines("key escape");
        assertTrue(toml().contains("showNotificationSender = true"), toml());
    }
}
