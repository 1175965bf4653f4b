/*
 * Runs the main menu. The centre button opens a popup of Play, Practice and three list entries,
 * each a ScreenAction whose code comes back to command(). Codes from PLAY up send a server request
 * and put up a loading box, which the server's answer later replaces. EXIT ends the MIDlet.
 */
package game.selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.Background;
import game.Button;
import game.Fonts;
import game.Network;
import game.Texts;

/**
 * The menu: the centre key opens the program's entries, right soft exits.
 */
final class MenuScreen extends Canvas {
    /**
     * LIST must stay last: codes LIST, LIST+1 and LIST+2 stand for list modes 0 to 2, so any code
     * above PRACTICE falls into the final else branch.
     */
    private static final int MENU = 0, EXIT = 1, PLAY = 2, PRACTICE = 3, LIST = 4;

    MenuScreen() {
        centerButton = new Button(Texts.menuLabel(), new ScreenAction(this, MENU));
        rightButton = new Button("Exit", new ScreenAction(this, EXIT));
    }

    void command(int code) {
        if (code == MENU) {
            Vector entries = new Vector();
            entries.addElement(new Button("Play", new ScreenAction(this, PLAY)));
            entries.addElement(new Button("Practice", new ScreenAction(this, PRACTICE)));
            String[] titles = Texts.listTitles();
            // Only the first three titles are used, so listTitles() must return at least three.
            for (int mode = 0; mode < 3; mode++) {
                entries.addElement(new Button(titles[mode], new ScreenAction(this, LIST + mode)));
            }
            Screen.popupMenu.open(entries, 0);
        } else if (code == EXIT) {
            TerrainMidlet.instance.exit();
        } else if (code == PLAY) {
            Network.getInstance().openRoom();
        } else if (code == PRACTICE) {
            Network.getInstance().start(true);
        } else {
            Network.getInstance().requestList(code - LIST);
        }
        // This works because PLAY is the lowest request code, so MENU and EXIT show no loading
        // box; e.g. code 5 (LIST+1) asks for list 1 and then shows the wait box.
        if (code >= PLAY) {
            Screen.showLoading("Please wait...");
        }
    }

    public void update() {
        Background.update();
    }

    public void paint(Graphics g) {
        Canvas.drawBackground(g);
        Background.paint(g);
        Fonts.title.drawString(g, "Artillery", Screen.centerX, 10, 2);
        super.paint(g);
    }
}
