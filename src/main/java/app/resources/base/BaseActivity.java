/*
 * Builds the drawer screen on top of ToolbarActivity: onCreate lays out activity_drawer, sets the
 * toolbar, wires the drawer list, then setupUi links the drawer toggle. Subclasses call setItems
 * to fill the list and supply the click listener. A tap checks the row, stores its position under
 * a key made from getScreenName, closes the drawer and only then calls that listener.
 * getSavedPosition reads the stored position back so a subclass can select it again.
 */
package app.resources.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.resources.preferences.AppPreferences;

import com.tools.screenshot.R;

import java.util.List;
import java.util.Locale;

/**
 * A drawer activity: a toolbar, a drawer list of ListEntry rows and the content_frame that the
 * chosen row fills. The chosen row is saved per screen and can be restored on the next start.
 */
public abstract class BaseActivity extends ToolbarActivity {

	private DrawerLayout drawerLayout;
	private ListView drawerList;
	/**
	 * The list given to setItems; getItem reads rows from it by position.
	 */
	private List items;
	private AdapterView.OnItemClickListener itemClickListener;

	protected abstract String getAnalyticsName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawer);
		setToolbar((Toolbar) findViewById(R.id.toolbar));
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		// Taps route through here so the row is saved and the drawer closed before the subclass
		// listener runs; itemClickListener is set only by setItems, so rows must be added through
		// setItems.
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setSelectedPosition(position);
				drawerLayout.closeDrawer(drawerList);
				itemClickListener.onItemClick(parent, view, position, id);
			}
		});
		setupUi();
	}

	/**
	 * Puts the drawer button on the toolbar; calling it again replaces the button.
	 */
	public void setupUi() {
		// The toggle ties the toolbar's drawer button to drawerLayout, and syncState makes the
		// icon match whether the drawer is open.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout,
				(Toolbar) findViewById(R.id.toolbar), R.string.open_drawer, R.string.close_drawer);
		drawerLayout.setDrawerListener(toggle);
		toggle.syncState();
	}

	public void setItems(List entries, AdapterView.OnItemClickListener listener) {
		items = entries;
		itemClickListener = listener;
		drawerList.setAdapter(new ArrayAdapter<ListEntry>(this, R.layout.item_drawer_list, entries) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled row when the list offers one and inflates item_drawer_list
				// only otherwise; icon and title are set on every call because a reused row still
				// shows its previous entry.
				View row = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.item_drawer_list, parent, false);
				ListEntry entry = getItem(position);
				((ImageView) row.findViewById(R.id.iv_icon)).setImageDrawable(entry.getIcon());
				((TextView) row.findViewById(R.id.tv_title)).setText(entry.getTitle());
				return row;
			}
		});
	}

	/**
	 * Casts to ListEntry; position must lie within the list given to setItems.
	 */
	public ListEntry getItem(int position) {
		return (ListEntry) items.get(position);
	}

	private String getPositionKey() {
		// A screen named "Home" stores under "PREF_SELECTED_POSITION_Home", so each screen keeps
		// its own choice.
		return "PREF_SELECTED_POSITION_" + getScreenName();
	}

	/**
	 * The row chosen last on this screen, or -1 when none was.
	 */
	public int getSavedPosition() {
		return new AppPreferences(this).getInt(getPositionKey(), -1);
	}

	public void setSelectedPosition(int position) {
		drawerList.setItemChecked(position, true);
		// AppPreferences writes with commit, so the position is stored before this returns and
		// survives the activity closing.
		new AppPreferences(this).putInt(getPositionKey(), position);
	}

	/**
	 * Shows the app's texts in the language of the given locale code, such as "de".
	 */
	public void applyLocale(String locale) {
		Configuration config = getResources().getConfiguration();
		// Texts loaded after this call come from the new language's resources.
		config.locale = new Locale(locale);
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
	}
}
