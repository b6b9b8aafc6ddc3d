/*
 * Robolectric tests of rider position: GPS fixes reported to the server and named on the order
 * board, the manual search for a base point, and the map of other riders. orderTab logs in, opens
 * the order tab and keeps its activity; label, icon and source read the position text, the GPS
 * mark's drawable resource and the position source in the global option. openSearch goes through
 * the manual choice of the position dialog into SearchPointActivity, whose list the tests page and
 * filter. @After clears the spinner property so one test's setting does not reach the next.
 */
package com.eltevel.han_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltevel.han_driver.UI.ShowMapActivity;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;
import com.eltevel.han_driver.startec.driverph.OrderListActivity;
import com.eltevel.han_driver.startec.driverph.SearchPointActivity;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Position: GPS reports named by the stand-in, the manual base-point search, and the map of other riders. */
@RunWith(RobolectricTestRunner.class)
public class PositionTest
{
	/**
	 * System property that makes Robolectric report a Spinner selection as a device does, once
	 * after layout.
	 */
	private static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";
	private Host host;
	private OrderListActivity orders;

	@After
	public void close()
	{
		System.clearProperty(REAL_SPINNER);
		if (host != null)
			host.close();
	}

	private void orderTab() throws Exception
	{
		host = Host.login();
		host.launcher.get().getTabHost().setCurrentTab(1);
		host.step();
		orders = host.find(OrderListActivity.class);
	}

	private String label()
	{
		return ((TextView) orders.findViewById(R.id.tv_rider_location)).getText().toString();
	}

	private int icon()
	{
		// The resource id the background drawable was created from identifies which mark is shown.
		return shadowOf(orders.findViewById(R.id.iv_gps_mark).getBackground()).getCreatedFromResId();
	}

	private int source()
	{
		return GlobalRepository.getInstance().getGlobalOption().getPositionSource();
	}

	/** Taps the position label and chooses 직접 in the dialog; the stand-in's groups open the search. */
	private SearchPointActivity openSearch()
	{
		orders.findViewById(R.id.ll_gps_manual).performClick();
		host.step();
		host.dialogButton(R.id.rl_manual).performClick();
		assertTrue(host.until(() -> host.front() instanceof SearchPointActivity && !host.front().isFinishing(), 10000));
		return (SearchPointActivity) host.front();
	}

	private ListView list(SearchPointActivity search)
	{
		return search.findViewById(R.id.ListView01);
	}

	private String row(SearchPointActivity search, int i)
	{
		// Rows are maps, so their string form reads like {text1=..., text2=..., _id=...}.
		return String.valueOf(list(search).getAdapter().getItem(i));
	}

	private void find(SearchPointActivity search, String keyword)
	{
		((EditText) search.findViewById(R.id.etFind)).setText(keyword);
		search.findViewById(R.id.btnFind).performClick();
		host.step();
	}

	@Test
	public void gpsFixIsReportedAndNamedOnTheOrderTab() throws Exception
	{
		orderTab();
		host.setLocation(Host.LAT, Host.LNG);
		assertTrue(host.until(() -> host.server.store.rider(1).lat == Host.LAT, 15000));
		assertEquals(Host.LNG, host.server.store.rider(1).lng, 1e-9);
		assertTrue(host.until(() -> label().equals("역삼역"), 5000));
		assertEquals(R.drawable.ic_gps_signal, icon());
	}

	@Test
	public void manualChoiceAsksForTheGroupsAndOpensTheSearch() throws Exception
	{
		orderTab();
		assertEquals("GPS 위치를 찾고 있습니다.", label());
		SearchPointActivity search = openSearch();
		// The group list from the server reaches the search as a string extra; locate type 0 marks
		// this opening, and the first group is preselected.
		assertEquals("1/강남권|2/서초권|3/경기권", search.getIntent().getStringExtra("pointgroup"));
		assertEquals(0, search.getIntent().getIntExtra("locate_type", -1));
		assertEquals("강남권", ((Spinner) search.findViewById(R.id.spinnerPointGroup)).getSelectedItem());
	}

	@Test
	public void searchByGroupAndKeywordPagesAndSetsTheChosenPoint() throws Exception
	{
		orderTab();
		SearchPointActivity search = openSearch();
		// The first group's points load as 6 rows before any choice.
		assertTrue(host.until(() -> list(search).getAdapter().getCount() == 6, 10000));
		// As on a phone, the spinner reports the choice once, after its layout (Robolectric's default reports it twice).
		System.setProperty(REAL_SPINNER, "true");
		((Spinner) search.findViewById(R.id.spinnerPointGroup)).setSelection(1);
		// Group 1 lists 3 points; the first is shown with its name, address and id.
		assertTrue(host.until(() -> list(search).getAdapter().getCount() == 3, 10000));
		assertEquals("{text1=교대역, text2=서울 서초구 서초대로 294, _id=7}", row(search, 0));

		find(search, "서울");
		// A keyword search shows 6 rows, the last being the more row; tapping it loads further
		// results, giving 9.
		assertTrue(host.until(() -> list(search).getAdapter().getCount() == 6, 10000));
		assertTrue(row(search, 5).contains("[더 보기]..."));
		shadowOf(list(search)).performItemClick(5);
		assertTrue(host.until(() -> list(search).getAdapter().getCount() == 9, 10000));
		assertTrue(row(search, 6).contains("교대역"));

		// Choosing a point closes the search, sets the source to 2, sends the point's latitude to
		// the server and names the position after it with the street-view mark.
		shadowOf(list(search)).performItemClick(6);
		assertTrue(host.until(search::isFinishing, 5000));
		assertEquals(2, source());
		assertTrue(host.until(() -> host.server.store.rider(1).lat == 37.4934, 10000));
		assertTrue(host.until(() -> label().equals("교대역"), 5000));
		assertEquals(R.drawable.ic_street_view, icon());
	}

