package selnoVo;

import game.selnoVo.*;

import game.Action;

public final class PlayerListCancelAction implements Action {
    private PlayerListScreen screen;

    PlayerListCancelAction(PlayerListScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // Behaves the same as the back action.
        PlayerListScreen.onBack(this.screen);
    }
}
