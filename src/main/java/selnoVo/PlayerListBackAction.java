package selnoVo;

import unnamed.ActionListener;

public final class PlayerListBackAction implements ActionListener {
    private PlayerListScreen screen;

    PlayerListBackAction(PlayerListScreen screen) {
        this.screen = screen;
    }

    /**
     * Delegates to the shared back handling.
     */
    public final void execute() {
        PlayerListScreen.onBack(this.screen);
    }
}
