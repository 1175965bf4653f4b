/*
 * Map-selection canvas that draws one thumbnail card per level in a grid of 90-pixel columns and
 * 57-pixel rows, scrolled vertically. Static count, selection and positions come from cinitclone
 * and are released by clears. The constructor starts a fresh MapState, lays out the grid and sets
 * the first scroll target. Arrow input changes the selection and recomputes the target, update
 * eases toward it, and confirmSelection sends the chosen level index over the network.
 */
package game.selnoVo;

import game.Button;
import game.Fonts;
import game.Network;
import game.Static;
import game.Texts;

import javax.microedition.lcdui.Graphics;

public final class ThumbnailGrid extends Canvas {

    private static int itemCount;
    private static int selected;
    private static int[] itemX;
    private static int halfScreenWidth;
    private static int itemSpacing;
    private static int cardWidth, cardHeight;
    private static int[] offsets;
    private int targetScroll;

    private int scrollY, springForce, scrollSpeed, maxScroll;
    /**
     * For example, a width of 240 gives 2 columns and gridLeft = ((240 - 180) >> 1) + 40 = 70, so
     * card centres fall at x 70 and 160.
     */
    private int columns = Screen.width / 90;
    private int gridLeft = ((Screen.width - columns * 90) >> 1) + 40;
    private int rows;
    private int viewHeight;

    static {
        Static.regClass(9);
        cinitclone();
    }

    // Sets the static state; called on class load and again when the class is reused.
    public static void cinitclone() {
        itemCount = Levels.count;
        selected = 0;
        itemX = new int[Levels.count];
        itemSpacing = 100;
        cardWidth = 80;
        cardHeight = 50;
    }

    public ThumbnailGrid() {
        Game.mapState = new MapState();
        for (int i = 0; i < itemCount; i++)
            itemX[i] = i * itemSpacing;
        halfScreenWidth = canvasWidth >> 1;
        // The selection starts at the middle item; for example, 7 levels start at index 3.
        selected = itemCount / 2;
        viewHeight = (halfScreenWidth - itemX[selected]) / 2;
        if (offsets == null)
            offsets = new int[] { -50, 100, 190 };
        leftButton = new Button(Texts.selectLabel(), new MapSelectAction(this));
        rightButton = new Button(Texts.backLabel(), new MapBackAction(this));

        // From here on, viewHeight holds the height available below the title bar.
        viewHeight = Screen.height - (5 + titleHeight);
        // This rounds up, so 7 levels in 2 columns need 4 rows. maxScroll then adds 40 pixels of
        // margin below the last row.
        rows = Levels.count / columns;
        if (Levels.count % columns != 0)
            rows++;
        maxScroll = rows * 57 + 40 - viewHeight;
        if (maxScroll < 0)
            maxScroll = 0;
        updateScrollTarget();
    }

    public final void show() {
        super.show();
    }

    /**
     * The notice is shown even when the early returns below skip sending. The index is narrowed to
     * a byte before chooseMap.
     */
    protected static void confirmSelection() {
        Screen.showNotice(Texts.mapRequestText());
        if (selected >= Levels.count)
            return;
        byte b = (byte)selected;
        if (b == -1) {
            return;
        } else {
            Network.getInstance().chooseMap(b);
            Screen.showLoading(Texts.mapSentText());
            return;
        }
    }

