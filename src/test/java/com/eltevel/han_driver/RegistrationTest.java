/*
 * Robolectric tests that walk RegActivity's pager of registration fragments as a rider would,
 * against a local server whose store holds auth codes, riders and uploaded files. open launches
 * the app with a given phone number, allows the camera and waits for RegActivity. The helpers find
 * views inside whichever attached fragment has the given class, type, tap and step the looper, and
 * take pictures through CameraDialog. Address search is driven by fetching the WebView's page and
 * invoking the first link's JavaScript-interface call by reflection. Tests check step titles,
 * pager position, toasts and dialogs, then read the store's rider and upload folder back.
 */
package com.eltevel.han_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eltevel.han_driver.UI.dialog.CameraDialog;
import com.eltevel.han_driver.UI.dialog.MessageDialog;
import com.eltevel.han_driver.UI.dialog.PhotoAndImageDialog;
import com.eltevel.han_driver.UI.dialog.RegNoticeDialog;
import com.eltevel.han_driver.UI.registrationdriver.Reg1Fragment;
import com.eltevel.han_driver.UI.registrationdriver.Reg2Fragment;
import com.eltevel.han_driver.UI.registrationdriver.Reg3Fragment;
import com.eltevel.han_driver.UI.registrationdriver.Reg4Fragment;
import com.eltevel.han_driver.UI.registrationdriver.Reg5Fragment;
import com.eltevel.han_driver.UI.registrationdriver.RegActivity;
import com.eltevel.han_driver.startec.driverph.WebActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Store;

