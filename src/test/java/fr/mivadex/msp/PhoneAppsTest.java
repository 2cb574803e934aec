/*
 * Plays the phone's apps from start to finish for two players through screen clicks, typed text
 * and key presses, checking the printed screen, hud, sound, chat and tooltip lines. A fresh game
 * in a new temporary dir starts before each test. Most tests set up phones through Play.setUp and
 * use the PIN it returns. Some tests write contacts straight into a phone's tag with PhoneUtils
 * and then reopen the phone, so the apps read them from there.
 */
package fr.mivadex.msp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.mivadex.msp.phone.apps.UnlockApp;
import fr.mivadex.msp.phone.data.PhoneData;
import fr.mivadex.msp.phone.util.PhoneUtils;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** Jobs 3 to 13: the phone's apps played as alice and bob. */
class PhoneAppsTest {
    /**
     * Each constant is a ready input line that clicks one widget at fixed screen coordinates, so a
     * widget moved on the phone screen needs its constant moved with it.
     */
    static final String CONFIG_CODE = "click 427 282", REGENERATE = "click 466 242", CONFIRM = "click 427 312";
    static final String UNLOCK_CODE = "click 427 256", UNLOCK = "click 426 283", HOME = "click 427 341";
    static final String SETTINGS = "click 391 185", MESSAGES = "click 427 185", CONTACTS = "click 463 185", TELECRAFT = "click 391 221";
    static final String NEW_CODE = "click 427 244", NEW_CODE_CONFIRM = "click 415 268", CODE_SWITCH = "click 468 268";
    static final String CONTACT_PIN = "click 427 194", ADD_CONTACT = "click 427 224";
    static final String INPUT = "click 414 298", SEND = "click 467 298", BACK = "click 426 317";

    @TempDir
    Path gameDir;
    /**
     * A new Play is made before each test, so no game state carries over from one test to the
     * next.
     */
    Play play;

    @BeforeEach
    void start() {
        play = new Play(gameDir);
    }

    /** Opens the configured, locked phone of the player and unlocks it with its code. */
    String unlock(String player, String code) {
        // Returns only what these lines print, ending with the screen dump that callers search.
        return play.lines("as " + player, "use", UNLOCK_CODE, "type " + code, "key enter", "screen");
    }

    static void has(String out, String... parts) {
        for (String part : parts) {
            // The failure message carries the whole output, so a missing line can be seen in
            // context.
            assertTrue(out.contains(part), part + " not in:\n" + out);
        }
    }

    static String pinShown(String screen) {
        // The config screen shows the PIN as three digits at 380,238, and the group keeps leading
        // zeros, as the %03d comparison below relies on.
        Matcher m = Pattern.compile("text \"(\\d{3})\" at 380,238").matcher(screen);
        assertTrue(m.find(), screen);
        return m.group(1);
    }

    static void addContact(ItemStack phone, int pin, String name) {
        PhoneData data = PhoneUtils.getPhoneData(phone);
        // Contacts added here get a null third argument, which is still enough for them to be
        // listed.
        data.addContact(pin, name, null);
        PhoneUtils.savePhoneData(phone, data);
    }

    @Test
    void tooltipShowsNotConfiguredThenThePin() {
        has(play.lines("tooltip"), "[alice] tooltip: Phone Not Configured");
        int pin = play.setUp("alice", "1234");
        has(play.lines("tooltip"), "[alice] tooltip: PIN: " + pin);
    }

