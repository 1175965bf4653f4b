package selnoVo;

import game.Action;

/**
 * The list's left button: views the selected player.
 */
final class PlayerListSelectAction implements Action {
    private final PlayerListScreen screen;

    PlayerListSelectAction(PlayerListScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // Delegates, so viewing a player has one place to change.
        new ViewPlayerAction(screen).perform();
    }
}
