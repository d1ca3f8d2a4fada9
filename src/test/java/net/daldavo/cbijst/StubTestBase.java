/*
 * Base class for the app's Robolectric tests against a Node stub server. The static address is
 * made once per JVM, and every test then points the API host setting back at it. Tests can switch
 * to a second stub with edited data. Helpers run the main looper until the app's background
 * threads end, read toasts and started intents, and scroll lists with simulated touches.
 */
package net.daldavo.cbijst;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import net.daldavo.cbijst.bean.User;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts stubs/server.js once on a free port of 127.0.0.1 and points the app's API address setting at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTestBase {

	/**
	 * Null until the first stubHost call, then kept for every later test in the JVM.
	 */
	private static String host;

	protected AppContext app;

	/**
	 * synchronized so two callers cannot both see null and start two servers.
	 */
	static synchronized String stubHost() throws Exception {
		if (host == null)
			host = startStub("stubs/data.json");
		return host;
	}

	/** Starts another stub server on the given data file; gives its address. */
	static String startStub(String dataFile) throws Exception {
		final Process server = new ProcessBuilder("node", "stubs/server.js", "0", dataFile).redirectErrorStream(true).start();
		// Without this hook the server would outlive the test JVM; the hook destroys it at exit.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		String line = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8")).readLine();
		return "http://127.0.0.1:" + line.replace("listening", "").trim();
	}

	/** Points the app at another stub server, on a copy of stubs/data.json with one text replaced. */
	protected void useStubDataWith(String text, String replacement) throws Exception {
		File data = File.createTempFile("stub", ".json");
		data.deleteOnExit();
		String json = new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8);
		// Every occurrence of text is replaced, and each call starts a new server that runs until
		// the JVM exits.
		Files.write(data.toPath(), json.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
		prefs().edit().putString(AppContext.CONF_API_HOST, startStub(data.getPath())).commit();
	}

	@Before
	public void pointAtStub() throws Exception {
		app = (AppContext) RuntimeEnvironment.getApplication();
		// Runs before each test, so a host that an earlier test set does not carry over.
		prefs().edit().putString(AppContext.CONF_API_HOST, stubHost()).commit();
	}

	/** A login saved as the Login screen saves it. */
	protected void saveLogin(String account, String pwd) {
		User user = new User();
		user.setUserID("u1001");
		user.setUserAccount(account);
		user.setUserPwd(pwd);
		user.setAuditDate("2024-01-10");
		user.setOutDate("2026-01-09");
		app.saveLoginInfo(user);
	}

	protected SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	/** Runs the main looper until the background loads have shown their result. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs the tasks posted to the main looper so far, so results posted from background
			// threads reach the views before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			// Gives up after 15 seconds, polling every 20 ms.
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** Waits until the app's own background threads have ended, then runs what they posted. */
	protected static void settle() throws InterruptedException {
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith("net.daldavo.cbijst")));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected Intent nextStarted() {
		// Takes the oldest started intent off Robolectric's queue, or gives null once the queue is
		// empty.
		return shadowOf(app).getNextStartedActivity();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A finger drag from fromY to toY that stops before it lifts, so nothing flings. */
	protected static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
		// A last move at the end point, a second after the others, leaves no recent motion, so the
		// lift at 1200 ms carries no fling velocity.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_MOVE, x, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, x, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls the list up with the finger until its last row (the footer) shows. */
	protected static void scrollToEnd(ListView list) {
		// At most 20 drags, each moving the content up by nearly the list's height; the loop stops
		// once the last adapter position is visible.
		for (int k = 0; k < 20 && list.getLastVisiblePosition() < list.getAdapter().getCount() - 1; k++)
			drag(list, list.getHeight() - 5, 5);
	}

	/** The row view that the list's adapter gives for a position (headers and footers counted). */
	protected static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh view, separate from the rows the list
		// shows.
		return list.getAdapter().getView(position, null, list);
	}
}
