/*
 * Back soft-key action: it leaves the owning player list through goBack.
 */
package game.selnoVo;

import game.Action;

public final class ListBackAction implements Action {
    private PlayerListScreen owner;

    ListBackAction(PlayerListScreen self) {
        owner = self;
    }

    public final void perform() {
        PlayerListScreen.goBack(owner);
    }
}
