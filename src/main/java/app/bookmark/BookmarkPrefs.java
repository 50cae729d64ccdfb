/*
 * Stores bookmarks as a comma-separated string of positive integer ids under one key in the app's
 * default shared preferences. Adding and removing both read the current ids, change a copy and
 * write the whole string back with commit, which saves synchronously. Because BookmarkFragment
 * listens to these same preferences, each write makes it reload.
 */
package app.bookmark;

import android.content.Context;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class BookmarkPrefs {
    /**
     * For example, stored ids [3,7] plus id 7 stay [3,7], while adding 12 gives "3,7,12".
     */
    public static final void addAtBookmark(Context context, int id) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        List<Integer> ids = CollectionsKt.toMutableList(getBookmarkIds(context));
        // An id already stored is not added again.
        if (!ids.contains(Integer.valueOf(id))) {
            ids.add(Integer.valueOf(id));
        }
        // The string is written even when nothing changed, which still notifies preference
        // listeners.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("_pref_key_bookmark", toIdString(ids)).commit();
    }

    public static final void removeBookmark(Context context, int id) {
        if (context != null) {
            List<Integer> ids = CollectionsKt.toMutableList(getBookmarkIds(context));
            // Boxing the id makes this remove(Object), which removes the first equal id, instead
            // of remove(int), which would remove by position. A missing id leaves the list
            // unchanged.
            ids.remove(Integer.valueOf(id));
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("_pref_key_bookmark", toIdString(ids)).commit();
            return;
        }
        Intrinsics.checkParameterIsNotNull(context, "context");
        throw null;
    }

    /**
     * Joins the ids with commas, adding a comma only before ids after the first. For example,
     * [3,7,12] gives "3,7,12" and an empty list gives "".
     */
    public static final String toIdString(List<Integer> list) {
        StringBuilder sb = new StringBuilder();
        for (Integer num : list) {
            // Unboxing means a null element would throw here.
            int intValue = num.intValue();
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(String.valueOf(intValue));
        }
        String sb2 = sb.toString();
        Intrinsics.checkExpressionValueIsNotNull(sb2, "sb.toString()");
        return sb2;
    }

    /**
     * Parses the stored string back into ids. A missing, null or blank value gives an empty list.
     * For example, "3,x,7" parses to [3,-1,7] and returns [3,7]. Zero and negative numbers are
     * dropped as well, so only positive ids come back.
     */
    public static final List<Integer> getBookmarkIds(Context context) {
        if (context != null) {
            String string = PreferenceManager.getDefaultSharedPreferences(context).getString("_pref_key_bookmark", "");
            boolean empty = string == null || StringsKt.isBlank(string);
            if (empty) {
                return EmptyList.INSTANCE;
            }
            try {
                // The split matches the comma case-sensitively, and a limit of 0 means no limit on
                // the number of parts.
                List<String> parts = StringsKt.split(string, new String[]{","}, false, 0);
                Collection<Integer> collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
                Iterator<String> it = parts.iterator();
                while (it.hasNext()) {
                    String part = it.next();
                    // unparsable entries become -1 and are dropped below
                    int i = -1;
                    try {
                        i = Integer.parseInt(part);
                    } catch (Throwable unused) {
                    }
                    collection.add(Integer.valueOf(i));
                }
                Iterable<Integer> ids = CollectionsKt.toMutableList(collection);
                ArrayList<Integer> arrayList = new ArrayList<>();
                for (Integer next : ids) {
                    if (next.intValue() > 0) {
                        arrayList.add(next);
                    }
                }
                return arrayList;
            } catch (Throwable unused2) {
                return EmptyList.INSTANCE;
            }
        }
        Intrinsics.checkParameterIsNotNull(context, "context");
        throw null;
    }
}
