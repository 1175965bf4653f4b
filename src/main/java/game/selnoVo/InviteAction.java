/*
 * When the owning list's selection indexes a real item, sends a network invite to that player and
 * shows a confirmation. An empty list or an out-of-range index does nothing.
 */
package game.selnoVo;

import game.Action;
import game.Network;
import game.PlayerInfo;
import game.Texts;

public final class InviteAction implements Action {
    private PlayerListScreen owner;

    InviteAction(PlayerListScreen self) {
        owner = self;
    }

    public final void perform() {
        PlayerListScreen self = owner;
        if (self.selectedIndex < 0 || self.selectedIndex >= self.items.size()) {
            return;
        }
        PlayerInfo player = (PlayerInfo) self.items
                .elementAt(self.selectedIndex);
        Network.getInstance().invite(false, player.id);
        Screen.showMessage(Texts.inviteSentText());
    }
}
