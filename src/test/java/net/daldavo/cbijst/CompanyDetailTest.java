/*
 * Opens CompanyDetail for a company id and exercises its five page buttons, the row taps on its
 * lists, footer paging, pull-to-refresh toasts with their sound, and the reload after a login
 * broadcast. open rebuilds the activity and settles, so the first tender page is loaded. text,
 * view, rows and tenderTitles all read from the latest activity. Tests that need an active VIP
 * replace the sample vip's end date with a future one before opening.
 */
package net.daldavo.cbijst;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.daldavo.cbijst.common.UIHelper;
import net.daldavo.cbijst.ui.CompanyDetail;
import net.daldavo.cbijst.ui.RedDetail;
import net.daldavo.cbijst.ui.TechDetail;
import net.daldavo.cbijst.ui.TenderDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The company screen's five pages, its lists' refresh and paging, and the login broadcast. */
public class CompanyDetailTest extends StubTestBase {

	/** The sample vip's service has ended; these tests give it one that runs. */
	private static final String VIP_OUT_DATE = "\"OutDate\":\"2026-01-09\"", FUTURE_OUT_DATE = "\"OutDate\":\"2099-12-31\"";

	/**
	 * Replaced on every open call, so the helpers always read the newest screen.
	 */
	private CompanyDetail company;
	private ListView tenders;

	private void open(String cguid) throws Exception {
		company = Robolectric.buildActivity(CompanyDetail.class,
				new Intent(app, CompanyDetail.class).putExtra("cguid", cguid).putExtra("cname", "企业" + cguid)).setup().get();
		tenders = company.findViewById(R.id.company_tender_list);
		settle();
	}

	private View view(int id) {
		return company.findViewById(id);
	}

	private String text(int id) {
		return text(company.getWindow().getDecorView(), id);
	}

	/** Data rows of a list: its adapter's count less its headers and footer. */
	private static int rows(ListView list) {
		// Example: an adapter count of 13 with two headers and one footer gives 10 data rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private List<String> tenderTitles() {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows(tenders); i++)
			titles.add(text(row(tenders, i + 2), R.id.tender_listitem_rtbitem));
		return titles;
	}

	private static String newDataToast() {
		// Reads the message view of the latest toast's custom layout, which is NewDataToast's
		// layout.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.new_data_toast_message)).getText().toString();
	}

	@Test
	public void pagesLoadWhenTheirButtonIsPressedAndRowsOpenTheirDetail() throws Exception {
		open("c01");
		assertEquals("企业c01", text(R.id.company_cname));
		// 未登录：招标头部显示新旧条数，列表只有旧信息
		assertEquals(View.VISIBLE, view(R.id.tender_heada).getVisibility());
		assertEquals("(共11条)", text(R.id.txt_tendercount_old));
		assertEquals("(共3条)", text(R.id.txt_tendercount_new));
		// The first page holds 10 of the 11 old tenders, and the footer loads the rest.
		assertEquals(10, rows(tenders));
		// The button of the shown page is disabled, so a disabled button marks the current page.
		assertFalse(view(R.id.btn_company_content_tender).isEnabled());
		View row = row(tenders, 2);
		// The tap must carry the row's guid text into TenderDetail's RTBGUID extra.
		tenders.performItemClick(row, 2, 0);
		Intent next = nextStarted();
		assertEquals(TenderDetail.class.getName(), next.getComponent().getClassName());
		assertEquals(text(row, R.id.tender_listitem_rtbguid), next.getStringExtra("RTBGUID"));

		view(R.id.btn_company_content_red).performClick();
		settle();
		assertFalse(view(R.id.btn_company_content_red).isEnabled());
		assertTrue(view(R.id.btn_company_content_tender).isEnabled());
		ListView reds = company.findViewById(R.id.company_red_list);
		assertEquals(10, rows(reds));
		// The red list has one header, so its first data row is at position 1.
		row = row(reds, 1);
		reds.performItemClick(row, 1, 0);
		next = nextStarted();
		assertEquals(RedDetail.class.getName(), next.getComponent().getClassName());
		assertEquals(text(row, R.id.red_listitem_rtbguid), next.getStringExtra("RTBGUID"));

		view(R.id.btn_company_content_tech).performClick();
		settle();
		ListView techs = company.findViewById(R.id.company_tech_list);
		assertEquals(6, rows(techs));
		row = row(techs, 1);
		techs.performItemClick(row, 1, 0);
		next = nextStarted();
		assertEquals(TechDetail.class.getName(), next.getComponent().getClassName());
		// Tech rows hold the class id and type as text, and the detail intent carries them as
		// ints.
		assertEquals(Integer.parseInt(text(row, R.id.tech_listitem_tgclassid)), next.getIntExtra("TGClassID", -1));
		assertEquals(Integer.parseInt(text(row, R.id.tech_listitem_ttype)), next.getIntExtra("TType", -1));
		assertEquals(text(row, R.id.tech_listitem_techname), next.getStringExtra("TechName"));

		view(R.id.btn_company_content_info).performClick();
		settle();
		assertEquals("周永强", text(R.id.company_info_cperson));

		// The black page is checked without settling. Its phone button dials the service number.
		view(R.id.btn_company_content_black).performClick();
		assertFalse(view(R.id.btn_company_content_black).isEnabled());
		assertTrue(view(R.id.btn_company_content_info).isEnabled());
		view(R.id.black_tel).performClick();
		next = nextStarted();
		assertEquals(Intent.ACTION_DIAL, next.getAction());
		assertEquals("tel:" + app.getString(R.string.kefu_tel), next.getDataString());
	}

