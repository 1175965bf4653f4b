package selnoVo;

import unnamed.ActionListener;
import unnamed.NetworkSender;
import unnamed.PlayerInfo;
import unnamed.TextTable;

public final class PlayerInviteAction implements ActionListener {
    private PlayerListScreen screen;

    PlayerInviteAction(PlayerListScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        PlayerListScreen list = this.screen;
        // Uses the current row directly, so this relies on the list being non-empty.
        PlayerInfo player = (PlayerInfo) list.items.elementAt(list.selected);
        (new StringBuffer("ID invite = ")).append(player.id).toString();
        // The false flag and the player id go to sendInvite; the alert is shown without waiting
        // for any reply.
        NetworkSender.getInstance().sendInvite(false, player.id);
        Screen.showAlert(TextTable.inviteSentText());
    }
}
