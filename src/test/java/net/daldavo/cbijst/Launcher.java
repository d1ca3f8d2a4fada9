/*
 * Starts the app's main screen once against the server named by the api system property and prints
 * the home list to standard output, with no assertions. It uses StubTestBase's static helpers
 * without extending that class.
 */
package net.daldavo.cbijst;

import static net.daldavo.cbijst.StubTestBase.*;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import net.daldavo.cbijst.ui.Index;
import net.daldavo.cbijst.ui.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on this machine: Robolectric plays the Android host, starts ui.Main against the
 * server at -Dapi (e.g. the stub, http://127.0.0.1:8080), lets the home tab load and prints what it
 * shows. Not run by the plain test command: mvn -B -q test -Dtest=Launcher -Dapi=http://127.0.0.1:8080
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		// The host is written to the default preferences before Main is built, so the app's first
		// request goes to it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(AppContext.CONF_API_HOST, System.getProperty("api")).commit();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Index index = (Index) main.getLocalActivityManager().getActivity("index");
		final View loading = index.findViewById(R.id.list_loading);
		final ListView list = index.findViewById(R.id.index_list);
		// The loading view leaves once the first load has either succeeded or failed.
		waitFor(() -> loading.getVisibility() != View.VISIBLE);
		// A toast means the load failed, so its text is printed in place of the company count.
		System.out.println(toast() != null ? toast() : "首页 " + list.getAdapter().getCount() + " 家企业：");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row prints the company name followed by its tender, red and tech counts.
			View row = row(list, i);
			System.out.println(text(row, R.id.index_listitem_cname) + "  招标 " + text(row, R.id.index_listitem_tendercount)
					+ "  红榜 " + text(row, R.id.index_listitem_redcount) + "  资质 " + text(row, R.id.index_listitem_techcount));
		}
	}
}
