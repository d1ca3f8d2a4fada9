/*
 * Drives the search tab and the result list against the shared stub server. Each test opens a
 * screen through a Robolectric controller, types or clicks, and waits with settle or waitFor
 * before reading views, toasts and started intents. Started intents queue up in order, so a test
 * drains the queue before it checks the one a new action starts.
 */
package net.daldavo.cbijst;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.daldavo.cbijst.ui.CompanyDetail;
import net.daldavo.cbijst.ui.Main;
import net.daldavo.cbijst.ui.Search;
import net.daldavo.cbijst.ui.SearchList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The search tab with its history, and the paged result list. */
public class SearchTest extends StubTestBase {

	private Search search;
	private ActivityController<Search> controller;

	private void openSearch() throws Exception {
		// setup runs create, start and resume; settle then lets the history load finish.
		controller = Robolectric.buildActivity(Search.class).setup();
		search = controller.get();
		settle();
	}

	private void search(String key) {
		((EditText) search.findViewById(R.id.search_editer)).setText(key);
		search.findViewById(R.id.search_btn).performClick();
	}

	/** The saved keywords that the screen lists, after it comes back to the front. */
	private String[] history() throws Exception {
		// Pausing and resuming makes the screen reload its saved keywords, so rows saved by the
		// searches just made show up.
		controller.pause().resume();
		final ListView list = search.findViewById(R.id.searchRecord_listview);
		settle();
		// The delete-all row is a footer and is left out, so ten keywords plus the footer give an
		// array of 10.
		String[] keys = new String[list.getAdapter().getCount() - list.getFooterViewsCount()];
		for (int i = 0; i < keys.length; i++)
			keys[i] = text(row(list, i), R.id.searchRecord_listitem_cname);
		return keys;
	}

	private SearchList openResults(String key) {
		return Robolectric.buildActivity(SearchList.class, new Intent(app, SearchList.class).putExtra("key", key)).setup().get();
	}

	@Test
	public void searchTabSavesTheFilteredKeywordAndOpensTheResults() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.main_footbar_search).performClick();
		// Clicking the footer tab starts Search as the child activity with id search, which needs
		// the real tab code from RealTabShadows.
		search = (Search) main.getLocalActivityManager().getActivity("search");
		settle();
		search("建设!");
		Intent next = nextStarted();
		assertEquals(SearchList.class.getName(), next.getComponent().getClassName());
		// The exclamation mark is filtered out before the keyword is passed on.
		assertEquals("建设", next.getStringExtra("key"));

		// 回车键同样搜索
		EditText edit = search.findViewById(R.id.search_editer);
		edit.setText("华宁");
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("华宁", nextStarted().getStringExtra("key"));
		// The Enter press started one search, not one for the down event and another for the up
		// event.
		assertNull(nextStarted());
	}

	@Test
	public void keywordEmptyAfterFilteringOrOverFifteenCharactersIsRefused() throws Exception {
		openSearch();
		search(" !@# ");
		assertEquals(app.getString(R.string.search_key_pul), toast());
		// Sixteen characters, one over the limit; the fifteen-character keyword further down is
		// accepted.
		search("一二三四五六七八九十一二三四五六");
		assertEquals(app.getString(R.string.search_key_long), toast());
		assertNull(nextStarted());
		// Refused keywords are not saved.
		assertEquals(0, history().length);
		search("一二三四五六七八九十一二三四五");
		assertNotNull(nextStarted());
	}

	@Test
	public void historyKeepsOneRowPerKeywordNewestFirstTenAtMostAndDeletesAll() throws Exception {
		openSearch();
		for (int i = 0; i < 11; i++)
			search("关键字" + i);
		// Eleven searches leave ten rows.
		assertEquals(10, history().length);
		Thread.sleep(1100); // 保存时间精确到秒
		search("关键字3");
		String[] keys = history();
		assertEquals(10, keys.length);
		// Searching a saved keyword again moves its single row to the top without adding a row.
		assertEquals("关键字3", keys[0]);
		assertEquals(1, java.util.Collections.frequency(java.util.Arrays.asList(keys), "关键字3"));

		// 点一条记录再次搜索
		while (nextStarted() != null) {
		}
		// The loop above dropped the intents of the twelve earlier searches, so the next
		// nextStarted gives the intent from the row click.
		ListView list = search.findViewById(R.id.searchRecord_listview);
		list.performItemClick(row(list, 1), 1, 0);
		assertEquals(keys[1], nextStarted().getStringExtra("key"));
		// 底部一行删除全部记录
		list.performItemClick(list.getAdapter().getView(keys.length, null, list), keys.length, 0);
		// Position keys.length, here 10, is the footer row clicked above; after the click the
		// adapter reports no entries at all, footer included.
		settle();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void resultsCountAllMatchesAndLoadTheNextPageAtTheFooter() throws Exception {
		SearchList results = openResults("建设");
		final ListView list = results.findViewById(R.id.search_list_listview);
		TextView more = results.findViewById(R.id.listview_foot_more);
		waitFor(() -> list.getAdapter().getCount() > 1);
		assertEquals("12条", text(list.getRootView(), R.id.search_list_count));
		// The stub has 12 matches for this key: the first page shows 10 rows, and the footer makes
		// the eleventh adapter entry.
		assertEquals(10, list.getAdapter().getCount() - 1);
		assertEquals(app.getString(R.string.load_more), more.getText().toString());
		scrollToEnd(list);
		settle();
		// Reaching the footer loads the second page with the last 2 rows, after which the footer
		// reports that everything is loaded.
		assertEquals(12, list.getAdapter().getCount() - 1);
		assertEquals(app.getString(R.string.load_full), more.getText().toString());

		list.performItemClick(row(list, 0), 0, 0);
		Intent next = nextStarted();
		assertEquals(CompanyDetail.class.getName(), next.getComponent().getClassName());
		assertEquals(text(row(list, 0), R.id.search_listitem_cname), next.getStringExtra("cname"));
	}

	@Test
	public void resultsFooterTellsNoMatchAndAFailedNextPage() throws Exception {
		SearchList none = openResults("无此企业");
		settle();
		assertEquals("0条", text(none.getWindow().getDecorView(), R.id.search_list_count));
		assertEquals(app.getString(R.string.load_empty), text(none.getWindow().getDecorView(), R.id.listview_foot_more));

		SearchList results = openResults("建设");
		final ListView list = results.findViewById(R.id.search_list_listview);
		waitFor(() -> list.getAdapter().getCount() > 1);
		// From here on, the next page is requested from a port given by MainTest.deadPort, and the
		// request fails with the socket error asserted below.
		prefs().edit().putString(AppContext.CONF_API_HOST, "http://127.0.0.1:" + MainTest.deadPort()).commit();
		scrollToEnd(list);
		settle();
		assertEquals(app.getString(R.string.load_error), text(list.getRootView(), R.id.listview_foot_more));
		assertEquals(app.getString(R.string.socket_exception_error), toast());
		assertEquals(10, list.getAdapter().getCount() - 1);
	}
}
