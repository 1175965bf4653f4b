/*
 * Builds the popup menu for the owning player list, then opens it. In mode 2 it offers join, and
 * also invite when the selection indexes an existing item. In every other mode it offers close and
 * refresh.
 */
package game.selnoVo;

import java.util.Vector;

import game.Action;

public final class ListMenuAction implements Action {
    private PlayerListScreen owner;
    ListMenuAction(PlayerListScreen self) {
        owner = self;
    }

    public final void perform() {
        PlayerListScreen self = owner;
        Vector options = new Vector();
        if (self.mode == 2) {
            options.addElement(self.joinButton);
            // This check keeps invite off the menu when the list is empty.
            if (self.selectedIndex >= 0 && self.selectedIndex < self.items.size()) {
                options.addElement(self.inviteButton);
            }
        } else {
            options.addElement(self.closeButton);
            options.addElement(self.refreshButton);
        }
        Screen.popupMenu.open(options, 0);
    }
}
