/*
 * Drives the logged-in app's report tabs under Robolectric and checks their lists and dialogs
 * against the orders the dispatch server holds. Each test opens one tab through openTab, which
 * logs in through Host and keeps the Host in a field that close shuts after the test. Dates change
 * through pickDate on the range screens and pickDay on the single-day screen, and each ends with
 * host.step before the screen is read. The same few orders show up in several tabs, so their
 * amounts add up across the tests.
 */
package com.eltevel.han_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.eltevel.han_driver.UI.dialog.MessageDialog;
import com.eltevel.han_driver.common.utils.Formatter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import standin.Store;

/** The ride and account reports: tabs 4 (orders of a day), 5 (ledger), 6 (daily summary) and 7 (monthly report). */
@RunWith(RobolectricTestRunner.class)
public class ReportTest
{
	/**
	 * Read once when the class loads, and every expected date comes from it; LocalDate.toString
	 * gives the yyyy-MM-dd form that the date labels are compared with.
	 */
	private static final LocalDate TODAY = LocalDate.now();
	private Host host;

	@After
	public void close()
	{
		// Null for receiptDateInShortForm, which never opens a tab.
		if (host != null)
			host.close();
	}

	private void openTab(int tab) throws Exception
	{
		host = Host.login();
		host.launcher.get().getTabHost().setCurrentTab(tab);
		host.step();
	}

	private ListView list(int id)
	{
		return host.tab().findViewById(id);
	}

	/** Waits until the list shows that many rows and the screen that text. */
	private void assertShows(int listId, int rows, String text)
	{
		// The result of until is not checked here. If the wait runs out, the two asserts below
		// fail with the screen text as their message, so a timeout shows what was on screen.
		host.until(() -> list(listId).getChildCount() == rows && host.screen().contains(text), 10000);
		assertTrue(host.screen(), host.screen().contains(text));
		assertEquals(rows, list(listId).getChildCount());
	}

	/** Taps a date label and picks that day in the date dialog it opens. */
	private void pickDate(int labelId, LocalDate day)
	{
		host.tab().findViewById(labelId).performClick();
		host.step();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, hence the minus one: 2024-03-05 becomes
		// updateDate(2024, 2, 5).
		d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.step();
	}

