// Stand-in for AndroidX Room's CursorUtil (not served here): a column's index by name.
package androidx.room.util;

import android.database.Cursor;

public final class CursorUtil {
    private CursorUtil() {
    }

    public static int getColumnIndexOrThrow(Cursor c, String name) {
        // Room also tries the backtick-quoted name.
        return c.getColumnIndexOrThrow(name);
    }
}
