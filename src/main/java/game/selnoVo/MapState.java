package game.selnoVo;

/**
 * Made by ThumbnailGrid; it holds nothing.
 */
public final class MapState {
}
