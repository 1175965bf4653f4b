package selnoVo;

import game.Action;
import game.selnoVo.Screen;

/**
 * Leaves the list for the menu, as game.selnoVo.CloseButtonAction does.
 */
final class CloseListAction implements Action {
    CloseListAction(PlayerListScreen screen) {
    }

    public final void perform() {
        // Always returns to the menu, whatever list was shown.
        Screen.menuScreen.show();
    }
}