	@Test
	public void techGradesAndCompanyFactsFollowTheParseRules() throws Exception {
		open("c01");
		view(R.id.btn_company_content_tech).performClick();
		settle();
		ListView techs = company.findViewById(R.id.company_tech_list);
		List<String> grades = new ArrayList<String>();
		for (int i = 0; i < rows(techs); i++)
			grades.add(text(row(techs, i + 1), R.id.tech_listitem_tgname));
		// containsAll only checks that each grade label appears somewhere, not their order or
		// count.
		assertTrue(grades.containsAll(java.util.Arrays.asList("[特级]", "[一级]", "[二级]", "[三级]", "[不分等级]")));

		view(R.id.btn_company_content_info).performClick();
		settle();
		// The registered fund shows in units of ten thousand, and the intro has its markup and
		// non-breaking-space entities removed.
		assertEquals("30000万元", text(R.id.company_info_cregfund));
		assertEquals("1998-06-18", text(R.id.company_info_settime));
		String intro = text(R.id.company_info_intro);
		assertTrue(intro.startsWith("江苏华宁建设集团有限公司成立于1998年， 是"));
		assertFalse(intro.contains("<") || intro.contains("&nbsp;"));

		// For company c08 the fund and the founding date come out as empty text.
		open("c08");
		view(R.id.btn_company_content_info).performClick();
		settle();
		assertEquals("", text(R.id.company_info_cregfund));
		assertEquals("", text(R.id.company_info_settime));
	}

	@Test
	public void footerLoadsTheNextPageOfTendersAndReds() throws Exception {
		open("c01");
		// Keeps the footer's label view. The last adapter position is the footer, and its label
		// changes once paging ends.
		TextView more = (TextView) tenders.getAdapter().getView(tenders.getAdapter().getCount() - 1, null, tenders)
				.findViewById(R.id.listview_foot_more);
		assertEquals(app.getString(R.string.load_more), more.getText().toString());
		// Scrolling to the end loads the next page. Eleven rows with the full label mean the last
		// page was reached.
		scrollToEnd(tenders);
		settle();
		assertEquals(11, rows(tenders));
		assertEquals(app.getString(R.string.load_full), more.getText().toString());

		view(R.id.btn_company_content_red).performClick();
		settle();
		ListView reds = company.findViewById(R.id.company_red_list);
		scrollToEnd(reds);
		settle();
		assertEquals(11, rows(reds));
	}

	@Test
	public void pullToRefreshToastsHowManyRowsAreNewWithItsSound() throws Exception {
		useStubDataWith(VIP_OUT_DATE, FUTURE_OUT_DATE);
		open("c01");
		// Dragging from the top to near the bottom pulls past the header's height, so the lift
		// refreshes. Logged out, no tenders count as new.
		drag(tenders, 5, tenders.getHeight() - 5);
		settle();
		assertEquals(app.getString(R.string.new_data_toast_none), newDataToast());
		assertTrue(text(R.id.head_lastUpdatedTextView).startsWith(app.getString(R.string.pull_to_refresh_update)));

		// Registering the sound's media info lets the shadow player prepare it, and the create
		// listener collects every player so the test can count them.
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://net.daldavo.cbijst/" + R.raw.newdatatoast),
				new ShadowMediaPlayer.MediaInfo(150, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		saveLogin("vip", "123456"); // VIP 可见 3 条新招标，刷新后第一页有 3 条是新的
		drag(tenders, 5, tenders.getHeight() - 5);
		settle();
		assertEquals(app.getString(R.string.new_data_toast_message, 3), newDataToast());
		// Exactly one started player shows that the toast played its sound once.
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}

	@Test
	public void loginBroadcastHidesTheCountsAndReloadsTheTenders() throws Exception {
		useStubDataWith(VIP_OUT_DATE, FUTURE_OUT_DATE);
		open("c01");
		// The titles a logged-out user sees, kept for comparison after login and after logout.
		List<String> before = tenderTitles();
		saveLogin("vip", "123456");
		// Broadcast 1 makes the screen hide the count header and reload the VIP's tenders. At
		// least one title the logged-out list lacked proves the list changed.
		UIHelper.sendBroadCastLogin(app, 1);
		settle();
		assertEquals(View.GONE, view(R.id.tender_heada).getVisibility());
		List<String> after = tenderTitles();
		assertEquals(10, after.size());
		assertFalse(before.containsAll(after));

		// Logging out and broadcasting 2 brings back the header and the original titles in the
		// same order.
		app.Logout();
		UIHelper.sendBroadCastLogin(app, 2);
		settle();
		assertEquals(View.VISIBLE, view(R.id.tender_heada).getVisibility());
		assertEquals(before, tenderTitles());
	}
}
