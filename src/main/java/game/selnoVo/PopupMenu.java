/*
 * Shows a column of buttons at the bottom of the screen and drives it from the per-tick keys in
 * Screen. open() makes this menu current through KeyInput.popup. Screen.tick() checks that field
 * to send input to handleInput() instead of the shown screen, and Screen.paint() checks it to draw
 * the menu on top.
 */
package game.selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.Button;
import game.Fonts;

/**
 * A list of buttons over the screen: up and down move, fire or left soft performs the chosen
 * button's action, right soft closes.
 */
public final class PopupMenu {
    Vector buttons;
    private int selected;

    public void open(Vector buttons, int selected) {
        this.buttons = buttons;
        this.selected = selected;
        KeyInput.popup = this;
    }

    void handleInput() {
        int n = buttons.size();
        // Adding n before subtracting keeps the index non-negative, so up from 0 wraps to n-1;
        // buttons must not be empty, since n is the modulus.
        if (Screen.keys[2]) {
            selected = (selected + n - 1) % n;
        }
        if (Screen.keys[8]) {
            selected = (selected + 1) % n;
        }
        // The popup is cleared before the action runs, so an action that calls open() leaves its
        // own popup current.
        if (Screen.keys[5] || Screen.keys[Screen.LEFT_SOFT]) {
            KeyInput.popup = null;
            ((Button) buttons.elementAt(selected)).action.perform();
        } else if (Screen.keys[Screen.RIGHT_SOFT]) {
            KeyInput.popup = null;
        }
    }

    void paint(Graphics g) {
        // Rows are 18 px high with 2 px of padding above and below; e.g. 5 buttons on a 300 px
        // canvas put the top at 300-90-4 = 206.
        int top = Screen.canvasHeight - buttons.size() * 18 - 4;
        g.setColor(0xFFFFFF);
        g.fillRect(10, top, Screen.width - 20, buttons.size() * 18 + 4);
        for (int i = 0; i < buttons.size(); i++) {
            if (i == selected) {
                g.setColor(0xFFD200);
                g.fillRect(12, top + 2 + i * 18, Screen.width - 24, 18);
            }
            Fonts.normal.drawString(g, ((Button) buttons.elementAt(i)).label, 16, top + 3 + i * 18, 0);
        }
    }
}
