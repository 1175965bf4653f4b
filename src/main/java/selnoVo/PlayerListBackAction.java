/*
 * Back key action: returns to the room or menu screen via PlayerListScreen.onBack.
 */
package selnoVo;

import game.Action;
import game.selnoVo.*;

public final class PlayerListBackAction implements Action {
    private PlayerListScreen screen;

    PlayerListBackAction(PlayerListScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        PlayerListScreen.onBack(this.screen);
    }
}
