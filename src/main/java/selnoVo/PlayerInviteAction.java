package selnoVo;

import game.Action;
import game.Network;
import game.PlayerInfo;
import game.Texts;
import game.selnoVo.*;

public final class PlayerInviteAction implements Action {
    private PlayerListScreen screen;

    PlayerInviteAction(PlayerListScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        PlayerListScreen list = this.screen;
        // Does nothing with no valid selection, as on an empty list.
        if (list.selected < 0 || list.selected >= list.items.size()) {
            return;
        }
        PlayerInfo player = (PlayerInfo) list.items.elementAt(list.selected);
        // The false flag and the player id go to invite; the alert is shown without waiting
        // for any reply.
        Network.getInstance().invite(false, player.id);
        Screen.showMessage(Texts.inviteSentText());
    }
}