/** Driver registration: a new rider in five steps, and a returned registration corrected. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest
{
	/**
	 * Set by open; close skips it when open never ran.
	 */
	private Host host;
	/**
	 * The registration screen that every page lookup searches. It is assigned only after open has
	 * waited up to 20 seconds for it.
	 */
	private RegActivity reg;

	@After
	public void close()
	{
		if (host != null)
			host.close();
		Fresco.shutDown();
	}

	/** Starts the app on a phone with that number, its camera allowed; the login result opens the registration. */
	private void open(String phone) throws Exception
	{
		host = Host.launch();
		// The phone number is set before the agreements are accepted, so the login uses it.
		// 01099998888 leads to a new registration; 01055556666 leads to rider 5's returned one.
		host.phone(phone);
		shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA);
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		// Lets the camera's test picture decode, so the shutter produces an image to upload.
		ShadowBitmapFactory.setAllowInvalidImageData(true);
		host.acceptAgreements();
		reg = host.await(RegActivity.class, 20000);
	}

	private <T extends Dialog> T await(Class<T> cls)
	{
		assertTrue(host.until(() -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing(), 8000));
		return cls.cast(ShadowDialog.getLatestDialog());
	}

	private View page(Class<? extends Fragment> cls, int id)
	{
		// Returns the view from the first attached fragment of that class. If ViewPager2 has not
		// attached that page, the result is null and callers fail with a NullPointerException.
		for (Fragment f : reg.getSupportFragmentManager().getFragments())
			if (cls.isInstance(f))
				return f.getView().findViewById(id);
		return null;
	}

	private void type(Class<? extends Fragment> cls, int id, String text)
	{
		((TextView) page(cls, id)).setText(text);
	}

	private void tap(Class<? extends Fragment> cls, int id)
	{
		page(cls, id).performClick();
		// Steps the looper after the click so that work the click posts has run before the next
		// check.
		host.step();
	}

	/** Takes a picture with the camera, through the photo-or-album choice when the tile offers it. */
	private void shoot(Class<? extends Fragment> cls, int tile)
	{
		tap(cls, tile);
		// The latest dialog is checked right after the tap. A tile that opens the camera directly
		// leaves no PhotoAndImageDialog, so the camera dialog is awaited straight away.
		if (ShadowDialog.getLatestDialog() instanceof PhotoAndImageDialog)
			ShadowDialog.getLatestDialog().findViewById(R.id.rl_camera).performClick();
		await(CameraDialog.class).findViewById(R.id.btn_shutter).performClick();
		host.step();
	}

	private String text(Class<? extends Fragment> cls, int id)
	{
		return ((TextView) page(cls, id)).getText().toString();
	}

	private boolean red(Class<? extends Fragment> cls, int id)
	{
		// Compares against Color.RED exactly, so any other shade counts as not red.
		return ((TextView) page(cls, id)).getCurrentTextColor() == Color.RED;
	}

	private int icon(Class<? extends Fragment> cls, int id)
	{
		return shadowOf(page(cls, id).getBackground()).getCreatedFromResId();
	}

	private void next(Class<? extends Fragment> cls, int toPage)
	{
		tap(cls, R.id.ll_btn_next);
		// The target index need not be the next one. A call driver goes from index 2 to 4 because
		// there is no car page.
		assertTrue(host.until(() -> reg.viewPager2.getCurrentItem() == toPage, 3000));
	}

	private String step()
	{
		// Joins the step title and step text with a space, which is the form the tests compare
		// against.
		return ((TextView) reg.findViewById(R.id.tv_step_title)).getText() + " " + ((TextView) reg.findViewById(R.id.tv_step_text)).getText();
	}

	/** What the WebView does when the rider taps the first address the page lists: runs the link's call on the page's JavaScript interface. */
	private void tapFirstAddress(WebView view, String query) throws Exception
	{
		String html;
		// Fetches the page last loaded in the WebView with the query added as a UTF-8 encoded q
		// parameter. The \A delimiter makes the whole response a single token.
		try (Scanner in = new Scanner(new URL(shadowOf(view).getLastLoadedUrl() + "?q=" + URLEncoder.encode(query, "UTF-8")).openStream(), "UTF-8"))
		{
			html = in.useDelimiter("\\A").next();
		}
		// Matches the first onclick calling object.method with two double-quoted arguments. The
		// quoted arguments are decoded with Gson as JSON strings, so escapes become the characters
		// they stand for.
		Matcher call = Pattern.compile("onclick='(\\w+)\\.(\\w+)\\((\"[^\"]*\"),(\"[^\"]*\")\\)").matcher(html);
		assertTrue(html, call.find());
		Object js = shadowOf(view).getJavascriptInterface(call.group(1));
		Method method = js.getClass().getMethod(call.group(2), String.class, String.class);
		// Android's WebView exposes only methods annotated @JavascriptInterface to pages, so the
		// method must carry it.
		assertNotNull(method.getAnnotation(JavascriptInterface.class));
		method.invoke(js, new Gson().fromJson(call.group(3), String.class), new Gson().fromJson(call.group(4), String.class));
		host.step();
	}

	/** Step 1 for a new rider: asks for the code and waits for the countdown. */
	private String requestCode(String phone)
	{
		type(Reg1Fragment.class, R.id.et_phone_number, phone);
		tap(Reg1Fragment.class, R.id.ll_btn_auth_number_request);
		// The countdown showing digits followed by " 초" means the request succeeded.
		assertTrue(host.until(() -> text(Reg1Fragment.class, R.id.tv_count_down).matches("\\d+ 초"), 5000));
		// The server keys codes by the number without dashes; for example, "010-9999-8888" is
		// looked up as "01099998888".
		return host.server.store.authCodes.get(phone.replace("-", ""));
	}

	@Test
	public void newRiderRegistersInFiveSteps() throws Exception
	{
		open("01099998888");
		RegNoticeDialog notice = await(RegNoticeDialog.class);
		// A new rider's notice shows the description and hides the reject section.
		assertEquals(View.VISIBLE, notice.findViewById(R.id.ll_notice_info_description).getVisibility());
		assertEquals(View.GONE, notice.findViewById(R.id.ll_reject_info).getVisibility());
		notice.findViewById(R.id.ll_btn_next).performClick();

		// Choosing the pickup driver gives five steps including the car page, and the record's
		// caba ends up true.
		tap(Reg1Fragment.class, R.id.iv_pickup_driver);
		assertEquals("기사구분 / 전화인증 1 / 5", step());
		type(Reg1Fragment.class, R.id.et_auth_number, requestCode("010-9999-8888"));
		tap(Reg1Fragment.class, R.id.ll_btn_auth_request);
		next(Reg1Fragment.class, 1);

		assertEquals("운전면허 등록 2 / 5", step());
		shoot(Reg2Fragment.class, R.id.sdv_image_license);
		type(Reg2Fragment.class, R.id.et_driver_license_number_0, "11");
		type(Reg2Fragment.class, R.id.et_driver_license_number_1, "22");
		type(Reg2Fragment.class, R.id.et_driver_license_number_2, "334455");
		type(Reg2Fragment.class, R.id.et_driver_license_number_3, "66");
		tap(Reg2Fragment.class, R.id.iv_license_type_2_normal);
		next(Reg2Fragment.class, 2);

		assertEquals("내사진 등록 3 / 5", step());
		shoot(Reg3Fragment.class, R.id.sdv_image_my_photo);
		next(Reg3Fragment.class, 3);

		assertEquals("차량 관련 등록 4 / 5", step());
		shoot(Reg4Fragment.class, R.id.sdv_image_car_front);
		shoot(Reg4Fragment.class, R.id.sdv_image_vehicle_registration_card);
		shoot(Reg4Fragment.class, R.id.sdv_image_insurance);
		next(Reg4Fragment.class, 4);

		assertEquals("기사님 정보 등록 5 / 5", step());
		type(Reg5Fragment.class, R.id.et_name, "홍길순");
		type(Reg5Fragment.class, R.id.et_resident_number_front, "950101");
		type(Reg5Fragment.class, R.id.et_resident_number_back, "2345678");
		type(Reg5Fragment.class, R.id.et_address_detail, "101호");
		type(Reg5Fragment.class, R.id.et_recommender_code, "01033334444");
		tap(Reg5Fragment.class, R.id.ll_btn_next);
		// The address is still empty, so the next button is refused with a toast before any
		// request is sent.
		assertEquals("주소를 입력해 주세요.", ShadowToast.getTextOfLatestToast());

		tap(Reg5Fragment.class, R.id.tv_address);
		tapFirstAddress(host.await(WebActivity.class, 5000).findViewById(R.id.wv_Web), "테헤란로 152");
		assertEquals("서울 강남구 테헤란로 152 (역삼동, 강남파이낸스센터)", text(Reg5Fragment.class, R.id.tv_address));
		tap(Reg5Fragment.class, R.id.ll_btn_next);

		MessageDialog result = await(MessageDialog.class);
		assertEquals("[등록결과]", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
		Store.Rider r = host.server.store.riderByHp("01099998888");
		assertEquals(r.name + " 기사님의 등록 신청이 접수되었습니다. 승인 후 이용할 수 있습니다.", ((TextView) result.findViewById(R.id.tv_message)).getText().toString());
		// jumin is the front and back resident numbers joined, and license is the four licence
		// parts joined: 11 22 334455 66 gives 112233445566.
		assertEquals("pending|홍길순|9501012345678|112233445566|2종 보통|true|01033334444", r.state + "|" + r.name + "|" + r.jumin + "|" + r.license
				+ "|" + r.licenseType + "|" + r.caba + "|" + r.recommender);
		// The stored address is the searched address, two spaces, then the typed detail.
		assertEquals("서울 강남구 테헤란로 152 (역삼동, 강남파이낸스센터)  101호", r.radd1);
		for (String url : new String[] {r.licenseUrl, r.myPhotoUrl, r.carFrontUrl, r.registrationUrl, r.insuranceUrl})
			assertTrue(url, url.startsWith("http://127.0.0.1:8282/uploads/01099998888_"));
	}

	@Test
	public void wrongAuthCodeStopsStepOne() throws Exception
	{
		open("01099998888");
		await(RegNoticeDialog.class).findViewById(R.id.ll_btn_next).performClick();
		// A landline number gets no code, and the request ends in a failure toast.
		type(Reg1Fragment.class, R.id.et_phone_number, "02-123-4567");
		tap(Reg1Fragment.class, R.id.ll_btn_auth_number_request);
		assertTrue(host.until(() -> "인증 문자 실패".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// No number passes without the code sent to it.
		type(Reg1Fragment.class, R.id.et_phone_number, "01000000000");
		// No code was requested for this number, so any code typed is refused.
		type(Reg1Fragment.class, R.id.et_auth_number, "123456");
		tap(Reg1Fragment.class, R.id.ll_btn_auth_request);
		assertEquals("잘못된 인증번호 입니다.", ShadowToast.getTextOfLatestToast());

		String code = requestCode("010-9999-8888");
		// Picks a six-digit code that surely differs from the real one: 111111 if the real code is
		// 000000, otherwise 000000.
		type(Reg1Fragment.class, R.id.et_auth_number, code.equals("000000") ? "111111" : "000000");
		tap(Reg1Fragment.class, R.id.ll_btn_auth_request);
		assertEquals("잘못된 인증번호 입니다.", ShadowToast.getTextOfLatestToast());
		tap(Reg1Fragment.class, R.id.ll_btn_next);
		// After the refused check, the next button leaves the pager on page 0.
		host.pump(300);
		assertEquals(0, reg.viewPager2.getCurrentItem());
	}

	/** A code asked for again restarts the one countdown; neither request nor answer is written to the log. */
	@Test
	public void codeAskedForAgainRunsOneCountdownAndIsNotLogged() throws Exception
	{
		List<String> log = new ArrayList<>();
		// Collects every message logged to the logger below, so the test can check afterwards that
		// neither the request nor the answer appears in them.
		Handler handler = new Handler()
		{
			@Override
			public void publish(LogRecord r)
			{
				log.add(r.getMessage());
			}

			@Override
			public void flush()
			{
			}

			@Override
			public void close()
			{
			}
		};
		// java.util.logging loggers are shared across the JVM, so the handler is removed in
		// finally to keep it out of later tests.
		Logger okhttp = Logger.getLogger("okhttp3.OkHttpClient");
		okhttp.addHandler(handler);
		try
		{
			open("01099998888");
			await(RegNoticeDialog.class).findViewById(R.id.ll_btn_next).performClick();
			String first = requestCode("010-9999-8888");
			// Waits 1.5 seconds so the first countdown has dropped below its start before the code
			// is asked for again.
			host.pump(1500);
			tap(Reg1Fragment.class, R.id.ll_btn_auth_number_request);
			// The server has issued a new code, so the second request reached it.
			assertTrue(host.until(() -> !first.equals(host.server.store.authCodes.get("01099998888")), 5000));
			// The restarted countdown shows 120 or 119 depending on timing.
			assertTrue(host.until(() -> text(Reg1Fragment.class, R.id.tv_count_down).matches("1(19|20) 초"), 3000));
			// Samples every 50 ms for three seconds. An old countdown still running beside the new
			// one would write lower and higher values in turn, and a rise fails the check.
			int last = 120;
			for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; host.pump(50))
			{
				int shown = Integer.parseInt(text(Reg1Fragment.class, R.id.tv_count_down).replace(" 초", ""));
				assertTrue(shown + " after " + last, shown <= last);
				last = shown;
			}
			// Neither the request's parameter name nor its action name appears in any log message.
			assertTrue(log.toString(), log.stream().noneMatch(m -> m.contains("authnum") || m.contains("GET_AUTH_NUM")));
		}
		finally
		{
			okhttp.removeHandler(handler);
		}
	}

	/** The code went to a number registered already and the field was changed after: the number sent is the one verified, and its refusal can be sent again. */
	@Test
	public void refusedRegistrationOfTheVerifiedNumberIsSentAgain() throws Exception
	{
		open("01099998888");
		await(RegNoticeDialog.class).findViewById(R.id.ll_btn_next).performClick();
		tap(Reg1Fragment.class, R.id.iv_pickup_driver);
		// The code is requested for 010-1234-5678, which is already registered. The field is then
		// changed, and the code for the first number is still accepted.
		String code = requestCode("010-1234-5678");
		type(Reg1Fragment.class, R.id.et_phone_number, "010-9999-8888");
		type(Reg1Fragment.class, R.id.et_auth_number, code);
		tap(Reg1Fragment.class, R.id.ll_btn_auth_request);
		next(Reg1Fragment.class, 1);
		shoot(Reg2Fragment.class, R.id.sdv_image_license);
		type(Reg2Fragment.class, R.id.et_driver_license_number_0, "11");
		type(Reg2Fragment.class, R.id.et_driver_license_number_1, "22");
		type(Reg2Fragment.class, R.id.et_driver_license_number_2, "334455");
		type(Reg2Fragment.class, R.id.et_driver_license_number_3, "66");
		next(Reg2Fragment.class, 2);
		shoot(Reg3Fragment.class, R.id.sdv_image_my_photo);
		next(Reg3Fragment.class, 3);
		shoot(Reg4Fragment.class, R.id.sdv_image_car_front);
		shoot(Reg4Fragment.class, R.id.sdv_image_vehicle_registration_card);
		shoot(Reg4Fragment.class, R.id.sdv_image_insurance);
		next(Reg4Fragment.class, 4);
		type(Reg5Fragment.class, R.id.et_name, "홍길순");
		type(Reg5Fragment.class, R.id.et_resident_number_front, "950101");
		type(Reg5Fragment.class, R.id.et_resident_number_back, "2345678");
		type(Reg5Fragment.class, R.id.et_address_detail, "101호");
		type(Reg5Fragment.class, R.id.et_recommender_code, "01033334444");
		tap(Reg5Fragment.class, R.id.tv_address);
		tapFirstAddress(host.await(WebActivity.class, 5000).findViewById(R.id.wv_Web), "테헤란로 152");

		for (int i = 0; i < 2; i++)
		{
			// Keeping the previous dialog lets the wait detect a new refusal instead of matching
			// the last one again.
			Dialog before = ShadowDialog.getLatestDialog();
			tap(Reg5Fragment.class, R.id.ll_btn_next);
			assertTrue(host.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof MessageDialog, 10000));
			Dialog result = ShadowDialog.getLatestDialog();
			assertEquals("이미 등록된 휴대폰 번호입니다.", ((TextView) result.findViewById(R.id.tv_message)).getText().toString());
			result.findViewById(R.id.btn_positive).performClick();
			host.step();
		}
		// After both refusals, one second is allowed for any late upload before the folder is
		// counted.
		host.pump(1000);
		// The retry sends the photos' addresses again without uploading them again.
		assertEquals(1, Files.list(host.server.uploads).filter(f -> f.toString().contains("_carphoto_")).count());
		// Both refusals left no rider under the number typed into the field.
		assertNull(host.server.store.riderByHp("01099998888"));
	}

	/** Rider 5's registration was sent back: login result 15 opens it with the reason, filled in, and it is sent again. */
	@Test
	public void returnedRegistrationIsCorrectedAndSentAgain() throws Exception
	{
		open("01055556666");
		// The reason is read from the store so the dialog can be compared with it.
		String reason = host.server.store.rider(5).reason;
		RegNoticeDialog notice = await(RegNoticeDialog.class);
		assertEquals("기사등록 반려", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(reason, ((TextView) notice.findViewById(R.id.tv_reject_reason)).getText().toString());
		// Only the steps to be corrected are visible; here they are steps 2 and 3, the licence and
		// the rider's photo.
		int[] steps = {R.id.tv_step1, R.id.tv_step2, R.id.tv_step3, R.id.tv_step4, R.id.tv_step5};
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < steps.length; i++)
			if (notice.findViewById(steps[i]).getVisibility() == View.VISIBLE)
				shown.append(i + 1);
		assertEquals("23", shown.toString());
		notice.findViewById(R.id.ll_btn_next).performClick();
		host.step();

		// The phone section is hidden because a returned registration already has a number.
		assertEquals(View.GONE, page(Reg1Fragment.class, R.id.ll_phone_auth).getVisibility());
		next(Reg1Fragment.class, 1);
		// The licence number parts come filled in from rider 5's record.
		assertEquals("22|33|445566|77", text(Reg2Fragment.class, R.id.et_driver_license_number_0) + "|" + text(Reg2Fragment.class, R.id.et_driver_license_number_1)
				+ "|" + text(Reg2Fragment.class, R.id.et_driver_license_number_2) + "|" + text(Reg2Fragment.class, R.id.et_driver_license_number_3));
		assertEquals(R.drawable.ic_combo_on_yellow, icon(Reg2Fragment.class, R.id.iv_license_type_2_normal));
		// The licence image label is red because it must be redone; the number label is not.
		assertTrue(red(Reg2Fragment.class, R.id.tv_image_license));
		assertFalse(red(Reg2Fragment.class, R.id.tv_driver_license_number));
		shoot(Reg2Fragment.class, R.id.sdv_image_license);
		next(Reg2Fragment.class, 2);

		assertTrue(red(Reg3Fragment.class, R.id.tv_image_title));
		shoot(Reg3Fragment.class, R.id.sdv_image_my_photo);
		// A call driver has no car step.
		next(Reg3Fragment.class, 4);
		// Without the car page there are four steps, and the info page is the fourth.
		assertEquals("기사님 정보 등록 4 / 4", step());
		// The fields come filled in from the record, and the next button reads 수정하기.
		assertEquals("정우성|900505|서울 서초구 서초대로|396|수정하기", text(Reg5Fragment.class, R.id.et_name) + "|" + text(Reg5Fragment.class, R.id.et_resident_number_front)
				+ "|" + text(Reg5Fragment.class, R.id.tv_address) + "|" + text(Reg5Fragment.class, R.id.et_address_detail) + "|" + text(Reg5Fragment.class, R.id.tv_next_text));
		assertFalse(red(Reg5Fragment.class, R.id.tv_name));
		// A resident number begun again is refused, and stays as typed over the address search.
		type(Reg5Fragment.class, R.id.et_resident_number_front, "9005");
		type(Reg5Fragment.class, R.id.et_resident_number_back, "");
		tap(Reg5Fragment.class, R.id.ll_btn_next);
		// Four digits are too short for the front part, so sending is refused with this toast.
		assertEquals("주민번호 앞자리를 입력해 주세요.", ShadowToast.getTextOfLatestToast());
		tap(Reg5Fragment.class, R.id.tv_address);
		tapFirstAddress(host.await(WebActivity.class, 5000).findViewById(R.id.wv_Web), "서초대로 396");
		// The values typed before the address search are still in place after returning from it.
		assertEquals("9005|", text(Reg5Fragment.class, R.id.et_resident_number_front) + "|" + text(Reg5Fragment.class, R.id.et_resident_number_back));
		type(Reg5Fragment.class, R.id.et_resident_number_front, "900505");
		type(Reg5Fragment.class, R.id.et_resident_number_back, "1234567");
		type(Reg5Fragment.class, R.id.et_address_detail, "396");
		tap(Reg5Fragment.class, R.id.ll_btn_next);
		// No recommender: the rider confirms sending without one.
		await(MessageDialog.class).findViewById(R.id.btn_positive).performClick();

		// Waits for the result dialog by its title, because the confirmation asked about the
		// missing recommender was also a MessageDialog.
		assertTrue(host.until(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog
				&& "[등록결과]".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString()), 10000));
		Store.Rider r = host.server.store.rider(5);
		assertEquals("pending", r.state);
		assertTrue(r.licenseUrl, r.licenseUrl.startsWith("http://127.0.0.1:8282/uploads/01055556666_drivinglicence_"));
		assertTrue(r.myPhotoUrl, r.myPhotoUrl.startsWith("http://127.0.0.1:8282/uploads/01055556666_myphoto_"));
		// The address and the typed detail are joined with two spaces.
		assertEquals("서울 서초구 서초대로  396", r.radd1);
	}
}
