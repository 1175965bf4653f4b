package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A sheet of frames stacked top to bottom, each w by h. Facing 0 draws the frame mirrored.
 */
public final class Animation {
    private final Image image;
    private final int w;
    private final int h;

    public Animation(Image image, int w, int h) {
        this.image = image;
        this.w = w;
        this.h = h;
    }

    /**
     * Frame n starts n * h pixels down the sheet; frame 3 of 16 px frames starts at y 48.
     */
    public void draw(int frame, int x, int y, int facing, int anchor, Graphics g) {
        g.drawRegion(image, 0, frame * h, w, h, facing == 0 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y, anchor);
    }
}
