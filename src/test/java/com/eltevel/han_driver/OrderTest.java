/*
 * Robolectric tests that run the logged-in app against a test server and check its order board,
 * confirmation, auto dispatch, hiding and pushed updates, changing the server's Store to drive
 * each case. launch starts the Host and keeps its store, so a test can edit the store before board
 * logs in, accepts the agreements, optionally waits for a GPS fix and switches to the order tab.
 * The helpers read order ids from the board's adapter, lay out the RecyclerView so rows can be
 * tapped, and pick entries in number-picker dialogs. The @Before hook records every MediaPlayer
 * created, so a test can clear the list and then check which raw sound played; @After closes the
 * host.
 */
package com.eltevel.han_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevel.han_driver.UI.adapter.OrderAdapter;
import com.eltevel.han_driver.common.Data.TrashCanOrderId;
import com.eltevel.han_driver.common.utils.Utils;
import com.eltevel.han_driver.startec.database.SimpleOpenHelper;
import com.eltevel.han_driver.startec.driverph.ActiveHandler;
import com.eltevel.han_driver.startec.driverph.ConfirmOrder2Activity;
import com.eltevel.han_driver.startec.driverph.ConfirmOrderActivity;
import com.eltevel.han_driver.startec.driverph.GlobalOption;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;
import com.eltevel.han_driver.startec.driverph.MyInfo;
import com.eltevel.han_driver.startec.driverph.OrderArrayList;
import com.eltevel.han_driver.startec.driverph.OrderHistoryListActivity;
import com.eltevel.han_driver.startec.driverph.OrderListActivity;
import com.eltevel.han_driver.startec.driverph.RequestInfo;
import com.eltevel.han_driver.startec.driverph.TrashCan;
import com.eltevel.han_driver.startec.protocol.PacketOrderList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Store;

