package game.selnoVo;

/**
 * Held keys by keypad digit, true from press to release, and the open popup menu.
 */
public final class KeyInput {
    /**
     * Set on press and cleared on release, unlike Screen.keys, which lasts one tick.
     */
    public static boolean[] keys = new boolean[12];
    public static PopupMenu popup;
}
