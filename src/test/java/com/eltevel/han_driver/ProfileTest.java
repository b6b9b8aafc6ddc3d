/*
 * Robolectric tests for the launched app's profile tab and settings tab, run against a local HTTP
 * server on port 8282 whose store is edited before login and read back after each action. Most
 * tests begin with login, which launches a Host, edits rider 1 and waits for tab 0; the settings
 * tests then call settings to switch to tab 8. The tests click views and check text, image
 * addresses, visibility, toasts, dialogs, preferences and the store. The await and toast helpers
 * poll with timeouts so replies from the server have time to arrive. close runs after every test,
 * including the one that starts its own server and never sets host.
 */
package com.eltevel.han_driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.eltevel.han_driver.UI.DriverInfoActivity;
import com.eltevel.han_driver.UI.SettingActivity;
import com.eltevel.han_driver.UI.dialog.AccountRegDialog;
import com.eltevel.han_driver.UI.dialog.CameraDialog;
import com.eltevel.han_driver.UI.dialog.DataSelectDialog;
import com.eltevel.han_driver.UI.dialog.MessageDialog;
import com.eltevel.han_driver.UI.dialog.PhotoAndImageDialog;
import com.eltevel.han_driver.UI.dialog.Profit_model_Dialog;
import com.eltevel.han_driver.UI.dialog.SelectDialog;
import com.eltevel.han_driver.common.utils.PreferenceSetting;
import com.eltevel.han_driver.startec.driverph.MyInfo;
import com.eltevel.han_driver.startec.tools.CommHttps;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import standin.StandInServer;
import standin.Store;

