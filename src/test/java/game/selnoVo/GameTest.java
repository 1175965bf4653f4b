package game.selnoVo;

import static org.junit.Assert.fail;

import java.io.File;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.app.Headless;

import stubs.GameServer;

/**
 * Starts the stand-in server and the MIDlet in MicroEmulator, in this JVM, once for all tests.
 * The game loop's thread is stopped so that each test runs the ticks itself.
 */
public abstract class GameTest {
    /**
     * Codes passed to keyPressed: digit characters and the soft key codes that Screen maps.
     */
    static final int UP = '2', LEFT = '4', FIRE = '5', RIGHT = '6', DOWN = '8', LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static GameServer server;
    static File smsFile;
    /** The screen the start showed once the login was answered. */
    static Canvas started;

    @BeforeClass
    public static void startGame() throws Exception {
        // Started once; later test classes reuse the same server and MIDlet.
        if (server != null) {
            return;
        }
        // Port 0 takes any free port, which reaches the MIDlet through game.port.
        ServerSocket socket = new ServerSocket(0);
        server = new GameServer();
        server.tickMillis = 2;
        Thread serving = new Thread(() -> {
            try {
                server.serve(socket);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Daemon, so the serving thread doesn't keep the JVM alive after the tests.
        serving.setDaemon(true);
        serving.start();
        smsFile = File.createTempFile("sms", ".txt");
        System.setProperty("sms.file", smsFile.getPath());
        System.setProperty("game.port", String.valueOf(socket.getLocalPort()));
        Headless.main(new String[]{"--usesystemclassloader", "game.selnoVo.TerrainMidlet"});
        // Waits up to 200 × 50 ms = 10 s for startApp to build the screen.
        for (int i = 0; i < 200 && (TerrainMidlet.instance == null || TerrainMidlet.instance.screen == null); i++) {
            Thread.sleep(50);
        }
        // Stops the MIDlet's loop so only the tests call tick; the sleep lets its last tick
        // finish.
        Screen.running = false;
        Thread.sleep(300);
        tickUntil(() -> server.log.contains("login: Player"));
        // Two more ticks, so the screen the login answer opens is shown before it is kept.
        tick(2);
        started = Canvas.shown;
    }

    /** Each test starts on the menu with nothing over it. */
    @Before
    public void toMenu() {
        KeyInput.popup = null;
        Screen.showMessage(null);
        GameOver.show();
    }

    /** Menu, Play, then Start in the room: the online battle, on my turn with my unit on the ground. */
    static Unit startBattle() throws InterruptedException {
        // Fire opens the menu; fire again picks Play, its first entry.
        press(FIRE, FIRE);
        tickUntil(() -> Canvas.shown == Screen.roomScreen);
        // Fire opens the room menu, and down twice reaches Start.
        press(FIRE, DOWN, DOWN, FIRE);
        return myTurn();
    }

    /** Menu, Practice: the battle against the two bosses. */
    static Unit startPractice() throws InterruptedException {
        // Fire opens the menu, and down moves to Practice.
        press(FIRE, DOWN, FIRE);
        return myTurn();
    }

    /** Waits until it is my turn, input is free and every unit stands on the ground. */
    static Unit myTurn() throws InterruptedException {
        tickUntil(() -> {
            if (!(Canvas.shown instanceof GameWorld) || !UnitRegistry.isMyTurn() || TurnManager.locked || BattleFlags.frozen) {
                return false;
            }
            for (int i = 0; i < UnitRegistry.units.length; i++) {
                // Dead units may still be falling; only living ones are waited for.
                if (UnitRegistry.units[i].falling && UnitRegistry.units[i].hp > 0) {
                    return false;
                }
            }
            return true;
        });
        // My unit sits in the slot of my id.
        return UnitRegistry.units[GameWorld.myId];
    }

    static void tick(int n) {
        for (int i = 0; i < n; i++) {
            Screen.tick();
        }
    }

    static void tickUntil(BooleanSupplier done) throws InterruptedException {
        // A 20 s limit fails a test that would otherwise wait forever.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Screen.tick();
            // Sleeps so the server thread can answer between ticks.
            Thread.sleep(3);
        }
    }

    /** Taps keys, one tick each. */
    static void press(int... keyCodes) {
        for (int keyCode : keyCodes) {
            // Pressed and released before the tick: pressed keeps the tap until tick copies it.
            TerrainMidlet.instance.screen.keyPressed(keyCode);
            TerrainMidlet.instance.screen.keyReleased(keyCode);
            tick(1);
        }
    }

    /** Holds a key for some ticks, then lets it go for one. */
    static void hold(int keyCode, int ticks) {
        TerrainMidlet.instance.screen.keyPressed(keyCode);
        // keys is set only on the first tick; later ticks see the held state, such as the up and
        // down repeat.
        tick(ticks);
        TerrainMidlet.instance.screen.keyReleased(keyCode);
        tick(1);
    }

    /** The server's last line that starts so, or null. */
    static String lastLog(String start) {
        // Searches from the end for the newest match.
        for (int i = server.log.size() - 1; i >= 0; i--) {
            if (server.log.get(i).startsWith(start)) {
                return server.log.get(i);
            }
        }
        return null;
    }

    static int logCount(String line) {
        int n = 0;
        for (String s : server.log) {
            n += s.equals(line) ? 1 : 0;
        }
        return n;
    }
}
