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

    public volatile TitleListDao daoCache = null ;
    public volatile  TitlePlayListDao openHelper = null;

    // The identity hash is the one TitleDatabaseSchema writes into room_master_table.
    @Override
    protected RoomOpenHelper createOpenHelper(Context context, String name) {
        return new RoomOpenHelper(context, name, new TitleDatabaseSchema(this, 1), "facf76fd1dd1805255c0b78116c36189");
    }

    public static List getInvalidationTracker(KdramaDatabases_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public TitleListDao titleListDao() {
        // The volatile daoCache and the second null test under the lock mean only one
        // TitleListDaoImpl is ever created.
        TitleListDao dao = daoCache;
        if (daoCache != null) {
            return dao;
        } else {

            synchronized (this) {
                if (daoCache == null) {
                    daoCache = new TitleListDaoImpl(this);
                }
                dao = daoCache;
            }

            return dao;
        }
    }

    @Override
    public TitlePlayListDao titlePlayListDao() {
        TitlePlayListDao dao = openHelper;
        if (openHelper != null) {
            return dao;
        } else {

            synchronized (this) {
                if (openHelper == null) {
                    openHelper = new TitlePlayListDaoImpl(this);
                }
                dao = openHelper;
            }

            return dao;
        }
    }
}
