package game;

import javax.microedition.lcdui.Display;

import game.selnoVo.TerrainMidlet;

/**
 * Short vibrations; the strength picks the length.
 */
public final class Effects {
    /**
     * Strength 3 vibrates for 300 ms.
     */
    public static void play(int strength) {
        Display.getDisplay(TerrainMidlet.instance).vibrate(strength * 100);
    }
}
