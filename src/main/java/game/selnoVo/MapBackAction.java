package game.selnoVo;

import game.Action;

/**
 * Leaves the map grid for the room.
 */
final class MapBackAction implements Action {
    MapBackAction(ThumbnailGrid owner) {
    }

    public void perform() {
        // Shows the room as the server last sent it, unchanged.
        Screen.roomScreen.show();
    }
}