	/**
	 * Unlike pickDate, this day dialog is the app's own layout, with a dpYmd picker and a
	 * cmdDialOK button, and it is fetched with no step between the tap and getLatestDialog.
	 */
	private void pickDay(LocalDate day)
	{
		host.tab().findViewById(R.id.btnYMD).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.dpYmd)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		d.findViewById(R.id.cmdDialOK).performClick();
		host.step();
	}

	@Test
	public void ordersOfAPickedDayComeFromTheDispatchServer() throws Exception
	{
		openTab(4);
		pickDay(TODAY.minusDays(1));
		assertEquals(4, host.launcher.get().getTabHost().getCurrentTab());
		// Yesterday has two orders. Their 20,000 and 8,000 make the daily summary's 28,000, and
		// their 4,000 and 2,000 match the ledger's deductions.
		assertShows(R.id.ListView01, 2, "14:50:00\n20,000\n4,000\n현금\n논현역 2번 출구\n서울역");
		assertTrue(host.screen().contains("23:20:00\n8,000\n2,000\n현금\n*)신논현역\n강남역"));

		// A day with no stored orders gives the toast 자료가 없습니다 (no data) and an empty list.
		pickDay(LocalDate.of(2020, 1, 1));
		assertTrue(host.until(() -> "자료가 없습니다.".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(0, list(R.id.ListView01).getChildCount());
	}

	@Test
	public void ledgerListsTheRangeWithATotal() throws Exception
	{
		openTab(5);
		// The default range is today only: one entry for order 1006 plus the total row, which
		// makes two rows.
		assertShows(R.id.lvRiderTongjang, 2, "-3,500\n40,500\n오더 1006 완료");
		pickDate(R.id.tv_start_date, TODAY.minusDays(1));
		// Moving the start back to yesterday adds three entries and the total row. The total is
		// -3,500 - 4,000 - 2,000 = -9,500, and the balance runs 46,000 after order 1005, 44,000
		// after the 2,000 fee and 40,500 after 1006's 3,500.
		assertShows(R.id.lvRiderTongjang, 4, "합계\n-9,500\n40,500");
		assertTrue(host.screen().contains("수수료\n" + TODAY.minusDays(1) + " 14:50\n-4,000\n46,000\n오더 1005 완료"));
	}

	@Test
	public void ledgerRefusesARangeOverThirtyDaysOrStartingAfterItsEnd() throws Exception
	{
		openTab(5);
		assertShows(R.id.lvRiderTongjang, 2, "합계");
		// Thirty-one days before the end date is one day past the 30-day limit, so a MessageDialog
		// refuses it.
		pickDate(R.id.tv_start_date, TODAY.minusDays(31));
		assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
		assertTrue(host.screen().contains("날짜 범위는 종료일에서 30일 전까지 입니다."));
		host.dialogButton(R.id.btn_positive).performClick();
		pickDate(R.id.tv_start_date, TODAY.plusDays(1));
		assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
		assertTrue(host.screen().contains("시작일은 종료일보다 같거나 빨라야 합니다."));
		// Both refused picks leave the start label at today.
		assertEquals(TODAY.toString(), ((TextView) host.tab().findViewById(R.id.tv_start_date)).getText().toString());
	}

	@Test
	public void dailySummaryCountsTheFinishedOrdersOfEachDay() throws Exception
	{
		openTab(6);
		assertShows(R.id.lvRiderTongjang, 2, TODAY + "\n1\n18,000\n-3,500");
		pickDate(R.id.tv_start_date, TODAY.minusDays(1));
		// Yesterday gives 20,000 + 8,000 = 28,000 and -4,000 - 2,000 = -6,000. The total row adds
		// today's row: 3 orders, 46,000 and -9,500.
		assertShows(R.id.lvRiderTongjang, 3, TODAY.minusDays(1) + "\n2\n28,000\n-6,000");
		assertTrue(host.screen().contains("합계\n3\n46,000\n-9,500"));
	}

	@Test
	public void monthReportForThePickedMonth() throws Exception
	{
		openTab(7);
		// Three rows means yesterday, today and the total. On the first of a month, yesterday
		// falls in the previous month, which leaves two rows. Here the fee shows as a positive
		// 3,500.
		assertShows(R.id.lvMonthReport, TODAY.getDayOfMonth() == 1 ? 2 : 3, TODAY.getDayOfMonth() + "일\n1\n18,000\n3,500");

		// The order goes straight into the server's store for rider 1 and is done on 2024-03-05,
		// so the March 2024 report expects this day's row and the total.
		Store.Order o = new Store.Order();
		o.riderId = 1;
		o.state = 4;
		o.cost = 30000;
		o.receipts = 6000;
		o.doneTime = "2024-03-05 10:00";
		host.server.store.addOrder(o);
		host.tab().findViewById(R.id.tv_start_date).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((NumberPicker) d.findViewById(R.id.picker_year)).setValue(2024);
		((NumberPicker) d.findViewById(R.id.picker_month)).setValue(3);
		d.findViewById(R.id.rl_btn_positive).performClick();
		host.step();
		assertShows(R.id.lvMonthReport, 2, "2024년 3월");
		// The total row takes the same 일 suffix as the day rows and reads 합계일.
		assertTrue(host.screen().contains("5일\n1\n30,000\n6,000\n합계일\n1\n30,000\n6,000"));
	}

	/** A receipt's compact date and time shows in the short receipt form. */
	@Test
	public void receiptDateInShortForm()
	{
		// The 14-digit yyyyMMddHHmmss text becomes yy/MM/dd HH:mm:ss: 2024 drops to 24, and the
		// date and time gain separators.
		assertEquals("24/03/05 10:00:30", Formatter.getReceiptDate("20240305100030"));
	}
}
