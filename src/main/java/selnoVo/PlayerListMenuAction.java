/*
 * Builds the player list's popup menu from the screen's prepared buttons and opens it at entry 0.
 * In mode 2 it offers view, plus invite only when selected indexes an existing item; other modes
 * offer close and the invite menu.
 */
package selnoVo;

import java.util.Vector;

import game.Action;
import game.selnoVo.*;

public final class PlayerListMenuAction implements Action {
    private PlayerListScreen screen;

    PlayerListMenuAction(PlayerListScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        PlayerListScreen list = this.screen;
        Vector commands = new Vector();
        if (list.mode == 2) {
            commands.addElement(list.viewCommand);
            if (list.selected >= 0 && list.selected < list.items.size()) {
                commands.addElement(list.inviteCommand);
            }
        } else {
            commands.addElement(list.closeCommand);
            commands.addElement(list.inviteMenuCommand);
        }

        Screen.popupMenu.open(commands, 0);
    }
}
