/*
 * Canvas that shows players in rows 57 pixels tall. It serves either as a browse list (setMode) or
 * as a list for picking an invite target (setInviteMode, which uses mode 3). One of those setters
 * must run before painting or input, because they supply items, the scroll limit and the soft-key
 * buttons. handleInput wraps the selection and sets a scroll target, update eases scrollY toward
 * it, and paint draws the visible rows. The action classes read items and selectedIndex directly.
 */
package game.selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.Background;
import game.Button;
import game.Fonts;
import game.PlayerInfo;
import game.Texts;

public final class PlayerListScreen extends Canvas {
    /**
     * Holds PlayerInfo entries. It is null until setMode or setInviteMode runs.
     */
    Vector items;
    /**
     * Index into items that the action classes read. They check its bounds themselves, since it
     * can point past an empty list.
     */
    int selectedIndex;
    public int stateCode;
    private int scrollTargetY;
    private int scrollY;
    private int scrollVelocity;
    private int maxScroll;
    /**
     * Picks the title from titles. Mode 2 adds the online header, the online icons and the
     * empty-list text.
     */
    public int mode = 0;
    private String[] titles = Texts.listTitles();

    Button joinButton;
    Button inviteButton;
    Button closeButton;
    Button refreshButton;

    /**
     * These four buttons are kept so that ListMenuAction and setInviteMode can reuse them. The
     * soft keys themselves are only assigned by the setters.
     */
    public PlayerListScreen() {
        joinButton = new Button(Texts.joinLabel(), new JoinButtonAction(this));
        closeButton = new Button(Texts.menuLabel(), new CloseButtonAction(this));
        refreshButton = new Button(Texts.refreshLabel(), new RefreshButtonAction(this));
        inviteButton = new Button(Texts.inviteLabel(), new InviteButtonAction(this));
    }

    public final void paint(Graphics g) {
        g.setClip(0, 0, Screen.width, Screen.height);
        Canvas.drawBackground(g);
        Background.paint(g);
        for (int i = 0; i <= Screen.width; i += 32) {
            g.drawImage(Images.groundTile, i, Screen.height - 62, 0);
        }
        // mode has to be a valid index into titles.
        Fonts.title.drawString(g, titles[mode], 10, 3, 0);
        g.setColor(1407674);
        g.fillRect(0, 25, Screen.width, Canvas.barHeight);
        Fonts.small.drawString(g, Texts.listHeader(), 10, 28, 0);
        if (mode == 2) {
            Fonts.small.drawString(g, "Online", Screen.width - 25, 28, 2);
        }

        if (items.size() == 0 && mode == 2) {
            Fonts.normal.drawString(g, Texts.emptyListTitle(), Screen.centerX, 50, 2);
            Fonts.normal.drawString(g, Texts.emptyListHint(), Screen.centerX, 75, 2);
            Fonts.normal.drawString(g, Texts.emptyListDetail(), Screen.centerX, 90, 2);
        }

        // Moves the origin below the header bar and clips off the header and the bottom 21 pixels.
        // It then shifts up by scrollY so that rows can be drawn at list coordinates.
        g.translate(0, 25 + Canvas.barHeight);
        g.setClip(0, 1, Screen.width, Screen.height - 25 - 21 - Canvas.barHeight);
        g.translate(0, -scrollY);
        int y = 0;
        for (int i = 0; i < items.size(); i++) {
            // The highlight is filled before the visibility test, so it is drawn even for a row
            // whose text is skipped.
            if (i == selectedIndex) {
                g.setColor(16765440);
                g.fillRect(0, y, Screen.width, 57);
            }
            // Only rows inside the visible area are drawn.
            if ((i * 57 > -g.getTranslateY())
                    && (i * 57 < -g.getTranslateY()
                    + Canvas.visibleHeight)) {
                PlayerInfo p = (PlayerInfo) items.elementAt(i);
                // For example, a player at level 3 with progress 40 is shown as the name followed
                // by " (3+40%)".
                String s = new StringBuffer().append(p.name)
                        .append(" (")
                        .append(p.rank.level)
                        .append("+")
                        .append(p.rank.progress)
                        .append("%)").toString();
                Fonts.normal.drawString(g, PlayerInfo.classNames[p.classId], 20 + 5,
                        y + 3, 0);
                Fonts.normal.drawString(g, s, 20 + 5, y + 19, 0);
                Fonts.normal.drawString(g, new StringBuffer().append(
                        "Kill/Dead: ").append(p.kills)
                        .append("/").append(p.deaths)
                        .toString(), 20 + 5, y + 18 + 19,
                        0);
                Unit.drawSpriteFrame(p.look, 0, 10, y + 40, 2, g);
                Images.drawClassIcon(p.classId, 10, y + 15, 3, g);

                if (mode == 2) {
                    g.drawImage(
                            Images.onlineIcons[p.online ? 0 : 1],
                            Screen.width - 20, y + 27, 3);
                }
            }
            y += 57;
        }

        super.paint(g);
    }

