package game.selnoVo;

import game.Action;

/**
 * A button of a new screen: hands its code to the screen's command().
 */
final class ScreenAction implements Action {
    private final Canvas owner;
    private final int code;

    ScreenAction(Canvas owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    public void perform() {
        // The screen decides what the code means; the codes are its own constants.
        owner.command(code);
    }
}
