/*
 * Runs the game loop on one full-screen lcdui Canvas and routes keys, popups and message boxes to
 * the shown Canvas. Key callbacks on the UI thread set pressed[] under its lock, and each tick()
 * copies it into keys[] and clears it, so a tap counts for one tick. After each tick the loop
 * thread calls repaint() and then serviceRepaints(), so painting is done before it sleeps. A
 * dismissable message takes input ahead of the popup, which takes it ahead of the shown screen.
 */
package game.selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import game.Network;

/**
 * The one lcdui Canvas on the display and the game loop: about 20 ticks a second, each tick the
 * shown screen gets handleInput() and update(), then it is painted. keys[] holds what was pressed
 * this tick, by keypad digit; 10 and 11 are the left and right soft keys.
 */
public final class Screen extends javax.microedition.lcdui.Canvas implements Runnable {
    public static final int LEFT_SOFT = 10, RIGHT_SOFT = 11;
    /**
     * Set once in the constructor; canvasHeight is the display height less Canvas.barHeight.
     */
    public static int width, height, centerX, canvasHeight, frameCount;
    public static boolean[] keys = new boolean[12];
    /**
     * Written by keyPressed on the UI thread and drained by tick(); every access synchronizes on
     * the array itself.
     */
    private static boolean[] pressed = new boolean[12];
    public static PopupMenu popupMenu = new PopupMenu();
    public static Canvas menuScreen;
    public static RoomScreen roomScreen;
    static PlayerListScreen listScreen;
    static String text;
    /**
     * True while text is a loading message: keys cannot dismiss it, and it is cleared by
     * clearLoading() or replaced by another message.
     */
    private static boolean loading;
    /**
     * Counts the ticks for which up or down has stayed held; it is 0 when neither is held.
     */
    private static int held;
    static boolean running = true;

    Screen() {
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        centerX = width / 2;
        canvasHeight = height - Canvas.barHeight;
        Canvas.canvasWidth = width;
        Canvas.visibleHeight = canvasHeight;
        menuScreen = new MenuScreen();
        roomScreen = new RoomScreen();
        listScreen = new PlayerListScreen();
    }

    public static void showMessage(String s) {
        text = s;
        loading = false;
    }

    public static void showNotice(String s) {
        showMessage(s);
    }

    public static void showLoading(String s) {
        text = s;
        loading = true;
    }

    /**
     * Only a loading box is removed; a message set by showMessage() stays until a key dismisses
     * it.
     */
    static void clearLoading() {
        if (loading) {
            text = null;
        }
    }

    public static void showList(int mode, Vector players) {
        // Mode 3 is the invite list; modes 0 to 2 are the menu's lists.
        if (mode == 3) {
            listScreen.setInviteMode(mode, players);
        } else {
            listScreen.setMode(mode, players);
        }
        listScreen.show();
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            try {
                // Any exception from a tick is printed and the loop goes on, so one bad tick does
                // not stop the game.
                tick();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            repaint();
            serviceRepaints();
            try {
                // Aims for 50 ms per pass, about 20 ticks a second: a tick that took 30 ms sleeps
                // 20 ms, and at least 5 ms is slept even when a tick overruns.
                Thread.sleep(Math.max(5, 50 - (System.currentTimeMillis() - start)));
            } catch (InterruptedException e) {
            }
        }
    }