    public final void paint(Graphics g) {
        Canvas.drawBackground(g);
        g.setClip(0, Canvas.titleHeight, Screen.width, Screen.height - Canvas.titleHeight);
        g.translate(0, -scrollY);
        for (int i = 0; i < Levels.count; i++) {
            int c = i % columns;
            int r = i / columns;
            int x = gridLeft + c * 90;
            // The card centre sits at row * 57 + 60. The selection frame extends 5 pixels beyond
            // the card on each side.
            int y = 60 + r * 57;

            if (i == selected) {
                g.setColor(16769832);
                g.fillRect(x - (cardWidth >> 1) - 5,
                        y - (cardHeight >> 1) - 5,
                        cardWidth + 10, cardHeight + 10);
            }
            g.setColor(16777215);
            g.fillRect(x - (cardWidth >> 1) + 1,
                    y - (cardHeight >> 1) + 1,
                    cardWidth - 2, cardHeight - 2);
            // Anchor 3 combines HCENTER and VCENTER, so the thumbnail and its frame are centred on
            // the card.
            g.drawImage(Images.levelThumbnails[i], x, y, 3);
            g.drawImage(Images.thumbnailFrame, x, y, 3);
        }

        // The clip and translation are reset so that the title bar is drawn unscrolled over the
        // grid.
        g.setClip(0, 0, 1000, 1000);
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setColor(1133755);
        g.fillRect(0, 0, Screen.width, Canvas.titleHeight + 1);
        // The title shows the selection as a 1-based number, for example "4. " followed by the
        // level name for index 3.
        Fonts.normal.drawString(g, new StringBuffer().append(selected + 1)
                .append(". ")
                .append(Levels.names[selected])
                .toString()
                , Canvas.canvasWidth >> 1, 2, 2);
        super.paint(g);
    }

    /**
     * This aims to put the selected row about mid-screen. For example, row 3 with height 320 and
     * titleHeight 20 gives 60 + 171 - 140 = 91, which is clamped to the range 0 to maxScroll.
     */
    private void updateScrollTarget() {
        int row = selected / columns;
        targetScroll = 60 + row * 57 - (Screen.height / 2 - Canvas.titleHeight);
        if (targetScroll > maxScroll)
            targetScroll = maxScroll;
        if (targetScroll < 0)
            targetScroll = 0;
        // Jump directly when wrapping to the first or last item.
        if (selected == Levels.count - 1 || selected == 0)
            scrollY = targetScroll;
    }

    public final void handleInput() {
        super.handleInput();
        // Keys 2 and 8 step a whole row, and keys 4 and 6 step one item. Going past either end
        // wraps to the last or the first item rather than to the same column; for example, with 2
        // columns, index 1 moved up becomes the last index.
        if (Screen.keys[2]) {
            selected -= columns;
            if (selected < 0)
                selected = Levels.count - 1;
            updateScrollTarget();
        }
        if (Screen.keys[8]) {
            selected += columns;
            if (selected > Levels.count - 1)
                selected = 0;
            updateScrollTarget();
        }
        if (Screen.keys[4]) {
            selected--;
            if (selected < 0)
                selected = itemCount - 1;
            // Left and right also recompute viewHeight from itemX before the target is updated.
            viewHeight = (halfScreenWidth - itemX[selected]) / 2;
            updateScrollTarget();
        }
        if (Screen.keys[6]) {
            selected++;
            if (selected >= itemCount)
                selected = 0;
            viewHeight = (halfScreenWidth - itemX[selected]) / 2;
            updateScrollTarget();
        }
        handleSoftKeys();
    }

    /**
     * The gap times 4 is added to the speed, which is then divided by 16, so each step covers
     * about a quarter of the gap. For example, a gap of 100 gives a speed of 400 and a move of 25.
     * For a gap of -10 the move is -3 and the kept remainder is 8.
     */
    public final void update() {
        // Eases the scroll toward the target; the low 4 bits keep the remainder.
        if (scrollY != targetScroll) {
            springForce = (targetScroll - scrollY) << 2;
            scrollSpeed += springForce;
            scrollY += scrollSpeed >> 4;
            scrollSpeed &= 0xF;
        }
    }

    /**
     * After this, itemX and offsets are null, so cinitclone must run before another instance is
     * built.
     */
    public static void clears() {
        itemCount = 0;
        selected = 0;
        itemX = null;
        halfScreenWidth = 0;
        itemSpacing = 0;
        cardWidth = 0;
        cardHeight = 0;
        offsets = null;
    }
}
