package com.eltevel.han_driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.eltevel.han_driver.common.utils.PreferenceSetting;
import com.eltevel.han_driver.common.Data.TemporaryOrderId;
import com.eltevel.han_driver.common.Data.TrashCanOrderId;
import com.eltevel.han_driver.common.Data.Verify;
import com.eltevel.han_driver.startec.driverph.GlobalOption;
import com.eltevel.han_driver.startec.driverph.MainTabActivity;
import com.eltevel.han_driver.startec.driverph.MyInfo;
import com.eltevel.han_driver.startec.driverph.OrderArrayList;
import com.eltevel.han_driver.startec.driverph.OrderHistoryListActivity;
import com.eltevel.han_driver.startec.driverph.RequestInfo;
import com.eltevel.han_driver.startec.tools.LocationHandler;
import com.eltevel.han_driver.startec.tools.SoundTools;
import com.eltevel.han_driver.startec.tools.WakeLockHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Plays Android's part for the app under Robolectric, its host here: it builds the services and activities that the
 * app starts, runs their lifecycles as the system would, builds the tab activities when a tab becomes current, grants
 * permissions where a user would tap "allow", gives the phone its number and a GPS fix, and idles the main looper
 * while the network threads work. It creates no class of the app's own by hand except the launcher.
 */
public class Host
{
	public static final String PHONE = "01012345678";
	public static final double LAT = 37.5001, LNG = 127.0364;

	public final Application app = RuntimeEnvironment.getApplication();
	public final StandInServer server;
	public final List<Intent> external = new ArrayList<>();
	public ActivityController<MainTabActivity> launcher;
	public ServiceController<? extends Service> service;
	/** The picture the phone's gallery hands back when the app asks for one (ACTION_PICK / GET_CONTENT). */
	public Uri gallery;

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final Map<Activity, ActivityController<? extends Activity>> forResult = new HashMap<>();
	private final Map<String, ActivityController<? extends Activity>> tabs = new HashMap<>();
	private final Set<Object> answered = new HashSet<>();
	private String currentTab;
	private long clock = System.currentTimeMillis();

	public Host(StandInServer server)
	{
		this.server = server;
		// Each launch is a new process on Android: the app's static state starts as a new process has it.
		for (Class<?> c : new Class<?>[] { LocationHandler.class, SoundTools.class, WakeLockHandler.class })
			ReflectionHelpers.setStaticField(c, "mInstance", null);
		ReflectionHelpers.setStaticField(OrderArrayList.class, "orderArrayList", null);
		ReflectionHelpers.setStaticField(OrderHistoryListActivity.class, "mInstance", null);
		TrashCanOrderId.getInstance().clear();
		TemporaryOrderId.getInstance().clear();
		RequestInfo.getInstance().unlock();
		MyInfo.nowOrderType = 0;
		MyInfo.isFake = false;
		GlobalOption.isConfirmOrderActivity = false;
		GlobalOption.isMyPickupRequest = false;
		Verify.IS_RECEIVE_DRIVER_REG_SEND = false;
		PreferenceSetting.putString("server_host", "127.0.0.1");
		phone(PHONE);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	/** The SIM's number, which the app reads when it logs in. */
	public void phone(String number)
	{
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
	}

	/** Starts the stand-in servers and the launcher, as a tap on the app's icon would. */
	public static Host launch() throws Exception
	{
		Host host = new Host(StandInServer.start());
		host.launcher = Robolectric.buildActivity(MainTabActivity.class).setup();
		host.stack.add(host.launcher);
		host.step();
		return host;
	}

	/** A new user's first run: accepts the four agreements, the permission prompts and waits for the tabs. */
	public static Host login() throws Exception
	{
		Host host = launch();
		host.acceptAgreements();
		host.until(() -> host.tab() != null, 20000);
		return host;
	}

	public void acceptAgreements()
	{
		for (int i = 0; i < 4; i++)
		{
			until(() -> dialogButton(android.R.id.button1) == null && dialogButton(R.id.btn_right) != null, 5000);
			dialogButton(R.id.btn_right).performClick();
			step();
		}
		// The background-location explanation before its prompt.
		if (until(() -> dialogButton(android.R.id.button1) != null, 3000))
			dialogButton(android.R.id.button1).performClick();
	}

	/** A view of the dialog on top, if it shows one with that id. */
	public View dialogButton(int id)
	{
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing() || d.getWindow() == null)
			return null;
		return d.findViewById(id);
	}