	/** The list view is told at once when rows go: the "more" row tapped, or another group chosen. */
	@Test
	public void listFollowsItsRowsWhenMoreIsTappedAndTheGroupChanges() throws Exception
	{
		orderTab();
		SearchPointActivity search = openSearch();
		assertTrue(host.until(() -> list(search).getAdapter().getCount() == 6, 10000));
		find(search, "서울");
		assertTrue(host.until(() -> list(search).getAdapter().getCount() == 6, 10000));
		shadowOf(list(search)).performItemClick(5);
		// Right after the tap the more row is already gone from the list view, before the next
		// page arrives.
		assertEquals(5, list(search).getCount());
		assertTrue(host.until(() -> list(search).getAdapter().getCount() == 9, 10000));
		((Spinner) search.findViewById(R.id.spinnerPointGroup)).setSelection(1);
		// A new group empties the list view at once, before its points load.
		assertEquals(0, list(search).getCount());
	}

	@Test
	public void keywordShorterThanTwoIsRefused() throws Exception
	{
		orderTab();
		SearchPointActivity search = openSearch();
		assertTrue(host.until(() -> list(search).getAdapter().getCount() == 6, 10000));
		// A one-character keyword is refused with a toast and no search is made, so the 6 rows
		// stay.
		find(search, "역");
		assertEquals("검색어를 2자 이상 입력하십시오.", ShadowToast.getTextOfLatestToast());
		host.pump(1000);
		assertEquals(6, list(search).getAdapter().getCount());
	}

	@Test
	public void gpsButtonAndGpsChoiceSwitchBetweenGpsAndFixed() throws Exception
	{
		orderTab();
		// The GPS button switches the source: from GPS it goes to fixed (2), asking for a manual
		// report; pressed again it goes back to GPS (1).
		openSearch().findViewById(R.id.btnGPS).performClick();
		assertTrue(host.until(() -> label().equals("직접 위치보고하세요."), 5000));
		assertEquals(2, source());

		openSearch().findViewById(R.id.btnGPS).performClick();
		assertTrue(host.until(() -> label().equals("GPS 위치를 찾고 있습니다."), 5000));
		assertEquals(1, source());

		openSearch().findViewById(R.id.btnGPS).performClick();
		assertTrue(host.until(() -> label().equals("직접 위치보고하세요."), 5000));
		orders.findViewById(R.id.ll_gps_manual).performClick();
		host.step();
		// The GPS choice in the position dialog also returns to GPS directly, without opening the
		// search.
		host.dialogButton(R.id.rl_gps).performClick();
		host.step();
		assertEquals(1, source());
		assertEquals("GPS 위치를 찾고 있습니다.", label());
	}

	@Test
	public void mapShowsTheOtherOnlineRidersAsMarkers() throws Exception
	{
		orderTab();
		host.setLocation(Host.LAT, Host.LNG);
		orders.findViewById(R.id.ll_show_map).performClick();
		ShowMapActivity map = host.await(ShowMapActivity.class, 5000);
		TextView count = map.findViewById(R.id.tv_driver_count);
		// The map counts 2 other online riders and adds one marker for each, with its name, tag
		// and position.
		assertTrue(host.until(() -> count.getText().toString().equals("2명"), 10000));
		MapView view = (MapView) ((ViewGroup) map.findViewById(R.id.map_view)).getChildAt(0);
		assertTrue(host.until(() -> view.getPOIItems().length == 2, 5000));
		MapPOIItem[] items = view.getPOIItems();
		assertEquals("콜기사", items[0].getItemName());
		assertEquals(3, items[0].getTag());
		assertEquals(37.5012, items[0].getMapPoint().getMapPointGeoCoord().latitude, 1e-9);
		assertEquals("픽업기사", items[1].getItemName());
		assertEquals(4, items[1].getTag());

		// After the current-point button the map tracks fixes, so a new fix is copied into
		// currentLat.
		map.findViewById(R.id.rl_current_point).performClick();
		host.setLocation(37.51, 127.03);
		assertEquals(37.51, (double) ReflectionHelpers.getField(map, "currentLat"), 1e-9);
		map.findViewById(R.id.rl_close).performClick();
		host.step();
		assertTrue(map.isFinishing());
		// Closing the map finishes it and returns to the order board.
		assertEquals(orders, host.front());
	}

	@Test
	public void mapFollowsTheRiderOnceTheLocationIsAllowed() throws Exception
	{
		orderTab();
		// With fine location denied, the map requests the permission when opened.
		shadowOf(host.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		orders.findViewById(R.id.ll_show_map).performClick();
		ShowMapActivity map = host.await(ShowMapActivity.class, 5000);
		// The map asks for the location; the rider allows it and the map follows the next fix.
		assertTrue(host.until(() -> shadowOf(map).getLastRequestedPermission() != null, 5000));
		host.step();
		host.setLocation(37.51, 127.03);
		assertEquals(37.51, (double) ReflectionHelpers.getField(map, "currentLat"), 1e-9);
	}
}
