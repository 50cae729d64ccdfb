/*
 * Concrete Room database: builds the open helper from TitleDatabaseSchema with a fixed identity
 * hash. It hands out one lazily created DAO of each kind, using double-checked locking on the
 * database object. getCallbacks lets outside code read the database's mCallbacks list.
 */
package com.brirelia.kdrama.room;

import android.content.Context;

import androidx.room.RoomOpenHelper;

import app.database.TitleDatabaseSchema;
import app.database.TitleListDao;
import app.database.TitleListDaoImpl;
import app.database.TitlePlayListDao;
import app.database.TitlePlayListDaoImpl;

import java.util.List;

public final class KdramaDatabases_Impl extends  KdramaDatabases {

    /**
     * Null until the first call to its accessor; volatile so the unlocked read sees a fully built
     * DAO.
     */
    public volatile TitleListDao _titleListDao = null ;
    public volatile  TitlePlayListDao _titlePlayListDao = null;

    // The identity hash is the one TitleDatabaseSchema writes into room_master_table.
    @Override
    protected RoomOpenHelper createOpenHelper(Context context, String name) {
        return new RoomOpenHelper(context, name, new TitleDatabaseSchema(this, 1), "facf76fd1dd1805255c0b78116c36189");
    }

    /**
     * A static accessor is needed because mCallbacks is a protected field of RoomDatabase.
     */
    public static List getCallbacks(KdramaDatabases_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public TitleListDao titleListDao() {
        // The volatile _titleListDao and the second null test under the lock mean only one
        // TitleListDaoImpl is ever created.
        TitleListDao dao = _titleListDao;
        if (_titleListDao != null) {
            return dao;
        } else {

            synchronized (this) {
                if (_titleListDao == null) {
                    _titleListDao = new TitleListDaoImpl(this);
                }
                dao = _titleListDao;
            }

            return dao;
        }
    }

    @Override
    public TitlePlayListDao titlePlayListDao() {
        TitlePlayListDao dao = _titlePlayListDao;
        if (_titlePlayListDao != null) {
            return dao;
        } else {

            synchronized (this) {
                if (_titlePlayListDao == null) {
                    _titlePlayListDao = new TitlePlayListDaoImpl(this);
                }
                dao = _titlePlayListDao;
            }

            return dao;
        }
    }
}
