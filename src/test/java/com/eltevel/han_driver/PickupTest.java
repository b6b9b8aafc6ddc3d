/*
 * Robolectric tests of the pickup request screen opened from the main menu: filling it in,
 * searching points, sending, saving and cancelling. openPickup logs in only on its first call,
 * reports a fix, and waits until the server has the rider's latitude; later calls reopen the
 * screen on the same host, so a test can send a request and then reopen it to see the saved one.
 * The tap helpers search the shown dialog's view tree for a visible TextView with the exact text,
 * climb to the nearest clickable ancestor or ListView row, click it and step the host. pickupOf
 * finds the rider's open pickup in the server's store.
 */
package com.eltevel.han_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.eltevel.han_driver.common.Data.Pickup_data_temp;
import com.eltevel.han_driver.common.utils.PreferenceSetting;
import com.eltevel.han_driver.startec.driverph.CabaActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import standin.Store;

/** Pickup (카바): the request from the main menu with its point search, the saved request and its cancel. */
@RunWith(RobolectricTestRunner.class)
public class PickupTest
{
	private Host host;
	/**
	 * The screen opened last by openPickup; every text and click helper reads from it.
	 */
	private CabaActivity caba;

	/** A fresh process: the app's singletons start empty, as they would after a launch. */
	@After
	public void close()
	{
		if (host != null)
			host.close();
	}

	/** Logs in with a GPS fix the stand-in has named, then opens 픽업요청 from the main menu. */
	private void openPickup() throws Exception
	{
		// Logging in again would start a second app; reopening the screen needs only the menu tap.
		if (host == null)
		{
			host = Host.login();
			host.setLocation(Host.LAT, Host.LNG);
			assertTrue(host.until(() -> host.server.store.rider(1).lat > 0, 15000));
		}
		shadowOf(host.launcher.get()).clickMenuItem(R.id.menu_pickup);
		// Also waits for a screen that is not finishing, since a previous request screen that
		// closed after sending may still be in front.
		assertTrue(host.until(() -> host.front() instanceof CabaActivity && !host.front().isFinishing(), 10000));
		caba = (CabaActivity) host.front();
	}

	private String text(int id)
	{
		return ((TextView) caba.findViewById(id)).getText().toString();
	}

	private void click(int id)
	{
		caba.findViewById(id).performClick();
		host.step();
	}

	private Dialog dialog()
	{
		return ShadowDialog.getLatestDialog();
	}

	private void dialogClick(int id)
	{
		dialog().findViewById(id).performClick();
		host.step();
	}

