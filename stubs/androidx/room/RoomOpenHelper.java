// Stand-in for AndroidX Room's RoomOpenHelper (not served here): a framework SQLiteOpenHelper that
// creates a new database through the schema delegate and validates the schema on every open.
package androidx.room;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

public class RoomOpenHelper extends SQLiteOpenHelper {
    private final Delegate mDelegate;
    private final String mIdentityHash;

    public RoomOpenHelper(Context context, String name, Delegate delegate, String identityHash) {
        super(context, name, null, delegate.version);
        mDelegate = delegate;
        mIdentityHash = identityHash;
    }

    // The delegate's tables include room_master_table and its identity row.
    @Override
    public void onCreate(SQLiteDatabase db) {
        mDelegate.createAllTables(new FrameworkSQLiteDatabase(db));
    }

    // There are no migrations in this build.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new IllegalStateException("A migration from " + oldVersion + " to " + newVersion + " was required but not found.");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Every open validates the whole schema here, before the identity check; Room validates on
        // open only when room_master_table is missing, and otherwise compares the hash alone.
        ValidationResult result = mDelegate.onValidateSchema(new FrameworkSQLiteDatabase(db));
        if (!result.isValid) {
            throw new IllegalStateException("Database has an invalid schema: " + result.expectedFoundMsg);
        }
        try (Cursor c = db.rawQuery("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1", null)) {
            // Only this hash is accepted here; Room also accepts a legacy hash.
            if (!c.moveToFirst() || !mIdentityHash.equals(c.getString(0))) {
                throw new IllegalStateException("Room cannot verify the data integrity: the identity hash differs from " + mIdentityHash);
            }
        }
    }

    public abstract static class Delegate {
        public final int version;

        public Delegate(int version) {
            this.version = version;
        }

        public abstract void createAllTables(SupportSQLiteDatabase db);

        public abstract ValidationResult onValidateSchema(SupportSQLiteDatabase db);
    }

    public static class ValidationResult {
        public final boolean isValid;
        public final String expectedFoundMsg;

        public ValidationResult(boolean isValid, String expectedFoundMsg) {
            this.isValid = isValid;
            this.expectedFoundMsg = expectedFoundMsg;
        }
    }
}
