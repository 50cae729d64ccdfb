package app.database;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds only the database handle passed in; no queries are defined here.
 */
public final class TitlePlayListDaoImpl implements TitlePlayListDao {
    public final a.s.f_2 database;

    public TitlePlayListDaoImpl(a.s.f_2 database) {
        this.database = database;
        // Allocated but never kept.
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }
}
