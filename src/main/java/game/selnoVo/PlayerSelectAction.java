package game.selnoVo;

import game.Action;
import game.PlayerInfo;

/**
 * Views the selected player.
 */
final class PlayerSelectAction implements Action {
    private final PlayerListScreen owner;

    PlayerSelectAction(PlayerListScreen owner) {
        this.owner = owner;
    }

    /** The selected player, or null on a list with no valid selection. */
    static PlayerInfo selected(PlayerListScreen list) {
        // Guards an empty list and an index of -1 or past the end.
        if (list.selectedIndex < 0 || list.selectedIndex >= list.items.size()) {
            return null;
        }
        return (PlayerInfo) list.items.elementAt(list.selectedIndex);
    }

    public void perform() {
        PlayerInfo player = selected(owner);
        // Without a selection nothing is shown.
        if (player != null) {
            new ContactInfo(player, owner).show();
        }
    }
}
