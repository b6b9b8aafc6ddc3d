/*
 * Robolectric tests that drive the launcher activity against a test server reached through Host.
 * Each test edits the server's Store orders and coins directly to set up its case. Every UI action
 * is followed by host.step, and asynchronous results are polled with host.until and a timeout
 * rather than asserted at once. openHistory logs in, can move one order to the rider, shows tab 2
 * and waits for the row count. The last test checks DatabaseManager against the SQLite table
 * alone, without a host.
 */
package com.eltevel.han_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevel.han_driver.startec.database.DatabaseManager;
import com.eltevel.han_driver.startec.database.SimpleOpenHelper;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;
import com.eltevel.han_driver.startec.driverph.OrderHistoryListActivity;
import com.eltevel.han_driver.startec.driverph.OrderInfoDialog;
import com.eltevel.han_driver.startec.driverph.RiderLocation;
import com.eltevel.han_driver.startec.driverph.SearchPointActivity;
import com.eltevel.han_driver.startec.protocol.PacketOrderDetail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.Store;

/** The history tab (tab 2): its three lists from GET_DONE_LIST, the order detail and its actions; the history rows kept on the phone. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest
{
	private Host host;
	private OrderHistoryListActivity history;

	@After
	public void close()
	{
		// The database test never creates a host, hence the null check.
		if (host != null)
			host.close();
	}

	/** Logs in, lets the stand-in give the rider an order in progress (if any) and shows tab 2 with its rows. */
	private void openHistory(int runningOrder, int rows) throws Exception
	{
		host = Host.login();
		// Store.order returns null for an id it lacks; tests pass 0 for no running order, which
		// leaves every order as it is.
		Store.Order o = host.server.store.order(runningOrder);
		if (o != null)
		{
			// Rider 1 is the rider whose coin the completion test reads; state 3 is what the lists
			// label "진행".
			o.riderId = 1;
			o.state = 3;
		}
		host.launcher.get().getTabHost().setCurrentTab(2);
		// step runs the queued main-looper work, so the tab's activity exists before find looks it
		// up.
		host.step();
		history = host.find(OrderHistoryListActivity.class);
		// Waits up to 10 s for exactly the expected number of rows, since the list fills from an
		// asynchronous reply.
		assertTrue(host.until(() -> list().getChildCount() == rows, 10000));
	}

	private RecyclerView list()
	{
		return history.findViewById(R.id.rv_historyList);
	}

	private void click(int id)
	{
		history.findViewById(id).performClick();
		host.step();
	}

	/** Taps a row and returns the detail it opens. */
	private Dialog open(int row)
	{
		list().getChildAt(row).performClick();
		host.step();
		// The tap must have opened an OrderInfoDialog; any other latest dialog fails here.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof OrderInfoDialog);
		return d;
	}

	private String text(Dialog d, int id)
	{
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private boolean shows(String message)
	{
		// Polls the visible screen text for up to 15 s.
		return host.until(() -> host.screen().contains(message), 15000);
	}

	/** Taps a button of the detail and waits for the result dialog with that message, then confirms it. */
	private void confirmResult(Dialog detail, int button, String message)
	{
		detail.findViewById(button).performClick();
		host.step();
		assertTrue(shows(message));
		// Confirms the result dialog so it does not hide later dialogs and toasts.
		host.dialogButton(R.id.btn_positive).performClick();
		host.step();
	}

	private Intent lastExternal()
	{
		// The most recent intent sent outside the app, such as a dial or map link; it throws if
		// none was recorded.
		return host.external.get(host.external.size() - 1);
	}

	@Test
	public void theThreeListsHoldTheRidersOrdersOfEachKind() throws Exception
	{
		openHistory(0, 2);
		// A row's lines read start, end, fare, then commission, with thousands separators.
		assertTrue(host.screen().contains("선릉역 1번 출구\n여의도역\n18,000\n수수료 3,500"));
		assertTrue(host.screen().contains("논현역 2번 출구\n서울역"));
		click(R.id.tv_my_pickup);
		assertTrue(host.until(() -> list().getChildCount() == 1 && host.screen().contains("퇴근-역삼역\n분당 정자역"), 10000));
		click(R.id.tv_pickup_list);
		// The assign time is read back from the store, so the expected text matches whatever time
		// the store holds.
		String assigned = host.server.store.order(1009).assignTime;
		assertTrue(host.until(() -> host.screen().contains(assigned + "\n일반-신논현역\n강남역"), 10000));

		// Handing order 1009 to rider 4 removes it from this rider's list, so a refresh gives zero
		// rows and a toast.
		host.server.store.order(1009).riderId = 4;
		click(R.id.bt_refresh);
		assertTrue(host.until(() -> list().getChildCount() == 0, 10000));
		assertEquals("정보가 없습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRowOpensItsDetailWhoseButtonsDialAndShowTheMap() throws Exception
	{
		// With 1002 running there are three rows, and the detail opened is for row 0.
		openHistory(1002, 3);
		Dialog d = open(0);
		assertEquals("한강물류", text(d, R.id.tvOfficeName));
		assertEquals("고객", text(d, R.id.tv_target_title));
		assertEquals("[4321]", text(d, R.id.tv_target_number));
		assertEquals("역삼역 3번 출구", text(d, R.id.tv_start));
		assertEquals("홍대입구역 9번 출구", text(d, R.id.tv_end));
		assertEquals("신촌역", text(d, R.id.tv_waypoint_1));
		// The second waypoint block is hidden when the order has only one waypoint.
		assertEquals(View.GONE, d.findViewById(R.id.ll_waypoint_2).getVisibility());
		assertEquals("32,000원", text(d, R.id.tv_price));
		assertEquals("6,000원", text(d, R.id.tv_commission));

		d.findViewById(R.id.ll_target_call).performClick();
		host.step();
		// The call buttons fire ACTION_CALL with the hyphenated number.
		assertEquals(Intent.ACTION_CALL, lastExternal().getAction());
		assertEquals("tel:010-8888-4321", lastExternal().getDataString());
		d.findViewById(R.id.ll_center_call).performClick();
		host.step();
		assertEquals("tel:02-1588-0000", lastExternal().getDataString());
		RiderLocation rider = GlobalRepository.getInstance().getGlobalOption().getRiderLocation();
		d.findViewById(R.id.ll_customer_map).performClick();
		host.step();
		// The route starts at the rider's position divided by 1e6 to get degrees (37500600 gives
		// 37.5006) and ends at the customer point, on foot.
		assertEquals("kakaomap://route?sp=" + rider.getLatitude() / 1e6 + "," + rider.getLongitude() / 1e6 + "&ep=37.5006,127.0364&by=FOOT",
				lastExternal().getDataString());
	}

	@Test
	public void completeReportClosesTheOrderAndShowsTheNewCoin() throws Exception
	{
		openHistory(1002, 3);
		Dialog d = open(0);
		// The complete button opens a confirm dialog; confirmResult taps its positive button and
		// waits for the result.
		d.findViewById(R.id.ll_complete).performClick();
		host.step();
		confirmResult(ShadowDialog.getLatestDialog(), R.id.rl_btn_positive, "완료보고 하였습니다.");
		// The report sets the order to state 4, changes rider 1's coin to 34500 and rewrites the
		// status line on the launcher.
		assertEquals(4, host.server.store.order(1002).state);
		assertEquals(34500, host.server.store.coin(1));
		assertTrue(((TextView) host.launcher.get().findViewById(R.id.tv_status)).getText().toString().endsWith("코인: 34500"));

		// The refreshed list shows it done; its detail is read-only and refuses another report.
		assertTrue(host.until(() -> host.screen().startsWith("배차내역\n내 픽업요청\n픽업내역\n새로고침\n종료\n"), 10000));
		d = open(0);
		assertEquals("운행 내용", text(d, R.id.tv_title));
		assertEquals(View.GONE, d.findViewById(R.id.ll_complete).getVisibility());
		// The button is hidden, but performClick still runs its handler, which refuses with a
		// toast.
		d.findViewById(R.id.ll_complete).performClick();
		host.step();
		assertEquals("이미 완료보고 되었습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDriverTakingMyPickupIsReportedDoneWithS() throws Exception
	{
		openHistory(0, 2);
		// Rider 4 takes this rider's own pickup order 1008, putting it in progress.
		Store.Order o = host.server.store.order(1008);
		o.riderId = 4;
		o.state = 3;
		click(R.id.tv_my_pickup);
		assertTrue(host.until(() -> host.screen().contains("진행"), 10000));
		Dialog d = open(0);
		assertEquals("기사", text(d, R.id.tv_target_title));
		// For this pickup, the detail names the driver instead of the customer and shows the fare
		// in points.
		assertEquals("12점", text(d, R.id.tv_price));
		d.findViewById(R.id.ll_complete).performClick();
		host.step();
		confirmResult(ShadowDialog.getLatestDialog(), R.id.rl_btn_positive, "완료보고 하였습니다.");
		assertEquals(4, o.state);
	}

	@Test
	public void reRegisterAndCancelFromTheDetail() throws Exception
	{
		openHistory(1002, 3);
		Dialog d = open(0);
		// Cancelling a regular order is refused with a toast and does not close the detail.
		d.findViewById(R.id.ll_order_cancel).performClick();
		host.step();
		assertEquals("일반 오더는 취소할 수 없습니다.", ShadowToast.getTextOfLatestToast());
		confirmResult(d, R.id.ll_re_register, "재접수 되었습니다.");
		// Re-registering returns the order to state 1 with no rider.
		assertEquals(1, host.server.store.order(1002).state);
		assertEquals(0, host.server.store.order(1002).riderId);
		// The list reloads after the result: the re-registered order leaves it.
		assertTrue(host.until(() -> !host.screen().contains("진행"), 10000));

		// Putting 1009 in progress makes it appear, and be cancellable, in the pickup list.
		host.server.store.order(1009).state = 3;
		click(R.id.tv_pickup_list);
		assertTrue(host.until(() -> host.screen().contains("진행"), 10000));
		confirmResult(open(0), R.id.ll_order_cancel, "취소 되었습니다.");
		// A cancelled pickup moves to state 5.
		assertEquals(5, host.server.store.order(1009).state);
	}

	@Test
	public void myOpenPickupRequestOpensThePickupPointSearch() throws Exception
	{
		openHistory(0, 2);
		// State 1 shows as "접수", and tapping such a row opens the pickup point search rather than
		// a detail dialog.
		host.server.store.order(1008).state = 1;
		click(R.id.tv_my_pickup);
		assertTrue(host.until(() -> host.screen().contains("접수"), 10000));
		list().getChildAt(0).performClick();
		SearchPointActivity search = host.await(SearchPointActivity.class, 10000);
		assertNotNull(search);
		assertEquals(1, search.getIntent().getIntExtra("locate_type", 0));
		// The search gets locate_type 1 and the group list as "rownum/name" entries joined by "|".
		assertEquals("1/강남권|2/서초권|3/경기권", search.getIntent().getStringExtra("pointgroup"));
	}

	@Test
	public void quittingLeavesNoHistoryScreenBehind() throws Exception
	{
		openHistory(0, 2);
		assertEquals(history, OrderHistoryListActivity.getInstance());
		// Back on tab 0 opens the quit dialog; pressing yes finishes every activity, so the
		// history screen's static instance is cleared.
		host.launcher.get().getTabHost().setCurrentTab(0);
		host.step();
		host.launcher.get().onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(host.until(history::isDestroyed, 5000));
		assertNull(OrderHistoryListActivity.getInstance());
	}

	@Test
	public void historyFailsWithAToastWhenTheStandInIsDown() throws Exception
	{
		openHistory(0, 2);
		// With the server stopped, a refresh ends in the failure toast instead of new rows.
		host.server.stop();
		click(R.id.bt_refresh);
		assertTrue(host.until(() -> ShadowToast.showedToast("수신정보 조회 실패..."), 10000));
	}

	@Test
	public void storedOrderWithoutARemarkTakesItsNewState()
	{
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
		PacketOrderDetail po = new PacketOrderDetail();
		po.setOrderID(7);
		po.setState(3);
		// A null remark must not stop the later update from writing the new state.
		po.setDBRemark(null);
		db.insertHistory(po);
		db.updateHistory(7, 4);
		// Reads table tbhistorys directly, so the check does not depend on DatabaseManager's own
		// queries.
		Cursor c = new SimpleOpenHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery("select state from tbhistorys where _id = 7", null);
		assertTrue(c.moveToFirst());
		assertEquals(4, c.getInt(0));
		c.close();
	}
}
