/*
 * Cancel action of the invite list; calls PlayerListScreen.onBack, the same step as going back.
 */
package selnoVo;

import game.Action;
import game.selnoVo.*;

public final class PlayerListCancelAction implements Action {
    private PlayerListScreen screen;

    PlayerListCancelAction(PlayerListScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        PlayerListScreen.onBack(this.screen);
    }
}
