package com.brirelia.kdrama.room;

import app.database.TitleListDao;
import app.database.TitleListDaoImpl;
import app.database.TitlePlayListDao;

import java.util.List;

public final class KdramaDatabases_Impl extends  KdramaDatabases {

    public volatile TitleListDao daoCache = null ;
    public volatile  TitlePlayListDao openHelper = null;

    public static List getInvalidationTracker(KdramaDatabases_Impl impl) {
        return impl.g;
    }

    @Override
    public TitleListDao dao() {
        // The volatile daoCache and the second null test under the lock mean only one
        // TitleListDaoImpl is ever created.
        TitleListDao dao = daoCache;
        if (daoCache != null) {
            return dao;
        } else {

            synchronized (this) {
                if (daoCache == null) {
                    daoCache = (TitleListDao)(new TitleListDaoImpl((KdramaDatabases) this));
                }
                dao = daoCache;
            }

            return dao;
        }
    }
}
