/*
 * Picks map 3 from the room's thumbnail grid and checks that the next online battle is built on
 * it, both in the server's log and in the loaded terrain.
 */
package game.selnoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MapChoiceTest extends GameTest {
    @Test
    public void theChosenMapIsTheNextBattles() throws Exception {
        press(FIRE, FIRE);
        tickUntil(() -> Canvas.shown == Screen.roomScreen);
        press(FIRE, FIRE);
        assertTrue(Canvas.shown instanceof ThumbnailGrid);
        press(RIGHT, LEFT, RIGHT, LEFT_SOFT);
        tickUntil(() -> Canvas.shown == Screen.roomScreen);
        assertEquals(3, Screen.roomScreen.map);
        assertEquals("map chosen: 3", lastLog("map chosen"));

        press(FIRE, DOWN, DOWN, FIRE);
        myTurn();
        // Map 3 has a gap at x 144 to 191, where map 0 has ground.
        assertFalse(GameWorld.terrain.isSolid(150, 230));
        assertTrue(GameWorld.terrain.isSolid(100, 230));
        // GameServer's START handler uses the room's map for a non-practice battle, and this log
        // line reports that map.
        assertEquals("battle on map 3", lastLog("battle"));
    }
}
