/*
 * Loads every image and the sprite pack from the application's resources once, then fills Unit's
 * angle tables and calls Unit.loadSprites() after the pack is in memory. Any image or resource
 * that fails to load stops start-up with a RuntimeException.
 */
package game.selnoVo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The art, loaded at start-up, and what units need before the first is built: the sprite pack,
 * the angle limits per type and the aim marker.
 */
public final class Images {
    public static Image groundTile;
    /**
     * Index 0 is the online marker, 1 the offline one.
     */
    public static Image[] onlineIcons = new Image[2];
    public static Image[] levelThumbnails = new Image[Levels.count];
    public static Image thumbnailFrame;
    private static Image classIcons;
    private static Image badges;
    public static int slotCount = 6;

    static void load() {
        try {
            groundTile = Image.createImage("/art/ground.png");
            onlineIcons[0] = Image.createImage("/art/online.png");
            onlineIcons[1] = Image.createImage("/art/offline.png");
            for (int i = 0; i < Levels.count; i++) {
                // One thumbnail per level, named map0.png upward.
                levelThumbnails[i] = Image.createImage("/art/map" + i + ".png");
            }
            thumbnailFrame = Image.createImage("/art/frame.png");
            classIcons = Image.createImage("/art/classes.png");
            badges = Image.createImage("/art/badges.png");
            Game.itemIcons = Image.createImage("/art/items.png");
            GameWorld.aimImage = Image.createImage("/art/aim.png");
            InputStream in = Images.class.getResourceAsStream("/art/sprites.pak");
            ByteArrayOutputStream pack = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the pack 4096 bytes at a time until read() returns -1 at its end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                pack.write(buffer, 0, n);
            }
            Unit.resourceData = pack.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
        Unit.defaultAngleLimits = new short[]{20, 10, 20, 0, 15, 20, 10, 20, -30, 0, 0, 0, 0};
        Unit.angleLimits = new short[Unit.defaultAngleLimits.length];
        // angleLimits starts as a copy, so changes to it leave the defaults intact.
        System.arraycopy(Unit.defaultAngleLimits, 0, Unit.angleLimits, 0, Unit.angleLimits.length);
        // Called after resourceData and both angle tables are set.
        Unit.loadSprites();
    }

    /** Class icons are 12 px squares stacked in one column. */
    public static void drawClassIcon(int classId, int x, int y, int anchor, Graphics g) {
        // Class 2, for example, is the square starting at y 24.
        g.drawRegion(classIcons, 0, classId * 12, 12, 12, 0, x, y, anchor);
    }

    /** Badge 0 is none; badge n is the n-th 8 px square of the column. */
    public static void drawBadge(byte badge, int x, int y, int anchor, Graphics g) {
        if (badge > 0) {
            // Badge 3, for example, is the square starting at y 16.
            g.drawRegion(badges, 0, (badge - 1) * 8, 8, 8, 0, x, y, anchor);
        }
    }
}
