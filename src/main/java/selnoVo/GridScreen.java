/*
 * Shows a scrollable grid of level thumbnails, moves a selection with the direction keys and sends
 * the chosen map index over the network. The static layout state (itemCount, cellX, spacing, box
 * sizes) is filled from Levels.count by cinitclone at class load and emptied by clears, so the
 * constructor needs cinitclone to have run and itemCount above zero, since it reads
 * cellX[selected]. Cell centres come from the index: column i % columns at 90 pixels apart, row i
 * / columns at 57 pixels apart. Key handling moves selected and calls updateScroll to set
 * targetScroll; update eases scrollY toward it and paint shifts the grid by -scrollY.
 */
package selnoVo;

import javax.microedition.lcdui.Graphics;

import game.Button;
import game.Network;
import game.Static;
import game.Fonts;
import game.Texts;
import game.selnoVo.*;

public final class GridScreen extends Canvas {
    private int targetScroll;
    private int scrollY;
    private int scrollVelocity;
    private int scrollDelta;
    private int maxScroll;

    /**
     * Number of 90-pixel columns that fit; a 240-wide screen gives 2.
     */
    private int columns = Screen.width / 90;
    /**
     * Half the leftover width plus 40, half the 80-pixel box, gives the first cell centre: for 240
     * wide, (240 - 180) >> 1 = 30, plus 40 = 70.
     */
    private int gridLeft = (Screen.width - columns * 90 >> 1) + 40;

    private int rows;
    private int horizontalOffset;
    private static int itemCount;
    private static int selected;
    private static int[] cellX;
    private static int halfScreenWidth;
    private static int cellSpacing;
    private static int boxWidth;
    private static int boxHeight;
    private static int[] offsets;

    public GridScreen() {
        Game.mapState = new MapState();
        for (int i = 0; i < itemCount; ++i) {
            cellX[i] = i * cellSpacing;
        }

        halfScreenWidth = Canvas.canvasWidth >> 1;
        selected = itemCount / 2;
        horizontalOffset = (halfScreenWidth - cellX[selected]) / 2;
        if (offsets == null) {
            offsets = new int[]{-50, 100, 190};
        }

        leftButton = new Button(Texts.selectLabel(), new GridSelectAction(this));
        rightButton = new Button(Texts.backLabel(), new GridBackAction(this));
        // Reused here as the visible height below the title bar less 5 pixels, which maxScroll
        // needs.
        horizontalOffset = Screen.height - (5 + Canvas.titleHeight);
        // Rounds up, so 7 levels in 2 columns give 3 rows plus 1, which is 4.
        rows = Levels.count / columns;
        if (Levels.count % columns != 0) {
            ++rows;
        }

        // Content height, rows * 57 + 40, minus the visible height; clamped below so a grid that
        // fits does not scroll.
        maxScroll = rows * 57 + 40 - horizontalOffset;
        if (maxScroll < 0) {
            maxScroll = 0;
        }

        updateScroll();
    }

    public final void show() {
        super.show();
    }

    /**
     * Shows the loading text first; a selection past the last level returns with only that text
     * shown. Otherwise the index goes to chooseMap as a byte, and the sent message replaces the
     * loading text.
     */
    protected static void confirmSelection() {
        Screen.showLoading(Texts.mapRequestText());
        if (selected >= Levels.count) {
            return;
        }

        byte mapIndex;
        // The byte cast wraps indexes above 127, and an index whose cast gives -1 is not sent.
        if ((mapIndex = (byte) selected) == -1) {
            return;
        }

        Network.getInstance().chooseMap(mapIndex);
        Screen.showMessage(Texts.mapSentText());
    }

