package game.selnoVo;

import game.Action;

/**
 * Invites the selected friend to my room, as the invite list's InviteAction does.
 */
final class InviteButtonAction implements Action {
    private final PlayerListScreen owner;

    InviteButtonAction(PlayerListScreen owner) {
        this.owner = owner;
    }

    public void perform() {
        // Delegates to InviteAction so both ways of inviting behave the same.
        new InviteAction(owner).perform();
    }
}
