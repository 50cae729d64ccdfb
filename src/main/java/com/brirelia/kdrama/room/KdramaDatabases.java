/*
 * Room database for title lists and play lists, opened from a prepackaged asset file. The first
 * getInstance call takes a lock, copies KD_v231.db from assets if that file is not yet in the
 * database directory, and deletes the files named in DB_NAMES. It then builds the database with
 * main-thread queries allowed and stores it in the volatile instance field. Later calls return
 * that stored instance without locking.
 */
package com.brirelia.kdrama.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.database.TitleListDao;
import app.database.TitlePlayListDao;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Database accessor.
 */
public abstract class KdramaDatabases extends RoomDatabase {

    public abstract TitleListDao titleListDao();

    public abstract TitlePlayListDao titlePlayListDao();

    /**
     * Volatile, so a thread that reads it outside the lock sees either null or a fully built
     * database.
     */
    public static volatile KdramaDatabases instance;
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

    /**
     * Database files removed when KD_v231.db is first copied in; KD_v231.db is not in this list,
     * so the loop never deletes the current copy.
     */
    public static final String[] DB_NAMES = new String[]{"KD_v200.db", "KD_v210.db", "KD_v220.db", "KD_v230.db"};

    // Kotlin callers write KdramaDatabases.getInstance(ctx).
    public static KdramaDatabases getInstance(Context context) {
        return Companion.getInstance(context);
    }

    final public static class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final KdramaDatabases getInstance(Context context) {
            // A null context throws here, before any file is touched.
            if (context == null) {
                Intrinsics.checkParameterIsNotNull(context, "context");
                throw null;
            }
            KdramaDatabases current = KdramaDatabases.instance;
            KdramaDatabases result;
            if (current != null) {
                result = current;
            } else {

                // Locks the single Companion object, so every caller shares one lock. The check
                // inside the lock keeps two racing threads from copying the file and building the
                // database twice.
                synchronized (this) {
                    if (instance != null) {
                        return instance;
                    }
                    // The copy runs before build, so the file is already at the path Room opens
                    // and holds the asset's data.
                    Companion.copyDatabaseFromAssets(context);
                    // The application context keeps the long-lived singleton from holding on to an
                    // activity.
                    RoomDatabase.Builder<KdramaDatabases> builder = Room.databaseBuilder(context.getApplicationContext(), KdramaDatabases.class, "KD_v231.db");
                    // Without this, Room throws when a DAO query runs on the main thread.
                    builder.allowMainThreadQueries();
                    RoomDatabase built = builder.build();
                    Intrinsics.checkExpressionValueIsNotNull(built, "Room.databaseBuilder(\n  \u2026                 .build()");
                    result = (KdramaDatabases) built;
                    instance = result;
                }
            }
            return result;
        }

        /**
         * Copies the asset at most once per missing file. Failures while opening, reading or
         * writing are printed and leave no output file. An IOException from createNewFile or close
         * reaches the outer catch and is rethrown unchecked.
         */
        public final void copyDatabaseFromAssets(Context context) {
            try {
                // Get the database file.
                File outputFile = context.getDatabasePath("KD_v231.db");
                Intrinsics.checkExpressionValueIsNotNull(outputFile, "outputFile");
                File parentFile = outputFile.getParentFile();
                // On a fresh install the databases directory may not exist yet, so it is created
                // before the file.
                if (parentFile == null || !parentFile.exists()) {

                    if (parentFile != null) {
                        parentFile.mkdirs();
                    }
                }
                // An existing KD_v231.db skips the cleanup and the copy.
                if (!outputFile.exists()) {
                    String[] dbNames = DB_NAMES;
                    int count = dbNames.length;

                    // Delete the old database if exists.
                    for (int i = 0; i < count; ++i) {
                        String dbName = dbNames[i];
                        File oldDatabase = context.getDatabasePath(dbName);
                        if (oldDatabase.exists()) {

                            oldDatabase.delete();
                        }
                    }

                    // Copy the database from assets.
                    outputFile.createNewFile();

                    InputStream fis = null;
                    FileOutputStream fos = null;
                    try {
                        fis = context.getAssets().open("KD_v231.db");
                        fos = new FileOutputStream(outputFile);
                        // Each read fills up to 1024 bytes and only length bytes are written. For
                        // example, a 2,500-byte asset is written as 1024, 1024 and 452 bytes, then
                        // read returns -1.
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = fis.read(buffer)) != -1) {
                            fos.write(buffer, 0, length);

                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                        // a failed copy leaves no file, so the next start copies the asset again
                        outputFile.delete();
                    } finally {
                        // Both streams are closed even after a failed copy; either may be null if
                        // open or the FileOutputStream constructor failed.
                        if (fis != null) {
                            fis.close();

                        }
                        if (fos != null) {
                            fos.close();

                        }
                    }

                }
            } catch (IOException exception) {
                // sneakyThrow always throws; the leading throw only marks that this path ends
                // here.
                throw sneakyThrow(exception);
            }
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
