/*
 * Starts a practice battle, in which GameServer places the small and the big boss in slots 1 and
 * 2, and checks a boss's walk back home and its shot.
 */
package game.selnoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PracticeTest extends GameTest {
    @Test
    public void bossesWalkHomeAndShowTheirAttackFrameWhenTheyShoot() throws Exception {
        Unit me = startPractice();
        assertTrue(GameWorld.localMode);
        AnimatedActor small = (AnimatedActor) UnitRegistry.units[1];
        AnimatedActor big = (AnimatedActor) UnitRegistry.units[2];
        assertEquals(9, small.typeId);
        assertEquals(10, big.typeId);

        int home = big.startX;
        big.posX = home + 6;
        tick(10);
        assertEquals(home, big.posX);

        // The stand-in's boss fires on every second shot of mine.
        hold(FIRE, 10);
        myTurn();
        // This second shot makes the server's shot count even, and it picks the highest living
        // slot, so the big boss fires.
        hold(FIRE, 10);
        tickUntil(() -> big.needsSync && big.state == 4);
        tick(1);
        assertEquals(4, big.frame);
        myTurn();
        assertTrue(me.hp < 100);
    }
}
