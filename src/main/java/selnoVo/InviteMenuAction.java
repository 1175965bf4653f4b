package selnoVo;

import game.Action;
import game.Network;

/**
 * Asks the server for the list of players to invite, as the room's Invite entry does.
 */
final class InviteMenuAction implements Action {
    InviteMenuAction(PlayerListScreen screen) {
    }

    public final void perform() {
        // Mode 3 is the invite list; unlike the room's entry, no loading box shows.
        Network.getInstance().requestList(3);
    }
}