    @Test
    void openingChoosesConfigUnlockOrHomeAndShowsTheDayTime() {
        // A phone that has not been configured opens on the config screen.
        has(play.lines("use", "screen"), "Your PIN:");
        play.lines("key escape");
        play.setUp("alice", "1234");
        // At 1000 ticks per hour, 13500 ticks is 13.5 hours, and the 19:30 shown, scaled by 3,
        // matches a day that starts at 6:00.
        String locked = play.lines("tick 13500", "use", "screen");
        has(locked, "text \"19:30\" at 382,216 scale 3");
        has(locked, "text \"Unlock\"");
        // Turning the code requirement off in Settings makes the next use open straight on home,
        // where the time is shown smaller.
        play.lines(UNLOCK_CODE, "type 1234", "key enter", SETTINGS, CODE_SWITCH, "key escape");
        String home = play.lines("use", "screen");
        has(home, "text \"19:30\" at 412,137", "phone_app_settings.png");
    }

    @Test
    void configureChecksTheCodeRegeneratesAndRefusesATakenPin() {
        int alicePin = play.setUp("alice", "1234");
        // bob has not been set up, so using his phone shows the config screen with a drawn PIN.
        String first = pinShown(play.lines("as bob", "use", "screen"));
        String other = first;
        // A redraw may repeat the same number, so up to five tries are allowed to get a different
        // PIN.
        for (int i = 0; i < 5 && other.equals(first); i++) {
            other = pinShown(play.lines(REGENERATE, "screen"));
        }
        assertFalse(other.equals(first));
        // A two-digit code is refused with a message, and the screen stays open.
        has(play.lines(CONFIG_CODE, "type 12", CONFIRM, "screen"), "Code must be 4 digits");
        // Redraw until bob is shown alice's PIN: the server refuses it and a new one is drawn.
        String shown = other;
        // Up to 20000 redraws are allowed to land on alice's PIN, compared in its zero-padded
        // form.
        for (int i = 0; i < 20000 && !shown.equals(String.format("%03d", alicePin)); i++) {
            shown = pinShown(play.lines(REGENERATE, "screen"));
        }
        // Confirming while alice's PIN is shown gets it refused, and the screen draws a new PIN
        // that must differ from the refused one.
        String refused = play.lines(CONFIG_CODE, "type 34", CONFIRM, "screen");
        has(refused, "Code PIN déjà utilisé");
        assertFalse(pinShown(refused).equals(shown));
        // Confirming again with the new PIN succeeds and lands on home.
        has(play.lines(CONFIRM, "screen"), "phone_app_telecraft.png");
        // The tooltip prints the PIN without leading zeros, hence parseInt on the padded screen
        // text.
        has(play.lines("key escape", "tooltip"), "PIN: " + Integer.parseInt(pinShown(refused)));
    }

    @Test
    void unlockTakesTheRightCodeByButtonOrEnter() {
        play.setUp("alice", "1234");
        has(play.lines("use", UNLOCK_CODE, "type 9999", UNLOCK, "screen"), "Incorrect code");
        // Four backspaces clear the wrong 9999 before the right code is typed and sent by the
        // Unlock button.
        has(play.lines(UNLOCK_CODE, "key backspace", "key backspace", "key backspace", "key backspace", "type 1234", UNLOCK, "screen"),
                "phone_app_settings.png");
        has(unlock("alice", "1234"), "phone_app_settings.png");

        // The six-argument init lays its widgets out on the open phone and reports an unlock by Enter.
        play.lines("key escape", "use");
        ItemStack phone = Minecraft.m_91087_().f_91074_.m_21205_();
        List<AbstractWidget> widgets = new ArrayList<>();
        List<Boolean> unlocked = new ArrayList<>();
        UnlockApp app = new UnlockApp();
        // Of the callbacks, only the first and the last record anything: the widgets added and
        // each unlock result.
        app.init(PhoneUtils.getPhoneData(phone), phone, widgets::add, next -> {}, () -> {}, unlocked::add);
        assertEquals(List.of(397, 222, 461, 220), List.of(widgets.get(0).m_252754_(), widgets.get(0).m_252907_(),
                widgets.get(1).m_252754_(), widgets.get(1).m_252907_()));
        // The point 400,225 falls just inside the first widget, placed at 397,222, so the digits
        // typed next go into it.
        app.mouseClicked(400, 225, 0);
        "1234".chars().forEach(c -> app.charTyped((char) c, 0));
        app.keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
        // Enter with the right code reports exactly one unlock, and it is true.
        assertEquals(List.of(true), unlocked);
    }

