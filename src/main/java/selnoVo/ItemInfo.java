/*
 * Describes one inventory item and draws item icons from a shared image strip. The constructor
 * copies the name, cost and speed modifier for its type from static tables indexed by type. It
 * then marks types 0 and 1 as consumable with level forced to 99, and types 12 and 13 as weapons.
 * Icons are 16x16 cells stacked vertically, type t at y = (t + 2) * 16, so type 3 is read from y
 * 80. The static tables are filled by cinitclone at class load and emptied by clears.
 */
package selnoVo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.Static;
import game.Texts;
import game.selnoVo.*;

public final class ItemInfo {
    private static Image tileImage;
    public static String[] names;
    private static byte[] speedMods;
    private static byte[] costs;
    public byte type;
    public String name;
    public byte level;
    public short amount;
    public byte used;
    public byte slot;
    public byte cost;
    public byte speed;
    public boolean isWeapon;
    public boolean isConsumable;
    private static int spacing;
    static int columns;

    /**
     * type must be a valid index into names and into the 24-entry cost and speed tables; type 12,
     * for example, gets cost 1 and speed -1.
     */
    public ItemInfo(byte type, byte level, short amount) {
        this.type = type;
        this.level = level;
        this.used = 0;
        this.slot = 0;
        this.amount = amount;
        this.name = names[type];
        this.cost = costs[type];
        this.speed = speedMods[type];
        switch (this.type) {
            case 0:
                this.isConsumable = true;
                this.level = 99;
                return;
            case 1:
                this.isConsumable = true;
                this.level = 99;
                return;
            case 12:
            case 13:
                this.isWeapon = true;
                return;
            default:
        }
    }

    public static void drawIcon(Graphics g, int iconType, int x, int y) {
        g.drawRegion(tileImage, 0, iconType + 2 << 4, 16, 16, 0, x, y, 0);
    }

    public final void drawType(Graphics g, int x, int y) {
        g.drawRegion(tileImage, 0, this.type + 2 << 4, 16, 16, 0, x, y, 0);
    }

    /**
     * Lays icons out left to right, columns per row (3 after cinitclone), each 16 plus spacing
     * apart. The highlighted cell gets a square behind it whose colour flips with frameCount % 5,
     * and a negative highlighted draws no square.
     */
    public static void drawIconGrid(Graphics g, int[] types, int highlighted, int left, int top) {
        int col = 0;
        int row = 0;

        for (int index = 0; index < types.length; ++index) {
            int x = left + col * (16 + spacing);
            int y = top + row * (16 + spacing);
            if (highlighted >= 0 && index == highlighted) {
                g.setColor(Screen.frameCount % 5 > 2 ? 16776960 : 16711680);
                g.fillRect(x - spacing / 2, y - spacing / 2, 16 + spacing, 16 + spacing);
            }

            g.drawRegion(tileImage, 0, types[index] + 2 << 4, 16, 16, 0, x, y, 0);
            ++col;
            // Wraps to the next row after the last column.
            if (col > columns - 1) {
                col = 0;
                ++row;
            }
        }

    }

    public static void clears() {
        tileImage = null;
        names = null;
        speedMods = null;
        costs = null;
        spacing = 0;
        columns = 0;

    }

    /**
     * Reads Game.itemIcons and the item names from Texts, so both must be ready when this class
     * loads.
     */
    public static void cinitclone() {
        tileImage = Game.itemIcons;
        names = Texts.itemNames();
        costs = new byte[]{0, 0, 30, 20, 20, 20, 30, 10, 10, 30, 30, 10, 1, 1, 10, 5, 10, 10, 10, 10, 10, 20, 10, 10};
        speedMods = new byte[]{2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, -1, -1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

        spacing = 2;
        columns = 3;
    }

    static {
        Static.regClass(10);
        cinitclone();
    }
}
