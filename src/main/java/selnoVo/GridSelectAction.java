package selnoVo;

import game.Action;

/**
 * Sends the map selected in the grid, as game.selnoVo.MapSelectAction does.
 */
final class GridSelectAction implements Action {
    GridSelectAction(GridScreen screen) {
    }

    public final void perform() {
        // A static call, so it works whichever grid made this action.
        GridScreen.confirmSelection();
    }
}
