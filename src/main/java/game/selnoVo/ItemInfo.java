/*
 * Describes an inventory item of a given type. Its constructor reads the name, cost and power from
 * static tables indexed by type. Types 0 and 1 become consumables with their count forced to 99,
 * and types 12 and 13 are marked special. The tables and the icon sheet are filled by cinitclone
 * and released by clears, so cinitclone must have run before any item is built or any icon drawn.
 */
package game.selnoVo;

import game.Static;
import game.Texts;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemInfo {
    private static Image icons;
    public static String[] names;
    private static byte[] powerTable;
    private static byte[] costTable;

    public byte type;
    public String name;
    public byte count;
    public short value;
    public byte equipped;
    public byte usedCount;
    public byte cost;
    public byte power;
    public boolean isSpecial;
    public boolean isConsumable;

    private static int padding;
    static int gridColumns;

    static {
        Static.regClass(10);
        cinitclone();
    }

    // Sets the static tables; called on class load and again when the class is reused.
    public static void cinitclone() {
        icons = Game.itemIcons;
        names = Texts.itemNames();
        powerTable = new byte[]{
                2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                -1, -1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1
        };
        costTable = new byte[]{
                0, 0, 30, 20, 20, 20, 30, 10,
                10, 30, 30, 10, 1, 1, 10, 5,
                10, 10, 10, 10, 10, 20, 10, 10
        };
        padding = 2;
        gridColumns = 3;
    }

    public ItemInfo(byte type, byte count, short value) {
        this.type = type;
        this.count = count;
        this.equipped = 0;
        this.usedCount = 0;
        this.value = value;
        // type must be below 24, the length of the tables, or the table lookups throw.
        this.name = names[type];
        this.cost = costTable[type];
        this.power = powerTable[type];

        switch (this.type) {
            case 0:
                this.isConsumable = true;
                this.count = 99;
                break;
            case 1:
                this.isConsumable = true;
                this.count = 99;
                break;
            case 12:
                this.isSpecial = true;
                break;
            case 13:
                this.isSpecial = true;
                break;
        }
    }

    public static void drawIcon(Graphics g, int type, int x, int y) {
        // The source y is (type + 2) << 4, because + binds tighter than <<. For example, type 3
        // reads the 16-pixel cell at y 80, so the first two rows of the sheet are never used for
        // items.
        g.drawRegion(icons, 0, type + 2 << 4, 16, 16, 0, x, y, 0);
    }

    public final void drawAt(Graphics g, int x, int y) {
        g.drawRegion(icons, 0, type + 2 << 4, 16, 16, 0, x, y, 0);
    }

    /**
     * Icons are placed row by row with gridColumns per row, each step being 16 + padding. With
     * padding 2 and 3 columns, index 4 lands at column 1, row 1, that is at x + 18, y + 18.
     */
    public static void drawIconGrid(Graphics g, int[] types, int selectedIndex, int x, int y) {
        int gridX = 0;
        int gridY = 0;
        int totalWidth = 16 + padding;
        int totalHeight = 16 + padding;

        for (int i = 0; i < types.length; i++) {
            int posX = x + gridX * totalWidth;
            int posY = y + gridY * totalHeight;

            // A negative selectedIndex draws no highlight. frameCount % 5 is 3 or 4 for one colour
            // and 0 to 2 for the other, so the highlight alternates over a five-frame cycle.
            if (selectedIndex >= 0 && i == selectedIndex) {
                // Blinking highlight behind the selected icon.
                if (Screen.frameCount % 5 > 2) {
                    g.setColor(16776960);
                } else {
                    g.setColor(16711680);
                }
                // Shifting by half the padding centres the 16-pixel icon inside its filled cell.
                g.fillRect(posX - padding / 2,
                        posY - padding / 2,
                        totalWidth, totalHeight);
            }

            g.drawRegion(icons, 0, types[i] + 2 << 4,
                    16, 16, 0, posX, posY, 0);

            gridX++;
            if (gridX > gridColumns - 1) {
                gridX = 0;
                gridY++;
            }
        }
    }

    /**
     * After this, cinitclone must run again before the constructor or the draw methods are used,
     * since they read the nulled tables.
     */
    public static void clears() {
        icons = null;
        names = null;
        powerTable = null;
        costTable = null;
        padding = 0;
        gridColumns = 0;
    }
}
