/*
 * Invites the list's selected player by passing the screen to a new PlayerInviteAction on each
 * press.
 */
package selnoVo;

import game.Action;

/**
 * Invites the selected friend, as game.selnoVo.InviteButtonAction does.
 */
final class InviteCommandAction implements Action {
    private final PlayerListScreen screen;

    InviteCommandAction(PlayerListScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        new PlayerInviteAction(screen).perform();
    }
}