/** 내정보 (tab 0): the report, photos, recommender, account; 설정 (tab 8): toggles, order view, sounds, info rows. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest
{
	/**
	 * Base address of the server's upload folder. Tests seed photo addresses under it, and check
	 * that new uploads start with it followed by the rider's phone number and the kind of picture.
	 */
	private static final String UPLOADS = "http://127.0.0.1:8282/uploads/";
	/**
	 * Set only by login, so it stays null in a test that never launches the app.
	 */
	private Host host;

	@After
	public void close()
	{
		// Guards the test that starts its own server and never calls login, where host is still
		// null.
		if (host != null)
			host.close();
		// Fresco's pipeline is static, so it is shut down after every test and the next test's
		// launch does not reuse it.
		Fresco.shutDown();
	}

	/** Rider 1 logs in after the stand-in's record is changed as the test needs; the profile is tab 0. */
	private DriverInfoActivity login(Consumer<Store.Rider> change) throws Exception
	{
		host = Host.launch();
		// The edit is made before the agreements are accepted, so the login that follows reads the
		// changed record. For example, caba = true makes the profile show the car-photo rows.
		change.accept(host.server.store.rider(1));
		host.acceptAgreements();
		// Waits up to 20 seconds for the tab host to have a current tab. The cast below assumes
		// tab 0 is the DriverInfoActivity.
		assertTrue(host.until(() -> host.tab() != null, 20000));
		return (DriverInfoActivity) host.tab();
	}

	private SettingActivity settings()
	{
		// Index 8 is the settings tab. host.step runs before the tab is read so that the switch
		// has taken effect.
		host.launcher.get().getTabHost().setCurrentTab(8);
		host.step();
		return (SettingActivity) host.tab();
	}

	private <T extends Dialog> T await(Class<T> cls)
	{
		// Only the latest dialog counts. If a dialog of another class is shown after the wanted
		// one, the poll runs out its 8 seconds and the assertion fails.
		assertTrue(host.until(() -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing(), 8000));
		return cls.cast(ShadowDialog.getLatestDialog());
	}

	private boolean toast(String text)
	{
		// True once the latest toast equals the text within 8 seconds. An earlier toast with that
		// text is missed if another toast follows it.
		return host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
	}

	private static String text(View v)
	{
		return ((TextView) v).getText().toString();
	}

	private static String uri(View drawee)
	{
		// getMainUri is reached by reflection on the controller. The (Object) cast makes the
		// generic result pick valueOf(Object) rather than valueOf(char[]), and a null address
		// becomes the text "null" rather than an exception.
		return String.valueOf((Object) ReflectionHelpers.callInstanceMethod(((SimpleDraweeView) drawee).getController(), "getMainUri"));
	}

	private static int icon(View v)
	{
		// Gives the resource ID the background drawable was loaded from, as recorded by
		// Robolectric's shadow. This lets tests compare icons by drawable ID.
		return shadowOf(((ImageView) v).getBackground()).getCreatedFromResId();
	}

	/** The phone's camera: allowed, one back camera, whose empty test picture decodes as a blank image. */
	private void camera()
	{
		// Must run after login, because host.app exists only once Host.launch has run.
		shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA);
		// A default CameraInfo has facing 0, which is Camera.CAMERA_FACING_BACK.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowBitmapFactory.setAllowInvalidImageData(true);
	}

	@Test
	public void profileShowsTheReportAndTheStoredPhotos() throws Exception
	{
		// Only the photo addresses are seeded. The name, bank, licence and insurance values
		// checked below come from rider 1's existing record.
		DriverInfoActivity info = login(r -> {
			r.licenseUrl = UPLOADS + "lic.jpg";
			r.myPhotoUrl = UPLOADS + "me.jpg";
		});
		assertEquals("김민수  [사번 101]", text(info.findViewById(R.id.tv_rider_name)));
		assertEquals("[신한은행]  5620-1234-5678-90", text(info.findViewById(R.id.tv_bank_virtual)));
		assertEquals("[신한은행] 1101-2345-6789  김민수", text(info.findViewById(R.id.tv_bank_my)));
		assertEquals("11-22-334455-66", text(info.findViewById(R.id.tv_license_number)));
		assertEquals("DB-2024-0001", text(info.findViewById(R.id.tv_insurance_number)));
		assertEquals(UPLOADS + "lic.jpg", uri(info.findViewById(R.id.sdv_image_license)));
		assertEquals(UPLOADS + "me.jpg", uri(info.findViewById(R.id.sdv_image_my_photo)));
		// caba is left unset here, so all three car-photo rows are hidden;
		// pickupRiderSeesTheCarPhotos covers the other case.
		assertEquals(View.GONE, info.findViewById(R.id.ll_image_car_front).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.ll_image_vehicle_registration_card).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.ll_image_insurance).getVisibility());
	}

	/** Opened from the profile as a caller would: its image is the address the report gave, which answers with the picture. */
	@Test
	public void profitModelDialogShowsTheServersPicture() throws Exception
	{
		Dialog dialog = new Profit_model_Dialog.Builder(login(r -> {})).build();
		dialog.show();
		String url = uri(dialog.findViewById(R.id.sdv_image));
		// The image address points at the local server's /images path, not at the uploads folder.
		assertEquals("http://127.0.0.1:8282/images/profit-model.png", url);
		// Fetching the address over HTTP and decoding it proves the server answers with a real
		// picture that is 240 pixels wide.
		assertEquals(240, ImageIO.read(new URL(url)).getWidth());
	}

	@Test
	public void pickupRiderSeesTheCarPhotos() throws Exception
	{
		DriverInfoActivity info = login(r -> {
			// Marks rider 1 as a pickup rider. The three car rows become visible, each showing its
			// own seeded address.
			r.caba = true;
			r.carFrontUrl = UPLOADS + "car.jpg";
			r.registrationUrl = UPLOADS + "card.jpg";
			r.insuranceUrl = UPLOADS + "ins.jpg";
		});
		assertEquals(View.VISIBLE, info.findViewById(R.id.ll_image_car_front).getVisibility());
		assertEquals(UPLOADS + "car.jpg", uri(info.findViewById(R.id.sdv_image_car_front)));
		assertEquals(UPLOADS + "card.jpg", uri(info.findViewById(R.id.sdv_image_vehicle_registration_card)));
		assertEquals(UPLOADS + "ins.jpg", uri(info.findViewById(R.id.sdv_image_insurance)));
	}

	@Test
	public void recommenderIsRegisteredAndTheFieldLocks() throws Exception
	{
		DriverInfoActivity info = login(r -> {});
		TextView field = info.findViewById(R.id.et_recommender_number);
		// The number is typed with dashes; the store check at the end shows it is kept with the
		// dashes removed.
		field.setText("010-3333-4444");
		info.findViewById(R.id.ll_btn_number_check).performClick();
		assertTrue(toast("추천인을 등록 했습니다."));
		// After a successful registration the field is disabled and the check button hidden, so a
		// second recommender cannot be entered from this screen.
		assertFalse(field.isEnabled());
		assertEquals(View.GONE, info.findViewById(R.id.ll_btn_number_check).getVisibility());
		assertEquals("01033334444", host.server.store.rider(1).recommender);
	}

	/** A malformed number never leaves the phone; the stand-in refuses an unknown one, the rider's own, and a second one. */
	@Test
	public void recommenderIsRefused() throws Exception
	{
		DriverInfoActivity info = login(r -> {});
		TextView field = info.findViewById(R.id.et_recommender_number);
		View check = info.findViewById(R.id.ll_btn_number_check);
		// The middle group has three digits instead of four. The format check refuses it on the
		// phone, so the toast is already there without polling.
		field.setText("010-333-4444");
		check.performClick();
		assertEquals("전화번호 형식이 아닙니다.", ShadowToast.getTextOfLatestToast());
		// One second is long enough for a server reply. No MessageDialog appearing shows that no
		// request was made.
		host.pump(1000);
		assertFalse(ShadowDialog.getLatestDialog() instanceof MessageDialog);

		// Each pair is a number and the refusal message it must get. Their order matters, because
		// the third case first changes the stored record.
		String[][] cases = {{"01099998888", "등록되지 않은 추천인 번호입니다."}, {"01012345678", "본인은 추천인으로 등록할 수 없습니다."},
				{"01033334444", "이미 추천인이 등록되어 있습니다."}};
		for (String[] c : cases)
		{
			// Before the third case a recommender is stored directly, so the server sees one
			// already registered. The write holds the store's lock because the server reads the
			// record from its own thread.
			if (c[0].equals("01033334444"))
				synchronized (host.server.store)
				{
					host.server.store.rider(1).recommender = "01044445555";
				}
			field.setText(c[0]);
			check.performClick();
			MessageDialog refused = await(MessageDialog.class);
			assertEquals(c[1], text(refused.findViewById(R.id.tv_message)));
			// Closing a refusal leaves the field enabled, unlike a success, so the next case can
			// be typed into it.
			refused.findViewById(R.id.btn_positive).performClick();
			assertTrue(field.isEnabled());
		}
		// None of the refused numbers replaced the value written before the third case.
		assertEquals("01044445555", host.server.store.rider(1).recommender);
	}

	@Test
	public void myPhotoIsTakenWithTheCameraUploadedAndShown() throws Exception
	{
		DriverInfoActivity info = login(r -> {});
		camera();
		info.findViewById(R.id.sdv_image_my_photo).performClick();
		// Tapping the photo opens the camera dialog directly; the shutter takes the picture and
		// starts the upload.
		await(CameraDialog.class).findViewById(R.id.btn_shutter).performClick();
		assertTrue(toast("이미지를 등록 했습니다."));
		String url = host.server.store.rider(1).myPhotoUrl;
		// The uploaded file name starts with rider 1's phone number and the myphoto kind. The rest
		// of the name varies, so only the prefix is checked.
		assertTrue(url, url.startsWith(UPLOADS + "01012345678_myphoto_"));
		assertEquals(url, uri(info.findViewById(R.id.sdv_image_my_photo)));
	}

	/** The screen decodes the cropped file with ImageDecoder, which needs the native graphics here. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void licenceFromTheAlbumIsCroppedUploadedAndShown() throws Exception
	{
		DriverInfoActivity info = login(r -> {});
		// A real 1200 x 900 JPEG is written into the app's cache, because the crop and
		// ImageDecoder need decodable pixels.
		File picture = new File(host.app.getCacheDir(), "album.jpg");
		try (FileOutputStream out = new FileOutputStream(picture))
		{
			Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Set before the tap, so choosing the album in the dialog receives this file's address.
		host.gallery = Uri.fromFile(picture);
		info.findViewById(R.id.sdv_image_license).performClick();
		// rl_image is the album choice in the photo-or-album dialog; rl_camera is the camera
		// choice.
		await(PhotoAndImageDialog.class).findViewById(R.id.rl_image).performClick();
		assertTrue(toast("이미지를 등록 했습니다."));
		String url = host.server.store.rider(1).licenseUrl;
		assertTrue(url, url.startsWith(UPLOADS + "01012345678_drivinglicence_"));
		assertEquals(url, uri(info.findViewById(R.id.sdv_image_license)));
		// The licence is cropped landscape to 630 x 400.
		assertEquals(630, ImageIO.read(new URL(url)).getWidth());
		// A 4:3 source of 1200 x 900 comes back as 630 x 400, so the upload is the cropped file
		// and not the original.
		assertEquals(400, ImageIO.read(new URL(url)).getHeight());
	}

	/** Nothing in the app opens the dialog: the test opens it as a caller would. */
	@Test
	public void accountDialogRegistersTheChosenBank() throws Exception
	{
		DriverInfoActivity info = login(r -> {});
		List<String> given = new ArrayList<>();
		AccountRegDialog dialog = new AccountRegDialog.Builder(info)
				.setSendListener((name, code, account, holder) -> given.add(name + "|" + code + "|" + account + "|" + holder)).build();
		// The latest dialog right after build is taken as the loading indicator. Waiting for it to
		// close means the bank list has arrived before the bank picker is opened.
		Dialog loading = ShadowDialog.getLatestDialog();
		dialog.show();
		assertTrue(host.until(() -> !loading.isShowing(), 8000));
		dialog.findViewById(R.id.rl_bank_search).performClick();
		DataSelectDialog banks = await(DataSelectDialog.class);
		NumberPicker picker = banks.findViewById(R.id.picker_data);
		// Five banks are listed in the server's order. Picker value 2 selects the third one, 우리은행.
		assertArrayEquals(new String[] {"국민은행", "농협은행", "우리은행", "하나은행", "신한은행"}, picker.getDisplayedValues());
		picker.setValue(2);
		banks.findViewById(R.id.rl_btn_positive).performClick();
		assertEquals("우리은행", text(dialog.findViewById(R.id.tv_bank)));

		((TextView) dialog.findViewById(R.id.et_account_number)).setText("1002 3");
		((TextView) dialog.findViewById(R.id.et_account_holder)).setText("김 민수");
		dialog.findViewById(R.id.rl_account_reg_confirm).performClick();
		// The first account number is refused with a toast, and the dialog stays open so it can be
		// corrected.
		assertTrue(toast("계좌 등록 실패"));
		assertTrue(dialog.isShowing());

		((TextView) dialog.findViewById(R.id.et_account_number)).setText("1002 123 456789");
		dialog.findViewById(R.id.rl_account_reg_confirm).performClick();
		assertTrue(toast("계좌 등록 성공"));
		// The listener receives the bank name, its code 020, and the account number and holder
		// with their spaces removed. The store below holds the same values.
		assertEquals("[우리은행|020|1002123456789|김민수]", given.toString());
		assertFalse(dialog.isShowing());
		Store.Rider r = host.server.store.rider(1);
		assertEquals("020|1002123456789|김민수", r.bankCode + "|" + r.account + "|" + r.owner);
	}

	/** The form helper posts twice on one instance, and sends a value with a space in its query. */
	@Test
	public void formHelperPostsTwiceAndEncodesItsQuery() throws Exception
	{
		// This test uses CommHttps on its own server without launching the app. The server is
		// stopped in finally so the port is released even if an assertion fails.
		StandInServer server = StandInServer.start();
		try
		{
			CommHttps http = new CommHttps();
			http.setCommHttpsUrl("http://127.0.0.1:8282/api/han/action.asp");
			String[] names = { "action" }, values = { "GET_BANK_CODE" };
			String banks = http.sendToHttpPostServer(names, values);
			assertTrue(banks.contains("국민은행"));
			// A second post on the same CommHttps instance returns the same text, so one instance
			// can be used for repeated posts.
			assertEquals(banks, http.sendToHttpPostServer(names, values));
			// The GET form takes a base address ending in "?" and appends its name=value pairs
			// after it.
			http.setCommHttpsUrl("http://127.0.0.1:8282/api/han/action.asp?");
			http.sendToHttpGetServer(new String[] { "action", "riderid", "code", "account", "owner" }, new String[] { "SET_RIDER_ACCOUNT", "1", "004", "12345678", "홍 길동" });
			// The holder's space arrives intact, which shows the GET query value is encoded before
			// it is sent.
			assertEquals("홍 길동", server.store.rider(1).owner);
		}
		finally
		{
			server.stop();
		}
	}

	@Test
	public void settingTogglesFlipTheirIconAndPreference() throws Exception
	{
		login(r -> {});
		SettingActivity s = settings();
		// Each row pairs the clickable layout with its check icon. The preference keys below line
		// up with the rows by index.
		int[][] rows = {{R.id.ll_order_commission, R.id.iv_order_commission}, {R.id.ll_pickup_cancel_notice, R.id.iv_pickup_cancel_notice},
				{R.id.ll_order_success_vibration, R.id.iv_order_success_vibration}};
		String[] keys = {"pref_key_order_commission", "pref_key_cabacancelview", "pref_key_order_ok_vibrator"};
		for (int i = 0; i < rows.length; i++)
		{
			// Each toggle starts on, and the first click turns it off.
			assertEquals(R.drawable.ic_field_check_on, icon(s.findViewById(rows[i][1])));
			s.findViewById(rows[i][0]).performClick();
			assertEquals(R.drawable.ic_field_check_off, icon(s.findViewById(rows[i][1])));
			// The default passed is the opposite of the expected value. Reading false with default
			// true proves false was stored; reading true with default false proves true was
			// stored.
			assertFalse(PreferenceSetting.getBoolean(keys[i], true));
			s.findViewById(rows[i][0]).performClick();
			assertTrue(PreferenceSetting.getBoolean(keys[i], false));
		}
		// The order-view row is only for a pickup rider.
		assertEquals(View.GONE, s.findViewById(R.id.ll_order_view_select).getVisibility());
	}

	@Test
	public void pickupRiderCyclesTheOrderView() throws Exception
	{
		login(r -> r.caba = true);
		SettingActivity s = settings();
		TextView shown = s.findViewById(R.id.tv_order_view_select);
		// A pickup rider starts on the pickup view, stored as 2. One click moves to 0, shown as
		// the combined view, and a second click goes back to 2.
		assertEquals("픽업 보기", text(shown));
		assertEquals(2, PreferenceSetting.getInt("pref_key_order_view_select", -1));
		s.findViewById(R.id.ll_order_view_select).performClick();
		assertEquals("전체 (오더 + 픽업)", text(shown));
		assertEquals(0, PreferenceSetting.getInt("pref_key_order_view_select", -1));
		s.findViewById(R.id.ll_order_view_select).performClick();
		assertEquals("픽업 보기", text(shown));
		assertEquals(2, PreferenceSetting.getInt("pref_key_order_view_select", -1));
	}

	@Test
	public void soundRowsPlayAndStoreTheChosenSound() throws Exception
	{
		List<DataSource> played = new ArrayList<>();
		// Records every data source the MediaPlayer shadow is asked about. The last entry is the
		// sound started by the latest tap, and the provider is set before login so no player is
		// created without it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo();
		});
		login(r -> {});
		SettingActivity s = settings();
		// Each row holds the row's layout ID, the index that starts checked, the index to tap and
		// the raw sound it must play. For example, the order-sound row starts on 2, and tapping 4
		// plays ding4.
		int[][] rows = {{R.id.ll_order_sound, 2, 4, R.raw.ding4}, {R.id.ll_order_success_sound, 0, 3, R.raw.ding3}};
		for (int[] row : rows)
		{
			s.findViewById(row[0]).performClick();
			SelectDialog dialog = await(SelectDialog.class);
			LinearLayout items = dialog.findViewById(R.id.ll_menu_list_container);
			// Both rows list one child per entry of pref_entries_order_ding.
			assertEquals(s.getResources().getStringArray(R.array.pref_entries_order_ding).length, items.getChildCount());
			assertEquals(R.drawable.ic_field_combo_on, icon(items.getChildAt(row[1]).findViewById(R.id.iv_check)));
			items.getChildAt(row[2]).performClick();
			assertEquals(DataSource.toDataSource("android.resource://" + s.getPackageName() + "/" + row[3]), played.get(played.size() - 1));
			// Confirming stores the tapped index; the checks after the loop expect 4 and 3.
			dialog.findViewById(R.id.rl_confirm).performClick();
		}
		assertEquals(4, PreferenceSetting.getInt("pref_key_order_ding", -1));
		assertEquals(3, PreferenceSetting.getInt("pref_key_order_ok_ding", -1));
	}

	@Test
	public void infoRowsShowTheProgramPrivacyPageAndUpgradeNotice() throws Exception
	{
		login(r -> {});
		SettingActivity s = settings();
		s.findViewById(R.id.ll_program_info).performClick();
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("프로그램 정보", shadowOf(info).getTitle().toString());
		String message = shadowOf(info).getMessage().toString();
		// The message begins with a line holding the app's versionCode.
		assertTrue(message, message.startsWith("앱버전: " + MyInfo.versionCode + "\n"));
		// Dashes are removed before matching, so the phone number is found however it is
		// formatted.
		assertTrue(message, message.replace("-", "").contains("Number: 01012345678"));

		s.findViewById(R.id.ll_personal_info).performClick();
		host.step();
		// host.external holds intents the app sent outside itself. Its last entry is the one sent
		// by the privacy row.
		Intent page = host.external.get(host.external.size() - 1);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://127.0.0.1:8585/Agree/PrivacyStatement.html", page.getDataString());

		s.findViewById(R.id.ll_upgrade).performClick();
		// The upgrade row only shows a toast, so it is read straight away without polling.
		assertEquals("업그레이드 기능은 준비 중 입니다.", ShadowToast.getTextOfLatestToast());
	}
}
