package game.selnoVo;

import javax.microedition.lcdui.Graphics;

import game.Button;
import game.Fonts;

/**
 * Base of every game screen: the soft-key bar with its three buttons. show() makes the screen the
 * shown one and keeps the screen it replaced in current.
 */
public class Canvas {
    public static int barHeight = 20;
    public static int titleHeight = 20;
    public static int canvasWidth;
    public static int visibleHeight;
    public static boolean upPressed;
    public static boolean downPressed;
    public static Canvas current;
    static Canvas shown;

    public Button leftButton;
    public Button centerButton;
    public Button rightButton;

    public void handleInput() {
        handleSoftKeys();
    }

    /** Performs the pressed soft key's action once: left soft, fire as centre, right soft. */
    public void handleSoftKeys() {
        // Key 5 is fire, which acts as the centre soft key.
        press(Screen.LEFT_SOFT, leftButton);
        press(5, centerButton);
        press(Screen.RIGHT_SOFT, rightButton);
    }

    private static void press(int key, Button button) {
        if (Screen.keys[key] && button != null) {
            // The key is cleared before the action runs, so a held key fires once.
            Screen.keys[key] = false;
            button.action.perform();
        }
    }

    public void update() {
    }

    /** What this screen's ScreenAction with the given code does. */
    void command(int code) {
    }

    public void paint(Graphics g) {
        // Undoes any translation left by the screen, such as GameWorld's camera, so the bar is
        // drawn in screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Screen.width, Screen.height);
        g.setColor(0x303030);
        g.fillRect(0, Screen.height - barHeight, Screen.width, barHeight);
        int y = Screen.height - barHeight + 3;
        if (leftButton != null) {
            Fonts.small.drawString(g, leftButton.label, 3, y, 0);
        }
        if (centerButton != null) {
            Fonts.small.drawString(g, centerButton.label, Screen.centerX, y, 2);
        }
        if (rightButton != null) {
            // The right label's width is measured with the graphics' current font.
            Fonts.small.drawString(g, rightButton.label, Screen.width - 3 - g.getFont().stringWidth(rightButton.label), y, 0);
        }
    }

    public void show() {
        // Showing the screen already shown keeps current as it is, so the screen it replaced is
        // not lost.
        if (shown != this) {
            current = shown;
        }
        shown = this;
        Screen.clearLoading();
    }

    public static void drawBackground(Graphics g) {
        g.setColor(0x80C8F0);
        g.fillRect(0, 0, Screen.width, Screen.height);
    }
}