/** The order board and dispatch: browse, attend, request and confirm, decline, auto-dispatch, hide, server pushes. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest
{
	/**
	 * Null until launch runs, so close and board can tell whether the app was started in this
	 * test.
	 */
	private Host host;
	private Store store;
	/**
	 * Copy-on-write, so a test can stream over the recorded players while the create listener adds
	 * one without the iteration failing.
	 */
	private final List<ShadowMediaPlayer> sounds = new CopyOnWriteArrayList<>();

	@Before
	public void recordSounds()
	{
		// Every media source reports a 100 ms duration with no preparation delay, so a played
		// sound reaches its end within the 200 ms that playedSoundReleasesItsPlayer idles.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// Keeps the shadow of each player the app creates; tests check a shadow's source resource
		// id or its state.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
	}

	@After
	public void close()
	{
		// Some tests never launch the app (the sound and trash-can tests), so the host may still
		// be null here.
		if (host != null)
			host.close();
	}

	/** Starts the stand-in and the app; the test may change the store before the login. */
	private void launch() throws Exception
	{
		// The store belongs to the server the host starts; tests change orders and riders through
		// it and read what the app sent.
		host = Host.launch();
		store = host.server.store;
	}

	/** Logs in, gets a GPS fix if asked and opens the order tab. */
	private OrderListActivity board(boolean fix) throws Exception
	{
		// A test that had to edit the store before login has already called launch, and board
		// reuses that host.
		if (host == null)
			launch();
		host.acceptAgreements();
		// The tab content activity exists only once login finished; the wait is up to 20 s.
		assertTrue(host.until(() -> host.tab() != null, 20000));
		if (fix)
			fix();
		// Tab 1 holds the order board; the step lets the tab switch run before the activity is
		// looked up.
		host.launcher.get().getTabHost().setCurrentTab(1);
		host.step();
		return host.await(OrderListActivity.class, 5000);
	}

	/** A GPS fix, which the app takes up on its next position tick (every 10 s). */
	private void fix()
	{
		host.setLocation(Host.LAT, Host.LNG);
		// Waits up to 12 s, longer than the 10 s position tick, and treats any positive latitude
		// in the global option as a fix taken up.
		assertTrue(host.until(() -> GlobalRepository.getInstance().getGlobalOption().getRiderLocation().getLatitude() > 0, 12000));
	}

	private static RecyclerView list(OrderListActivity a)
	{
		return a.findViewById(R.id.rv_order);
	}

	/** The order ids the board lists, top to bottom. */
	private static List<Integer> shown(OrderListActivity a)
	{
		// Reads the ids from the adapter, not from the views, so rows count even when not laid
		// out.
		OrderAdapter ad = (OrderAdapter) list(a).getAdapter();
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < ad.getItemCount(); i++)
			ids.add(ad.getListData(i).getOrderID());
		return ids;
	}

	private boolean shows(OrderListActivity a, Integer... ids)
	{
		// The board refreshes asynchronously, so the exact list, order included, is polled for up
		// to 8 s.
		return host.until(() -> shown(a).equals(Arrays.asList(ids)), 8000);
	}

	private View row(OrderListActivity a, int id)
	{
		RecyclerView rv = list(a);
		// A RecyclerView binds no rows until measured and laid out; a 480 by 4000 px size is
		// enough to bind every row of these short lists. If the id is not shown, indexOf gives -1
		// and the holder is null, so the call fails.
		rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 480, 4000);
		return rv.findViewHolderForAdapterPosition(shown(a).indexOf(id)).itemView;
	}

	/** Picks an entry of the DataSelectDialog that a tap on the view opens. */
	private void pick(OrderListActivity a, int viewId, String entry)
	{
		a.findViewById(viewId).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		NumberPicker p = d.findViewById(R.id.picker_data);
		// The entry is chosen by its displayed label: its index among the picker's displayed
		// values becomes the picker value.
		p.setValue(Arrays.asList(p.getDisplayedValues()).indexOf(entry));
		// Only the positive button applies the chosen value to the board.
		d.findViewById(R.id.rl_btn_positive).performClick();
		host.step();
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void idle(int seconds)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		host.step();
	}

	/** The alert dialog with that title among those shown (the wait dialogs may cover it). */
	private static AlertDialog shown(String title)
	{
		// Searches all shown dialogs rather than the latest, since a wait dialog opened later may
		// sit on top; String.valueOf keeps a null title from failing.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
				return (AlertDialog) d;
		return null;
	}

	private String historyState(int orderId)
	{
		// Reads the app's local history table directly; both the helper and the cursor are closed
		// by the try.
		try (SimpleOpenHelper h = new SimpleOpenHelper(host.app); Cursor c = h.getReadableDatabase().rawQuery("select state from tbhistorys where _id = ?", new String[] { String.valueOf(orderId) }))
		{
			// Null means the order has no history row, as after a cancel removes it.
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	/** Taps the order and accepts both confirm screens. */
	private void take(OrderListActivity a, int id)
	{
		// The order must be on the board before its row can be tapped.
		assertTrue(host.until(() -> shown(a).contains(id), 8000));
		row(a, id).performClick();
		host.await(ConfirmOrderActivity.class, 5000).findViewById(R.id.rl_confirm).performClick();
		host.await(ConfirmOrder2Activity.class, 5000).findViewById(R.id.Step2ButtonGo).performClick();
		// Confirming the second screen moves the launcher to the history tab, which marks the take
		// as done.
		assertTrue(host.until(() -> host.tab() instanceof OrderHistoryListActivity, 5000));
	}

	@Test
	public void boardListsNearOrdersByViewPrioritySortAndDistance() throws Exception
	{
		OrderListActivity a = board(true);
		// 1002 is 55 m away, 1001 815 m, pickup 1003 1.2 km; 1004 is 40 km away.
		assertTrue(shows(a, 1002, 1001, 1003));
		// Each tap on the view switch cycles: all, then orders only (1002, 1001), then pickups
		// only (1003), then back to all.
		a.findViewById(R.id.ll_switching_view).performClick();
		assertEquals("오더보기", text(a, R.id.tv_switching_view));
		assertTrue(shows(a, 1002, 1001));
		a.findViewById(R.id.ll_switching_view).performClick();
		assertTrue(shows(a, 1003));
		a.findViewById(R.id.ll_switching_view).performClick();
		// Pickup priority puts the pickup 1003 above the orders, which keep their distance order.
		a.findViewById(R.id.ll_view_priority).performClick();
		assertEquals("픽업우선", text(a, R.id.tv_view_priority));
		assertTrue(shows(a, 1003, 1002, 1001));
		a.findViewById(R.id.ll_btn_sort).performClick();
		// Cost ascending reorders all three to 1003, 1001, 1002 while pickup priority stays set.
		a.findViewById(R.id.tv_cost_ascending).performClick();
		assertEquals("요금 ↑", text(a, R.id.tv_sort_text));
		assertTrue(shows(a, 1003, 1001, 1002));
		// A 0.5 km limit drops 1001 at 815 m and 1003 at 1.2 km, leaving only 1002 at 55 m.
		pick(a, R.id.tv_order_distance, "0.5km");
		assertEquals("0.5km", text(a, R.id.tv_order_distance));
		assertTrue(shows(a, 1002));
	}

	@Test
	public void newOrderRingsOnTheOrderTabAndClosedOrderLeaves() throws Exception
	{
		OrderListActivity a = board(true);
		assertTrue(shows(a, 1002, 1001, 1003));
		// Cleared so that only sounds caused by the new order are seen.
		sounds.clear();
		// The new order lies near the fix, so it passes the distance filter and appears at the top
		// of the board.
		int id = store.addOrder("역삼역 1번 출구", "서울역", 37.5003, 127.0366, 20000, 4000).id;
		assertTrue(shows(a, id, 1002, 1001, 1003));
		assertTrue(sounds.stream().anyMatch(s -> s.getSourceResId() == R.raw.ding2));
		// A closed order leaves the board on the next refresh, without any tap.
		store.closeOrder(1001);
		assertTrue(shows(a, id, 1002, 1003));
		// Tab 0 is shown now; an order added while the board is not in front plays no sound within
		// 4 s.
		host.launcher.get().getTabHost().setCurrentTab(0);
		host.step();
		sounds.clear();
		store.addOrder("역삼역 2번 출구", "시청역", 37.5004, 127.0367, 20000, 4000);
		host.pump(4000);
		assertTrue(sounds.isEmpty());
	}

	/** A sound played through Utils frees its player when it ends. */
	@Test
	public void playedSoundReleasesItsPlayer()
	{
		Utils.doPlay(RuntimeEnvironment.getApplication(), R.raw.ding1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// END means the player was released after playback completed.
		assertEquals(ShadowMediaPlayer.State.END, sounds.get(0).getState());
	}

	@Test
	public void riderNotClockedInReportsAttendance() throws Exception
	{
		launch();
		// With attend 0 on the server, the rider counts as not clocked in and the board shows the
		// attendance dialog.
		store.rider(1).attend = 0;
		board(true);
		AlertDialog d = shown("출근보고");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.step();
		// The latest dialog after the positive tap is the wait dialog; it must close once the
		// server records attend 1.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(host.until(() -> store.rider(1).attend == 1 && !wait.isShowing(), 5000));
	}

	@Test
	public void requestedOrderIsConfirmedInTwoStepsAndItsEndReachesHistory() throws Exception
	{
		OrderListActivity a = board(true);
		assertTrue(shows(a, 1002, 1001, 1003));
		row(a, 1002).performClick();
		// A tap on a board row opens the first confirm screen as a manual dispatch, filled from
		// the order.
		ConfirmOrderActivity c = host.await(ConfirmOrderActivity.class, 5000);
		assertEquals("수동 배차", text(c, R.id.tv_order_type));
		assertEquals("역삼역 3번 출구", text(c, R.id.tv_start));
		assertEquals("32,000원", text(c, R.id.tv_price));
		c.findViewById(R.id.rl_confirm).performClick();
		ConfirmOrder2Activity c2 = host.await(ConfirmOrder2Activity.class, 5000);
		assertEquals("홍대입구역 9번 출구", text(c2, R.id.tv_DMemo));
		// Cleared so the ding1 check below sees only the sound of the confirmation.
		sounds.clear();
		c2.findViewById(R.id.Step2ButtonGo).performClick();
		assertTrue(host.until(() -> host.tab() instanceof OrderHistoryListActivity, 5000));
		// After the second confirm the server holds the order in state 3 for rider 1, and the
		// local history row has the same state.
		assertEquals(3, store.order(1002).state);
		assertEquals(1, store.order(1002).riderId);
		assertEquals("3", historyState(1002));
		assertTrue(sounds.stream().anyMatch(s -> s.getSourceResId() == R.raw.ding1));
		// The dispatcher ends it: the next order list carries its new state.
		store.setOrderState(1002, 6);
		assertTrue(host.until(() -> "6".equals(historyState(1002)), 8000));
	}

	@Test
	public void declinedOrTimedOutAssignmentGoesBackToTheBoard() throws Exception
	{
		OrderListActivity a = board(true);
		assertTrue(shows(a, 1002, 1001, 1003));
		row(a, 1002).performClick();
		host.await(ConfirmOrderActivity.class, 5000);
		// Idling 11 s outlasts the first confirm screen's time limit: the order goes back to state
		// 1, the screen closes and the request lock is released.
		idle(11);
		assertTrue(host.until(() -> store.order(1002).state == 1 && host.find(ConfirmOrderActivity.class) == null, 5000));
		assertFalse(RequestInfo.getInstance().isLock());
		// The released order returns to the board and can be tapped again.
		assertTrue(host.until(() -> shown(a).contains(1002), 8000));
		row(a, 1002).performClick();
		host.await(ConfirmOrderActivity.class, 5000).findViewById(R.id.rl_confirm).performClick();
		// Cancelling on the second screen declines the order: the server counts one reorder for
		// the rider and clears its rider id.
		host.await(ConfirmOrder2Activity.class, 5000).findViewById(R.id.Step2ButtonCancel).performClick();
		assertTrue(host.until(() -> store.order(1002).state == 1 && store.rider(1).reorders == 1, 5000));
		assertEquals(0, store.order(1002).riderId);
		assertFalse(RequestInfo.getInstance().isLock());
	}

	/** The phone turned on the second confirm screen: the screen from before the turn sends nothing when its time ends. */
	@Test
	public void turnedSecondConfirmScreenKeepsTheConfirmedOrder() throws Exception
	{
		OrderListActivity a = board(true);
		assertTrue(shows(a, 1002, 1001, 1003));
		row(a, 1002).performClick();
		host.await(ConfirmOrderActivity.class, 5000).findViewById(R.id.rl_confirm).performClick();
		// recreate rebuilds the activity as a rotation would; Go is tapped on the new instance.
		ConfirmOrder2Activity c2 = host.recreate(host.await(ConfirmOrder2Activity.class, 5000));
		c2.findViewById(R.id.Step2ButtonGo).performClick();
		assertTrue(host.until(() -> store.order(1002).state == 3, 5000));
		// 11 s is past the screen's time limit; the old instance must send no cancel, so the state
		// stays 3 and no reorder is counted.
		host.pump(11000);
		assertEquals(3, store.order(1002).state);
		assertEquals(0, store.rider(1).reorders);
	}

	/** Taps on another order while the request for 1002 waits on its confirm screen leave the lock to it and send nothing. */
	@Test
	public void tapsWhileARequestIsPendingSendNoSecondRequest() throws Exception
	{
		OrderListActivity a = board(true);
		assertTrue(shows(a, 1002, 1001, 1003));
		row(a, 1002).performClick();
		host.await(ConfirmOrderActivity.class, 5000);
		// Two taps on 1001 while 1002 holds the lock; within 1 s the server must record no rider
		// for 1001 and the lock stays held.
		row(a, 1001).performClick();
		row(a, 1001).performClick();
		host.pump(1000);
		assertEquals(0, store.order(1001).riderId);
		assertTrue(RequestInfo.getInstance().isLock());
	}

	/** The timed sweep of the trash can over the listed orders asks for a board reload (2000) when an entry expired, not while it is valid. */
	@Test
	public void trashSweepReloadsTheBoardOnlyForExpiredEntries()
	{
		// Fresh global repository, and the OrderArrayList singleton is cleared by reflection, so
		// the list holds only orders 7 and 8 below.
		GlobalRepository.createInstance();
		ReflectionHelpers.setStaticField(OrderArrayList.class, "orderArrayList", null);
		for (int poid : new int[] { 7, 8 })
		{
			PacketOrderList order = new PacketOrderList();
			order.setPOID(poid);
			OrderArrayList.getInstance().getOrderList().add(order);
		}
		List<Integer> sent = new ArrayList<>();
		// Records the what code of every message the app sends; it is registered with
		// ActiveHandler and removed in finally so no later test receives messages.
		Handler handler = new Handler(Looper.getMainLooper(), m -> sent.add(m.what));
		ActiveHandler.getInstance().setHandler(handler, "test");
		try
		{
			TrashCan valid = new TrashCan();
			valid.put(7);
			// An entry put just now is still valid under checkout(60), so no message is sent.
			valid.checkout(60);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Arrays.asList(), sent);
			// Put two minutes ago.
			TrashCan expired = new TrashCan()
			{
				{
					// The anonymous subclass backdates entry 8 by writing the trash map directly,
					// two minutes before now.
					m_trash.put(8, System.currentTimeMillis() - 120000);
				}
			};
			// The same checkout on the expired entry sends one 2000 message and removes the entry.
			expired.checkout(60);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Arrays.asList(2000), sent);
			assertFalse(expired.find(8));
		}
		finally
		{
			ActiveHandler.getInstance().removeHandler(handler);
		}
	}

	@Test
	public void orderAnotherRiderTookIsRefused() throws Exception
	{
		OrderListActivity a = board(true);
		assertTrue(shows(a, 1002, 1001, 1003));
		View row = row(a, 1001);
		// Holding the store's lock makes the takeover by rider 3 and the tap one step for any code
		// that also locks the store.
		synchronized (store)
		{
			store.order(1001).riderId = 3;
			store.setOrderState(1001, 2);
			row.performClick();
		}
		// The refusal comes as an alert; no confirm screen opens and the lock is released.
		assertTrue(host.until(() -> shown("배차 실패") != null, 5000));
		assertEquals("이미 배차되었거나 없는 오더입니다.", shadowOf(shown("배차 실패")).getMessage().toString());
		assertNull(host.find(ConfirmOrderActivity.class));
		assertFalse(RequestInfo.getInstance().isLock());
	}

	@Test
	public void deviceAutoDispatchTakesTheNearOrderWithinTheChosenDistance() throws Exception
	{
		launch();
		// normalOrder is set to 1 before login, which enables the device auto dispatch tested
		// here.
		store.rider(1).normalOrder = 1;
		List<Store.Point> points = new ArrayList<>(store.points);
		// Removing the points leaves the server unable to name the fix, so the rider's position
		// has no name yet.
		store.points.clear();
		// A fix with no position name yet: the guard holds the request back.
		OrderListActivity a = board(true);
		assertTrue(shows(a, 1002, 1001, 1003));
		// While the position is unnamed, 4 s pass without an automatic request.
		host.pump(4000);
		assertNull(host.find(ConfirmOrderActivity.class));
		// The manual setting turns auto dispatch off, so even after the position is named no
		// request goes out.
		pick(a, R.id.tv_auto_distance, "수동");
		assertEquals("수동", text(a, R.id.tv_auto_distance));
		synchronized (store)
		{
			store.points.addAll(points);
		}
		assertTrue(host.until(() -> text(a, R.id.tv_rider_location).equals("역삼역"), 15000));
		host.pump(4000);
		assertNull(host.find(ConfirmOrderActivity.class));
		// With 0.3 km chosen, 1002 at 55 m is within range and 1001 at 815 m is not, so the app
		// requests 1002 and the server assigns it to rider 1.
		pick(a, R.id.tv_auto_distance, "0.3km");
		ConfirmOrderActivity c = host.await(ConfirmOrderActivity.class, 8000);
		assertEquals("자동 배차", text(c, R.id.tv_order_type));
		assertEquals("역삼역 3번 출구", text(c, R.id.tv_start));
		assertEquals(1, store.order(1002).riderId);
	}

	@Test
	public void serverAutoDispatchOpensTheConfirmScreens() throws Exception
	{
		OrderListActivity a = board(true);
		assertTrue(shows(a, 1002, 1001, 1003));
		// The third argument is the auto state; 1 opens the first confirm screen, and cancelling
		// it returns the order to state 1.
		store.assignByServer(1002, 1, 1);
		ConfirmOrderActivity c = host.await(ConfirmOrderActivity.class, 8000);
		assertEquals("자동 배차", text(c, R.id.tv_order_type));
		c.findViewById(R.id.rl_cancel).performClick();
		assertTrue(host.until(() -> store.order(1002).state == 1 && host.find(ConfirmOrderActivity.class) == null, 5000));
		// Auto state 3 confirms the first step without asking.
		store.assignByServer(1001, 1, 3);
		host.await(ConfirmOrder2Activity.class, 8000).findViewById(R.id.Step2ButtonGo).performClick();
		assertTrue(host.until(() -> store.order(1001).state == 3, 5000));
	}

	@Test
	public void hiddenOrderLeavesTheBoard() throws Exception
	{
		OrderListActivity a = board(true);
		assertTrue(shows(a, 1002, 1001, 1003));
		// A long press opens the hide confirmation; the positive button removes 1001 from the
		// board at once and puts it in the trash can.
		row(a, 1001).performLongClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("[확인]", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
		d.findViewById(R.id.btn_positive).performClick();
		assertEquals(Arrays.asList(1002, 1003), shown(a));
		assertTrue(TrashCanOrderId.getInstance().isFind(1001));
		// After 4 s of refreshes from the server, the hidden order still stays off the board.
		host.pump(4000);
		assertEquals(Arrays.asList(1002, 1003), shown(a));
	}

	@Test
	public void cancelledOrderShowsTheMessageAndLeavesHistory() throws Exception
	{
		OrderListActivity a = board(true);
		take(a, 1002);
		assertEquals("3", historyState(1002));
		// A server cancel of a taken order shows its message in an alert and deletes the order's
		// history row.
		store.cancelOrder(1002, "고객 요청으로 취소되었습니다.");
		assertTrue(host.until(() -> shown("오더 취소") != null, 5000));
		assertEquals("고객 요청으로 취소되었습니다.", shadowOf(shown("오더 취소")).getMessage().toString());
		assertNull(historyState(1002));
	}

	@Test
	public void statusLineNoticeBannerAndAssignmentSettingFollowTheServer() throws Exception
	{
		OrderListActivity a = board(true);
		TextView status = host.launcher.get().findViewById(R.id.tv_status);
		// The launcher's status line shows the counts and coin balance from the server; charging
		// 10000 raises 40500 to 50500.
		assertTrue(host.until(() -> status.getText().toString().contains("완료건: 1") && status.getText().toString().endsWith("코인: 40500"), 8000));
		store.charge(1, 10000, "충전", "가상계좌 입금");
		assertTrue(host.until(() -> status.getText().toString().endsWith("코인: 50500"), 5000));
		store.pushDispatcherNotice(1001, "강남역 오더 기사님 급구");
		assertTrue(host.until(() -> a.findViewById(R.id.ll_notice).getVisibility() == View.VISIBLE, 5000));
		assertEquals("강남역 오더 기사님 급구", text(a, R.id.tv_notice));
		// A pushed assignment setting turning server assignment off with 2000 is written into the
		// global option.
		store.pushAssignment(1, false, 2000, false, 0);
		GlobalOption option = GlobalRepository.getInstance().getGlobalOption();
		assertTrue(host.until(() -> !option.getServerAssignmentFlag() && option.getServerAssignmentDistance() == 2000, 5000));
	}

	@Test
	public void assignmentSettingIsSentToTheServer() throws Exception
	{
		board(false);
		GlobalOption option = GlobalRepository.getInstance().getGlobalOption();
		// The flag and distance are set locally, then sent with updateServerAssignmentSetting2;
		// the server's rider record must show both.
		option.setServerAssignmentFlag(true);
		option.setServerAssignmentDistance(2500);
		GlobalRepository.getInstance().getNetworkThread().updateServerAssignmentSetting2();
		assertTrue(host.until(() -> store.rider(1).assign && store.rider(1).assignDistance == 2500, 5000));
	}

	@Test
	public void installedFakeGpsAppIsWarnedOnTheOrderTab() throws Exception
	{
		launch();
		PackageInfo p = new PackageInfo();
		p.packageName = "com.lexa.fakegps";
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = p.packageName;
		// The package is installed before login, so the check made on the order tab finds it,
		// shows the warning and sets MyInfo.isFake.
		shadowOf(host.app.getPackageManager()).installPackage(p);
		board(false);
		assertTrue(host.until(() -> shown("경고") != null, 5000));
		assertTrue(MyInfo.isFake);
	}
}
