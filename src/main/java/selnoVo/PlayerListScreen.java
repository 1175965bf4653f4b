/*
 * Shows a vertically scrolling list of players, 57 pixels per row, with the selected row
 * highlighted and a title chosen by mode. setItems or setInviteItems must run before painting,
 * since they set items, reset the selection and scroll, and install the soft-key buttons;
 * setInviteItems sets mode to 3 whatever listMode it gets. handleInput moves selected with
 * wrap-around and sets scrollTarget; update eases scrollY toward it and paint shifts the rows by
 * -scrollY. The buttons and actions read the package-visible items, selected and mode fields. Mode
 * 2 adds online markers and a message for an empty list.
 */
package selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.Button;
import game.PlayerInfo;
import game.Background;
import game.Fonts;
import game.Texts;
import game.selnoVo.*;

public final class PlayerListScreen extends Canvas {
    /**
     * PlayerInfo entries; null until setItems or setInviteItems runs.
     */
    Vector items;
    int selected;
    public int lastIndex;
    private int scrollTarget;
    private int scrollY;
    private int scrollVelocity;
    private int maxScroll;
    public int mode;
    Button viewCommand;
    Button inviteCommand;
    Button closeCommand;
    Button inviteMenuCommand;
    /**
     * Indexed by mode, so the text table needs an entry for each mode in use.
     */
    private String[] titles;

    /**
     * Creates the popup-menu buttons once; the soft keys are set later by setItems or
     * setInviteItems.
     */
    public PlayerListScreen() {
        this.mode = 0;
        this.titles = Texts.listTitles();
        this.viewCommand = new Button(Texts.viewLabel(), new ViewPlayerAction(this));
        this.closeCommand = new Button(Texts.menuLabel(), new CloseListAction(this));
        this.inviteMenuCommand = new Button(Texts.inviteLabel(), new InviteMenuAction(this));
        this.inviteCommand = new Button(Texts.inviteLabel(), new InviteCommandAction(this));
    }

    public final void paint(Graphics g) {
        g.setClip(0, 0, Screen.width, Screen.height);
        Canvas.drawBackground(g);

        Background.paint(g);
        // Tiles the ground image every 32 pixels across the width, 62 pixels above the bottom.
        for (int i = 0; i <= Screen.width; i += 32) {
            g.drawImage(Images.groundTile, i, Screen.height - 62, 0);
        }
        Fonts.title.drawString(g, this.titles[this.mode], 10, 3, 0);
        g.setColor(0x157ABA);
        g.fillRect(0, 25, Screen.width, Canvas.barHeight);
        Fonts.small.drawString(g, Texts.listHeader(), 10, 28, 0);
        if (this.mode == 2) {
            Fonts.small.drawString(g, "Online", Screen.width - 25, 28, 2);
        }

        if (this.items.size() == 0 && this.mode == 2) {
            Fonts.normal.drawString(g, Texts.emptyListTitle(), Screen.centerX, 50, 2);
            Fonts.normal.drawString(g, Texts.emptyListHint(), Screen.centerX, 75, 2);
            Fonts.normal.drawString(g, Texts.emptyListDetail(), Screen.centerX, 90, 2);
        }

        // Rows start below the 25-pixel title and the bar, and the clip also takes 25 + 21 +
        // barHeight off the height so rows stop above the bottom area.
        g.translate(0, Canvas.barHeight + 25);
        g.setClip(0, 1, Screen.width, Screen.height - 25 - 21 - Canvas.barHeight);

        g.translate(0, -this.scrollY);
        int y = 0;

        for (int index = 0; index < this.items.size(); index++) {
            // The highlight is filled even for a row outside the visible range; the clip trims it.
            if (index == this.selected) {
                g.setColor(0xFFD200);
                g.fillRect(0, y, Screen.width, 57);
            }

            // only rows inside the visible area are drawn
            if (index * 57 > -g.getTranslateY() && index * 57 < -g.getTranslateY() + Canvas.visibleHeight) {

                PlayerInfo player = (PlayerInfo) this.items.elementAt(index);
                String name = player.name;
                // A player named X with rank level 3 and progress 40 reads "X (3+40%)".
                String label = new StringBuffer(String.valueOf(name)).append(" (").append(player.rank.level).append("+").append(player.rank.progress).append("%)").toString();

                Fonts.normal.drawString(g, PlayerInfo.classNames[player.classId],
                        25,
                        y + 3, 0);

                Fonts.normal.drawString(g, label,
                        25,
                        y + 19, 0);

                Fonts.normal.drawString(g, new StringBuffer("Kill/Dead: ").append(player.kills).append("/").append(player.deaths).toString(), 25, y + 37, 0);
                Soldier.drawFrame(player.look, 0, 10, y + 40, 2, g);

                Images.drawClassIcon(player.classId, 10, y + 15, 3, g);

                if (this.mode == 2) {
                    // Icon 0 marks an online player, icon 1 an offline one.
                    g.drawImage(Images.onlineIcons[player.online ? 0 : 1], Screen.width - 20, y + 27, 3);
                }
            }
            y += 57;
        }
        super.paint(g);
    }

