/*
 * Opens the contact view for the list's selected player, or does nothing when the selection is out
 * of range.
 */
package selnoVo;

import game.Action;
import game.PlayerInfo;
import game.selnoVo.ContactInfo;

/**
 * Views the selected player, as game.selnoVo.PlayerSelectAction does.
 */
final class ViewPlayerAction implements Action {
    private final PlayerListScreen screen;

    ViewPlayerAction(PlayerListScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // An index of -1 or one past the end, as on an empty list, is ignored.
        if (screen.selected >= 0 && screen.selected < screen.items.size()) {
            new ContactInfo((PlayerInfo) screen.items.elementAt(screen.selected), screen).show();
        }
    }
}
