// Part of the game stand-in: prints what happens in the game, marked with who it happens to.
package standin;

public final class Print {
    private Print() {}

    /** Drops the game's formatting codes (a section sign and the character after it). */
    public static String plain(String text) {
        return text.replaceAll("§.", "");
    }

    public static void line(String who, String what) {
        System.out.println("[" + who + "] " + plain(what));
    }
}
