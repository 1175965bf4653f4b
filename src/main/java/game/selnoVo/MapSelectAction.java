package game.selnoVo;

import game.Action;

/**
 * Sends the map selected in the grid.
 */
final class MapSelectAction implements Action {
    MapSelectAction(ThumbnailGrid owner) {
    }

    public void perform() {
        // A static call, so it works whichever grid made this action.
        ThumbnailGrid.confirmSelection();
    }
}