    /** One tick of the loop: the server's answers, the keys, then the shown screen. */
    static void tick() {
        // Server answers are handled first, so the screen they show gets this tick's keys.
        Network.getInstance().poll();
        // Copying and clearing under the lock means a press that arrives during the copy is kept
        // for the next tick and not lost.
        synchronized (pressed) {
            for (int i = 0; i < keys.length; i++) {
                keys[i] = pressed[i];
                pressed[i] = false;
            }
        }
        // Up or down held for 8 ticks repeats every 3 ticks.
        held = Canvas.upPressed || Canvas.downPressed ? held + 1 : 0;
        // With up held, held counts 1, 2, 3 and so on, and ticks 9, 12, 15 and so on each add a
        // fresh up press after the first one from keyPressed.
        if (held > 8 && held % 3 == 0) {
            keys[2] |= Canvas.upPressed;
            keys[8] |= Canvas.downPressed;
        }
        // While a plain message is up, only fire or a soft key dismisses it, and that press is
        // used up by the message.
        if (text != null && !loading) {
            if (keys[5] || keys[LEFT_SOFT] || keys[RIGHT_SOFT]) {
                text = null;
            }
        } else if (KeyInput.popup != null) {
            popupMenu.handleInput();
        } else {
            Canvas.shown.handleInput();
        }
        // update() runs even under a message or popup, so animation and the battle go on.
        Canvas.shown.update();
        frameCount++;
    }

    protected void paint(Graphics g) {
        g.setClip(0, 0, width, height);
        Canvas.shown.paint(g);
        // Undoes any translation the screen's paint left behind, so the popup and box are drawn in
        // screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, width, height);
        if (KeyInput.popup != null) {
            popupMenu.paint(g);
        }
        if (text != null) {
            Font font = Font.getDefaultFont();
            g.setFont(font);
            g.setColor(0xFFFFE0);
            // The box is 60 px tall and centred vertically; its outline is one pixel narrower and
            // shorter because drawRect covers width+1 by height+1 pixels.
            g.fillRect(4, height / 2 - 30, width - 8, 60);
            g.setColor(0);
            g.drawRect(4, height / 2 - 30, width - 9, 59);
            // Word-wrapped to the box's width, at most three lines.
            String rest = text;
            for (int line = 0; line < 3 && rest.length() > 0; line++) {
                int end = rest.length();
                // Cuts back at spaces until the line fits in width-16; a word with no earlier
                // space to break at is drawn whole.
                while (font.stringWidth(rest.substring(0, end)) > width - 16 && rest.lastIndexOf(' ', end - 1) > 0) {
                    end = rest.lastIndexOf(' ', end - 1);
                }
                g.drawString(rest.substring(0, end), centerX, height / 2 - 27 + line * font.getHeight(), Graphics.TOP | Graphics.HCENTER);
                // trim() drops the space the line broke at; text beyond three lines is not drawn.
                rest = rest.substring(end).trim();
            }
        }
    }

    private int keyIndex(int keyCode) {
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            return keyCode - KEY_NUM0;
        }
        // Key codes -6 and -7 are taken as the soft keys; other keys are mapped by game action to
        // a keypad digit, e.g. the UP action counts as key 2.
        if (keyCode == -6) {
            return LEFT_SOFT;
        }
        if (keyCode == -7) {
            return RIGHT_SOFT;
        }
        switch (getGameAction(keyCode)) {
            case UP:
                return 2;
            case LEFT:
                return 4;
            case FIRE:
                return 5;
            case RIGHT:
                return 6;
            case DOWN:
                return 8;
            default:
                return -1;
        }
    }

    protected void keyPressed(int keyCode) {
        int i = keyIndex(keyCode);
        if (i >= 0) {
            synchronized (pressed) {
                pressed[i] = true;
            }
            // KeyInput.keys tracks whether a key is held, while pressed[] only records that a
            // press happened.
            KeyInput.keys[i] = true;
            // The |= and &= leave the other key's flag alone: pressing 8 keeps upPressed as it
            // was, and releasing 2 clears only upPressed.
            Canvas.upPressed |= i == 2;
            Canvas.downPressed |= i == 8;
        }
    }

    protected void keyReleased(int keyCode) {
        int i = keyIndex(keyCode);
        if (i >= 0) {
            KeyInput.keys[i] = false;
            Canvas.upPressed &= i != 2;
            Canvas.downPressed &= i != 8;
        }
    }
}
