/*
 * Cancel action for invite mode, with the same effect as the back action: it calls goBack.
 */
package game.selnoVo;

import game.Action;

public final class ListCancelAction implements Action {
    private PlayerListScreen owner;

    ListCancelAction(PlayerListScreen self) {
        owner = self;
    }

    public final void perform() {
        PlayerListScreen.goBack(owner);
    }
}
