package game.selnoVo;

import java.util.Vector;

/**
 * My items in this battle, one ItemInfo per item type.
 */
public final class SkillSlots {
    private static Vector items = new Vector();

    public static ItemInfo get(int type) {
        for (int i = 0; i < items.size(); i++) {
            ItemInfo item = (ItemInfo) items.elementAt(i);
            if (item.type == type) {
                return item;
            }
        }
        return null;
    }

    /** The battle's slots: one item type and count each; a type met again adds to its count. */
    static void set(int[] types, byte[] counts) {
        // Replaces the last battle's items, so get below sees only this call's items.
        items.removeAllElements();
        for (int i = 0; i < types.length; i++) {
            ItemInfo item = get(types[i]);
            if (item == null) {
                // counts needs an entry for every type; the third value starts at 0.
                items.addElement(new ItemInfo((byte) types[i], counts[i], (short) 0));
            } else {
                // Repeated types merge: types {3, 3} with counts {1, 2} give one item with count
                // 3.
                item.count += counts[i];
            }
        }
    }
}
