/*
 * Shows the online room as the server last sent it and offers the room's popup menu. set() parses
 * the server's room message into map and players, then shows the screen. command() opens
 * ThumbnailGrid for choosing a map, sends invite and start to the server with a loading box, and
 * goes back to the menu for Back.
 */
package game.selnoVo;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.Button;
import game.Fonts;
import game.Network;
import game.Texts;

/**
 * The room of an online game: its players and its map, as the server last sent them.
 */
public final class RoomScreen extends Canvas {
    private static final int MENU = 0, CHOOSE_MAP = 1, INVITE = 2, START = 3, BACK = 4;
    /**
     * Must be a valid index into Levels.names, since paint() looks it up without a check.
     */
    int map;
    /**
     * Empty until the first set(), so paint() draws no names before the server answers.
     */
    String[] players = new String[0];

    RoomScreen() {
        centerButton = new Button(Texts.menuLabel(), new ScreenAction(this, MENU));
        rightButton = new Button(Texts.backLabel(), new ScreenAction(this, BACK));
    }

    /** Reads the server's room answer (map, then the players' names) and shows the room. */
    public void set(DataInputStream m) throws IOException {
        // Fields come in this order: a signed byte for the map, a signed byte count, then that
        // many UTF strings, so at most 127 names.
        map = m.readByte();
        players = new String[m.readByte()];
        for (int i = 0; i < players.length; i++) {
            players[i] = m.readUTF();
        }
        show();
    }

    void command(int code) {
        if (code == MENU) {
            Vector entries = new Vector();
            entries.addElement(new Button("Choose map", new ScreenAction(this, CHOOSE_MAP)));
            entries.addElement(new Button(Texts.inviteLabel(), new ScreenAction(this, INVITE)));
            entries.addElement(new Button("Start", new ScreenAction(this, START)));
            Screen.popupMenu.open(entries, 0);
        } else if (code == CHOOSE_MAP) {
            new ThumbnailGrid().show();
        } else if (code == INVITE) {
            // List mode 3 is the invite list; Screen.showList() routes that mode to
            // setInviteMode().
            Network.getInstance().requestList(3);
            Screen.showLoading("Please wait...");
        } else if (code == START) {
            Network.getInstance().start(false);
            Screen.showLoading("Please wait...");
        } else {
            Screen.menuScreen.show();
        }
    }

    public void paint(Graphics g) {
        Canvas.drawBackground(g);
        Fonts.title.drawString(g, "Room", Screen.centerX, 3, 2);
        Fonts.normal.drawString(g, "Map: " + Levels.names[map], 10, 30, 0);
        for (int i = 0; i < players.length; i++) {
            // Names start 55 px down, 18 px apart; e.g. the third player is drawn at y = 91.
            Fonts.normal.drawString(g, players[i], 10, 55 + i * 18, 0);
        }
        super.paint(g);
    }
}
