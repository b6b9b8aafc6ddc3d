/*
 * Runs a five-page driver registration wizard: the step fragments collect personal data and photos
 * into this activity's fields, and the final submit uploads each photo and then sends one
 * registration packet over the shared socket. Photos come either from a camera dialog, whose
 * bitmap is used directly, or from the gallery, whose URI is cropped with UCrop and then decoded;
 * selectPhotoType carries the pending photo kind from each request to its result. imageConvertByte
 * starts one background Base64 encode and upload per photo that lacks a server path. Each
 * successful upload stores the returned URL and calls driverReg, which sends only once every
 * required path is filled and the shared Verify flag is clear. onDriverRegisterResult closes the
 * progress dialog, clears that flag and, for a positive rider id, ends the program. When launched
 * with CERTIFICATION_RETURN, bringInfo first loads the earlier submission, so photos already on
 * the server are not uploaded again.
 */
package com.eltevel.han_driver.UI.registrationdriver;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.dialog.CameraDialog;
import com.eltevel.han_driver.UI.dialog.MessageDialog;
import com.eltevel.han_driver.UI.dialog.PhotoAndImageDialog;
import com.eltevel.han_driver.UI.dialog.RegNoticeDialog;
import com.eltevel.han_driver.UI.view.URTextView;
import com.eltevel.han_driver.common.Data.Verify;
import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.common.utils.PreferenceSetting;
import com.eltevel.han_driver.network_rest.ApiCallback;
import com.eltevel.han_driver.network_rest.ApiService;
import com.eltevel.han_driver.network_rest.response.BringMyInfoRes;
import com.eltevel.han_driver.network_rest.response.driverLicensePhotoRes;
import com.eltevel.han_driver.startec.driverph.CommonActivity;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;
import com.eltevel.han_driver.startec.driverph.MyInfo;
import com.eltevel.han_driver.startec.driverph.WebActivity;
import com.eltevel.han_driver.startec.network.NetworkSocket;
import com.eltevel.han_driver.startec.protocol.PacketDriverReg;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds all state the steps collect in package-visible or public fields that the step fragments
 * can reach; in turn the activity updates fragment image views and calls their nextCheck whenever
 * a photo changes.
 */
public class RegActivity extends CommonActivity implements View.OnClickListener{
    Context mContext;
    /**
     * 이미지 타입
     */
    public enum PhotoType {
        /**
         * 기사님 사진
         */
        MY_PHOTO,
        /**
         * 면허증
         */
        LICENSE,
        /**
         * 차 정면 사진
         */
        CAR_FRONT,
        /**
         * 차량 등록증
         */
        REGISTRATION_CARD,
        /**
         * 보험증
         */
        INSURANCE
    }

    /**
     * Request code for the gallery chooser; its result is routed to startCrop, while
     * UCrop.REQUEST_CROP and ADDRESS_REQUEST results are handled by their own blocks in
     * onActivityResult.
     */
    private static final int REQUEST_TAKE_ALBUM                         = 4000;
    public static final int ADDRESS_REQUEST                          = 3000;
    /**
     * Kind of photo awaited by the open camera dialog, gallery chooser or crop; it is set before
     * each request and read when the result returns, so only one photo can be in progress at a
     * time.
     */
    public PhotoType selectPhotoType;

    /**
     * Gallery URIs before cropping, overwritten by the cropped file URI in cropResult; startCrop
     * reads the one that matches selectPhotoType.
     */
    Uri uri_my_photo;
    Uri uri_license;
    Uri uri_car_front;
    Uri uri_registration_card;
    Uri uri_insurance;

    TabLayout           tabs;
    public ViewPager2 viewPager2;
    URTextView tv_step_title, tv_step_text;
    /**
     * Denominator shown by step_view; for example step_view(2) displays "2 / 4".
     */
    public int totalCount = 4;
    Reg1Fragment reg1Fragment;
    Reg2Fragment reg2Fragment;
    Reg3Fragment reg3Fragment;
    Reg4Fragment reg4Fragment;
    Reg5Fragment reg5Fragment;

