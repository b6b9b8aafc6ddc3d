/*
 * Runs the app from its launcher under Robolectric, through the first-run agreements and the login
 * against the Host's dispatch server, and checks the result in the main tabs, in the server's
 * store or in a dialog the app shows. Most tests start with Host.launch, change the server or the
 * phone before acceptAgreements, and then poll with host.until. The first test instead starts from
 * the state Host.login leaves. The last two tests call Utils and DialogLoading directly, without a
 * Host.
 */
package com.eltevel.han_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TabHost;

import com.eltevel.han_driver.common.utils.DialogLoading;
import com.eltevel.han_driver.common.utils.Utils;
import com.eltevel.han_driver.startec.driverph.MainTabActivity;
import com.eltevel.han_driver.startec.service.MainService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The start: launcher, first-run agreements, permissions, login on the dispatch stand-in, the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	private Host host;

	@After
	public void close()
	{
		// Null in the two tests that never make a Host.
		if (host != null)
			host.close();
	}

	/** Also the README's start command: prints what the screen shows after the login. */
	@Test
	public void newRiderAgreesLogsInAndSeesTheTabs() throws Exception
	{
		host = Host.login();
		MainTabActivity main = host.launcher.get();
		assertTrue(main.flagMainTabActivity);
		TabHost tabs = main.getTabHost();
		// The tabs tagged tab1 and tab8 are labelled 오더 (orders) and 설정 (settings).
		assertEquals("오더", shadowOf(shadowOf(tabs).getSpecByTag("tab1")).getIndicatorLabel());
		assertEquals("설정", shadowOf(shadowOf(tabs).getSpecByTag("tab8")).getIndicatorLabel());
		// The login is rider 1, both in the app's static RiderID and as online in the server's
		// store.
		assertEquals(1, MainTabActivity.RiderID);
		assertTrue(host.server.store.isOnline(1));
		// The service's keep-alive alarm wakes the service itself.
		AlarmManager alarms = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(MainService.class.getName(), shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
		System.out.println("=== screen after login ===\n" + host.screen());
	}

	/** The main port is down at the first try: the service tries again in 2 s, closing the auto socket it opened. */
	@Test
	public void mainServerDownAtFirstIsTriedAgain() throws Exception
	{
		host = Host.launch();
		// Closing the main port before the agreements are accepted makes the service's first
		// connection attempt fail.
		host.server.mainPort(false);
		host.acceptAgreements();
		assertTrue(host.until(() -> host.service != null, 5000));
		host.server.mainPort(true);
		assertTrue(host.until(() -> host.tab() != null, 20000));
		assertTrue(host.server.store.isOnline(1));
		// A count of one means the auto socket from the failed try was closed, not left open
		// beside the new one.
		assertTrue(host.until(() -> host.server.autoSockets() == 1, 5000));
	}

	@Test
	public void stoppedRiderGetsTheLoginNotice() throws Exception
	{
		host = Host.launch();
		// This number belongs to the store's rider 2, whose reason text the notice must show.
		host.phone("01022223333");
		host.acceptAgreements();
		assertTrue(host.until(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// The title means login notice, and the dialog must be showing, not only created.
			return d != null && d.isShowing() && "로그인 안내".equals(String.valueOf(shadowOf(d).getTitle()));
		}, 20000));
		assertEquals(host.server.store.rider(2).reason, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void unreachableDispatchServerIsShownToTheUser() throws Exception
	{
		host = Host.launch();
		// With the whole server stopped, the app shows 네트워크상태 (network state) with 서버에 접속할 수 없습니다
		// (cannot connect to the server).
		host.server.stop();
		host.acceptAgreements();
		assertTrue(host.until(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && "네트워크상태".equals(String.valueOf(shadowOf(d).getTitle()));
		}, 20000));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("서버에 접속할 수 없습니다."));
	}

	@Test
	public void leftAgreementButtonEndsTheApp() throws Exception
	{
		host = Host.launch();
		assertTrue(host.until(() -> host.dialogButton(R.id.btn_left) != null, 5000));
		host.dialogButton(R.id.btn_left).performClick();
		assertTrue(host.until(() -> host.launcher.get().isFinishing(), 5000));
		// While it finishes, the launcher still returns its activity.
		assertNotNull(host.launcher.get());
	}

	/** An agreement text that the assets lack reads as empty text. */
	@Test
	public void missingAgreementFileReadsEmpty()
	{
		assertEquals("", Utils.getAgreeFileContents(RuntimeEnvironment.getApplication(), "agree_missing.txt"));
	}

	/** A timed wait dialog closes after its time; a replaced timed spinner's countdown leaves the new spinner alone. */
	@Test
	public void timedLoadingClosesOnlyItsOwnDialog()
	{
		// A bare activity is enough to host the dialogs, so no Host or app launch is needed.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ProgressDialog progress = DialogLoading.show(a, "", "잠시만 기다려 주세요", 1000);
		// Moving the main looper on by exactly the 1000 passed to show closes the dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertFalse(progress.isShowing());

		boolean[] fired = new boolean[1];
		DialogLoading.show(a, 1000, v -> fired[0] = true);
		// An untimed spinner replaces the timed one. After 2000 ms, twice the first one's time,
		// the new spinner is still up and the first one's callback has not run.
		DialogLoading spinner = DialogLoading.show(a);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(spinner.isShowing());
		assertFalse(fired[0]);
		// Closes the spinner this test left showing.
		DialogLoading.Dismiss();
	}
}
