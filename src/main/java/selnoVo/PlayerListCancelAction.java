package selnoVo;

import unnamed.ActionListener;

public final class PlayerListCancelAction implements ActionListener {
    private PlayerListScreen screen;

    PlayerListCancelAction(PlayerListScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        // Behaves the same as the back action.
        PlayerListScreen.onBack(this.screen);
    }
}