    public final void handleInput() {
        super.handleInput();
        boolean moved = false;

        // Key down
        if (Screen.keys[8]) {
            // Clears both the key state and the Canvas flag before moving.
            Screen.keys[8] = false;
            Canvas.downPressed = false;
            ++this.selected;
            if (this.selected == this.items.size()) {
                this.selected = 0;
            }

            moved = true;
        // Key up
        } else if (Screen.keys[2]) {
            Screen.keys[2] = false;
            Canvas.upPressed = false;
            --this.selected;
            if (this.selected < 0) {
                this.selected = this.items.size() - 1;
            }

            moved = true;
        }

        if (moved) {

            // Scrolls so the selected row sits near the bottom: its top minus (canvasHeight - 3 *
            // barHeight), clamped to 0..maxScroll. Row 6 with canvasHeight 300 and barHeight 20
            // gives 342 - 240 = 102.
            this.scrollTarget = this.selected * 57 - (Screen.canvasHeight - 3 * Canvas.barHeight);
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }

            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }

            // At the first or last row the scroll jumps instead of easing, so wrapping between the
            // ends does not slide through the list.
            if (this.selected == this.items.size() - 1 || this.selected == 0) {
                this.scrollY = this.scrollTarget;
            }

        }

    }

    public final void update() {
        Background.update();
        if (this.scrollY != this.scrollTarget) {
            // Closes a quarter of the gap each frame; a gap under 4 that the shift truncates to 0
            // is closed at once.
            this.scrollVelocity = this.scrollTarget - this.scrollY >> 2;
            if (this.scrollVelocity == 0) {
                this.scrollVelocity = this.scrollTarget - this.scrollY;
            }
            this.scrollY += this.scrollVelocity;
        }

    }

    public final void setItems(int listMode, Vector players) {
        this.mode = listMode;
        this.items = players;
        // Total row height minus the visible list height: 5 players on a 320-high screen with
        // barHeight 20 give 285 - (320 - 60 - 7) = 32; clamped so short lists do not scroll.
        this.maxScroll = players.size() * 57 - (Screen.height - Canvas.barHeight * 3 - 7);
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        this.selected = 0;
        this.scrollY = this.scrollTarget = 0;
        // New soft-key buttons are built on each call, wired to this screen.
        leftButton = new Button(Texts.viewLabel(), new PlayerListSelectAction(this));
        centerButton = new Button(Texts.menuLabel(), new PlayerListMenuAction(this));
        rightButton = new Button(Texts.backLabel(), new PlayerListBackAction(this));
    }

    public final void setInviteItems(int listMode, Vector players) {
        this.mode = 3;
        this.items = players;
        this.maxScroll = players.size() * 57 - (Screen.height - Canvas.barHeight * 3 - 7);
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        this.selected = 0;
        this.scrollTarget = 0;
        this.scrollY = 0;
        leftButton = new Button(Texts.sendInviteLabel(), new PlayerInviteAction(this));
        // The centre key here reuses closeCommand directly rather than opening a menu.
        centerButton = this.closeCommand;
        rightButton = new Button(Texts.backLabel(), new PlayerListCancelAction(this));
    }

    /**
     * The screen argument is not read; roomScreen is shown only when it is Canvas.current,
     * otherwise the menu screen.
     */
    static void onBack(PlayerListScreen screen) {
        if (Canvas.current == Screen.roomScreen) {
            Screen.roomScreen.show();
        } else {
            Screen.menuScreen.show();
        }
    }
}
