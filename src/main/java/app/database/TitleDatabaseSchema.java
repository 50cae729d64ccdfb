package app.database;

import com.brirelia.kdrama.room.KdramaDatabases_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room open helper for the titleList and titlePlayList tables; the version passed in and the
 * identity hash written on create must stay in step with the entity layouts checked below.
 */
public class TitleDatabaseSchema extends a.s.g_2.a_2 {
    public final KdramaDatabases_Impl database;

    // Creates both tables and writes the schema identity hash.
    @Override
    public void a(a.u.a.b_2 _db) {
        ((a.u.a.f.a_2) _db).d.execSQL("CREATE TABLE IF NOT EXISTS `titleList` (`_id` INTEGER NOT NULL, `titleKo` TEXT NOT NULL, `titleEn` TEXT NOT NULL, `query` TEXT NOT NULL, `restriction` TEXT NOT NULL, `caption` TEXT NOT NULL, `tag` TEXT NOT NULL, `runTime` INTEGER NOT NULL, `numberOfEpisodes` INTEGER NOT NULL, `tmdbId` INTEGER NOT NULL, `goodCount` INTEGER NOT NULL, `normalCount` INTEGER NOT NULL, `badCount` INTEGER NOT NULL, `itemCount` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // Same handle as the cast above; the cast is repeated only to reuse a local.
        a.u.a.f.a_2 _db2 = (a.u.a.f.a_2) _db;
        // Unlike titleList, _id here is AUTOINCREMENT, so SQLite never reuses a deleted row's id.
        _db2.d.execSQL("CREATE TABLE IF NOT EXISTS `titlePlayList` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistId` TEXT NOT NULL, `title` TEXT NOT NULL, `restriction` TEXT NOT NULL, `caption` TEXT NOT NULL, `duration` INTEGER NOT NULL, `itemCount` INTEGER NOT NULL, `embeddable` INTEGER NOT NULL, `definition` TEXT NOT NULL)");
        _db2.d.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash is compared on open to detect a schema change; editing either CREATE statement
        // without changing it leaves the stored hash matching a layout that no longer exists.
        _db2.d.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'facf76fd1dd1805255c0b78116c36189')");
    }

    public TitleDatabaseSchema(KdramaDatabases_Impl database, int version) {
        super(version);
        this.database = database;
    }

    // Compares the expected table layouts with the ones found in the database.
    @Override
    public a.s.g_2.b_2 b(a.u.a.b_2 _db) {
        // Column expectations must mirror the CREATE statement exactly: name, affinity, NOT NULL
        // and primary key position (1 for _id, 0 otherwise).
        HashMap<String, a.s.k.c_2.a_2> hashMap = new HashMap<>(14);
        hashMap.put("_id", new a.s.k.c_2.a_2("_id", "INTEGER", true, 1, null, 1));
        hashMap.put("titleKo", new a.s.k.c_2.a_2("titleKo", "TEXT", true, 0, null, 1));
        hashMap.put("titleEn", new a.s.k.c_2.a_2("titleEn", "TEXT", true, 0, null, 1));
        hashMap.put("query", new a.s.k.c_2.a_2("query", "TEXT", true, 0, null, 1));
        hashMap.put("restriction", new a.s.k.c_2.a_2("restriction", "TEXT", true, 0, null, 1));
        hashMap.put("caption", new a.s.k.c_2.a_2("caption", "TEXT", true, 0, null, 1));
        hashMap.put("tag", new a.s.k.c_2.a_2("tag", "TEXT", true, 0, null, 1));
        hashMap.put("runTime", new a.s.k.c_2.a_2("runTime", "INTEGER", true, 0, null, 1));
        hashMap.put("numberOfEpisodes", new a.s.k.c_2.a_2("numberOfEpisodes", "INTEGER", true, 0, null, 1));
        hashMap.put("tmdbId", new a.s.k.c_2.a_2("tmdbId", "INTEGER", true, 0, null, 1));
        hashMap.put("goodCount", new a.s.k.c_2.a_2("goodCount", "INTEGER", true, 0, null, 1));
        hashMap.put("normalCount", new a.s.k.c_2.a_2("normalCount", "INTEGER", true, 0, null, 1));
        hashMap.put("badCount", new a.s.k.c_2.a_2("badCount", "INTEGER", true, 0, null, 1));
        hashMap.put("itemCount", new a.s.k.c_2.a_2("itemCount", "INTEGER", true, 0, null, 1));
        // No foreign keys or indices are expected, so any added in the database make the
        // comparison fail.
        HashSet<a.s.k.c_2.b_2> hashSet = new HashSet<>(0);
        HashSet<a.s.k.c_2.d_2> hashSet2 = new HashSet<>(0);
        a.s.k.c_2 _infoTitleList = new a.s.k.c_2("titleList", hashMap, hashSet, hashSet2);
        a.s.k.c_2 _existingTitleList = a.s.k.c_2.a(_db, "titleList");
        // Returning false on the first mismatch stops the open; the message carries both layouts
        // so the differing column can be found.
        if (!_infoTitleList.equals(_existingTitleList)) {
            return new a.s.g_2.b_2(false, "titleList(com.brirelia.kdrama.room.TitleList).\n Expected:\n" + _infoTitleList + "\n Found:\n" + _existingTitleList);
        }
        HashMap<String, a.s.k.c_2.a_2> hashMap2 = new HashMap<>(9);
        hashMap2.put("_id", new a.s.k.c_2.a_2("_id", "INTEGER", true, 1, null, 1));
        hashMap2.put("playlistId", new a.s.k.c_2.a_2("playlistId", "TEXT", true, 0, null, 1));
        hashMap2.put("title", new a.s.k.c_2.a_2("title", "TEXT", true, 0, null, 1));
        hashMap2.put("restriction", new a.s.k.c_2.a_2("restriction", "TEXT", true, 0, null, 1));
        hashMap2.put("caption", new a.s.k.c_2.a_2("caption", "TEXT", true, 0, null, 1));
        hashMap2.put("duration", new a.s.k.c_2.a_2("duration", "INTEGER", true, 0, null, 1));
        hashMap2.put("itemCount", new a.s.k.c_2.a_2("itemCount", "INTEGER", true, 0, null, 1));
        hashMap2.put("embeddable", new a.s.k.c_2.a_2("embeddable", "INTEGER", true, 0, null, 1));
        hashMap2.put("definition", new a.s.k.c_2.a_2("definition", "TEXT", true, 0, null, 1));
        HashSet<a.s.k.c_2.b_2> hashSet3 = new HashSet<>(0);
        HashSet<a.s.k.c_2.d_2> hashSet4 = new HashSet<>(0);
        a.s.k.c_2 _infoTitlePlayList = new a.s.k.c_2("titlePlayList", hashMap2, hashSet3, hashSet4);
        a.s.k.c_2 _existingTitlePlayList = a.s.k.c_2.a(_db, "titlePlayList");
        if (!_infoTitlePlayList.equals(_existingTitlePlayList)) {
            return new a.s.g_2.b_2(false, "titlePlayList(com.brirelia.kdrama.room.TitlePlayList).\n Expected:\n" + _infoTitlePlayList + "\n Found:\n" + _existingTitlePlayList);
        }
        // Reached only when both tables match.
        return new a.s.g_2.b_2(true, null);
    }
}
