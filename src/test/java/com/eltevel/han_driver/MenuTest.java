package com.eltevel.han_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevel.han_driver.UI.adapter.MyRecommenderAdapter;
import com.eltevel.han_driver.UI.dialog.RecommendDialog;
import com.eltevel.han_driver.UI.treeView.RecommenderViewHolder;
import com.eltevel.han_driver.UI.treeView.TreeNode;
import com.eltevel.han_driver.network_rest.response.MyRecommenderListRes;
import com.eltevel.han_driver.startec.driverph.BarChartView;
import com.eltevel.han_driver.startec.driverph.ColorPickerAdapter;
import com.eltevel.han_driver.startec.driverph.DonationActivity;
import com.eltevel.han_driver.startec.driverph.DownloadActivity;
import com.eltevel.han_driver.startec.driverph.DummyActivity;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;
import com.eltevel.han_driver.startec.driverph.RemainOrderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import standin.Store;

/** The host's options menu (기부, 잔여오더, 목록색상), the update prompt, and the screens and dialogs nothing else opens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	private Host host;

	/**
	 * JUnit makes a new instance for each test, so host stays null only in the test that never
	 * assigns it; the null check keeps close from throwing there.
	 */
	@After
	public void close()
	{
		if (host != null)
			host.close();
	}

	/**
	 * Clicks an item of the launcher's options menu through its shadow. The step that follows is
	 * needed because Host builds a requested activity only during a step.
	 */
	private void menu(int id)
	{
		shadowOf(host.launcher.get()).clickMenuItem(id);
		host.step();
	}

	private static String text(View v)
	{
		return ((TextView) v).getText().toString();
	}

	@Test
	public void donationTakesTheCostFromTheCoin() throws Exception
	{
		host = Host.login();
		// Checks that login did not lead to DownloadActivity, the screen a newer server version
		// brings up.
		assertNull(host.find(DownloadActivity.class));
		menu(R.id.menu_donation);
		DonationActivity donation = host.await(DonationActivity.class, 10000);
		assertEquals("사랑의 연탄 나눔", text(donation.findViewById(R.id.MenuDonationTitle)));
		assertEquals("1,000원", text(donation.findViewById(R.id.donation_cost)));
		// Expected balance before donating; the cost above comes off it, so 40,500 − 1,000 leaves
		// the 39,500 checked in the store and on the status line.
		assertEquals("40,500원", text(donation.findViewById(R.id.donation_misu)));
		donation.findViewById(R.id.donation_cost_btn).performClick();
		// Confirms the alert raised by the cost button. The activity must then finish by itself,
		// and Host's finishActivities takes it off the stack, which the next line polls for.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(host.until(() -> host.find(DonationActivity.class) == null, 10000));
		assertEquals("1,000원 기부가 완료되었습니다. 감사합니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(39500, host.server.store.coin(1));
		// The launcher's status line updates asynchronously, so it is polled until its text ends
		// with the new coin count.
		assertTrue(host.until(() -> text(host.launcher.get().findViewById(R.id.tv_status)).endsWith("코인: 39500"), 10000));
	}

	@Test
	public void remainingOrdersAreDrawnAsBars() throws Exception
	{
		host = Host.login();
		menu(R.id.menu_remain_order);
		RemainOrderActivity remain = host.await(RemainOrderActivity.class, 10000);
		BarChartView bars = (BarChartView) ((LinearLayout) remain.findViewById(R.id.chart)).getChildAt(0);
		// Reads the chart's private mValues by reflection, one count per bar. Their sum must equal
		// the number of Store orders whose state is 1.
		Integer[] counts = ReflectionHelpers.getField(bars, "mValues");
		assertEquals(host.server.store.orders.stream().filter(o -> o.state == 1).count(), Arrays.stream(counts).mapToInt(Integer::intValue).sum());
		// Lays the view out at 480×320 before drawing it, since an unlaid view has zero size; the
		// test only needs draw to throw nothing.
		bars.layout(0, 0, 480, 320);
		bars.draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)));
	}

	/** Area titles too long for any room for the bars: the chart is still drawn, without its grid. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void barsWithLongTitlesAreDrawn() throws Exception
	{
		host = Host.login();
		// Lengthens every point's p2 before the menu opens, so the titles the chart receives are
		// long.
		for (Store.Point p : host.server.store.points)
			p.p2 = "서울특별시 " + p.p2 + " 테헤란로 일대";
		menu(R.id.menu_remain_order);
		RemainOrderActivity remain = host.await(RemainOrderActivity.class, 10000);
		BarChartView bars = (BarChartView) ((LinearLayout) remain.findViewById(R.id.chart)).getChildAt(0);
		bars.layout(0, 0, 480, 320);
		// Drawn on its own thread, so a drawing that never ends fails the test instead of hanging it.
		Thread draw = new Thread(() -> bars.draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888))));
		// A daemon thread, so a draw that never returns cannot keep the JVM alive after the test
		// has failed.
		draw.setDaemon(true);
		draw.start();
		draw.join(10000);
		// join waits at most ten seconds; a thread still alive after that means drawing did not
		// end.
		assertFalse(draw.isAlive());
	}

	@Test
	public void listColoursRecolourThePreviewAndAreSaved() throws Exception
	{
		host = Host.login();
		menu(R.id.menu_list_color);
		Dialog d = ShadowDialog.getLatestDialog();
		GridView grid = d.findViewById(R.id.gridViewColors);
		ColorPickerAdapter colors = (ColorPickerAdapter) grid.getAdapter();
		// Position and id are both 20. The preview's background is expected to take that palette
		// entry.
		grid.performItemClick(null, 20, 20);
		assertEquals(colors.getColor(20), ((ColorDrawable) d.findViewById(R.id.llLVBackgroun).getBackground()).getColor());
		// The sMemo button changes which part the next grid click colours, so position 30 goes to
		// the sMemo text colour and leaves the background alone.
		d.findViewById(R.id.btnLVSMemo).performClick();
		grid.performItemClick(null, 30, 30);
		TextView sMemo = d.findViewById(R.id.tvLVSMemo);
		assertEquals(colors.getColor(30), sMemo.getCurrentTextColor());
		float size = sMemo.getTextSize();
		// A volume-up key sent to the dialog enlarges the sMemo text. After saving, the stored
		// size is checked as 25.
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(sMemo.getTextSize() > size);

		d.findViewById(R.id.btnSaveClose).performClick();
		// Save-and-close must dismiss the dialog and persist the three values that
		// GlobalRepository reads back through host.app.
		assertFalse(d.isShowing());
		GlobalRepository repository = GlobalRepository.getInstance();
		assertEquals(colors.getColor(20), repository.getListViewBackgroundColor(host.app));
		assertEquals(colors.getColor(30), repository.getListViewSMemoColor(host.app));
		assertEquals(25, repository.getListViewSMemoFontSize(host.app));
	}

	@Test
	public void newerServerVersionPromptsTheStoreAndEndsTheApp() throws Exception
	{
		// Sets server version 2 between launch and acceptAgreements, so the app meets the newer
		// version as soon as it reaches the server.
		host = Host.launch();
		host.server.store.serverVersion = 2;
		host.acceptAgreements();
		DownloadActivity download = host.await(DownloadActivity.class, 20000);
		// The server's version reaches DownloadActivity as the string extra "ver".
		assertEquals("2", download.getIntent().getStringExtra("ver"));
		download.findViewById(R.id.download_button1).performClick();
		// This step lets Host move the view intent, which targets another package, into
		// host.external rather than building an activity.
		host.step();
		Intent store = host.external.get(host.external.size() - 1);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=" + host.app.getPackageName(), store.getDataString());
		assertTrue(host.until(() -> host.launcher.get().isFinishing(), 5000));
	}

	@Test
	public void recommendDialogRegistersTheRecommender() throws Exception
	{
		host = Host.login();
		// Built and shown straight on the front activity; no menu item leads to it.
		RecommendDialog dialog = new RecommendDialog.Builder(host.front()).build();
		dialog.show();
		((EditText) dialog.findViewById(R.id.et_recommender_code)).setText("01033334444");
		dialog.findViewById(R.id.rl_confirm).performClick();
		assertTrue(host.until(() -> !dialog.isShowing(), 10000));
		assertEquals("추천인이 등록되었습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals("01033334444", host.server.store.rider(1).recommender);
	}

	@Test
	public void recommenderRowsBindTheirData()
	{
		// No host here: a bare RecyclerView with a LinearLayoutManager is enough for the adapter
		// to inflate and bind rows.
		RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
		parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
		MyRecommenderListRes.recommenderData data = new MyRecommenderListRes.recommenderData();
		data.setName("박지성");
		data.setCreate_date("2024-06-20");
		MyRecommenderAdapter adapter = new MyRecommenderAdapter(parent.getContext(), Arrays.asList(data), null);
		// Calls createViewHolder and bindViewHolder, the public Adapter entry points that
		// RecyclerView itself uses.
		MyRecommenderAdapter.RecycleViewHolder row = adapter.createViewHolder(parent, 0);
		adapter.bindViewHolder(row, 0);
		assertEquals("박지성", text(row.itemView.findViewById(R.id.tv_name)));
		assertEquals("2024-06-20", text(row.itemView.findViewById(R.id.tv_date)));

		// A node with one child. Bound as a parent, the row shows its state icon; bound to the
		// leaf child, the icon turns INVISIBLE.
		TreeNode node = new TreeNode("김민수", "2024-03-02", 1);
		node.getChildren().add(new TreeNode("박지성", "2024-06-20", 2));
		RecommenderViewHolder tree = new RecommenderViewHolder(View.inflate(parent.getContext(), R.layout.row_recommender, null));
		tree.bindTreeNode(node);
		assertEquals("김민수", text(tree.itemView.findViewById(R.id.tv_name)));
		assertEquals(View.VISIBLE, tree.itemView.findViewById(R.id.iv_state_icon).getVisibility());
		tree.bindTreeNode(node.getChildren().get(0));
		assertEquals("2024-06-20", text(tree.itemView.findViewById(R.id.tv_date)));
		assertEquals(View.INVISIBLE, tree.itemView.findViewById(R.id.iv_state_icon).getVisibility());
	}

	@Test
	public void foregroundNotificationBringsTheAppForward() throws Exception
	{
		host = Host.login();
		// The content intent of the service's last foreground notification, which is what a tap on
		// the notification sends.
		PendingIntent tap = shadowOf(host.service.get()).getLastForegroundNotification().contentIntent;
		tap.send();
		// send only queues the DummyActivity start; peek leaves it queued for the step that
		// follows.
		assertEquals(DummyActivity.class.getName(), shadowOf(host.app).peekNextStartedActivity().getComponent().getClassName());
		host.step();
		// Within that one step, DummyActivity must already be finishing, so Host removes it and
		// the launcher's current tab is in front again.
		assertNull(host.find(DummyActivity.class));
		assertEquals(host.tab(), host.front());
	}
}
