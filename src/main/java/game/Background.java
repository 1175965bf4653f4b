package game;

import javax.microedition.lcdui.Graphics;

import game.selnoVo.Screen;

/**
 * The sky scenery behind the lists: two clouds drifting to the left.
 */
public final class Background {
    private static int cloudX;

    public static void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        // x runs 0 to width + 59, so the 50 px cloud fully leaves the left edge before it wraps.
        int x = cloudX % (Screen.width + 60);
        g.fillArc(Screen.width - x, 40, 50, 20, 0, 360);
        // The second cloud trails half a screen behind and wraps with the same period.
        g.fillArc((Screen.width - x + Screen.width / 2) % (Screen.width + 60) - 30, 90, 40, 16, 0, 360);
    }

    public static void update() {
        cloudX++;
    }
}
