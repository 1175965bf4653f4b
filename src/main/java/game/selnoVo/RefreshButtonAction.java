package game.selnoVo;

import game.Action;
import game.Network;

/**
 * Asks the server for the shown list again.
 */
final class RefreshButtonAction implements Action {
    private final PlayerListScreen owner;

    RefreshButtonAction(PlayerListScreen owner) {
        this.owner = owner;
    }

    public void perform() {
        // Asks for the same mode again, so an invite list comes back as an invite list.
        Network.getInstance().requestList(owner.mode);
        Screen.showLoading("Please wait...");
    }
}