    public final void paint(Graphics g) {
        Canvas.drawBackground(g);

        int col, row;

        // Clips the grid below the title bar and shifts it up by the current scroll.
        g.setClip(0, Canvas.titleHeight, Screen.width, Screen.height - Canvas.titleHeight);
        g.translate(0, -scrollY);

        int x, y, halfWidth = boxWidth >> 1, halfHeight = boxHeight >> 1;
        for (int i = 0; i < Levels.count; i++) {
            col = i % columns;
            row = i / columns;
            x = col * 90 + gridLeft;
            y = row * 57 + 60;

            // The selection box is drawn 5 pixels larger on each side, behind the white cell.
            if (i == selected) {
                g.setColor(16769832);
                g.fillRect(x - halfWidth - 5, y - halfHeight - 5,
                        boxWidth + 10, boxHeight + 10);
            }
            g.setColor(0xFFFFFF);
            g.fillRect(x - halfWidth + 1, y - halfHeight + 1,
                    boxWidth - 2, boxHeight - 2);
            g.drawImage(Images.levelThumbnails[i], x, y, 3);
            g.drawImage(Images.thumbnailFrame, x, y, 3);
        }

        // Widens the clip and undoes the translation so the title bar and buttons draw in screen
        // coordinates.
        g.setClip(0, 0, 1000, 1000);
        g.translate(-g.getTranslateX(), -g.getTranslateY());

        g.setColor(1133755);
        g.fillRect(0, 0, Screen.width, Canvas.titleHeight + 1);
        Fonts.normal
                .drawString(g,
                        new StringBuffer(String.valueOf(selected + 1))
                                .append(". ")
                                .append(Levels.names[selected])
                                .toString(),
                        Canvas.canvasWidth >> 1, 2, 2);

        super.paint(g);
    }

    private void updateScroll() {
        // Aims to centre the selected row: row * 57 + 60 minus (height / 2 - titleHeight), clamped
        // to 0..maxScroll. Selected 5 in 2 columns is row 2, giving 174; on a 320-high screen with
        // a 20-pixel title that is 174 - 140 = 34.
        targetScroll = (selected / columns) * 57 + 60 - (Screen.height / 2 - Canvas.titleHeight);
        if (targetScroll > maxScroll) {
            targetScroll = maxScroll;
        }

        if (targetScroll < 0) {
            targetScroll = 0;
        }

        // At the first or last level the scroll jumps instead of easing, so wrapping from one end
        // to the other does not slide across the whole grid.
        if (selected == Levels.count - 1 || selected == 0) {
            scrollY = targetScroll;
        }

    }

    public final void handleInput() {
        super.handleInput();

        // Key up
        if (Screen.keys[2]) {
            // Moving up past the top row lands on the last level, not in the same column.
            if ((selected -= columns) < 0) {
                selected = Levels.count - 1;
            }
            updateScroll();
        }
        // Key down
        if (Screen.keys[8]) {
            if ((selected += columns) > Levels.count - 1) {
                selected = 0;
            }
            updateScroll();
        }
        // Key left
        if (Screen.keys[4]) {
            if (--selected < 0) {
                selected = itemCount - 1;
            }
            horizontalOffset = (halfScreenWidth - cellX[selected]) / 2;
            updateScroll();
        }
        // Key right
        if (Screen.keys[6]) {
            if (++selected >= itemCount) {
                selected = 0;
            }
            horizontalOffset = (halfScreenWidth - cellX[selected]) / 2;
            updateScroll();
        }

        handleSoftKeys();
    }

    public final void update() {
        if (scrollY != targetScroll) {
            // Velocity gains four times the gap, scrollY moves by velocity / 16, and only the low
            // 4 bits stay as carry. From a gap of 10 with no carry: 40 gives a step of 2 and a
            // carry of 8.
            scrollDelta = (targetScroll - scrollY) << 2;
            scrollVelocity += scrollDelta;
            scrollY += scrollVelocity >> 4;
            scrollVelocity &= 15;
        }
    }

    public static void clears() {
        itemCount = 0;
        selected = 0;
        cellX = null;
        halfScreenWidth = 0;
        cellSpacing = 0;
        boxWidth = 0;
        boxHeight = 0;
        offsets = null;
    }

    /**
     * Sizes cellX to Levels.count, which the constructor fills in full.
     */
    public static void cinitclone() {
        itemCount = Levels.count;
        selected = 0;

        cellX = new int[Levels.count];

        cellSpacing = 100;
        boxWidth = 80;
        boxHeight = 50;
    }

    static {
        Static.regClass(9);
        cinitclone();
    }
}
