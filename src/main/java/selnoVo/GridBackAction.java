package selnoVo;

import game.Action;
import game.selnoVo.Screen;

/**
 * Leaves the grid for the room, as game.selnoVo.MapBackAction does.
 */
final class GridBackAction implements Action {
    GridBackAction(GridScreen screen) {
    }

    public final void perform() {
        // The room shows as last sent; nothing is sent from the grid.
        Screen.roomScreen.show();
    }
}