	public void setLocation(double lat, double lng)
	{
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(5);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		step();
	}

	/** The activity in front: the top of the stack, or the host's current tab. */
	public Activity front()
	{
		if (stack.isEmpty())
			return null;
		Activity a = stack.get(stack.size() - 1).get();
		return a == launcher.get() && tab() != null ? tab() : a;
	}

	public Activity tab()
	{
		ActivityController<? extends Activity> c = currentTab == null ? null : tabs.get(currentTab);
		return c == null ? null : c.get();
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T find(Class<T> cls)
	{
		for (ActivityController<? extends Activity> c : stack)
			if (cls.isInstance(c.get()))
				return (T) c.get();
		for (ActivityController<? extends Activity> c : tabs.values())
			if (cls.isInstance(c.get()))
				return (T) c.get();
		return null;
	}

	public <T extends Activity> T await(Class<T> cls, long ms)
	{
		until(() -> find(cls) != null, ms);
		return find(cls);
	}

	public boolean until(BooleanSupplier condition, long ms)
	{
		long end = System.currentTimeMillis() + ms;
		while (true)
		{
			step();
			if (condition.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				return false;
			}
		}
	}

	public void pump(long ms)
	{
		until(() -> false, ms);
	}

	/** One turn of the system: messages, started and stopped components, permission prompts, tabs, finished ones. */
	public void step()
	{
		// The main looper's clock follows the real one, so delayed messages run when they are due.
		long now = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clock)));
		clock = now;
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null)
			startService(intent);
		while ((intent = shadowOf(app).getNextStoppedService()) != null)
			stopService();
		if (service != null && shadowOf(service.get()).isStoppedBySelf())
			stopService();
		while ((intent = shadowOf(app).getNextStartedActivity()) != null)
			startActivity(intent);
		for (ActivityController<? extends Activity> c : new ArrayList<>(stack))
			answerPermissions(c.get());
		for (ActivityController<? extends Activity> c : tabs.values())
			answerPermissions(c.get());
		syncTab();
		finishActivities();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void startService(Intent intent)
	{
		if (service != null)
		{
			service.withIntent(intent).startCommand(0, 1);
			return;
		}
		service = Robolectric.buildService(load(intent).asSubclass(Service.class), intent).create().startCommand(0, 1);
	}

	private void stopService()
	{
		if (service != null)
			service.destroy();
		service = null;
	}

	private Class<?> load(Intent intent)
	{
		try
		{
			return Class.forName(intent.getComponent().getClassName());
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private void startActivity(Intent intent)
	{
		ShadowActivity.IntentForResult result = shadowOf(app).getNextStartedActivityForResult();
		if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName()))
		{
			external.add(intent);
			Intent pick = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
			if (gallery != null && result != null && pick != null && (Intent.ACTION_PICK.equals(pick.getAction()) || Intent.ACTION_GET_CONTENT.equals(pick.getAction())))
				shadowOf(front()).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(gallery));
			return;
		}
		if (intent.getComponent().getClassName().equals(MainTabActivity.class.getName()) && !launcher.get().isFinishing())
			return;
		Activity caller = front();
		pauseFront();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(load(intent).asSubclass(Activity.class), intent).setup();
		stack.add(c);
		if (result != null && result.requestCode >= 0)
			forResult.put(c.get(), controllerOf(caller));
	}

	/** A configuration change, such as the phone turned: Android destroys the activity and creates it again. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T recreate(T activity)
	{
		ActivityController<? extends Activity> c = controllerOf(activity);
		c.recreate();
		return (T) c.get();
	}

	private ActivityController<? extends Activity> controllerOf(Activity a)
	{
		for (ActivityController<? extends Activity> c : stack)
			if (c.get() == a)
				return c;
		for (ActivityController<? extends Activity> c : tabs.values())
			if (c.get() == a)
				return c;
		return null;
	}

	private void pauseFront()
	{
		if (stack.isEmpty())
			return;
		ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
		if (top == launcher && tabs.get(currentTab) != null)
			tabs.get(currentTab).pause();
		top.pause();
	}

	private void finishActivities()
	{
		for (int i = stack.size() - 1; i >= 0; i--)
		{
			ActivityController<? extends Activity> c = stack.get(i);
			if (!c.get().isFinishing())
				continue;
			boolean wasTop = i == stack.size() - 1;
			stack.remove(i);
			if (c == launcher)
				for (ActivityController<? extends Activity> t : tabs.values())
					t.pause().stop().destroy();
			c.pause().stop().destroy();
			ActivityController<? extends Activity> caller = forResult.remove(c.get());
			if (caller != null)
			{
				ShadowActivity finished = shadowOf(c.get());
				shadowOf(caller.get()).receiveResult(c.getIntent(), finished.getResultCode(), finished.getResultIntent());
			}
			if (wasTop && !stack.isEmpty())
			{
				ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
				top.resume();
				if (top == launcher && tabs.get(currentTab) != null)
					tabs.get(currentTab).resume();
			}
		}
	}

	private void answerPermissions(Activity a)
	{
		ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
		if (r == null || !answered.add(r))
			return;
		shadowOf(app).grantPermissions(r.requestedPermissions);
		// What Activity.dispatchRequestPermissionsResult does when the user allows it (PERMISSION_GRANTED is 0).
		ReflectionHelpers.setField(a, "mHasCurrentPermissionsRequest", false);
		a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
	}

	/** What Android's tab host does: builds the current tab's activity once, and pauses or resumes on a change. */
	private void syncTab()
	{
		if (launcher == null || launcher.get().isFinishing())
			return;
		TabHost tabHost = ((TabActivity) launcher.get()).getTabHost();
		String tag = tabHost.getCurrentTabTag();
		if (tag == null || tag.equals(currentTab))
			return;
		TabHost.TabSpec spec = shadowOf(tabHost).getSpecByTag(tag);
		if (spec == null)
			return;
		boolean hostInFront = stack.get(stack.size() - 1) == launcher;
		if (currentTab != null && tabs.get(currentTab) != null && hostInFront)
			tabs.get(currentTab).pause();
		currentTab = tag;
		ActivityController<? extends Activity> c = tabs.get(tag);
		if (c == null)
		{
			Intent intent = shadowOf(spec).getContentAsIntent();
			c = Robolectric.buildActivity(load(intent).asSubclass(Activity.class), intent);
			shadowOf(c.get()).setParent(launcher.get());
			shadowOf(launcher.get()).setCurrentActivity(c.get());
			c.setup();
			tabs.put(tag, c);
			if (!hostInFront)
				c.pause();
		}
		else
		{
			shadowOf(launcher.get()).setCurrentActivity(c.get());
			if (hostInFront)
				c.resume();
		}
	}

	/** Every text the front screen shows, top to bottom. */
	public String screen()
	{
		StringBuilder sb = new StringBuilder();
		Activity a = front();
		if (a != null)
			texts(a.getWindow().getDecorView(), sb);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing() && d.getWindow() != null)
		{
			sb.append("[dialog] ");
			texts(d.getWindow().getDecorView(), sb);
		}
		return sb.toString().trim();
	}

	private static void texts(View v, StringBuilder sb)
	{
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}

	/** Quits as the user would not: stops the app's service and the stand-in. */
	public void close()
	{
		stopService();
		for (int i = stack.size() - 1; i >= 0; i--)
			if (!stack.get(i).get().isDestroyed())
				stack.get(i).pause().stop().destroy();
		server.stop();
	}
}
