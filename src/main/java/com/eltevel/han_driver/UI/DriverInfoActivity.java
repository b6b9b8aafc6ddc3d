/*
 * Lets a signed-in driver view their name, bank accounts and licence and insurance numbers, set a
 * recommender phone number once, and replace their registration photos. onCreate fills the screen
 * from MyInfo, GlobalRepository and the stored report memo. A photo comes either from CameraDialog
 * as a bitmap, or from the gallery through onActivityResult, startCrop, UCrop and convertBitmap.
 * Both paths meet in imageConvertByte, which JPEG-encodes and Base64-encodes the bitmap off the
 * main thread. It then uploads it with image_register and records the returned URL with
 * image_server_reg. The field selectPhotoType must stay set from the moment a slot is picked until
 * that last server reply arrives.
 */
package com.eltevel.han_driver.UI;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.dialog.CameraDialog;
import com.eltevel.han_driver.UI.dialog.MessageDialog;
import com.eltevel.han_driver.UI.dialog.PhotoAndImageDialog;
import com.eltevel.han_driver.UI.registrationdriver.RegActivity;
import com.eltevel.han_driver.UI.view.UREditText;
import com.eltevel.han_driver.UI.view.URTextView;
import com.eltevel.han_driver.network_rest.ApiCallback;
import com.eltevel.han_driver.network_rest.ApiService;
import com.eltevel.han_driver.network_rest.response.RecommendRes;
import com.eltevel.han_driver.network_rest.response.driverLicensePhotoRes;
import com.eltevel.han_driver.startec.driverph.CommonActivity;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;
import com.eltevel.han_driver.startec.driverph.MyInfo;
import com.eltevel.han_driver.startec.protocol.PacketReport;
import com.eltevel.han_driver.startec.tools.ToastTools;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DriverInfoActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Gallery URI returned by the picker; kept here so startCrop, which takes no argument, can
     * read it.
     */
    Uri image_uri;
    Context mContext;
    /**
     * Shared progress dialog: shown by convertBitmap or imageConvertByte and dismissed by the
     * upload callbacks or by a failed encode.
     */
    private ProgressDialog progressDialog;
    /**
     * Request code for the gallery picker, compared in onActivityResult against UCrop.REQUEST_CROP
     * to tell the two results apart.
     */
    private final static int REQUEST_TAKE_ALBUM = 4000;


    URTextView tv_rider_name, tv_license_number, tv_insurance_number, tv_bank_virtual, tv_bank_my;
    UREditText et_recommender_number;
    SimpleDraweeView sdv_image_license, sdv_image_car_front, sdv_image_vehicle_registration_card, sdv_image_insurance,
            sdv_image_my_photo;

    /**
     * Slot being replaced; set by cameraDialog or imageGetContent and read later by
     * imageConvertByte, startCrop and image_server_reg.
     */
    PhotoType selectPhotoType;

    ImageView btn_close;
    LinearLayout ll_btn_number_check;


    /**
     * The ordinal is sent to the server in image_server_reg (LICENSE 0, INSURANCE 1, CAR_FRONT 2,
     * REGISTRATION_CARD 3, MY_PHOTO 4), so reordering these constants changes the value stored
     * remotely.
     */
    public enum PhotoType {
        LICENSE,            // 운전면허증
        INSURANCE,          // 보험증서
        CAR_FRONT,          // 차량 정면사진
        REGISTRATION_CARD,  // 자동차등록증
        MY_PHOTO            // 자신의 사진
    }

    /**
     * Upload type names passed to image_register; imageConvertByte maps each PhotoType to one of
     * these five.
     */
    final String MY_PHOTO = "myphoto";
    final String DRIVER_LICENSE = "drivinglicence";
    final String CAR_PHOTO = "carphoto";
    final String CAR_LICENSE = "carlicence";
    final String INSURANCE_POLICY = "insurancepolicy";

    String tempImageName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco has to be initialized before setContentView inflates the SimpleDraweeView widgets
        // in this layout.
        Fresco.initialize(this);
        setContentView(R.layout.activity_driver_info);

        mContext = this;

        tv_rider_name = findViewById(R.id.tv_rider_name);
        tv_license_number = findViewById(R.id.tv_license_number);
        tv_insurance_number = findViewById(R.id.tv_insurance_number);
        tv_bank_virtual = findViewById(R.id.tv_bank_virtual);
        tv_bank_my = findViewById(R.id.tv_bank_my);
        info();

        sdv_image_license = findViewById(R.id.sdv_image_license);
        sdv_image_license.setOnClickListener(this);
        sdv_image_car_front = findViewById(R.id.sdv_image_car_front);
        sdv_image_car_front.setOnClickListener(this);
        sdv_image_vehicle_registration_card = findViewById(R.id.sdv_image_vehicle_registration_card);
        sdv_image_vehicle_registration_card.setOnClickListener(this);
        sdv_image_insurance = findViewById(R.id.sdv_image_insurance);
        sdv_image_insurance.setOnClickListener(this);
        sdv_image_my_photo = findViewById(R.id.sdv_image_my_photo);
        sdv_image_my_photo.setOnClickListener(this);

        LinearLayout ll_image_license = findViewById(R.id.ll_image_license);
        LinearLayout ll_image_car_front = findViewById(R.id.ll_image_car_front);
        LinearLayout ll_image_vehicle_registration_card = findViewById(R.id.ll_image_vehicle_registration_card);
        LinearLayout ll_image_insurance = findViewById(R.id.ll_image_insurance);

        // When false, the car-front, registration-card and insurance photo rows are hidden below,
        // leaving only the licence and own-photo slots.
        boolean isPickupDriver = GlobalRepository.getInstance().getCabaRider();


        et_recommender_number = findViewById(R.id.et_recommender_number);
        ll_btn_number_check = findViewById(R.id.ll_btn_number_check);
        ll_btn_number_check.setOnClickListener(this);
        String id = GlobalRepository.getInstance().getRecommender_id();
        id = id.replace(" ", "");

        String number = GlobalRepository.getInstance().getRecommender_number();
        number = number.replace(" ", "");

        // An empty stored number leaves the field editable with its check button. Once a number
        // exists, which recommend stores on success, the field is locked and the button hidden.
        if (TextUtils.isEmpty(number)){
            et_recommender_number.setText(number);
            et_recommender_number.setEnabled(true);
            ll_btn_number_check.setVisibility(View.VISIBLE);
        }else{
            et_recommender_number.setText(number);
            et_recommender_number.setEnabled(false);
            ll_btn_number_check.setVisibility(View.GONE);
        }

        // An empty URL keeps the layout's default image; otherwise Fresco loads the stored remote
        // URL.
        String license = GlobalRepository.getInstance().getLicenseUrl();
        if (!license.isEmpty()){
            sdv_image_license.setImageURI(license);
        }

        String my_photo = GlobalRepository.getInstance().getMyPhotoUrl();
        if (!my_photo.isEmpty()){
            sdv_image_my_photo.setImageURI(my_photo);
        }

        String car_front = GlobalRepository.getInstance().getCar_frontUrl();

        // The next three blocks apply the same rule: hide the row for non-pickup drivers,
        // otherwise show it and load its stored image if there is one.
        if (!isPickupDriver){
            ll_image_car_front.setVisibility(View.GONE);
        }else{
            ll_image_car_front.setVisibility(View.VISIBLE);
            if (!car_front.isEmpty()){
                sdv_image_car_front.setImageURI(car_front);
            }
        }

        String registration_card = GlobalRepository.getInstance().getRegistration_cardUrl();

        if (!isPickupDriver){
            ll_image_vehicle_registration_card.setVisibility(View.GONE);
        }else{
            ll_image_vehicle_registration_card.setVisibility(View.VISIBLE);
            if (!registration_card.isEmpty()){
                sdv_image_vehicle_registration_card.setImageURI(registration_card);
            }
        }

        String insurance = GlobalRepository.getInstance().getInsuranceUrl();

        if (!isPickupDriver){
            ll_image_insurance.setVisibility(View.GONE);
        }else{
            ll_image_insurance.setVisibility(View.VISIBLE);
            if (!insurance.isEmpty()){
                sdv_image_insurance.setImageURI(insurance);
            }
        }

        btn_close = findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Inside a TabActivity host, back switches to the first tab instead of finishing this
        // screen.
        if (getParent() == null) {
            super.onBackPressed();
        } else {
            TabActivity tabs = (TabActivity) this.getParent();
            tabs.getTabHost().setCurrentTab(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.ll_btn_number_check:
                    // Spaces are stripped before validation, so "010 1234 5678" is checked as
                    // "01012345678".
                    String phoneNumber = et_recommender_number.getText().toString().replace(" ", "");

                    boolean checkPhoneNumber = validPhoneNumber(phoneNumber);
                    if (checkPhoneNumber){
                        recommend(phoneNumber);
                    }else{
                        Toast.makeText(mContext,"전화번호 형식이 아닙니다.",Toast.LENGTH_SHORT).show();
                    }

                break;

            case R.id.sdv_image_car_front:
                selectCameraAndAlbum(PhotoType.CAR_FRONT);
                break;
            case R.id.sdv_image_insurance:
                selectCameraAndAlbum(PhotoType.INSURANCE);
                break;
            case R.id.sdv_image_license:
                selectCameraAndAlbum(PhotoType.LICENSE);
                break;
            case R.id.sdv_image_my_photo:

                // Own photo skips the camera-or-album chooser and always goes straight to the
                // camera dialog, so it never passes through UCrop.
                cameraDialog(PhotoType.MY_PHOTO);

                break;
            case R.id.sdv_image_vehicle_registration_card:
                selectCameraAndAlbum(PhotoType.REGISTRATION_CARD);
                break;
        }
    }

    /**
     * Records the slot, then maps this activity's PhotoType to RegActivity's enum of the same
     * names so CameraDialog can be reused. The bitmap it returns goes directly to
     * imageConvertByte.
     */
    void cameraDialog(PhotoType _type) {

        selectPhotoType = _type;

        RegActivity.PhotoType regActivityPhotoType;

        if (_type == PhotoType.MY_PHOTO){
            regActivityPhotoType = RegActivity.PhotoType.MY_PHOTO;
        }else if (_type == PhotoType.CAR_FRONT){
            regActivityPhotoType = RegActivity.PhotoType.CAR_FRONT;
        }else if (_type == PhotoType.REGISTRATION_CARD){
            regActivityPhotoType = RegActivity.PhotoType.REGISTRATION_CARD;
        }else if (_type == PhotoType.INSURANCE){
            regActivityPhotoType = RegActivity.PhotoType.INSURANCE;
        }else{
            regActivityPhotoType = RegActivity.PhotoType.LICENSE;
        }

        CameraDialog.Builder cd = new CameraDialog.Builder(mContext)
                .setPhotoType(regActivityPhotoType)
                .setSendListener(new CameraDialog.SendListener() {
                    @Override
                    public void onClickBtn(Uri _uri, Bitmap _bitmap) {
                        imageConvertByte(_bitmap);

                    }
                });
        cd.build().show();
    }

    /**
     * Registers _code as this rider's recommender. On success it locks the input and saves the
     * number in GlobalRepository so the next onCreate also shows it locked.
     */
    void recommend(String _code){
        ApiService.getInstance(mContext).recommend("REG_RECOMMANDER", String.valueOf(MyInfo.RiderId), _code)
                .enqueue(new ApiCallback<RecommendRes>() {
                    @Override
                    public void onSuccess(RecommendRes response) throws ParseException {
                        try{
                            // Only the first data item is read. true means registered; false shows
                            // the server's message in a dialog; an empty list gets a retry toast.
                            // Any exception, such as null data, also gets the retry toast.
                            if (response.getData().size() > 0 && response.getData().get(0).isResult()) {

                                et_recommender_number.setEnabled(false);
                                ll_btn_number_check.setVisibility(View.GONE);
                                // The stored value is the code with "1000|" in front, and onCreate
                                // later shows it as is in the field.
                                String number = "1000|"+_code;
                                GlobalRepository.getInstance().setRecommender_number(number);

                                ToastTools.showToast(mContext, "추천인을 등록 했습니다.");

                            } else if (response.getData().size() > 0 && !response.getData().get(0).isResult()) {
                                String str = response.getData().get(0).getMsg();

                                Dialog dialog = new MessageDialog.Builder(mContext)
                                        .setTitle("안내")
                                        .setMessage(str)
                                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                dialog.dismiss();

                                            }
                                        })
                                        .build();
                                dialog.show();
                            }else{
                                ToastTools.showToast(mContext, "등록하지 못했습니다.\n잠시후에 재시도하십시요");
                            }

                        }catch (Exception e){
                            ToastTools.showToast(mContext, "등록하지 못했습니다.\n잠시후에 재시도하십시요.");
                        }

                    }

                    @Override
                    public void onFail(int code, String message, Throwable t) {
                        ToastTools.showToast(mContext, "통신 조회 실패...");
                    }
                });
    }

    /**
     * Accepts mobile numbers that start with 010, 011 or 016–019, followed by two groups of four
     * digits, each optionally preceded by '.' or '-'. For example "010-1234-5678" and
     * "01112345678" match, but "0101234567" (seven digits after the prefix) does not.
     */
    boolean validPhoneNumber(String number){

        String regExp = "^01(?:0|1|[6-9])[.-]?(\\d{4})[.-]?(\\d{4})$";
        if (number.matches(regExp)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Fills the text views from MyInfo, the report memo and GlobalRepository. Any exception, for
     * example a memo with fewer than seven lines, stops the remaining steps and leaves those views
     * as they are.
     */
    void info() {

        tv_rider_name.setText(MyInfo.RiderName + "  [사번 " + MyInfo.RiderEmployeeNumber + "]");
        try{
            PacketReport report = GlobalRepository.getInstance().getReport();

            // The memo is treated as fixed lines: index 4 is the bank line, 5 the licence number
            // and 6 the insurance number.
            String[] contents = report.getMemo().split("\\n");
            String bank = contents[4];

            // A bank line containing the unregistered marker leaves tv_bank_virtual untouched.
            if (!bank.contains("미등록")) {

                // The bank name is the line with its label, colons and every digit removed. The
                // account number is the same line with every non-digit removed.
                String bankName = bank.replace("[은   행]","").replace(":", "");
                bankName = bankName.replaceAll("[0-9]", "");

                String account_number = bank.replaceAll("[^\\d]", "");

                String strNumber;

                // Hyphens go after every four digits, but no trailing hyphen is added when the
                // length is a multiple of four. Example: 10 digits gives divideCount 2 and
                // "1234-5678-90". Twelve digits gives 3, reduced to 2, so "1234-5678-9012".
                int groupSize = 4;
                try {

                    int divideCount = account_number.length() / groupSize;
                    if (divideCount > 0 && account_number.length() % groupSize == 0) {
                        divideCount -= 1;
                    }


                    StringBuilder sb = new StringBuilder(account_number);

                    for (int i = 1; i <= divideCount; i++) {
                        // Each earlier insert shifts later positions by one, hence the + i − 1.
                        // For i=1 the index is 4; for i=2 it is 9, which falls after "1234-5678".
                        int index = i * groupSize + i - 1;
                        sb.insert(index, "-");
                    }

                    strNumber = sb.toString();
                }catch (Exception e){

                    strNumber = account_number;
                }

                tv_bank_virtual.setText("["+bankName+"]" + "  " + strNumber);
            }

            // The driver's own account is shown only when an account number is stored. It uses the
            // same four-digit grouping, followed by the account holder.
            String account_my_number = GlobalRepository.getInstance().getMyBankAccount();

            if (!TextUtils.isEmpty(account_my_number)) {
                String myBank = "[" + GlobalRepository.getInstance().getMyBankName() + "]";
                String myHolder = GlobalRepository.getInstance().getMyAccountHolder();

                String strMyNumber;

                int groupSize = 4;
                try {

                    int divideCount = account_my_number.length() / groupSize;
                    if (divideCount > 0 && account_my_number.length() % groupSize == 0) {
                        divideCount -= 1;
                    }


                    StringBuilder sb = new StringBuilder(account_my_number);
                    for (int i = 1; i <= divideCount; i++) {
                        int index = i * groupSize + i - 1;
                        sb.insert(index, "-");
                    }

                    strMyNumber = sb.toString() + "  " + GlobalRepository.getInstance().getMyAccountHolder();
                }catch (Exception e){

                    strMyNumber = account_my_number + "  " + GlobalRepository.getInstance().getMyAccountHolder();
                }

                tv_bank_my.setText(myBank + " " + strMyNumber);

            }

            // The label is removed, then hyphens are inserted at 2, 5 and 12 of the growing
            // string. "123456789012" becomes "12-34-567890-12".
            String licenseNumber = contents[5].replace("[면허No]", "");

            String resultLicenseNumber;
            // A value shorter than ten characters makes an insert fall outside the string; the
            // catch then shows the number without hyphens.
            try {
                StringBuilder sb = new StringBuilder(licenseNumber);
                sb.insert(2, "-");
                sb.insert(5, "-");
                sb.insert(12, "-");
                resultLicenseNumber = sb.toString();
            }catch (Exception e){
                resultLicenseNumber = licenseNumber;
            }
            tv_license_number.setText(resultLicenseNumber);
            tv_insurance_number.setText(contents[6].replace("[보험No]", ""));
        }catch (Exception e){

        }

    }
    
    /**
     * Shows _reason in a one-button message dialog that just dismisses itself.
     */
    void certification_return_reason(String _reason){

        Dialog dialog = new MessageDialog.Builder(mContext)
                .setTitle("[확인]")
                .setMessage(_reason)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                })
                .build();
        dialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A gallery pick is cropped first; its URI is parked in image_uri because startCrop reads
        // the field.
        if (resultCode == RESULT_OK && requestCode == REQUEST_TAKE_ALBUM) {
            image_uri = data.getData();
            startCrop();
        }else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(data);
            Bitmap bitmap = convertBitmap(resultUri);

            imageConvertByte(bitmap);

        }
    }

    /**
     * Shows the progress dialog before decoding, so the dialog stays up across the encode and
     * upload until a callback dismisses it. Returns null on an I/O failure; imageConvertByte then
     * passes null on, doInBackground fails, and onPostExecute dismisses the dialog with a toast.
     */
    public Bitmap convertBitmap(Uri uri) {
        progressDialog = ProgressDialog.show(this, "기사정보 등록중", "잠시만 기다려주세요.");
        progressDialog.setCancelable(true);
        try {
            Bitmap image_bitmap;
            // On API 28 and later ImageDecoder reads the content URI; older versions use
            // MediaStore.getBitmap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                image_bitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(getContentResolver(), uri));
            } else {
                image_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            }
            // Only on versions below API 28 is the decoded bitmap rotated by −90 degrees into a
            // new bitmap.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                Matrix matrix = new Matrix();
                matrix.setRotate(-90);
                image_bitmap = Bitmap.createBitmap(image_bitmap, 0, 0, image_bitmap.getWidth(), image_bitmap.getHeight(), matrix, false);
            }
            return image_bitmap;
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks the upload type name for the current slot and starts the background encode, which
     * continues in ImageToByteToString.
     */
    void imageConvertByte(Bitmap _bitmap) {

        // A new dialog is shown only when an earlier one exists but is no longer showing; while
        // progressDialog is still null, as on a first camera upload, none is shown here.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(this, "기사정보 등록중", "잠시만 기다려주세요.");
            progressDialog.setCancelable(true);
        }

        String type = "";

        switch (selectPhotoType){
            case LICENSE:
                type = DRIVER_LICENSE;
                break;
            case MY_PHOTO:
                type = MY_PHOTO;
                break;
            case CAR_FRONT:
                type = CAR_PHOTO;
                break;
            case REGISTRATION_CARD:
                type = CAR_LICENSE;
                break;
            case INSURANCE:
                type = INSURANCE_POLICY;
                break;
        }

        // An AsyncTask instance runs only once, so each upload creates a fresh one.
        new ImageToByteToString(type).execute(_bitmap);

    }

    /**
     * Uploads the Base64 image together with MyInfo.PhoneNumberBak and the type name. The progress
     * dialog is dismissed on every reply; only a reply where both isResult() and isType() are true
     * goes on to image_server_reg with the returned URL.
     */
    void image_register(String _type, String _enCodeString) {

        ApiService.getService_upload(getApplicationContext()).driverLicensePhotoReg(MyInfo.PhoneNumberBak, _type,"YOUR_CERT_KEY", _enCodeString).enqueue(new ApiCallback<driverLicensePhotoRes>() {
            @Override
            public void onSuccess(driverLicensePhotoRes response) throws ParseException {


                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                try {
                    // Otherwise the server's own message is shown as the toast.
                    if (response.isResult() && response.isType()) {
                        image_server_reg(response.getUrl());

                    } else {
                        ToastTools.showToast(mContext, response.getMsg());
                    }
                } catch (Exception e) {
                    ToastTools.showToast(mContext, "해당정보를 가져오지 못했습니다.\n잠시후에 재시도하십시요. notice");
                }
            }

            @Override
            public void onFail(int code, String message, Throwable t) {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ToastTools.showToast(mContext, "수신정보 조회 실패...");
            }
        });
    }

    /**
     * Records the uploaded URL for the rider under the slot's ordinal. On success it saves the URL
     * in GlobalRepository and loads it into the matching view, so onCreate shows the same image
     * next time. Failures use the same three-way handling as recommend.
     */
    void image_server_reg(final String _urlPath) {

        ApiService.getInstance(mContext).image_reg("CHANGE_PICTURE", String.valueOf(MyInfo.RiderId), String.valueOf(selectPhotoType.ordinal()), _urlPath)
                .enqueue(new ApiCallback<RecommendRes>() {
                    @Override
                    public void onSuccess(RecommendRes response) throws ParseException {
                        try{
                            if (response.getData().size() > 0 && response.getData().get(0).isResult()) {
                                String url = _urlPath;

                                // This still reads the shared field, so it relies on
                                // selectPhotoType not having changed since the upload began.
                                switch (selectPhotoType){
                                    case LICENSE:
                                        GlobalRepository.getInstance().setLicenseUrl(url);
                                        sdv_image_license.setImageURI(url);
                                        break;
                                    case MY_PHOTO:
                                        GlobalRepository.getInstance().setMyPhotoUrl(url);
                                        sdv_image_my_photo.setImageURI(url);
                                        break;
                                    case CAR_FRONT:
                                        GlobalRepository.getInstance().setCar_frontUrl(url);
                                        sdv_image_car_front.setImageURI(url);
                                        break;
                                    case REGISTRATION_CARD:
                                        GlobalRepository.getInstance().setRegistration_cardUrl(url);
                                        sdv_image_vehicle_registration_card.setImageURI(url);
                                        break;
                                    case INSURANCE:
                                        GlobalRepository.getInstance().setInsuranceUrl(url);
                                        sdv_image_insurance.setImageURI(url);
                                        break;
                                }
                                ToastTools.showToast(mContext, "이미지를 등록 했습니다.");

                            } else if (response.getData().size() > 0 && !response.getData().get(0).isResult()) {
                                String str = response.getData().get(0).getMsg();

                                Dialog dialog = new MessageDialog.Builder(mContext)
                                        .setTitle("안내")
                                        .setMessage(str)
                                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                dialog.dismiss();

                                            }
                                        })
                                        .build();
                                dialog.show();
                            }else{
                                ToastTools.showToast(mContext, "등록하지 못했습니다.\n잠시후에 재시도하십시요");
                            }

                        }catch (Exception e){
                            ToastTools.showToast(mContext, "등록하지 못했습니다.\n잠시후에 재시도하십시요.");
                        }

                    }

                    @Override
                    public void onFail(int code, String message, Throwable t) {
                        ToastTools.showToast(mContext, "통신 조회 실패...");
                    }
                });
    }


    /**
     * The dialog cannot be cancelled and has no close button, so confirming, which stops the main
     * service, is the only way out.
     */
    void finishWindow(){

        String str = "확인을 누르시면 프로그램을 종료 합니다.";

        // The slide-up animation style is set on the window attributes before show().
        Dialog dialog = new MessageDialog.Builder(mContext)
                .setTitle("[안내]")
                .setMessage(str)
                .setCancelable(false)
                .setCloseButtonShow(false)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        stopMainService();


                    }
                })
                .build();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = R.style.DialogAnimationUp;
        dialog.show();

    }

    /**
     * Same confirm-to-stop-service dialog as finishWindow, except it keeps the default cancel and
     * close behaviour.
     */
    void closeWindow(){

        String str = "종료 하시겠습니까?";

        Dialog dialog = new MessageDialog.Builder(mContext)
                .setTitle("[등록]")
                .setMessage(str)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        stopMainService();
                    }
                })
                .build();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = R.style.DialogAnimationUp;
        dialog.show();

    }


    /**
     * Background step of the upload: turns the bitmap into a Base64 string. onPostExecute runs on
     * the main thread and either uploads the string or ends the flow.
     */
    class ImageToByteToString extends AsyncTask<Bitmap, Void, String> {

        String type = "";

        public ImageToByteToString(String _type) {
            this.type = _type;
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                Bitmap bitmap = params[0];
                // JPEG at quality 90 keeps the payload smaller than a lossless format; the bytes
                // are then Base64-encoded for the request body.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                // Base64.DEFAULT wraps the output with line breaks, so the string sent contains
                // newlines.
                return Base64.encodeToString(byteArray, Base64.DEFAULT);
            } catch (Exception e) {
                e.toString();
                // A null return, for instance from a null bitmap, is the signal onPostExecute uses
                // to dismiss the dialog and report failure.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String enCodeString) {
            if (enCodeString != null) {
                image_register(type, enCodeString);
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ToastTools.showToast(mContext, "이미지를 변환하지 못했습니다.");
            }

        }
    }

        

    /**
     * Builds, but does not create, a .jpg file in the cache directory named from the current time
     * to the second. Two calls within the same second yield the same name.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + ".jpg";
        File storageDir = new File(getCacheDir().toString());

        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        File imageFile = new File(storageDir, imageFileName);
        return imageFile;
    }

    /**
     * Shows the camera-or-album chooser for a slot; camera goes to cameraDialog, album goes to
     * imageGetContent.
     */
    void selectCameraAndAlbum(final PhotoType _type) {
        PhotoAndImageDialog.Builder iad = new PhotoAndImageDialog.Builder(mContext)
                .setSendListener(new PhotoAndImageDialog.SendListener() {
                    @Override
                    public void onClickBtn(View view, boolean _isCamera) {
                        if (_isCamera) {
                            cameraDialog(_type);
                        } else {
                            imageGetContent(_type);
                        }
                    }
                });
        iad.build().show();
    }

    /**
     * The slot is stored before launching the picker because the result comes back later in
     * onActivityResult without it.
     */
    void imageGetContent(PhotoType _type) {
        selectPhotoType = _type;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Get Album"), REQUEST_TAKE_ALBUM);
    }

    /**
     * Crops image_uri into a new timestamped cache file. The result returns to onActivityResult
     * under UCrop.REQUEST_CROP.
     */
    private void startCrop() {
        Uri uri = image_uri;

        // Portrait 400×630 for every slot except the licence, which is landscape 630×400. The same
        // pair sets both the aspect ratio and the maximum output size.
        int x = 400, y = 630;

        if (selectPhotoType == PhotoType.LICENSE){
            x = 630;
            y = 400;
        }

        // 파일 이름
        String timeStamp = new SimpleDateFormat("yyMMdd_HHmmss").format(new Date());
        String destinationFileName = timeStamp + ".jpg";

        UCrop
                .of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)))
                .withAspectRatio(x, y)
                .withMaxResultSize(x, y)
                .start(this);
    }
}
