package app.database;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the database handle only; no queries are defined.
 */
public final class TitleListDaoImpl implements TitleListDao {
    public final a.s.f_2 database;

    public TitleListDaoImpl(a.s.f_2 database) {
        this.database = database;
        // Allocated but never kept.
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }
}