    @Test
    void homeIconsOpenTheAppsAndTheHomeButtonReturns() {
        play.setUp("alice", "1234");
        unlock("alice", "1234");
        has(play.lines(SETTINGS, "screen"), "Your PIN: ");
        // Each app is left with the home button before the next one is opened from home.
        has(play.lines(HOME, MESSAGES, "screen"), "text \"Messages\"");
        has(play.lines(HOME, CONTACTS, "screen"), "Your contacts");
        has(play.lines(HOME, TELECRAFT, "screen"), "text \"TeleCraft\"");
        has(play.lines(HOME, "screen"), "phone_app_contact.png");
        // Locked, and before the phone is configured, the home button does nothing.
        has(play.lines("key escape", "use", HOME, "screen"), "text \"Unlock\"");
        // bob's phone is not configured, so the home button leaves it on the config screen.
        has(play.lines("as bob", "use", HOME, "screen"), "Your PIN:");
    }

    @Test
    void settingsChangeTheCodeAndTurnTheCodeOffAndOn() {
        int pin = play.setUp("alice", "1234");
        String settings = play.lines("as alice", "use", UNLOCK_CODE, "type 1234", "key enter", SETTINGS, "screen");
        // Settings shows the PIN zero-padded to three digits.
        has(settings, String.format("Your PIN: %03d", pin));
        // 567 has only three digits, so it is refused.
        has(play.lines(NEW_CODE, "type 567", NEW_CODE_CONFIRM, "screen"), "Code must be 4 digits");
        // The 8 is added to the 567 left in the field, making 5678, which is accepted, as the
        // unlock with 5678 below confirms.
        has(play.lines(NEW_CODE, "type 8", NEW_CODE_CONFIRM, "screen"), "Code changed");
        play.lines("key escape");
        has(unlock("alice", "1234"), "Incorrect code");
        play.lines("key escape");
        has(unlock("alice", "5678"), "phone_app_settings.png");
        // Each press of the switch flips the requirement: off, the phone opens on home; on again,
        // it opens on Unlock.
        has(play.lines(SETTINGS, CODE_SWITCH, "screen"), "text \"Code no longer required\"");
        has(play.lines("key escape", "use", "screen"), "phone_app_settings.png");
        has(play.lines(SETTINGS, CODE_SWITCH, "screen"), "text \"Code now required\"");
        has(play.lines("key escape", "use", "screen"), "text \"Unlock\"");
    }

    @Test
    void contactsAreAddedOnBothPhonesAndCheckedByTheServer() {
        int alicePin = play.setUp("alice", "1234");
        int bobPin = play.setUp("bob", "5678");
        unlock("bob", "5678");
        // bob is left on his Contacts screen, so his later screen dump shows alice appear once she
        // adds him.
        play.lines(CONTACTS);
        unlock("alice", "1234");
        String added = play.lines(CONTACTS, CONTACT_PIN, "type " + bobPin, ADD_CONTACT, "screen");
        has(added, String.format("[alice] text \"bob (%03d)\"", bobPin), "[alice] text \"Contact ajouté : bob\"");
        String bobSees = play.lines("as bob", "screen");
        has(bobSees, String.format("[bob] text \"alice (%03d)\"", alicePin), "[bob] text \"Vous avez été ajouté par alice\"");

        play.lines("as alice");
        // The last entry uses 999, or 998 when alice holds 999, as a PIN expected to match no
        // player; three backspaces clear the previous entry before each try.
        String[][] refusals = {{"12", "PIN must be 3 digits"}, {String.valueOf(alicePin), "Vous ne pouvez pas vous ajouter"},
                {String.valueOf(bobPin), "Ce contact est déjà dans votre liste."}, {alicePin == 999 ? "998" : "999", "Aucun joueur trouvé"}};
        for (String[] refusal : refusals) {
            String out = play.lines(CONTACT_PIN, "key backspace", "key backspace", "key backspace", "type " + refusal[0], ADD_CONTACT, "screen");
            has(out, refusal[1]);
        }
    }

