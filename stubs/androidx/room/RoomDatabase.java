// Stand-in for AndroidX Room's RoomDatabase (not served here): builds the generated <Class>_Impl and
// runs its queries, with bound arguments, on the framework SQLiteDatabase of its open helper.
package androidx.room;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;

public abstract class RoomDatabase {
    // Room's callbacks; none are added in this build.
    protected List<Object> mCallbacks = new ArrayList<>();
    RoomOpenHelper mOpenHelper;

    protected abstract RoomOpenHelper createOpenHelper(Context context, String name);

    // Nothing here runs in a suspending (coroutine) transaction, so there is nothing to refuse.
    public void assertNotSuspendingTransaction() {
    }

    // Opens the database on first use (creating or validating it), then runs the query.
    public Cursor query(RoomSQLiteQuery query, CancellationSignal signal) {
        return mOpenHelper.getWritableDatabase().rawQueryWithFactory((db, driver, editTable, program) -> {
            query.bindTo(program);
            return new SQLiteCursor(driver, editTable, program);
        }, query.getSql(), null, null, signal);
    }

    public static class Builder<T extends RoomDatabase> {
        private final Context mContext;
        private final Class<T> mClass;
        private final String mName;

        Builder(Context context, Class<T> klass, String name) {
            mContext = context;
            mClass = klass;
            mName = name;
        }

        // This stand-in never checks the calling thread, so main-thread queries are always allowed.
        public Builder<T> allowMainThreadQueries() {
            return this;
        }

        @SuppressWarnings("unchecked")
        public T build() {
            String implName = mClass.getName() + "_Impl";
            T db;
            try {
                db = (T) Class.forName(implName, true, mClass.getClassLoader()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot find implementation for " + mClass.getName() + ": " + implName, e);
            }
            db.mOpenHelper = db.createOpenHelper(mContext, mName);
            return db;
        }
    }
}
