/*
 * After start-up the menu shows with the player registered; the popup opens, closes on the right
 * soft key, and its first entry leads to the player's own room.
 */
package game.selnoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameTest {
    @Test
    public void opensOnTheMenuLoggedIn() {
        assertSame(Screen.menuScreen, started);
        assertTrue(game.Settings.getInstance().registered);
    }

    @Test
    public void popupMovesWrapsChoosesAndCloses() throws Exception {
        press(FIRE);
        assertSame(Screen.popupMenu, KeyInput.popup);
        press(RIGHT_SOFT);
        assertNull(KeyInput.popup);
        assertSame(Screen.menuScreen, Canvas.shown);

        // UP, DOWN, DOWN, UP cancels out, so FIRE picks the entry the popup opened on.
        press(FIRE, UP, DOWN, DOWN, UP);
        press(FIRE);
        assertNull(KeyInput.popup);
        tickUntil(() -> Canvas.shown == Screen.roomScreen);
        assertEquals("Player", Screen.roomScreen.players[0]);
    }
}
