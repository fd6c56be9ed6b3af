/*
 * Shows the stored reminders in a list and filters them as the user types in the action-bar
 * search. onCreate loads every reminder through ReminderDao and gives a copy to
 * ReminderListAdapter. onCreateOptionsMenu fetches the SearchView and registers this activity as
 * its query listener. Each text change then reloads either all reminders or only the matching
 * ones, and swaps them into the adapter.
 */
package com.pridevio.go.remind.me.ads.ui.list;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SearchView;

import com.pridevio.go.remind.me.ads.R;
import com.pridevio.go.remind.me.ads.service.dao.ReminderDao;
import com.pridevio.go.remind.me.ads.ui.list.adapter.ReminderListAdapter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GoReminderListActivity extends Activity implements
		SearchView.OnCloseListener, SearchView.OnQueryTextListener {

	private ListView listView;
	private ReminderListAdapter adapter;
	private ReminderDao reminderDao;
	/**
	 * Holds the latest DAO result; it starts empty, so if the first load fails the adapter still
	 * gets a list.
	 */
	private List reminders = new ArrayList();

	private SearchView searchView;

	private void configureSearch(MenuItem itemSearch) {
		// shouldIconifySearch returns false, so the else branch runs: the search item shows in the
		// action bar when there is room and collapses to an icon.
		if (shouldIconifySearch()) {
			searchView.setIconifiedByDefault(false);
		} else {
			itemSearch.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM
					| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		}
		searchView.setOnQueryTextListener(this);
	}

	private boolean shouldIconifySearch() {
		return false;
	}

	@Override
	public boolean onClose() {
		// Puts the adapter back on the list view; returning false lets SearchView still clear its
		// text and collapse.
		listView.setAdapter(adapter);
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_list_goreminder);

		getActionBar().setHomeButtonEnabled(true);

		listView = (ListView) findViewById(R.id.listViewGoReminder);

		reminderDao = new ReminderDao(this);

		try {
			reminders = reminderDao.getAllReminders();
		} catch (SQLException exception) {

		}

		// The copy keeps the adapter's backing list a different object from reminders, so clearing
		// the adapter in onQueryTextChange cannot empty the list that is about to be re-added.
		adapter = new ReminderListAdapter(this, new ArrayList(reminders));

		listView.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_main, menu);

		MenuItem itemSearch = menu.findItem(R.id.action_search);

		// Must be assigned before configureSearch, which dereferences searchView.
		searchView = (SearchView) itemSearch.getActionView();

		configureSearch(itemSearch);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		if (TextUtils.isEmpty(newText)) {
			try {
				reminders = reminderDao.getAllReminders();
			} catch (SQLException e) {
			}
		} else {
			try {
				reminders = reminderDao.searchReminders(newText);
			} catch (SQLException e) {
			}
		}
		// The adapter holds its own copy of the list, so it is cleared before refilling; on a failed
		// query the previous results are shown again.
		adapter.clear();
		adapter.addAll(reminders);
		adapter.notifyDataSetChanged();
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}
}
