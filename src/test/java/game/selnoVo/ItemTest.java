/*
 * Drives a practice battle to check that an item is spent only once and then powers the next shot,
 * and checks the values ItemInfo derives for a few item types in both packages that define it.
 */
package game.selnoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ItemTest extends GameTest {
    @Test
    public void anItemGoesOutOnceComesBackAppliedAndPowersTheNextShot() throws Exception {
        Unit me = startPractice();
        int uses = server.log.size();
        // GameServer's battle gives every item but the first a count of 1, so one use should bring
        // this count to 0.
        assertEquals(1, SkillSlots.get(2).count);
        press(LEFT_SOFT, RIGHT, FIRE);
        assertFalse(GameWorld.instance.itemBar);
        assertEquals(-1, me.slots[1]);
        tickUntil(() -> SkillSlots.get(2).count == 0);
        assertEquals(2, me.skillId);

        // One item a turn, and a used slot stays used.
        press(LEFT_SOFT, FIRE, LEFT_SOFT, RIGHT, RIGHT, FIRE);
        tick(20);
        // GameServer marks an item's index used on its first ITEM message and ignores later ones
        // for that type, so the extra presses add no second log line.
        assertEquals(1, server.log.subList(uses, server.log.size()).stream().filter(l -> l.startsWith("item used")).count());
        assertEquals("item used: 2", lastLog("item used"));

        hold(FIRE, 10);
        // The server logs the power byte the client puts in its SHOOT frame, so power 2 shows that
        // the item changed this shot.
        tickUntil(() -> String.valueOf(lastLog("shot:")).startsWith("shot: weapon 0 power 2"));
        myTurn();
    }

    @Test
    public void consumableAndSpecialItemsTables() {
        ItemInfo consumable = new ItemInfo((byte) 0, (byte) 3, (short) 0);
        assertTrue(consumable.isConsumable);
        assertEquals(99, consumable.count);
        assertEquals(2, consumable.power);
        assertEquals(0, consumable.cost);
        assertEquals("Power shot", consumable.name);

        ItemInfo special = new ItemInfo((byte) 12, (byte) 3, (short) 0);
        assertTrue(special.isSpecial);
        assertFalse(special.isConsumable);
        // Types 0 and 12 get the same second argument, 3, yet the consumable reports 99 while the
        // special keeps 3.
        assertEquals(3, special.count);
        assertEquals(-1, special.power);
        assertEquals(1, special.cost);
    }

    @Test
    public void theLastCostedTypesCanBeMadeInBothCopies() {
        ItemInfo last = new ItemInfo((byte) 23, (byte) 1, (short) 0);
        assertEquals(10, last.cost);
        assertEquals(1, last.power);
        assertEquals("Repair kit", last.name);
        // This is the class of the same name in package selnoVo.
        assertEquals(1, new selnoVo.ItemInfo((byte) 22, (byte) 1, (short) 0).speed);
    }
}