    public final void handleInput() {
        super.handleInput();
        boolean moved = false;

        // Key 8 moves forward and key 2 moves back, wrapping at either end. Each key flag is
        // cleared so that one press moves exactly one row.
        if (Screen.keys[8]) {
            Screen.keys[8] = false;
            Canvas.downPressed = false;
            selectedIndex++;
            if (selectedIndex == items.size()) {
                selectedIndex = 0;
            }
            moved = true;
        } else if (Screen.keys[2]) {
            Screen.keys[2] = false;
            Canvas.upPressed = false;
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = items.size() - 1;
            }
            moved = true;
        }

        if (moved) {
            // This aims to bring the selected row near the bottom of the view. For example, with
            // index 6, canvasHeight 300 and barHeight 20, the target is 342 - 240 = 102, which is
            // then clamped to the range 0 to maxScroll.
            scrollTargetY = selectedIndex * 57
                    - (Screen.canvasHeight - 3 * Canvas.barHeight);
            if (scrollTargetY < 0) {
                scrollTargetY = 0;
            }
            if (scrollTargetY > maxScroll) {
                scrollTargetY = maxScroll;
            }
            // When the selection wraps to either end, the view jumps at once rather than easing
            // across the whole list.
            if (selectedIndex == items.size() - 1
                    || selectedIndex == 0) {
                scrollY = scrollTargetY;
            }
        }
    }

    /**
     * For example, a gap of 100 closes by 25, then 18, then 14 pixels. For an upward gap the shift
     * rounds down, so -3 gives -1 and the last pixels close one per tick.
     */
    public final void update() {
        Background.update();
        if (scrollY != scrollTargetY) {
            // Moves a quarter of the gap each tick; a gap under 4 px that gives 0 is closed at once.
            scrollVelocity = (scrollTargetY - scrollY) >> 2;
            if (scrollVelocity == 0) {
                scrollVelocity = scrollTargetY - scrollY;
            }
            scrollY += scrollVelocity;
        }
    }

    public final void setMode(int mode, Vector items) {
        this.mode = mode;
        this.items = items;

        // For example, 10 rows with height 320 and barHeight 20 give 570 - 253 = 317. A list that
        // fits on screen clamps to 0.
        maxScroll = items.size() * 57
                - (Screen.height - 3 * Canvas.barHeight - 7);
        if (maxScroll < 0) {
            maxScroll = 0;
        }

        selectedIndex = 0;
        scrollTargetY = 0;
        scrollY = 0;

        // A fresh set of soft keys is made on each call: view on the left, menu in the centre,
        // back on the right.
        leftButton = new Button(Texts.viewLabel(), new PlayerSelectAction(this));
        centerButton = new Button(Texts.menuLabel(),
                new ListMenuAction(this));
        rightButton = new Button(Texts.backLabel(), new ListBackAction(this));
    }

    /**
     * Performs the same reset as setMode, but fixes the mode at 3. The left key sends an invite,
     * the centre key reuses the close button, and the right key cancels.
     */
    public final void setInviteMode(int typeId, Vector items) {
        mode = 3;
        this.items = items;

        maxScroll = items.size() * 57
                - (Screen.height - 3 * Canvas.barHeight - 7);
        if (maxScroll < 0) {
            maxScroll = 0;
        }

        selectedIndex = 0;
        scrollTargetY = 0;
        scrollY = 0;

        leftButton = new Button(Texts.sendInviteLabel(), new InviteAction(this));
        centerButton = closeButton;
        rightButton = new Button(Texts.backLabel(), new ListCancelAction(this));
    }

    /**
     * Returns to the room screen when that is the current canvas, and otherwise to the menu
     * screen.
     */
    static void goBack(PlayerListScreen self) {
        if (Canvas.current == Screen.roomScreen) {
            Screen.roomScreen.show();
        } else {
            Screen.menuScreen.show();
        }
    }
}
