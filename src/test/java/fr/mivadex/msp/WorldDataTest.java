/*
 * Checks what the world keeps across restarts and how the message store saves. After a restart,
 * alice's PIN is still taken, and bob's contact, conversation and TeleCraft line come back. The
 * store tests write into a CompoundTag and load it into a new instance, checking the shared
 * conversation key and the hundred-line limit on global chat.
 */
package fr.mivadex.msp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.mivadex.msp.phone.data.GlobalMessageData;
import fr.mivadex.msp.phone.data.GlobalMessageData.MessageEntry;
import fr.mivadex.msp.phone.network.PhoneConfigPacket;
import fr.mivadex.msp.phone.network.PhonePacketHandler;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorldDataTest {
    @TempDir
    Path gameDir;

    @Test
    void restartBringsBackPinsConversationsAndGlobalChat() {
        Play play = new Play(gameDir);
        int alice = play.setUp("alice", "1234");
        play.lines("restart", "as bob");
        PhonePacketHandler.sendToServer(new PhoneConfigPacket("5678", alice));
        // The tooltip still reads just Phone because the restarted server kept alice's PIN, so
        // bob's request for it is refused.
        assertTrue(play.lines("as bob", "tooltip").contains("[bob] tooltip: Phone\n"), "a taken PIN is refused");
        // Any PIN other than alice's works here: 100, or 101 when she holds 100.
        int bob = alice == 100 ? 101 : 100;
        PhonePacketHandler.sendToServer(new PhoneConfigPacket("5678", bob));
        assertTrue(play.lines("as bob", "tooltip").contains("PIN: " + bob));

        String contacts = play.lines("use", "click 427 250", "type 5678", "key enter", "click 463 185", "click 427 194",
                "type " + alice, "click 427 224", "screen");
        assertTrue(contacts.contains("text \"alice (" + alice + ")\""), contacts);
        // bob sends "hello alice" in the conversation and "hi all" on TeleCraft, then closes the
        // phone before the second restart.
        play.lines("click 427 341", "click 427 185", "click 430 185", "click 420 297", "type hello alice", "click 466 297",
                "click 427 341", "click 391 221", "click 420 297", "type hi all", "key enter", "key escape", "restart");

        String conversation = play.lines("use", "click 427 250", "type 5678", "key enter", "click 427 185", "click 430 185", "screen");
        assertTrue(conversation.contains("text \"Me: hello alice\""), conversation);
        String chat = play.lines("click 427 341", "click 391 221", "screen");
        assertTrue(chat.contains("text \"Me: hi all\""), chat);
    }

    private static List<String> contents(List<MessageEntry> messages) {
        return messages.stream().map(MessageEntry::content).toList();
    }

    @Test
    void conversationIdIgnoresPinOrderSoBothSidesShareOneHistory() {
        GlobalMessageData data = new GlobalMessageData();
        data.addMessage(420, 137, "a");
        data.addMessage(137, 420, "b");
        // The lower PIN comes first, so 420 and 137 give 137-420 in either order, and both
        // messages land in one history.
        assertEquals("137-420", GlobalMessageData.getConversationId(420, 137));
        GlobalMessageData loaded = GlobalMessageData.load(data.m_7176_(new CompoundTag()));
        assertEquals(List.of("a", "b"), contents(loaded.getConversationHistory(137, 420)));
        // A pair with no messages gives an empty list.
        assertEquals(List.of(), contents(loaded.getConversationHistory(137, 421)));
    }

    @Test
    void globalChatKeepsItsLastHundredLinesThroughSaveAndLoad() {
        GlobalMessageData data = new GlobalMessageData();
        // 101 messages, m0 to m100, are added; the oldest, m0, is dropped, which leaves m1 to
        // m100.
        for (int i = 0; i <= 100; i++) {
            data.addGlobalMessage(137, "alice", "m" + i);
        }
        List<String> chat = contents(GlobalMessageData.load(data.m_7176_(new CompoundTag())).getGlobalChatHistory());
        assertEquals(100, chat.size());
        assertEquals("m1", chat.get(0));
        assertEquals("m100", chat.get(99));
    }
}