    /**
     * Decoded images waiting for upload; imageConvertByte encodes each one only while its matching
     * serverPath field is empty.
     */
    Bitmap bmp_my_photo, bmp_license, bmp_car_front, bmp_registration_card, bmp_insurance;

    /**
     * Type tags sent with each upload; register maps the tag back to the serverPath field that
     * receives the returned URL, so each tag must stay distinct.
     */
    final String MY_PHOTO       = "myphoto";
    final String DRIVER_LICENSE = "drivinglicence";
    final String CAR_PHOTO      = "carphoto";
    final String CAR_LICENSE    = "carlicence";
    final String INSURANCE_POLICY = "insurancepolicy";

    /**
     * bringInfo copies phone_number from the server record; register sends it as the upload pid
     * and driverReg puts it into the packet.
     */
    String phone_number = "";
    public String recommender_code = "";
    public String license_number = "";
    public String name = "";
    public String resident_number = "";
    public String address_total = "";

    private ProgressDialog progressDialog;
    /**
     * 0 means no vehicle; any positive value makes the three vehicle photos required. bringInfo
     * sets 0, 1 or 2 from the server record.
     */
    public int driverType = 0;
    /**
     * These labels are sent as the license type in the packet and compared with the server's
     * licensetype in bringInfo, so they must match the server's text exactly.
     */
    final String LICENSE_TYPE_1_BIG     = "1종 대형";
    final String LICENSE_TYPE_1_NORMAL  = "1종 보통";
    final String LICENSE_TYPE_2_NORMAL  = "2종 보통";
    public int licenseType = 1; //0: 1종 대형 1: 1종 보통 2: 2종 보통
    public int insuranceType = 0;
    /**
     * An empty path means the image has not been uploaded yet. bringInfo fills these from the
     * server so existing photos are skipped, and a new camera photo or cropResult clears one when
     * its photo is replaced.
     */
    String serverPath_license = ""; //운전면허증이미지
    String serverPath_my_photo = "";//기사사진
    String serverPath_carFront = "";//차량정면
    String serverPath_registrationCard = "";//차량등록증
    String serverPath_insurance = ""; // 보험정책서

    /**
     * True when the activity is opened to resubmit a returned registration; onCreate then loads
     * the earlier data instead of reading the install referrer.
     */
    boolean CERTIFICATION_RETURN = false;
    /**
     * Reason taken from the launching intent and handed to the notice dialog by bringInfo; it
     * stays empty when no reason was given.
     */
    String reason = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        setContentView(R.layout.activity_reg);
        mContext = this;

        // Missing extras leave the defaults in place: false, and an empty reason. A null or empty
        // reason string is not copied.
        try {
            CERTIFICATION_RETURN = getIntent().getBooleanExtra("CERTIFICATION_RETURN", false);
            String CERTIFICATION_RETURN_REASON = getIntent().getStringExtra("CERTIFICATION_RETURN_REASON");
            if (CERTIFICATION_RETURN_REASON != null && CERTIFICATION_RETURN_REASON.isEmpty() == false) reason  = CERTIFICATION_RETURN_REASON;
        } catch (Exception e){}

        tabs = findViewById(R.id.tb_tablayout);
        tv_step_title = findViewById(R.id.tv_step_title);
        tv_step_text = findViewById(R.id.tv_step_text);
        // All five step fragments are created once and kept in fields, so the photo and address
        // callbacks can reach their views directly.
        reg1Fragment = new Reg1Fragment();
        reg2Fragment = new Reg2Fragment();
        reg3Fragment = new Reg3Fragment();
        reg4Fragment = new Reg4Fragment();
        reg5Fragment = new Reg5Fragment();

        viewPager2 = findViewById(R.id.viewpager2);
        // With swiping disabled, the page changes only when code sets the current item.
        viewPager2.setUserInputEnabled(false);//스와이프 방지
        // Page order follows the order of addFrag, reg1 through reg5.
        RegVPAdapter adapter = new RegVPAdapter(this);
        adapter.addFrag(reg1Fragment);
        adapter.addFrag(reg2Fragment);
        adapter.addFrag(reg3Fragment);
        adapter.addFrag(reg4Fragment);
        adapter.addFrag(reg5Fragment);
        viewPager2.setAdapter(adapter);

