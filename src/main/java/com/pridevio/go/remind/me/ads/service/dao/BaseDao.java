package com.pridevio.go.remind.me.ads.service.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.pridevio.go.remind.me.ads.service.dao.helper.DatabaseHelper;

/**
 * Base for DAOs: keeps the context and a helper obtained through OpenHelperManager.
 */
public abstract class BaseDao {

    /**
     * {@link Context} of calling code from
     */
    public final Context context;

    /**
     * To get instance of {@link DatabaseHelper} and manage it.
     */
    public final DatabaseHelper databaseHelper;

    public final String entityClassName;


    /**
     * Assign context, grab instance of dbHelper with help of {@link OpenHelperManager}
     * and getting the class name
     *
     * @param context
     * @param entity
     */
    public BaseDao(Context context, Class entity) {

        this.context = context;

        // Getting instance of database
        databaseHelper = OpenHelperManager.getHelper(this.context, DatabaseHelper.class);

        // Getting name of the given class
        entityClassName = entity.getName();
    }
}
