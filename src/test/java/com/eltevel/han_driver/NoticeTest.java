package com.eltevel.han_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevel.han_driver.startec.driverph.NoticeListActivity;
import com.eltevel.han_driver.startec.driverph.NoticeWebActivity;
import com.eltevel.han_driver.startec.driverph.NotiActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Notices: the server's notice reaches the rider and is stored, the notice tab lists and deletes them, the free board. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest
{
	private Host host;

	/**
	 * Closes whatever host the test built; every test here builds one through login or noticeTab.
	 */
	@After
	public void close()
	{
		if (host != null)
			host.close();
	}

	/**
	 * Sets the current tab to index 3 after login. The step lets Host's syncTab build that tab's
	 * activity before listView1 is looked up.
	 */
	private ListView noticeTab() throws Exception
	{
		host = Host.login();
		host.launcher.get().getTabHost().setCurrentTab(3);
		host.step();
		return host.tab().findViewById(R.id.listView1);
	}

	/** The server posts a notice; waits until the open notice tab lists it. */
	private void post(ListView list, String title, String text)
	{
		// The count is taken before posting, so the wait needs exactly one new row however many
		// notices already exist.
		int n = list.getCount();
		host.server.store.postNotice(title, text);
		assertTrue(host.until(() -> list.getCount() == n + 1, 10000));
	}

	private String row(ListView list, int position, int id)
	{
		// Builds a fresh row view from the adapter and reads one TextView from it, without relying
		// on rows the ListView has laid out itself.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** 0x37 → '7' → 0x51 → stored; the notice tab in front reloads (2080). */
	@Test
	public void postedNoticeReachesTheOpenNoticeTab() throws Exception
	{
		ListView list = noticeTab();
		assertEquals(0, list.getCount());
		post(list, "우천 안내", "비가 오니 안전 운행 바랍니다.");
		// The row's memo text is the title and the body joined by a newline.
		assertEquals("우천 안내\n비가 오니 안전 운행 바랍니다.", row(list, 0, R.id.tvMemo));
	}

	@Test
	public void noticesAreListedNewestFirstAndOneCanBeDeleted() throws Exception
	{
		ListView list = noticeTab();
		post(list, "우천 안내", "비가 옵니다.");
		post(list, "요금 안내", "요금이 바뀝니다.");
		// Newest first: the second post sits at position 0, and every row carries a title text of
		// its own.
		assertEquals("공지", row(list, 0, R.id.tvTitle));
		assertTrue(row(list, 0, R.id.tvMemo).startsWith("요금 안내"));
		assertTrue(row(list, 1, R.id.tvMemo).startsWith("우천 안내"));
		// The date reads as year-month-day and then hours:minutes:seconds, with a space between
		// the two.
		assertTrue(row(list, 0, R.id.tvDate).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// A click on row 0 opens an item dialog. Its first item deletes only that row, leaving the
		// older notice.
		list.performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		host.step();
		assertEquals(1, list.getCount());
		assertTrue(row(list, 0, R.id.tvMemo).startsWith("우천 안내"));
	}

	@Test
	public void deletingAllLeavesTheEmptyNotice() throws Exception
	{
		ListView list = noticeTab();
		post(list, "우천 안내", "비가 옵니다.");
		post(list, "요금 안내", "요금이 바뀝니다.");
		list.performItemClick(null, 1, 1);
		// Item 1 of the same dialog removes both notices, and the empty list then brings up the
		// toast checked below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		host.step();
		assertEquals(0, list.getCount());
		assertEquals("저장된 공지 내역이 없습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void freeBoardLoadsTheBoardPageOfTheRider() throws Exception
	{
		noticeTab();
		// The free-board button shows its indicator and loads the board page, whose query carries
		// the rider's ids as asserted.
		host.tab().findViewById(R.id.btn_Freeboard).performClick();
		assertEquals(View.VISIBLE, host.tab().findViewById(R.id.ic_freeboare).getVisibility());
		WebView web = host.tab().findViewById(R.id.wv_Web);
		assertEquals("http://127.0.0.1:4300/cbboard/freenote/list.aspx?board_no=3&coid=1&ntype=1&riderid=1", shadowOf(web).getLastLoadedUrl());
	}

	/** Offline: the home page's own failure loads nothing more, while a failed board page still falls back to it. */
	@Test
	public void offlineBoardFallsBackToTheHomePageWithoutReloadingIt() throws Exception
	{
		noticeTab();
		WebView web = host.tab().findViewById(R.id.wv_Web);
		WebViewClient client = shadowOf(web).getWebViewClient();
		String board = shadowOf(web).getLastLoadedUrl();
		// An error for the home page's own URL must leave the last loaded URL unchanged, so
		// nothing is reloaded.
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_INTERNET_DISCONNECTED", "http://127.0.0.1/");
		assertEquals(board, shadowOf(web).getLastLoadedUrl());
		// An error for the board page loads the home page, whose expected URL has no trailing
		// slash.
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_INTERNET_DISCONNECTED", board);
		assertEquals("http://127.0.0.1", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void notificationTargetShowsTheNoticeTab() throws Exception
	{
		host = Host.login();
		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from the application context. The
		// wait passes once Host's current tab is NoticeListActivity.
		host.app.startActivity(new Intent(host.app, NotiActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		assertTrue(host.until(() -> host.tab() instanceof NoticeListActivity, 5000));
	}

	/** Opened as a caller would: the bar above the page shows the app's name with the title. */
	@Test
	public void noticePageShowsItsTitleAndLoadsItsUrl() throws Exception
	{
		host = Host.login();
		String url = "http://127.0.0.1:4300/cbboard/freenote/list.aspx?board_no=3";
		// Started from the front activity, so Host builds it as it builds any in-app start.
		host.front().startActivity(new Intent(host.app, NoticeWebActivity.class).putExtra("url", url).putExtra("title", "우천 안내"));
		NoticeWebActivity page = host.await(NoticeWebActivity.class, 5000);
		host.step();
		// screen() gathers every visible text top to bottom, so this equality also means the page
		// shows no other text.
		assertEquals(host.app.getString(R.string.app_name) + " [우천 안내]", host.screen());
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv_Notice)).getLastLoadedUrl());
	}
}