    @Test
    void aLongContactListScrolls() {
        play.setUp("alice", "1234");
        ItemStack phone = Minecraft.m_91087_().f_91074_.m_21205_();
        // Eight contacts, 101 to 108, are more than the list shows at once.
        for (int i = 1; i <= 8; i++) {
            addContact(phone, 100 + i, "friend" + i);
        }
        String top = play.lines("use", UNLOCK_CODE, "type 1234", "key enter", CONTACTS, "screen");
        has(top, "friend1 (101)");
        assertFalse(top.contains("friend8 (108)"), top);
        // Scrolling by -10 at 427,300 reaches the end of the list, which pushes the first contact
        // out of view.
        String scrolled = play.lines("scroll 427 300 -10", "screen");
        has(scrolled, "friend8 (108)");
        assertFalse(scrolled.contains("friend1 (101)"), scrolled);
    }

    @Test
    void messagesListsContactsByNameWithHeadsAndOpensTheirConversation() {
        play.setUp("alice", "1234");
        has(unlock("alice", "1234"), "phone_app_settings.png");
        String empty = play.lines(MESSAGES, "screen");
        // With no contacts, Messages shows a placeholder instead of an empty list.
        has(empty, "No contacts yet");
        play.lines("key escape");
        ItemStack phone = Minecraft.m_91087_().f_91074_.m_21205_();
        addContact(phone, 201, "zoe");
        PhoneData data = PhoneUtils.getPhoneData(phone);
        // Only bob gets a UUID here, and the head is checked at 379,181, which is on bob's row,
        // the first.
        data.addContact(202, "bob", java.util.UUID.randomUUID());
        PhoneUtils.savePhoneData(phone, data);
        String list = play.lines("use", UNLOCK_CODE, "type 1234", "key enter", MESSAGES, "screen");
        // Rows are sorted by name and sit 24 pixels apart, 185 then 209, although zoe was added
        // first.
        has(list, "text \"bob\" at 428,185", "text \"zoe\" at 428,209");
        has(list, "texture minecraft:textures/entity/player/wide/steve.png at 379,181");
        // The click at y 213 falls on zoe's row, and BACK returns from her conversation to the
        // list.
        String conversation = play.lines("click 437 213", "screen");
        has(conversation, "phone_app_message_gui.png");
        has(play.lines(BACK, "screen"), "text \"zoe\"");
    }

    @Test
    void conversationKeepsBothSidesInOrderAndNotifies() {
        int alicePin = play.setUp("alice", "1234");
        int bobPin = play.setUp("bob", "5678");
        unlock("bob", "5678");
        // bob adds alice and opens her conversation, which is his only contact and therefore the
        // first row at 189.
        play.lines(CONTACTS, CONTACT_PIN, "type " + alicePin, ADD_CONTACT, HOME, MESSAGES, "click 437 189");
        unlock("alice", "1234");
        String sent = play.lines(MESSAGES, "click 437 189", INPUT, "type hello bob", SEND, "screen");
        has(sent, "[alice] text \"Me: hello bob\"");
        has(sent, "[bob] sound");
        String bob = play.lines("as bob", "hud", INPUT, "type hi alice", SEND, "screen");
        has(bob, "[bob] text \"alice\" at 37,17");
        // bob sees alice's message above his own reply.
        assertTrue(bob.indexOf("alice: hello bob") < bob.indexOf("Me: hi alice"), bob);
        play.lines("key escape");
        String history = play.lines("as alice", BACK, "click 437 189", "screen");
        // The indexOf > 0 check also requires the line to be present, since a missing line gives
        // -1.
        assertTrue(history.indexOf("Me: hello bob") < history.indexOf("bob: hi alice") && history.indexOf("Me: hello bob") > 0, history);

        // A contact whose PIN nobody owns gets the server's answer; a message from another
        // conversation becomes a chat line.
        play.lines("key escape");
        // 999, or 998 when either player holds 999, is used as a PIN that neither set-up player
        // owns; ghost sorts after bob, so it is the second row, at 213.
        addContact(Minecraft.m_91087_().f_91074_.m_21205_(), alicePin == 999 || bobPin == 999 ? 998 : 999, "ghost");
        String ghost = play.lines("use", UNLOCK_CODE, "type 1234", "key enter", MESSAGES, "click 437 213", INPUT, "type anyone", SEND);
        has(ghost, "[alice] chat: [SERVER] Destinataire introuvable");
        // alice is still in the ghost conversation, so bob's message reaches her as a chat line
        // instead of an open thread.
        String other = play.lines("as bob", "use", UNLOCK_CODE, "type 5678", "key enter", MESSAGES, "click 437 189", INPUT, "type psst", SEND);
        has(other, "[alice] chat: New message from bob: psst");
    }

