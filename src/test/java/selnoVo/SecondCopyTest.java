/*
 * Checks a Soldier's left-facing low shot against the numbers the Unit test expects, an invite
 * list with no rows, and that SmsSendTask closes its connection on both outcomes.
 */
package selnoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import game.selnoVo.GameTest;
import game.selnoVo.GameWorld;
import game.selnoVo.KeyInput;
import game.selnoVo.TurnManager;
import game.selnoVo.Unit;

/** The second copy's classes, run directly in the started game. */
public class SecondCopyTest extends GameTest {
    @Test
    public void aLeftFacingLowShotAimsStraightDownAndStaysLeft() {
        // Soldier takes Unit's tables before its images load.
        Soldier.resourceData = Unit.resourceData;
        Soldier.angleLimits = Unit.angleLimits;
        Soldier.loadImages();
        GameWorld.localMode = false;
        TurnManager.locked = false;
        Soldier left = new Soldier(0, (byte) 0, 100, 0, false, 0, (byte) 0);
        left.falling = false;
        left.fireRequested = true;
        left.isRemoved = true;
        left.currentAction = 21;
        KeyInput.keys[2] = true;
        left.handleInput();
        KeyInput.keys[2] = false;
        assertEquals(269, left.angle);
        assertEquals(0, left.direction);
        assertEquals(0, left.frameIndex);
    }

    @Test
    public void anEmptyInviteListSendsNothing() {
        PlayerListScreen list = new PlayerListScreen();
        list.setInviteItems(3, new Vector());
        // No assertion follows: the test passes if the action runs on an empty list without
        // throwing.
        list.leftButton.action.perform();
    }

    @Test
    public void anSmsConnectionIsClosedWhetherTheSendWorksOrFails() {
        boolean[] outcome = new boolean[2];
        new SmsSendTask("sms://5553003", "Hi", () -> outcome[0] = true, () -> outcome[1] = true).run();
        new SmsSendTask("sms://", "Hi", () -> outcome[0] = true, () -> outcome[1] = true).run();
        assertTrue(outcome[0] && outcome[1]);
        // Zero means each task closed what it opened, since open adds one and close takes one
        // away.
        assertEquals(0, Connection.openCount);
    }
}
