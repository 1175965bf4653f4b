/*
 * Checks a Unit's aiming range, a low shot while facing left, climbing, walls, the per-turn step
 * limit and a two-stage charge, mostly on a lone unit driven tick by tick.
 */
package game.selnoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UnitRulesTest extends GameTest {
    /** My unit of type 0 (angle limit 20), alone on a map, landed at x. */
    private static Unit alone(int map, int x, int facing) {
        GameWorld.terrain = new TerrainMap(map);
        GameWorld.myId = 0;
        GameWorld.localMode = false;
        Unit u = new Unit(0, (byte) 0, x, 0, false, facing, (byte) 0);
        UnitRegistry.units = new Unit[]{u};
        UnitRegistry.currentTurn = 0;
        TurnManager.locked = false;
        u.aiming = true;
        // Updating until the unit stops falling puts it on the ground before any key is held.
        while (u.falling) {
            u.update();
        }
        return u;
    }

    private static void holdKey(Unit u, int key, int ticks) {
        KeyInput.keys[key] = true;
        for (int i = 0; i < ticks; i++) {
            u.handleInput();
            u.update();
        }
        // Releasing the key and running one more tick lets the unit see the key up, so each call
        // runs ticks + 1 updates.
        KeyInput.keys[key] = false;
        u.handleInput();
        u.update();
    }

    @Test
    public void aimStaysWithinTheTypesLimitsOnEitherSide() {
        Unit right = alone(0, 100, 2);
        holdKey(right, 8, 20);
        assertEquals(20, right.angle);
        holdKey(right, 2, 30);
        assertEquals(89, right.angle);

        Unit left = alone(0, 100, 0);
        // Facing left mirrors the limits: 180 − 20 gives 160 at the start, and the arc stops at
        // 91, just past straight up, where the right side stops at 89.
        assertEquals(160, left.angle);
        holdKey(left, 2, 30);
        assertEquals(91, left.angle);
        holdKey(left, 8, 30);
        assertEquals(160, left.angle);
    }

    @Test
    public void aLeftFacingLowShotAimsStraightDownAndStaysLeft() {
        Unit left = alone(0, 100, 0);
        left.removed = true;
        left.skillId = 21;
        holdKey(left, 2, 1);
        assertEquals(269, left.angle);
        assertEquals(0, left.facing);
        assertEquals(0, left.frame);
    }

    @Test
    public void walkingClimbsSmallStepsAndStopsAtWalls() {
        Unit climber = alone(0, 10, 2);
        int y = climber.posY;
        holdKey(climber, 6, 30);
        // Key 6 moves right: 30 held ticks take x from 10 to 40.
        assertEquals(40, climber.posX);
        assertTrue(climber.posY < y);
        assertTrue(GameWorld.terrain.isSolid(climber.posX, climber.posY));
        assertFalse(GameWorld.terrain.isSolid(climber.posX, climber.posY - 1));

        // Map 1: ground at 150 up to x 159, at 200 from x 160.
        Unit walled = alone(1, 170, 2);
        holdKey(walled, 4, 30);
        assertEquals(160, walled.posX);
        assertEquals(200, walled.posY);
    }

    @Test
    public void aTurnAllowsAtMost41Steps() {
        Unit u = alone(0, 10, 2);
        holdKey(u, 6, 60);
        // From x 10, 60 held ticks stop at 51, which is 41 steps.
        assertEquals(51, u.posX);
    }

    @Test
    public void twoStageWeaponsSendBothCharges() throws Exception {
        Unit me = startPractice();
        me.typeId = 4;
        hold(FIRE, 20);
        assertEquals(3, me.state);
        assertFalse(TurnManager.locked);
        hold(FIRE, 5);
        // The server adds the two charge bytes of the SHOOT frame, so 19 + 5 gives the charge 24
        // checked below.
        assertEquals(19, me.lastCharge);
        assertEquals(5, me.lastHold);
        tickUntil(() -> lastLog("shot: weapon 4 power 1") != null);
        assertTrue(lastLog("shot: weapon 4 power 1").endsWith("charge 24"));
        myTurn();
    }
}
