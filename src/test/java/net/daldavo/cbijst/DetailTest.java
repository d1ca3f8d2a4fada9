/*
 * Opens each detail screen with the extras that a list tap supplies, and checks the fields filled
 * from the server's record. It also covers the VIP refusal, an HTTP error, and two screens whose
 * loads overlap. open points the intent at the screen, runs it through setup and settles, so the
 * loaded data is shown.
 */
package net.daldavo.cbijst;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;

import net.daldavo.cbijst.ui.BlackDetail;
import net.daldavo.cbijst.ui.RedDetail;
import net.daldavo.cbijst.ui.TechDetail;
import net.daldavo.cbijst.ui.TenderDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The detail screens, opened with the extras that a tap gives them. */
public class DetailTest extends StubTestBase {

	private <T extends Activity> T open(Class<T> screen, Intent extras) throws Exception {
		// setClass keeps the extras already put on the intent and only sets the target.
		T activity = Robolectric.buildActivity(screen, extras.setClass(app, screen)).setup().get();
		settle();
		return activity;
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	@Test
	public void tenderDetailShowsTheTenderWithItsMoneyInTenThousands() throws Exception {
		TenderDetail tender = open(TenderDetail.class, new Intent().putExtra("RTBGUID", "t04"));
		assertEquals("镇江市第一人民医院门诊楼装修工程", text(tender, R.id.tender_rtbitem));
		assertEquals("江苏华宁建设集团有限公司", text(tender, R.id.tender_detail_cname));
		assertEquals("张红", text(tender, R.id.tender_detail_bperson));
		assertEquals("苏232081003456", text(tender, R.id.tender_detail_bcertificate));
		assertEquals("2021-12-08", text(tender, R.id.tender_detail_tendertime));
		assertEquals("镇江市第一人民医院", text(tender, R.id.tender_detail_yzname));
		assertEquals("12.5万元", text(tender, R.id.tender_detail_tmoney));
		// 金额为0时不显示
		assertEquals("", text(open(TenderDetail.class, new Intent().putExtra("RTBGUID", "t03")), R.id.tender_detail_tmoney));
	}

	@Test
	public void twoTenderScreensOpenedWhileLoadingEachShowTheirOwnTender() throws Exception {
		// Finds the child process whose arguments include stubs/data.json. Its pid is needed to
		// pause and resume it.
		ProcessHandle stub = ProcessHandle.current().children()
				.filter(p -> Arrays.asList(p.info().arguments().orElse(new String[0])).contains("stubs/data.json")).findFirst().get();
		TenderDetail first, second;
		signal("STOP", stub); // 两个界面都建好后服务器才应答
		// CONT is sent in finally, so the server resumes even if building a screen throws.
		// Otherwise every later test would wait on a stopped server.
		try {
			first = Robolectric.buildActivity(TenderDetail.class, new Intent(app, TenderDetail.class).putExtra("RTBGUID", "t04")).setup().get();
			second = Robolectric.buildActivity(TenderDetail.class, new Intent(app, TenderDetail.class).putExtra("RTBGUID", "t05")).setup().get();
		} finally {
			signal("CONT", stub);
		}
		// Once resumed, the server answers both pending loads. Each screen must show its own
		// guid's record, not whichever answer came last.
		settle();
		assertEquals("镇江市第一人民医院门诊楼装修工程", text(first, R.id.tender_rtbitem));
		assertEquals("扬州市邗江区市民中心钢结构工程", text(second, R.id.tender_rtbitem));
	}

	private static void signal(String name, ProcessHandle process) throws Exception {
		// Sends the named signal with the system kill command and waits for it to finish, so this
		// test needs a host that has kill.
		new ProcessBuilder("kill", "-" + name, String.valueOf(process.pid())).start().waitFor();
	}

	@Test
	public void newTenderOrBlackRecordWithoutVipLoginClosesWithTheServersMessage() throws Exception {
		// t12 is a new tender. Without a VIP login the screen finishes and toasts the server's
		// message, and b03 does the same on the black screen.
		assertTrue(open(TenderDetail.class, new Intent().putExtra("RTBGUID", "t12")).isFinishing());
		assertEquals("该信息需要VIP会员登录后查看", toast());
		assertTrue(open(BlackDetail.class, new Intent().putExtra("RTBGUID", "b03").putExtra("CName", "华宁")).isFinishing());
		assertEquals("该信息需要VIP会员登录后查看", toast());
		saveLogin("vip", "123456"); // 样例 vip 的 VIP 服务已到期
		assertTrue(open(TenderDetail.class, new Intent().putExtra("RTBGUID", "t12")).isFinishing());
		assertEquals("该信息需要VIP会员登录后查看", toast());
	}

	@Test
	public void httpErrorToastsItsStatusAndKeepsTheScreen() throws Exception {
		// For t99 the server answers 404. The screen stays open and toasts that status.
		TenderDetail tender = open(TenderDetail.class, new Intent().putExtra("RTBGUID", "t99"));
		assertFalse(tender.isFinishing());
		assertEquals(app.getString(R.string.http_status_code_error, 404), toast());
	}

	@Test
	public void redDetailShowsTheRecord() throws Exception {
		RedDetail red = open(RedDetail.class, new Intent().putExtra("RTBGUID", "r01"));
		assertEquals("2020年度江苏省优质工程奖（扬子杯）", text(red, R.id.red_rtbtitle));
		assertEquals("南京市鼓楼区科技大厦", text(red, R.id.red_detail_rtbitem));
		assertEquals("江苏华宁建设集团有限公司", text(red, R.id.red_detail_cname));
		assertEquals("王建国", text(red, R.id.red_detail_bperson));
		assertEquals("江苏省住房和城乡建设厅", text(red, R.id.red_detail_stitle));
		assertEquals("2020-12-20", text(red, R.id.red_detail_redtime));
	}

	@Test
	public void techDetailShowsNameWithGradeAndTheTypeLabel() throws Exception {
		// TGClassID 2 puts the [一级] grade after the name, and TType 2 gives the 专业承包 type label.
		TechDetail tech = open(TechDetail.class,
				new Intent().putExtra("TGClassID", 2).putExtra("TType", 2).putExtra("TechName", "市政公用工程施工总承包"));
		assertEquals("市政公用工程施工总承包[一级]", text(tech, R.id.tech_techname));
		assertEquals("专业承包", text(tech, R.id.tech_detail_ttype));
		assertEquals("可承担各类市政公用工程的施工。", text(tech, R.id.tech_detail_toperate));
		assertEquals("企业净资产1亿元以上； 技术负责人具有10年以上从事工程施工技术管理工作经历。", text(tech, R.id.tech_detail_intro));
	}

	@Test
	public void blackDetailStartedByItsIntentShowsTheRecord() throws Exception {
		// The company name shown comes from the CName extra, not from the loaded record.
		BlackDetail black = open(BlackDetail.class, new Intent().putExtra("RTBGUID", "b01").putExtra("CName", "华宁"));
		assertEquals("施工现场扬尘防治不到位被通报批评", text(black, R.id.black_rtbtitle));
		assertEquals("华宁", text(black, R.id.black_detail_cname));
		assertEquals("2021-10-12", text(black, R.id.black_detail_blacktime));
		assertEquals("南京市城乡建设委员会", text(black, R.id.black_detail_stitle));
	}
}
