/*
 * Defines the SQLite layout of two tables, titleList and titlePlayList, as a Room open-helper
 * delegate. createAllTables builds both tables plus Room's master table holding the schema
 * identity hash. onValidateSchema rebuilds the same layouts as TableInfo objects and compares them
 * with what TableInfo.read finds in an existing database. The column lists in both methods must
 * stay in step with each other and with the cursor readers in TitleListDaoImpl and
 * TitlePlayListDaoImpl, which look columns up by these same names. The version given to the
 * constructor goes to the Room delegate base class.
 */
package app.database;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.brirelia.kdrama.room.KdramaDatabases_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class TitleDatabaseSchema extends RoomOpenHelper.Delegate {
    public final KdramaDatabases_Impl database;

    // Creates both tables and writes the schema identity hash.
    @Override
    public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes a repeated call leave an existing table and its rows untouched.
        // Unlike titlePlayList, this table's _id has no AUTOINCREMENT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `titleList` (`_id` INTEGER NOT NULL, `titleKo` TEXT NOT NULL, `titleEn` TEXT NOT NULL, `query` TEXT NOT NULL, `restriction` TEXT NOT NULL, `caption` TEXT NOT NULL, `tag` TEXT NOT NULL, `runTime` INTEGER NOT NULL, `numberOfEpisodes` INTEGER NOT NULL, `tmdbId` INTEGER NOT NULL, `goodCount` INTEGER NOT NULL, `normalCount` INTEGER NOT NULL, `badCount` INTEGER NOT NULL, `itemCount` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // embeddable is stored as INTEGER because SQLite has no boolean type; TitlePlayListDaoImpl
        // turns it back into a boolean with a non-zero test.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `titlePlayList` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistId` TEXT NOT NULL, `title` TEXT NOT NULL, `restriction` TEXT NOT NULL, `caption` TEXT NOT NULL, `duration` INTEGER NOT NULL, `itemCount` INTEGER NOT NULL, `embeddable` INTEGER NOT NULL, `definition` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keyed on id keeps a single row here, so running this again overwrites
        // the hash instead of adding a row; Room reads this hash back when opening to check the
        // stored schema identity.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'facf76fd1dd1805255c0b78116c36189')");
    }

    /**
     * The version is handed to the Room delegate base class, which uses it to decide whether
     * migrations must run.
     */
    public TitleDatabaseSchema(KdramaDatabases_Impl database, int version) {
        super(version);
        this.database = database;
    }

    // Compares the expected table layouts with the ones found in the database.
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected titleList columns are all NOT NULL; only _id has a primary-key position
        // (1), and every other column has 0.
        HashMap<String, TableInfo.Column> hashMap = new HashMap<>(14);
        hashMap.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        hashMap.put("titleKo", new TableInfo.Column("titleKo", "TEXT", true, 0, null, 1));
        hashMap.put("titleEn", new TableInfo.Column("titleEn", "TEXT", true, 0, null, 1));
        hashMap.put("query", new TableInfo.Column("query", "TEXT", true, 0, null, 1));
        hashMap.put("restriction", new TableInfo.Column("restriction", "TEXT", true, 0, null, 1));
        hashMap.put("caption", new TableInfo.Column("caption", "TEXT", true, 0, null, 1));
        hashMap.put("tag", new TableInfo.Column("tag", "TEXT", true, 0, null, 1));
        hashMap.put("runTime", new TableInfo.Column("runTime", "INTEGER", true, 0, null, 1));
        hashMap.put("numberOfEpisodes", new TableInfo.Column("numberOfEpisodes", "INTEGER", true, 0, null, 1));
        hashMap.put("tmdbId", new TableInfo.Column("tmdbId", "INTEGER", true, 0, null, 1));
        hashMap.put("goodCount", new TableInfo.Column("goodCount", "INTEGER", true, 0, null, 1));
        hashMap.put("normalCount", new TableInfo.Column("normalCount", "INTEGER", true, 0, null, 1));
        hashMap.put("badCount", new TableInfo.Column("badCount", "INTEGER", true, 0, null, 1));
        hashMap.put("itemCount", new TableInfo.Column("itemCount", "INTEGER", true, 0, null, 1));
        // Empty sets declare that no foreign keys or indices are expected on titleList.
        HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet2 = new HashSet<>(0);
        TableInfo _infoTitleList = new TableInfo("titleList", hashMap, hashSet, hashSet2);
        TableInfo _existingTitleList = TableInfo.read(_db, "titleList");
        // titleList is checked first, and a mismatch returns at once, so titlePlayList is then not
        // checked at all.
        if (!_infoTitleList.equals(_existingTitleList)) {
            // The failure message carries both the expected and the found layout, so the differing
            // column can be read straight from the error.
            return new RoomOpenHelper.ValidationResult(false, "titleList(com.brirelia.kdrama.room.TitleList).\n Expected:\n" + _infoTitleList + "\n Found:\n" + _existingTitleList);
        }
        // The nine expected titlePlayList columns must match the CREATE statement in
        // createAllTables, including _id as the only primary-key column.
        HashMap<String, TableInfo.Column> hashMap2 = new HashMap<>(9);
        hashMap2.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        hashMap2.put("playlistId", new TableInfo.Column("playlistId", "TEXT", true, 0, null, 1));
        hashMap2.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        hashMap2.put("restriction", new TableInfo.Column("restriction", "TEXT", true, 0, null, 1));
        hashMap2.put("caption", new TableInfo.Column("caption", "TEXT", true, 0, null, 1));
        hashMap2.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        hashMap2.put("itemCount", new TableInfo.Column("itemCount", "INTEGER", true, 0, null, 1));
        hashMap2.put("embeddable", new TableInfo.Column("embeddable", "INTEGER", true, 0, null, 1));
        hashMap2.put("definition", new TableInfo.Column("definition", "TEXT", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet3 = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet4 = new HashSet<>(0);
        TableInfo _infoTitlePlayList = new TableInfo("titlePlayList", hashMap2, hashSet3, hashSet4);
        TableInfo _existingTitlePlayList = TableInfo.read(_db, "titlePlayList");
        if (!_infoTitlePlayList.equals(_existingTitlePlayList)) {
            return new RoomOpenHelper.ValidationResult(false, "titlePlayList(com.brirelia.kdrama.room.TitlePlayList).\n Expected:\n" + _infoTitlePlayList + "\n Found:\n" + _existingTitlePlayList);
        }
        // Reached only when both tables match, so a true result means the whole schema passed.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
