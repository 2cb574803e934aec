/*
 * Checks the new-message notice as the recipient sees it. A phone message rings a bell for the
 * recipient only and shows the sender's name over a long background whose alpha fades in and out
 * over sixty ticks. The force render command shows a cut test name to the player who ran it. Names
 * longer than sixteen characters are cut to thirteen plus an ellipsis, and TeleCraft notices draw
 * only a background, with no sound.
 */
package fr.mivadex.msp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.mivadex.msp.missioner.edited.ClientMissionHandler;
import fr.mivadex.msp.missioner.edited.MissionType;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OverlayTest {
    /**
     * This is the background of notices that carry a sender name, and every expected frame below
     * starts with it.
     */
    private static final String LONG_BG = "texture msp:textures/gui/mission_bg_new_message_long.png at 5,5";

    @TempDir
    Path gameDir;

    @Test
    void messageShowsTheSenderToTheRecipientFadingInAndOutForSixtyTicks() {
        Play play = new Play(gameDir);
        play.setUp("alice", "1234");
        int bob = play.setUp("bob", "5678");
        // The lines unlock alice's phone, add bob by his PIN in Contacts, go home, open Messages
        // and the first conversation, then type and send hi.
        String sent = play.lines("as alice", "use", "click 427 250", "type 1234", "key enter", "click 463 185", "click 427 194",
                "type " + bob, "click 427 224", "click 427 341", "click 427 185", "click 430 185", "click 420 297", "type hi", "click 466 297");
        assertTrue(sent.contains("[bob] sound minecraft:block.note_block.bell (players, volume 0.1, pitch 1.0)"), sent);
        assertFalse(sent.contains("[alice] sound"), sent);
        play.lines("as bob");
        // At elapsed 0, 10, 20, 40, 41 and 60 ticks; the text never goes under alpha 4, which the game draws opaque.
        int[] ticks = {0, 10, 10, 20, 1, 19};
        // An empty suffix means the frame is printed at full opacity: the fade-in is near half at
        // 10 ticks, full by 20 and still full at 40, and has started fading out at 41.
        String[] bg = {" alpha 0", " alpha 127", "", "", " alpha 242", " alpha 0"};
        // The text alpha follows the background's, except that it stays at 4 where the background
        // reaches 0.
        String[] text = {" alpha 4", " alpha 127", "", "", " alpha 242", " alpha 4"};
        for (int i = 0; i < ticks.length; i++) {
            assertEquals("[bob] hud\n[bob] " + LONG_BG + bg[i] + "\n[bob] text \"alice\" at 37,17" + text[i] + "\n",
                    play.lines("tick " + ticks[i], "hud"), "frame " + i);
        }
        // One tick past sixty, the notice is gone and hud prints only its header.
        assertEquals("[bob] hud\n", play.lines("tick 1", "hud"));
    }

    @Test
    void forceRenderCommandNotifiesItsRunnerWithTheTestNameCut() {
        Play play = new Play(gameDir);
        // Only bob runs the command, so the notice, its sound and the cut name must appear for bob
        // alone.
        String out = play.lines("as bob", "cmd force_missioner_render", "hud");
        assertTrue(out.contains("[bob] command force_missioner_render returned 1"), out);
        assertTrue(out.contains("[bob] sound minecraft:block.note_block.bell"), out);
        // TestSenderBas is thirteen characters followed by an ellipsis, the same cut that the
        // seventeen-character name gets in the next test.
        assertTrue(out.endsWith("[bob] " + LONG_BG + " alpha 0\n[bob] text \"TestSenderBas...\" at 37,17 alpha 4\n"), out);
        assertFalse(out.contains("[alice]"), out);
    }

    @Test
    void nameIsCutOnlyPastOneHundredPixelsAndTelecraftShowsNeitherNameNorSound() {
        Play play = new Play(gameDir);
        // displayMission is called directly on the client, without any packet, and its output is
        // left to the hud line.
        ClientMissionHandler.displayMission(MissionType.PHONE_NEW_MESSAGE, "Sixteen_chars_ok");
        assertTrue(play.lines("hud").contains("text \"Sixteen_chars_ok\" at 37,17"));
        ClientMissionHandler.displayMission(MissionType.PHONE_NEW_MESSAGE, "Seventeen_chars_x");
        assertTrue(play.lines("hud").contains("text \"Seventeen_cha...\" at 37,17"));
        // capture keeps whatever displayMission prints, and the assert joins it to the hud output,
        // so the whole must be only the header and the TeleCraft background, with no sound line
        // and no text line.
        String telecraft = Play.capture(() -> ClientMissionHandler.displayMission(MissionType.PHONE_NEW_TELECRAFT, "bob"));
        assertEquals("[alice] hud\n[alice] texture msp:textures/gui/mission_bg_new_telecraft.png at 5,5 alpha 0\n",
                telecraft + play.lines("hud"));
    }
}
