/*
 * Walks the player-list screens through the menu keys and checks them against the lists and rooms
 * GameServer builds; an empty list must neither open a contact nor send anything.
 */
package game.selnoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import game.PlayerInfo;

public class PlayerListTest extends GameTest {
    /**
     * Each list mode sits two entries further down than its number, so mode 2 takes four DOWN
     * presses; the wait ends only once the list screen shows that mode.
     */
    private static PlayerListScreen openList(int mode) throws InterruptedException {
        press(FIRE);
        for (int i = 0; i < mode + 2; i++) {
            press(DOWN);
        }
        press(FIRE);
        tickUntil(() -> Canvas.shown == Screen.listScreen && Screen.listScreen.mode == mode);
        return Screen.listScreen;
    }

    private static PlayerInfo row(PlayerListScreen list, int i) {
        return (PlayerInfo) list.items.elementAt(i);
    }

    @Test
    public void browseViewRefreshAndBack() throws Exception {
        PlayerListScreen list = openList(0);
        // Mode 0 takes every roster line, the logged-in player included, sorted by field 3 from
        // high to low, so 8 is the whole roster.
        assertEquals(8, list.items.size());
        assertEquals("Frank", row(list, 0).name);
        press(DOWN);
        assertEquals(1, list.selectedIndex);
        // Selection wraps both ways: UP from row 0 gives 7, the last of 8 rows, and DOWN from 7
        // gives 0.
        press(UP, UP);
        assertEquals(7, list.selectedIndex);
        press(DOWN);
        assertEquals(0, list.selectedIndex);

        press(LEFT_SOFT);
        ContactInfo contact = (ContactInfo) Canvas.shown;
        assertSame(row(list, 0), contact.details);
        press(RIGHT_SOFT);
        assertSame(list, Canvas.shown);

        Vector before = list.items;
        press(FIRE, DOWN, FIRE);
        // The refresh must replace the Vector, so a new reference marks the reply's arrival.
        tickUntil(() -> list.items != before);
        assertEquals(8, list.items.size());
        assertSame(list, Canvas.shown);

        press(RIGHT_SOFT);
        assertSame(Screen.menuScreen, Canvas.shown);
    }

    @Test
    public void joinAFriendsRoom() throws Exception {
        PlayerListScreen list = openList(2);
        assertTrue(list.items.size() > 0);
        String friend = row(list, 0).name;
        press(FIRE, FIRE);
        tickUntil(() -> Canvas.shown == Screen.roomScreen);
        // JOIN uses the friend's room, created with the friend's name first if it did not exist,
        // and appends the joiner's name after it.
        assertEquals(friend, Screen.roomScreen.players[0]);
        assertEquals("Player", Screen.roomScreen.players[1]);
    }

    @Test
    public void inviteFromTheRoom() throws Exception {
        press(FIRE, FIRE);
        tickUntil(() -> Canvas.shown == Screen.roomScreen);
        press(FIRE, DOWN, FIRE);
        tickUntil(() -> Canvas.shown == Screen.listScreen && Screen.listScreen.mode == 3);
        PlayerInfo invited = row(Screen.listScreen, 0);
        press(LEFT_SOFT);
        tickUntil(() -> ("invite: Player invites " + invited.name).equals(lastLog("invite:")));
        press(RIGHT_SOFT, RIGHT_SOFT);
        assertSame(Screen.roomScreen, Canvas.shown);
    }

    @Test
    public void anEmptyListSelectsNothingAndSendsNothing() throws Exception {
        PlayerListScreen list = openList(2);
        list.setMode(2, new Vector());
        press(DOWN, UP);
        press(LEFT_SOFT);
        assertSame(list, Canvas.shown);
        press(FIRE);
        assertEquals(1, KeyInput.popup.buttons.size());
        int lines = server.log.size();
        press(FIRE);
        list.setInviteMode(3, new Vector());
        press(LEFT_SOFT);
        tick(20);
        // An unchanged log means no JOIN or INVITE frame reached the server, since both handlers
        // log a line.
        assertEquals(lines, server.log.size());
        assertSame(list, Canvas.shown);
    }
}