        // The tab configurer sets nothing, so the tabs carry no labels and only mirror the current
        // page.
        new TabLayoutMediator(tabs, viewPager2,
                (tab, position) -> {
                }
        ).attach();

        // A first registration reads the install referrer for a recommender code and shows the
        // notice at once. A resubmission fetches the earlier data first, and its notice dialog
        // appears only after that fetch.
        if(CERTIFICATION_RETURN == false) {
            referrerSetting();
            new RegNoticeDialog.Builder(mContext).build().show();
        } else {
            bringInfo();
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation through closeWindow instead of finishing the activity
        // directly.
        closeWindow();
    }

    /**
     * 창을 닫습니다.
     */
    void closeWindow() {
        String message = "종료 하시겠습니까?";
        String title = "[등록 종료]";
        // Confirming stops the main service; closing the dialog any other way leaves the
        // registration open.
        Dialog dialog = new MessageDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        stopMainService();
                    }
                }).build();

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationUp;
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * The referrer arrives asynchronously, so recommender_code may be set after onCreate has
     * returned; it stays empty for any response code other than OK.
     */
    void referrerSetting() {
        try {
            final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            try {
                                ReferrerDetails response = referrerClient.getInstallReferrer();
                                if(response == null) return;
                                // A referrer shorter than three characters makes substring throw;
                                // the catch below prints the exception and recommender_code stays
                                // unchanged.
                                String referrerData = response.getInstallReferrer();
                                //"010"으로 시작하는 referrer만 추천인코드로 사용
                                if(referrerData.substring(0, 3).equals("010")) recommender_code = referrerData;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {

                }
            });
        } catch (Exception e) {}
    }

    public void set_title(String _title) {
        tv_step_title.setText(_title);
    }
    public void step_view(int _current) {
        tv_step_text.setText(_current+" / "+totalCount);
    }

    /**
     * 카메라, 앨범에서 선택하여 사진을 획득합니다.
     * @param _type 사진타입 {@link PhotoType}에 대한것
     */
    void selectCameraAndAlbum(PhotoType _type) {
        // The chosen source decides the path. The camera hands back a bitmap at once, while the
        // gallery result goes through onActivityResult and then a crop.
        PhotoAndImageDialog dialog = new PhotoAndImageDialog.Builder(this)
                .setSendListener(new PhotoAndImageDialog.SendListener() {
                    @Override
                    public void onClickBtn(View view, boolean _isCamera) {
                        if(_isCamera == true) camera(_type);
                        else imageGetContent(_type);
                    }
                }).build();
        dialog.show();
    }

    /**
     * 앨범에서 사진을 획득합니다.
     * @param _type 사진타입 {@link PhotoType}에 대한것
     */
    void imageGetContent(PhotoType _type) {
        // The type is recorded before launching, because onActivityResult receives only the
        // request code and needs the type to choose a URI field.
        selectPhotoType = _type;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Get Album"), REQUEST_TAKE_ALBUM);
    }

    /**
     * 카메라로 사진을 획득합니다.
     * @param _type 사진타입 {@link PhotoType}에 대한것
     */
    void camera(PhotoType _type) {
        selectPhotoType = _type;

        CameraDialog dialog = new CameraDialog.Builder(mContext)
                .setPhotoType(selectPhotoType)
                .setSendListener(new CameraDialog.SendListener() {
                    @Override
                    public void onClickBtn(Uri _uri, Bitmap _bitmap) {
                        // Camera photos skip cropping: the bitmap is shown and kept as it is, its
                        // server path is cleared so imageConvertByte uploads it again, and that
                        // step's nextCheck re-evaluates the page.
                        switch (selectPhotoType) {
                            case LICENSE:
                                reg2Fragment.sdv_image_license.setImageBitmap(_bitmap);
                                bmp_license = _bitmap;
                                serverPath_license = "";
                                reg2Fragment.nextCheck();
                                break;
                            case MY_PHOTO:
                                reg3Fragment.sdv_image_my_photo.setImageBitmap(_bitmap);
                                bmp_my_photo = _bitmap;
                                serverPath_my_photo = "";
                                reg3Fragment.nextCheck();
                                break;
                            case CAR_FRONT:
                                reg4Fragment.sdv_image_car_front.setImageBitmap(_bitmap);
                                bmp_car_front = _bitmap;
                                serverPath_carFront = "";
                                reg4Fragment.nextCheck();
                                break;
                            case REGISTRATION_CARD:
                                reg4Fragment.sdv_image_vehicle_registration_card.setImageBitmap(_bitmap);
                                bmp_registration_card = _bitmap;
                                serverPath_registrationCard = "";
                                reg4Fragment.nextCheck();
                                break;
                            case INSURANCE:
                                reg4Fragment.sdv_image_insurance.setImageBitmap(_bitmap);
                                bmp_insurance = _bitmap;
                                serverPath_insurance = "";
                                reg4Fragment.nextCheck();
                                break;
                        }
                    }
                }).build();

        dialog.show();
    }

    //도로명 주소 입력 화면을 띄웁니다.
    public void addressRequest() {
        Intent intent = new Intent(this, WebActivity.class);
        // The address page is loaded from the host stored under server_host, or a built-in
        // fallback host, on port 8585; the chosen address comes back in the "address" extra.
        intent.putExtra("url", "http://" + PreferenceSetting.getString("server_host", "203.0.113.10") + ":8585/Addr/juso.html");
        startActivityForResult(intent, ADDRESS_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each block checks its own request code and requires RESULT_OK, so a cancelled picker,
        // crop or address page changes nothing.
        if ( requestCode == ADDRESS_REQUEST ) {
            if ( resultCode == RESULT_OK ) {
                String address = data.getStringExtra("address");
                reg5Fragment.tv_address.setText(address);
            }
        }

        if(resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(data);
            cropResult(resultUri);
        }

        // The picked URI is stored in the field for selectPhotoType, and startCrop reads it back
        // from there.
        if(resultCode == RESULT_OK && requestCode == REQUEST_TAKE_ALBUM) {
            switch (selectPhotoType) {
                case LICENSE:
                    uri_license = data.getData();
                    break;
                case MY_PHOTO:
                    uri_my_photo = data.getData();
                    break;
                case CAR_FRONT:
                    uri_car_front = data.getData();
                    break;
                case REGISTRATION_CARD:
                    uri_registration_card = data.getData();
                    break;
                case INSURANCE:
                    uri_insurance = data.getData();
                    break;
            }
            startCrop();
        }
    }

    /**
     * The crop frame defaults to 400 by 630 (portrait) for every photo except the license, which
     * uses 630 by 400 (landscape). The same numbers cap the output size, so a license crop is at
     * most 630 by 400 pixels.
     */
    private void startCrop() {
        Uri _uri = null;
        int _x = 400;
        int _y = 630;

        switch (selectPhotoType) {
            case LICENSE:
                _x = 630;
                _y = 400;
                _uri = uri_license;
                break;
            case MY_PHOTO:
                _uri = uri_my_photo;
                break;
            case CAR_FRONT:
                _uri = uri_car_front;
                break;
            case REGISTRATION_CARD:
                _uri = uri_registration_card;
                break;
            case INSURANCE:
                _uri = uri_insurance;
                break;
        }

        // The output file in the cache directory is named by the current time to the second, for
        // example ending in _153012.jpg for 15:30:12.
        String timeStamp = new SimpleDateFormat("yyMMdd_HHmmss").format(new Date());
        String destinationFileName = timeStamp+".jpg";

        UCrop.of(_uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)))
                .withAspectRatio(_x, _y)
                .withMaxResultSize(_x, _y)
                .start(RegActivity.this);
    }

    /**
     * The cropped file replaces the stored URI, is shown in the step's image view and is decoded
     * into the bitmap to upload; clearing the server path marks it for a fresh upload. If
     * convertBitmap returns null after an I/O failure, the bitmap becomes null and the remaining
     * steps still run; any other exception silently skips the rest of that case.
     */
    void cropResult(Uri _uri) {
        try {
            switch (selectPhotoType) {
                case LICENSE:
                    uri_license = _uri;
                    reg2Fragment.sdv_image_license.setImageURI(uri_license);
                    bmp_license = convertBitmap(_uri);
                    reg2Fragment.nextCheck();
                    serverPath_license = "";
                    break;
                case MY_PHOTO:
                    uri_my_photo = _uri;
                    reg3Fragment.sdv_image_my_photo.setImageURI(uri_my_photo);
                    bmp_my_photo = convertBitmap(_uri);
                    reg3Fragment.nextCheck();
                    serverPath_my_photo = "";
                    break;
                case CAR_FRONT:
                    uri_car_front = _uri;
                    reg4Fragment.sdv_image_car_front.setImageURI(uri_car_front);
                    bmp_car_front = convertBitmap(_uri);
                    reg4Fragment.nextCheck();
                    serverPath_carFront = "";
                    break;
                case REGISTRATION_CARD:
                    uri_registration_card = _uri;
                    reg4Fragment.sdv_image_vehicle_registration_card.setImageURI(uri_registration_card);
                    bmp_registration_card = convertBitmap(_uri);
                    reg4Fragment.nextCheck();
                    serverPath_registrationCard = "";
                    break;
                case INSURANCE:
                    uri_insurance = _uri;
                    reg4Fragment.sdv_image_insurance.setImageURI(uri_insurance);
                    bmp_insurance = convertBitmap(_uri);
                    reg4Fragment.nextCheck();
                    serverPath_insurance = "";
                    break;
            }
        } catch (Exception e){}
    }

    /**
     * Decodes with ImageDecoder on API 28 and later, and with MediaStore below that. I/O failures
     * return null; other exceptions reach the caller.
     */
    public Bitmap convertBitmap(Uri _uri) {
        try {
            // Uri -> bitmap
            Bitmap bitmap = null;
            if(Build.VERSION.SDK_INT >= 28) {
                ImageDecoder.Source source = ImageDecoder.createSource(this.getContentResolver(), _uri);
                bitmap = ImageDecoder.decodeBitmap(source);
            } else {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), _uri);
            }

            // API 28 미만에서는 -90도 회전
            if(Build.VERSION.SDK_INT < 28) {
                // Below API 28 the decoded image is rotated by -90 degrees, which swaps width and
                // height; for example, a 400 by 630 crop becomes 630 by 400.
                Matrix matrix = new Matrix();
                matrix.setRotate(-90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            }

            return bitmap;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Encodes one bitmap off the main thread and then, back on the main thread, starts the upload
     * tagged with type. A null result, from any failure while encoding, starts no upload.
     */
    class ImageToByteToString extends AsyncTask<Bitmap, Void, String> {
        String type = "";

        public ImageToByteToString(String _type) {
            super();
            type = _type;
        }

        protected String doInBackground(Bitmap... params) {
            try {
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                Bitmap bitmap = params[0];
                // JPEG at quality 90. Base64.DEFAULT wraps the output with line breaks, and that
                // text becomes the photo field sent by register.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bao);
                byte[] ba = bao.toByteArray();
                return Base64.encodeToString(ba, Base64.DEFAULT);
            } catch (Exception e) {
                e.toString();
            }
            return null;
        }

        protected void onPostExecute(String enCodeString) {
            if(enCodeString != null) register(type, enCodeString);
        }
    }

    /**
     * Starts one encode-and-upload for each required photo that has no server path. The uploads
     * run concurrently and can finish in any order, and each success calls driverReg.
     */
    void imageConvertByte() {
        progressDialog = ProgressDialog.show(RegActivity.this,"기사정보 등록중","잠시만 기다려주세요.");
        progressDialog.setCancelable(true);

        // The outer check skips photos already on the server; the inner null check skips photos
        // that were never picked, so those start no upload.
        if(serverPath_license.isEmpty()) {
            if(bmp_license != null) {
                ImageToByteToString async = new ImageToByteToString(DRIVER_LICENSE);
                async.execute(bmp_license);
            }
        }

        if(serverPath_my_photo.isEmpty()) {
            if(bmp_my_photo != null) {
                ImageToByteToString async = new ImageToByteToString(MY_PHOTO);
                async.execute(bmp_my_photo);
            }
        }

        // Vehicle photos count only when driverType is above zero.
        if(driverType > 0) {
            if(serverPath_carFront.isEmpty()) {
                ImageToByteToString carFrontAsync = new ImageToByteToString(CAR_PHOTO);
                carFrontAsync.execute(bmp_car_front);
            }
            if(serverPath_registrationCard.isEmpty()) {
                if(bmp_registration_card != null) {
                    ImageToByteToString async = new ImageToByteToString(CAR_LICENSE);
                    async.execute(bmp_registration_card);
                }
            }
            if(serverPath_insurance.isEmpty()) {
                if(bmp_insurance != null) {
                    ImageToByteToString async = new ImageToByteToString(INSURANCE_POLICY);
                    async.execute(bmp_insurance);
                }
            }
        }

        // This direct call sends at once when every path is already filled, for example a
        // resubmission where all photos came from bringInfo. Otherwise it returns early, and the
        // success of the last upload triggers the send.
        driverReg();
    }

    /**
     * 필요한 사진 경로가 모두 준비되면 기사정보를 소켓으로 전송합니다.
     */
    void driverReg() {

        // The guards run in order, and any missing required path returns early, so calling this
        // after every upload sends only once the last required path has arrived.
        if(serverPath_license.equals("")) return;
        if(serverPath_my_photo.equals("")) return;
        if(driverType > 0 && (serverPath_carFront.equals("") || serverPath_registrationCard.equals("") || serverPath_insurance.equals(""))) return;

        // progressDialog must already exist here, which imageConvertByte ensures; if the user
        // cancelled it, a new one is shown for the send.
        if(!progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(RegActivity.this, "기사정보 등록중", "잠시만 기다려주세요.");
            progressDialog.setCancelable(true);
        }

        String license = serverPath_license;
        String myPhoto = serverPath_my_photo;
        String carFront = "";
        String registrationCard = "";
        String insurance = "";
        // Drivers without a vehicle send empty strings for the three vehicle paths, even if older
        // paths are stored.
        if(driverType > 0) {
            carFront = serverPath_carFront;
            registrationCard = serverPath_registrationCard;
            insurance = serverPath_insurance;
        }

        String driverName = name;
        String phoneNumber = phone_number;
        String residentNumber = resident_number;
        String licenseNumber = license_number;
        String address = address_total;
        String recommenderCode = recommender_code;
        String driverTypeString = String.valueOf(driverType);
        String insuranceTypeString = String.valueOf(insuranceType);
        // licenseType 0 and 1 select the first two labels, and any other value falls through to
        // LICENSE_TYPE_2_NORMAL.
        String licenseTypeString = "";
        if(licenseType == 0) licenseTypeString = LICENSE_TYPE_1_BIG;
        else if(licenseType == 1) licenseTypeString = LICENSE_TYPE_1_NORMAL;
        else licenseTypeString = LICENSE_TYPE_2_NORMAL;


        DebugLog.err("reg driverType " + driverTypeString);
        DebugLog.err("reg license " + license);
        DebugLog.err("reg myPhoto " + myPhoto);
        DebugLog.err("reg carFront " + carFront);
        DebugLog.err("reg registration " + registrationCard);
        DebugLog.err("reg insurance " + insurance);

        // While this shared flag is true, a sent packet awaits its result and no packet is sent.
        // onDriverRegisterResult sets it to false.
        if( Verify.IS_RECEIVE_DRIVER_REG_SEND == true ) return;

        GlobalRepository mGlobalRepository = GlobalRepository.getInstance();
        // ReStart must report NO_ERROR before the socket is fetched. Any other code shows a toast
        // and leaves the flag false, so a later call can try again.
        int socketErrorCode = mGlobalRepository.getNetworkThread().ReStart(mContext);
        if (socketErrorCode == NetworkSocket.NO_ERROR) {
            NetworkSocket socket = mGlobalRepository.getNetworkSocket();
            // The values are passed by position, so their order here decides which value fills
            // which packet field.
            PacketDriverReg drReg = new PacketDriverReg(driverName, phoneNumber, residentNumber, licenseNumber, address, license, recommenderCode, driverTypeString, insurance, carFront, registrationCard, insuranceTypeString, licenseTypeString, myPhoto);
            drReg.send(socket, false);

            //진행바는 서버로 부터 응답을 받았을 때 닫는다.
            Verify.IS_RECEIVE_DRIVER_REG_SEND = true;
        } else {
            Toast.makeText(mContext, "네트워크에 연결되지 않았습니다. 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDriverRegisterResult(final Message msg){
        if(progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

        // The flag is cleared on every result, success or not, so another submit can send a
        // packet.
        Verify.IS_RECEIVE_DRIVER_REG_SEND = false;

        // arg1 carries the rider id and obj the server's message text. A positive id counts as
        // success and leads to finishWindow once the user confirms; otherwise the dialog just
        // closes and the entered data stays for another try.
        final int riderId = msg.arg1;
        String message = (String) msg.obj;
        new MessageDialog.Builder(mContext)
                .setTitle("[등록결과]")
                .setMessage(message)
                .setCloseButtonShow(false)
                .setCancelable(false)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if( riderId > 0 ) finishWindow();
                    }
                }).build().show();
    }

    /**
     * 창을 닫습니다.
     */
    void finishWindow() {
        String message = "확인을 누르시면 프로그램을 종료 합니다.";
        String title = "[안내]";
        // The dialog cannot be cancelled and shows no close button, so the only way out is
        // confirming, which stops the main service.
        Dialog dialog = new MessageDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setCloseButtonShow(false)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        stopMainService();
                    }
                }).build();

        //bottom up 스타일적용
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationUp;

        dialog.show();
    }


    /**
     * 사진을 서버에 업로드하고 받은 경로를 저장합니다.
     * @param _type
     * @param _enCodeString
     */
    void register(String _type, String _enCodeString) {
        // The type tag is kept in a final local so the callback can route the returned URL to the
        // right field.
        final String type = _type;

        String pid = phone_number; //핸드폰번호
        String certkey = "YOUR_CERT_KEY";
        String photo = _enCodeString; //Base64 인코딩 이미지
        // Sends the pid, type tag, cert key and Base64 photo to the upload service; the response
        // arrives later on the callback.
        ApiService.getService_upload(getApplicationContext()).driverLicensePhotoReg(pid, type, certkey, photo).enqueue(new ApiCallback<driverLicensePhotoRes>() {
            @Override
            public void onSuccess(driverLicensePhotoRes response) throws ParseException {
                try {
                    // Both result and type must be true. Otherwise the progress dialog closes, the
                    // server's msg is shown and the path stays empty, so a later submit uploads
                    // that photo again.
                    if(response.isResult() == true && response.isType() == true) {
                        String url = response.getUrl();
                        // Switching on the String works because the tags are compile-time
                        // constants; an unknown tag stores nothing.
                        switch (type) {
                            case DRIVER_LICENSE: serverPath_license = url; break;
                            case MY_PHOTO: serverPath_my_photo = url; break;
                            case CAR_PHOTO: serverPath_carFront = url; break;
                            case CAR_LICENSE: serverPath_registrationCard = url; break;
                            case INSURANCE_POLICY: serverPath_insurance = url; break;
                        }

                        // Each success retries the send, which goes out only when this upload
                        // filled the last missing path.
                        driverReg();

                    } else {
                        if(progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                        Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    if(progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                    Toast.makeText(mContext, "해당정보를 가져오지 못했습니다.\n잠시후에 재시도하십시요. notice", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(int code, String message, Throwable t) {
                // A failed upload ends the wait for this submit; its path stays empty.
                if(progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                Toast.makeText(mContext, "수신정보 조회 실패...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 기사정보 가져오기 API
     */
    void bringInfo() {
        // Loads the earlier submission for the number in MyInfo.PhoneNumberBak using action
        // REGISTER_INTO; only the first returned record is used.
        String action       = "REGISTER_INTO";
        String rHp = MyInfo.PhoneNumberBak;
        ApiService.getInstance(mContext).bring_my_info(action, rHp).enqueue(new ApiCallback<BringMyInfoRes>() {
            @Override
            public void onSuccess(BringMyInfoRes response) throws ParseException {
                try {
                    boolean isStep1Change = false;
                    boolean isStep2Change = false;
                    boolean isStep3Change = false;
                    boolean isStep4Change = false;
                    boolean isStep5Change = false;

                    // An empty list leaves every field at its default and every step flag false,
                    // but the notice dialog still appears.
                    if(response.getData().size() > 0) {
                        BringMyInfoRes.MyInfoData data = response.getData().get(0);

                        // bcaba "1" gives driverType 1, and bcaba "1" together with iscall "1"
                        // gives 2; any other bcaba gives 0, so bcaba "0" with iscall "1" still
                        // gives 0.
                        driverType = (data.getBcaba().equals("1")) ? 1 : 0;
                        if(data.getBcaba().equals("1") && data.getIscall().equals("1")) driverType = 2;

                        //기사등록 관련 - 면허증사진, 면허증등록번호, 기사사진
                        if(!data.getLicenseurl().isEmpty()) serverPath_license = data.getLicenseurl();
                        else isStep2Change = true;

                        // Each empty server value flags its step as needing a change in the notice
                        // dialog; each non-empty value is copied so that step starts already
                        // filled.
                        if(!data.getLicense().isEmpty()) license_number = data.getLicense();
                        else isStep2Change = true;

                        if(!data.getMyphotos().isEmpty()) serverPath_my_photo = data.getMyphotos();
                        else isStep3Change = true;

                        //기사등록 관련 - 차량정면, 차량등록증, 보험정책서
                        if(driverType > 0) {
                            // Vehicle paths are read only when driverType is above zero, matching
                            // the checks in imageConvertByte and driverReg.
                            if(!data.getFrontimageurl().isEmpty()) serverPath_carFront = data.getFrontimageurl();
                            else isStep4Change = true;

                            if(!data.getVehicleregistrationurl().isEmpty()) serverPath_registrationCard = data.getVehicleregistrationurl();
                            else isStep4Change = true;

                            if(!data.getInsurancepolicyurl().isEmpty()) serverPath_insurance = data.getInsurancepolicyurl();
                            else isStep4Change = true;
                        }

                        //보험 타입
                        insuranceType = Integer.parseInt(data.getBohumtype());

                        //면허증 종류
                        if(data.getLicensetype().equals(LICENSE_TYPE_1_BIG)) licenseType = 0;
                        else if(data.getLicensetype().equals(LICENSE_TYPE_2_NORMAL)) licenseType = 2;
                        else licenseType = 1;

                        //개인정보 - 이름, 전화번호, 주민번호, 주소
                        if(!data.getRname().isEmpty()) name = data.getRname();
                        else isStep5Change = true;

                        // An empty phone number keeps the current value and flags no step; this
                        // method never flags step 1.
                        if(!data.getHp().isEmpty()) phone_number = data.getHp();
                        if(!data.getJumin().isEmpty()) resident_number = data.getJumin();
                        else isStep5Change = true;

                        if(!data.getRadd1().isEmpty()) address_total = data.getRadd1();
                        else isStep5Change = true;

                        //추천인
                        if(!data.getRecommender().isEmpty()) recommender_code = data.getRecommender();
                    }

                    // The notice lists the flagged steps and the return reason, and its button
                    // restarts the first step through initReg1.
                    new RegNoticeDialog.Builder(mContext)
                            .setIsReject(true)
                            .setStepChange(isStep1Change, isStep2Change, isStep3Change, isStep4Change, isStep5Change)
                            .setReason(reason)
                            .setSendListener(new RegNoticeDialog.SendListener() {
                                @Override
                                public void onClickBtn() {
                                    reg1Fragment.initReg1();
                                }
                            }).build().show();

                } catch (Exception e) {
                    // Any failure while reading the record ends here, for example a non-numeric
                    // bohumtype in parseInt, and then the notice dialog is not shown.
                    Toast.makeText(mContext, "해당정보를 가져오지 못했습니다.\n잠시후에 재시도하십시요.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(int code, String message, Throwable t) {
                // The progress dialog is closed only if one is showing, and no retry is made.
                Toast.makeText(mContext, "수신정보 조회 실패...", Toast.LENGTH_SHORT).show();
                if(progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }
}
