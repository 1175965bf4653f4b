package game.selnoVo;

import game.Action;

/**
 * Leaves the list for the menu.
 */
final class CloseButtonAction implements Action {
    /**
     * Whatever the list, this always opens the menu screen.
     */
    CloseButtonAction(PlayerListScreen owner) {
    }

    public void perform() {
        Screen.menuScreen.show();
    }
}
