package app.database;

import java.util.List;

/**
 * Declares the playlist search.
 */
public interface TitlePlayListDao {
    // Playlists whose title is LIKE the pattern, e.g. "Goblin%" for titles starting with Goblin.
    List<TitlePlayListEntity> searchLike(String title);
}
