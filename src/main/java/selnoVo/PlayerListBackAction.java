package selnoVo;

import game.selnoVo.*;

import game.Action;

public final class PlayerListBackAction implements Action {
    private PlayerListScreen screen;

    PlayerListBackAction(PlayerListScreen screen) {
        this.screen = screen;
    }

    /**
     * Delegates to the shared back handling.
     */
    public final void perform() {
        PlayerListScreen.onBack(this.screen);
    }
}