	private static View find(View v, String text)
	{
		// A view that is not visible hides its whole subtree, so rows of collapsed parts are never
		// matched.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		// Depth first in child order; the first match wins.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Taps the row or button of the shown dialog that shows this text. */
	private void tap(String text)
	{
		tap(dialog().getWindow().getDecorView(), text);
	}

	/** Taps a row of the point search's pop-up list (area or keyword results). */
	private void popUp(String text)
	{
		tap(dialog().findViewById(R.id.ll_p_search_container), text);
	}

	private void tap(View root, String text)
	{
		assertTrue(text, host.until(() -> find(root, text) != null, 10000));
		View v = find(root, text);
		// Climbs to the nearest ancestor with a click listener, stopping at a ListView row or at
		// the root.
		while (v.getParent() instanceof View && !(v.getParent() instanceof ListView) && !v.hasOnClickListeners())
			v = (View) v.getParent();
		// A list row is handled by the list's item listener, not the row's own, so the click goes
		// through performItemClick at the row's position.
		if (v.getParent() instanceof ListView)
		{
			ListView list = (ListView) v.getParent();
			list.performItemClick(v, list.getPositionForView(v), 0);
		}
		else
			v.performClick();
		host.step();
	}

	/** Applies a choice in one of the small list dialogs (cost, vehicle, location filter). */
	private void choose(int opener, String item)
	{
		click(opener);
		tap(item);
		dialogClick(R.id.btn_right);
	}

	/** Opens the point search, which shows the points of the area the stand-in named (역삼동). */
	private void openPointSearch(int row)
	{
		click(row);
		// A known point appearing in the dialog shows that the point list has loaded.
		assertTrue(host.until(() -> find(dialog().getWindow().getDecorView(), "강남역 11번 출구") != null, 10000));
	}

	private void confirm()
	{
		click(R.id.ll_confirm);
		assertEquals("픽업을 요청하시겠습니까?", ((TextView) dialog().findViewById(R.id.tv_message)).getText().toString());
		dialogClick(R.id.btn_positive);
		// The screen finishes only after the request is sent, so this waits up to 15 s for it.
		assertTrue(host.until(caba::isFinishing, 15000));
	}

	/** A booked pickup whose start is found by keyword in the point search; the end is the stand-in's nearest point. */
	private Store.Order requestBooking() throws Exception
	{
		openPickup();
		// The booking button fills the end with the nearest point; the start is then searched by
		// keyword.
		click(R.id.tv_booking_pickup);
		assertTrue(host.until(() -> text(R.id.tv_end).equals("역삼역 3번 출구"), 10000));
		openPointSearch(R.id.ll_start);
		((EditText) dialog().findViewById(R.id.et_search_keyword)).setText("교대");
		dialogClick(R.id.ll_search);
		// The keyword result is chosen in two steps: first the area, then the point inside it.
		popUp("서초동");
		tap("교대역 1번 출구");
		dialogClick(R.id.rl_btn_positive);
		assertEquals("교대역 1번 출구", text(R.id.tv_start));
		confirm();
		return pickupOf(1);
	}

	private Store.Order pickupOf(int riderId)
	{
		for (Store.Order o : host.server.store.orders)
			if (o.caba && o.poid == riderId && o.state == 1)
				return o;
		return null;
	}

	@Test
	public void requestSendsEveryChoiceAndClosesWhenConfirmed() throws Exception
	{
		openPickup();
		assertEquals("역삼역", text(R.id.tv_myAddress));
		click(R.id.tv_leave_pickup);
		// Leave pickup fills the start with the nearest point.
		assertTrue(host.until(() -> text(R.id.tv_start).equals("역삼역 3번 출구"), 10000));

		openPointSearch(R.id.ll_end);
		// The area pickers start at the first level shown; each picker opens a pop-up list of
		// areas.
		assertEquals("서울", ((TextView) dialog().findViewById(R.id.tv_address_p1)).getText().toString());
		dialogClick(R.id.ll_address_p1);
		popUp("서울");
		dialogClick(R.id.ll_address_p2);
		popUp("서초구");
		tap("양재동");
		tap("양재역 12번 출구");
		dialogClick(R.id.rl_btn_positive);
		assertEquals("양재역 12번 출구", text(R.id.tv_end));

		click(R.id.ll_reservation_time);
		((NumberPicker) dialog().findViewById(R.id.picker_hour)).setValue(21);
		((NumberPicker) dialog().findViewById(R.id.picker_minute)).setValue(6);
		dialogClick(R.id.rl_btn_positive);
		assertEquals("21 : 30", text(R.id.tv_reservation_time));
		choose(R.id.ll_cost, "5점");
		assertEquals("5점", text(R.id.tv_cost));
		choose(R.id.ll_vehicle, "킥보드");
		assertEquals("킥보드", text(R.id.tv_vehicle));
		choose(R.id.btn_Locate, "기타");
		assertEquals("기타", text(R.id.btn_Locate));
		confirm();

		Store.Order o = pickupOf(1);
		// The start is sent with the prefix &) and the reserved time in parentheses; the 5점 cost
		// is sent as 5000, and lat is the start point's latitude.
		assertEquals("&)(21 : 30) 역삼역 3번 출구", o.start);
		assertEquals("양재역 12번 출구", o.dest);
		assertEquals("킥보드", o.carInfo);
		assertEquals("1", o.remark);
		assertEquals(5000, o.cost);
		assertEquals(37.5006, o.lat, 1e-9);
		// The sent request is also saved in preferences; this kind is saved as type 2 with its end
		// point and time, so a reopened screen can show it.
		Pickup_data_temp saved = PreferenceSetting.getObject("pref_key_pickup_data_save", Pickup_data_temp.class);
		assertEquals(2, saved.getType());
		assertEquals("양재역 12번 출구", saved.getEnd());
		assertEquals(37.4841, saved.getEnd_lat(), 1e-9);
		assertEquals("21 : 30", saved.getReservation_time());
	}

	/** The phone's geocoder: one address for any fix. */
	@Implements(Geocoder.class)
	public static class PhoneGeocoder
	{
		/**
		 * Static so the test can set the address line before the app asks the geocoder; every fix
		 * returns this one address.
		 */
		static final Address address = new Address(Locale.KOREA);

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults)
		{
			return Collections.singletonList(address);
		}
	}

