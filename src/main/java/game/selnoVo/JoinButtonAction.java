package game.selnoVo;

import game.Action;
import game.Network;
import game.PlayerInfo;

/**
 * Joins the selected friend's room; the server answers with that room.
 */
final class JoinButtonAction implements Action {
    private final PlayerListScreen owner;

    JoinButtonAction(PlayerListScreen owner) {
        this.owner = owner;
    }

    public void perform() {
        PlayerInfo player = PlayerSelectAction.selected(owner);
        // With no valid selection nothing is sent and no loading box shows.
        if (player != null) {
            Network.getInstance().join(player.id);
            // Shown after the request, so it covers the wait for the room.
            Screen.showLoading("Please wait...");
        }
    }
}
