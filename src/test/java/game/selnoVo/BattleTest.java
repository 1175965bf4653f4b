/*
 * Plays online battles against the test server through the GameTest harness, driving the keys tick
 * by tick and checking units, turns and the server's log.
 */
package game.selnoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BattleTest extends GameTest {
    @Test
    public void walkAimFireAndTheComputerAnswers() throws Exception {
        Unit me = startBattle();
        assertFalse(GameWorld.localMode);
        assertEquals(2, UnitRegistry.units.length);
        int x = me.posX;
        // Holding right for 10 ticks moves the unit 10 px, one pixel a tick.
        hold(RIGHT, 10);
        assertEquals(x + 10, me.posX);
        hold(LEFT, 10);
        hold(RIGHT, 1);
        hold(UP, 4);
        assertTrue(me.angle > 20);
        hold(DOWN, 10);
        // Ten ticks of down leave the angle at 20, so aiming down stops at 20.
        assertEquals(20, me.angle);

        hold(FIRE, 40);
        assertTrue(TurnManager.locked);
        tickUntil(() -> !GameWorld.projectiles.isEmpty());
        assertEquals(4, me.state);
        // The server logs each shot it receives; after a 40-tick hold, the charge it logs is 30.
        assertEquals("shot: weapon 0 power 1 angle 20 charge 30", lastLog("shot:"));
        // Unit 1 is the opponent; once its turn has come, myTurn() waits for its answering shot to
        // finish.
        tickUntil(() -> UnitRegistry.currentTurn == 1);
        assertTrue(UnitRegistry.units[1].hp < 100);
        assertFalse(me.aiming);
        myTurn();
        assertTrue(me.hp < 100);
    }

    @Test
    public void fallingOffTheMapIsReportedOnceAndEndsTheBattle() throws Exception {
        Unit me = startBattle();
        int falls = logCount("fell out: Player");
        // Starting 4 px from the left edge, 30 ticks of left walk the unit off the map.
        me.posX = 4;
        hold(LEFT, 30);
        tickUntil(() -> logCount("fell out: Player") == falls + 1);
        tickUntil(() -> GameWorld.message.equals("You lost"));
        assertEquals(7, me.state);
        // A further 100 ticks must add no second fell-out line, and the game must end on the menu.
        tick(100);
        assertEquals(falls + 1, logCount("fell out: Player"));
        assertSame(Screen.menuScreen, Canvas.shown);
    }
}
