package com.pridevio.go.remind.me.ads.service.dao.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.pridevio.go.remind.me.ads.service.model.Reminder;

import java.sql.SQLException;

/**
 * SQLite open helper that creates the Reminder table and caches its Dao.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Name of the database
     */
    public static final String databaseName = "com.pridevio.goreminder.db";

    /**
     * The database version for migration process if any
     */
    private final static int databaseVersion = 1;

    /**
     * Holds {@link Dao} of Reminder
     */
    private Dao reminderDao;

    /**
     * Holds class' name
     */
    private static final String className = DatabaseHelper.class.getName();

    /**
     * Initialize
     *
     * @param context
     */
    public DatabaseHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    /**
     * Getter for reminderDao
     *
     * @return
     * @throws SQLException
     */
    public Dao getReminderDao() throws SQLException {
        // The Dao is created once and cached until close.
        if (reminderDao == null) {
            reminderDao = getDao(Reminder.class);
        }
        return reminderDao;
    }

    /**
     * Close and get rid of reminderDao
     */
    @Override
    public void close() {
        super.close();
        // Clearing the cache means the next getReminderDao call builds a new Dao.
        reminderDao = null;
    }

    /**
     * @param database         object
     * @param connectionSource environmental object using ORMLite lib
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

        try {

            TableUtils.createTable(connectionSource, Reminder.class);

        } catch (SQLException e) {
            // A failed create is only logged, so the app continues with the table missing.
            Log.d(className, e.getMessage());
        }
    }

    /**
     * @param database         object
     * @param connectionSource environmental object using ORMLite lib
     * @param oldVersion       old database's version
     * @param newVersion       new database's version
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {


        try {
            // An upgrade drops the table with all saved reminders and recreates it empty; true
            // means errors from the drop are ignored.
            TableUtils.dropTable(connectionSource, Reminder.class, true);

            // after we drop the old databases, we create the new ones
            onCreate(database, connectionSource);

        } catch (SQLException e) {
            Log.d(className, e.getMessage());
        }
    }
}