    @Test
    void teleCraftReachesEveryPlayerAndScrollsToOlderLines() {
        play.setUp("alice", "1234");
        play.setUp("bob", "5678");
        unlock("bob", "5678");
        unlock("alice", "1234");
        // "hello all" is sent by Enter, three spaces sent by the button are dropped as blank, and
        // "by button" is sent by the button.
        String sent = play.lines(TELECRAFT, INPUT, "type hello all", "key enter", INPUT, "type   ", SEND, INPUT, "type by button", SEND, "screen");
        has(sent, "[bob] chat: [TeleCraft] alice: hello all");
        has(sent, "[bob] chat: [TeleCraft] alice: by button");
        assertFalse(sent.contains("alice:   "), sent);
        has(sent, "[alice] text \"Me: hello all\"", "[alice] text \"Me: by button\"");
        String history = play.lines("as bob", TELECRAFT, "screen");
        // History lines are 13 pixels apart: 241, then 254.
        has(history, "[bob] text \"alice: hello all\" at 379,241", "[bob] text \"alice: by button\" at 379,254");

        // Ten more lines push the first ones out of the visible area, which shows the newest.
        for (int i = 1; i <= 10; i++) {
            play.lines(INPUT, "type line " + i, "key enter");
        }
        String newest = play.lines("screen");
        has(newest, "Me: line 10");
        assertFalse(newest.contains("alice: hello all"), newest);
        // Seven scrolls up by 1 reach the oldest lines, and an eighth changes nothing, so
        // scrolling stops at the top.
        String oldest = play.lines("scroll 427 200 1", "scroll 427 200 1", "scroll 427 200 1", "scroll 427 200 1", "scroll 427 200 1",
                "scroll 427 200 1", "scroll 427 200 1", "screen");
        has(oldest, "alice: hello all");
        assertFalse(oldest.contains("Me: line 10"), oldest);
        assertEquals(oldest, play.lines("scroll 427 200 1", "screen"));
    }

    @Test
    void closingWritesOnlyAConfiguredPhone() {
        // The stack is taken before setup, and the later checks read this same object.
        ItemStack phone = Minecraft.m_91087_().f_91074_.m_21205_();
        play.lines("use", "key escape");
        // Opening and closing a phone that was never configured writes no tag.
        assertFalse(phone.m_41782_());
        play.setUp("alice", "1234");
        play.lines("use", UNLOCK_CODE, "type 1234", "key enter");
        // The tag is wiped while the phone is open; closing then writes the open phone's
        // configured data back, so code 1234 returns.
        PhoneUtils.savePhoneData(phone, new PhoneData());
        play.lines("key escape");
        assertEquals("1234", PhoneUtils.getPhoneData(phone).getCode());
    }
}
