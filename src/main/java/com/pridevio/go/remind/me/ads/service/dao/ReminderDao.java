package com.pridevio.go.remind.me.ads.service.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.pridevio.go.remind.me.ads.service.model.Reminder;

import java.sql.SQLException;
import java.util.List;

/**
 * Reminder persistence over the ORMLite Dao provided by DatabaseHelper.
 */
public class ReminderDao extends BaseDao {


    /**
     * The dao object
     */
    private final Dao dao;

    public ReminderDao(Context context) {

        // The name kept by BaseDao is this DAO's class name, not the Reminder entity's.
        super(context, ReminderDao.class);

        try {
            dao = databaseHelper.getReminderDao();
        } catch (SQLException e) {
            // A failure to obtain the Dao is rethrown unchecked, so construction fails rather than
            // leaving dao unset.
            throw new RuntimeException(e);
        }
    }

    /**
     * Delete the {@link Reminder} from database
     *
     * @param idGoReminder given ID to delete
     * @return
     */
    public int deleteReminder(int idGoReminder) {

        int numberOfRowDeleted = 0;

        try {

            // wipe from database
            numberOfRowDeleted = dao.deleteById(idGoReminder);

        } catch (SQLException e) {

            // Errors are only printed; the caller sees 0, the same as when no row had the id.
            e.printStackTrace();
        }

        return numberOfRowDeleted;
    }

    /**
     * Create a new reminder or update an existing one
     *
     * @param item
     * @return
     * @throws SQLException
     */
    public int saveReminder(Reminder item) throws SQLException {
        int response;

        // A null id means a new row, and create fills in the generated id; otherwise the row is
        // updated by its id.
        if (item.getReminderId() == null) {
            response = dao.create(item);
        } else {
            response = dao.update(item);

        }
        return response;
    }

    /**
     * Fetch all reminders from the database
     *
     * @return A {@link List} of all {@link Reminder} saved
     * @throws SQLException
     */
    public List getAllReminders() throws SQLException {
        QueryBuilder queryBuilder = dao.queryBuilder();

        queryBuilder.orderBy("year_of_date", true);
        queryBuilder.orderBy("month_of_date", true);
        queryBuilder.orderBy("date_of_day", true);
        queryBuilder.orderBy("reminder_hour", true);
        queryBuilder.orderBy("reminder_minute", true);
        PreparedQuery preparedQuery = queryBuilder.prepare();
        return dao.query(preparedQuery);
    }

    /**
     * Selecting the reminder for a given note
     *
     * @param searchChars given note
     * @return
     * @throws SQLException
     */
    public List searchReminders(String searchChars) throws SQLException {
        QueryBuilder queryBuilder = dao.queryBuilder();
        // SelectArg binds the pattern as a parameter; the % on both sides matches the text
        // anywhere in the note, and any % or _ inside searchChars also act as wildcards.
        queryBuilder.where().like("note", new SelectArg("%" + searchChars + "%"));

        queryBuilder.orderBy("year_of_date", true);
        queryBuilder.orderBy("month_of_date", true);
        queryBuilder.orderBy("date_of_day", true);
        queryBuilder.orderBy("reminder_hour", true);
        queryBuilder.orderBy("reminder_minute", true);

        PreparedQuery preparedQuery = queryBuilder.prepare();
        return dao.query(preparedQuery);
    }


}
