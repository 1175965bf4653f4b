package game.selnoVo;

import javax.microedition.lcdui.Image;

/**
 * The item icons column and the map choice's state.
 */
public final class Game {
    public static Image itemIcons;
    /**
     * The map choice's state.
     */
    public static MapState mapState;
}
