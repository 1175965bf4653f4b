/*
 * Bundles a system font with a colour so a screen can draw text in one call; the six shared
 * instances are built once when the class loads, and every draw sets both font and colour on the
 * Graphics before drawing.
 */
package game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A font and its colour. Anchor 0 draws from the left, 2 (or 3) centres the text on x.
 */
public final class Fonts {
    public static Fonts title = new Fonts(Font.STYLE_BOLD, Font.SIZE_LARGE, 0xFFFFFF);
    public static Fonts small = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xFFFFFF);
    public static Fonts normal = new Fonts(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0x000000);
    public static Fonts damage = new Fonts(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xFF0000);
    public static Fonts teamEven = new Fonts(Font.STYLE_BOLD, Font.SIZE_SMALL, 0x0000C0);
    public static Fonts teamOdd = new Fonts(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xC00000);

    private final Font font;
    private final int color;

    private Fonts(int style, int size, int color) {
        this.font = Font.getFont(Font.FACE_SYSTEM, style, size);
        this.color = color;
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        g.setFont(font);
        g.setColor(color);
        // Only bit 2 of the anchor matters, and text always hangs down from y: 0 or 1 is
        // left-aligned, 2 or 3 centred on x.
        g.drawString(s, x, y, Graphics.TOP | ((anchor & 2) != 0 ? Graphics.HCENTER : Graphics.LEFT));
    }
}