	/** 일반: the start is the dong of the address the phone's geocoder gives for the fix; the end is the stand-in's nearest point. */
	@Test
	@Config(shadows = PhoneGeocoder.class)
	public void normalRequestStartsFromTheDongOfThePhonesAddress() throws Exception
	{
		PhoneGeocoder.address.setAddressLine(0, "대한민국 서울특별시 강남구 역삼동");
		openPickup();
		// The start drops the first word of the address line: "대한민국 서울특별시 강남구 역삼동" shows as "서울특별시
		// 강남구 역삼동".
		assertEquals("서울특별시 강남구 역삼동", text(R.id.tv_start));
		click(R.id.tv_normal_pickup);
		assertTrue(host.until(() -> text(R.id.tv_end).equals("역삼역 3번 출구"), 10000));
		confirm();
		Store.Order o = pickupOf(1);
		// The normal request sends the prefix *) with the last word of the address, the dong,
		// before the end point.
		assertEquals("*)역삼동 역삼역 3번 출구", o.start);
		assertEquals(37.5006, o.lat, 1e-9);
	}

	@Test
	public void myOpenRequestIsShownReadOnlyAndCancelled() throws Exception
	{
		Store.Order o = requestBooking();
		openPickup();
		// A saved open request reopens read-only: cancel and a notice are shown, confirm is hidden
		// and the points cannot be tapped.
		assertEquals(View.VISIBLE, caba.findViewById(R.id.ll_cancel).getVisibility());
		assertEquals(View.GONE, caba.findViewById(R.id.ll_confirm).getVisibility());
		assertEquals(View.VISIBLE, caba.findViewById(R.id.ll_pickup_mention).getVisibility());
		assertEquals("교대역 1번 출구", text(R.id.tv_start));
		assertEquals("역삼역 3번 출구", text(R.id.tv_end));
		assertFalse(caba.findViewById(R.id.ll_start).isClickable());
		assertFalse(caba.findViewById(R.id.ll_end).isClickable());

		click(R.id.ll_cancel);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("픽업취소", shadowOf(ask).getTitle().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(host.until(caba::isFinishing, 15000));
		// After the cancel is confirmed, the server's order is in state 5.
		assertEquals(5, o.state);
	}

	/** A driver took the pickup first, so the stand-in cancels nothing: after three tries the wait ends with a message. */
	@Test
	public void unansweredCancelEndsTheWaitWithAMessage() throws Exception
	{
		Store.Order o = requestBooking();
		openPickup();
		// State 2 means the order is taken, so the server cancels nothing and the app keeps its
		// wait dialog up through its tries.
		o.state = 2;
		click(R.id.ll_cancel);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.step();
		Dialog wait = dialog();
		assertTrue(wait.isShowing());
		assertTrue(host.until(() -> ShadowToast.showedToast("픽업취소를 할 수 없습니다.\n잠시후에 재시도하십시요."), 15000));
		assertFalse(wait.isShowing());
	}

	@Test
	public void theStandInListsAnOpenPickupUntilItIsCancelled() throws Exception
	{
		requestBooking();
		host.launcher.get().getTabHost().setCurrentTab(1);
		host.step();
		// The view switch cycles through its views, so it is tapped until the pickup view is the
		// current one.
		while (!((TextView) host.tab().findViewById(R.id.tv_switching_view)).getText().toString().equals("픽업보기"))
		{
			host.tab().findViewById(R.id.ll_switching_view).performClick();
			host.step();
		}
		assertTrue(host.until(() -> host.screen().contains("예약픽업"), 10000));

		host.launcher.get().getTabHost().setCurrentTab(2);
		host.step();
		// Tab 2 lists the rider's own pickup requests; the open booking shows there as well.
		host.tab().findViewById(R.id.tv_my_pickup).performClick();
		assertTrue(host.until(() -> host.screen().contains("예약-"), 10000));
		assertTrue(host.screen().startsWith("배차내역\n내 픽업요청\n픽업내역\n새로고침\n접수\n"));

		openPickup();
		click(R.id.ll_cancel);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(host.until(caba::isFinishing, 15000));
		host.launcher.get().getTabHost().setCurrentTab(1);
		// After the cancel, the board's pickup view no longer lists the booking.
		assertTrue(host.until(() -> !host.screen().contains("예약픽업"), 10000));
	}

	@Test
	public void requestWithoutAnEndPointSendsNothing() throws Exception
	{
		openPickup();
		click(R.id.tv_leave_pickup);
		assertTrue(host.until(() -> text(R.id.tv_start).equals("역삼역 3번 출구"), 10000));
		click(R.id.ll_confirm);
		// Without an end point the screen refuses with a toast, opens no dialog, and after 1 s
		// nothing is sent or saved.
		assertEquals("도착지명을 직접입력 하시고 등록요청하십시요.", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog() == null || !dialog().isShowing());
		host.pump(1000);
		assertNull(pickupOf(1));
		assertNull(PreferenceSetting.getObject("pref_key_pickup_data_save", Pickup_data_temp.class));
	}
}
