/*
 * Starts the game as a MIDlet. startApp() loads the images and creates the Screen, which builds
 * the menu, room and list screens. It then shows the menu and connects before starting the loop
 * thread. If connect() throws, a message box is left over the menu and start-up goes on.
 */
package game.selnoVo;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import game.Network;

/**
 * The MIDlet: loads the art, builds the screen, connects to the server and shows the menu.
 */
public final class TerrainMidlet extends MIDlet {
    public static TerrainMidlet instance;
    Screen screen;

    public TerrainMidlet() {
        instance = this;
    }

    protected void startApp() {
        // startApp() runs again after a pause, so the screen is built only once and the loop
        // thread is not started twice.
        if (screen != null) {
            return;
        }
        Images.load();
        screen = new Screen();
        Display.getDisplay(this).setCurrent(screen);
        Screen.menuScreen.show();
        try {
            Network.getInstance().connect();
        } catch (IOException e) {
            Screen.showMessage("No connection to the server.");
        }
        new Thread(screen).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // The loop stops after its current pass; exit() then tells the platform the MIDlet is
        // done.
        Screen.running = false;
    }

    void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
