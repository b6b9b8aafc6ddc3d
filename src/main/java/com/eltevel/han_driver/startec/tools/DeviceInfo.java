/*
 * Collects the SIM operator code and name, a hashed line number, the model name and a device UUID
 * from Android telephony and settings services. The constructor reads the telephony values once
 * and keeps them; those getters return the stored values, while getPhoneModel and getDeviceUUID
 * query the system on each call. Missing values become "N/A".
 */
package com.eltevel.han_driver.startec.tools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.eltevel.han_driver.common.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * DeviceInfo
 * Retrieve device information like Telephone number or device model.
 */
public class DeviceInfo {

    private static final String NOT_ASSIGNED = "N/A";

    protected String mSimOperator = NOT_ASSIGNED;
    protected String mSimOperatorName = NOT_ASSIGNED;

    private Context mContext = null;
    /**
     * Stays empty when the constructor returns at the permission check.
     */
    protected String mPhoneNumber = "";

    public DeviceInfo(Context context)
    {
        mContext = context;
        TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        //----- 기능 정의 : 이동통신 네트워크의 전공 ID 반환
        mSimOperator = tMgr.getSimOperator();
        if ((mSimOperator == null) || (mSimOperator.length() == 0)) mSimOperator = NOT_ASSIGNED;

        //---- 메소드 기능 : 통신회사 이름 반환
        mSimOperatorName = tMgr.getSimOperatorName();
        if ((mSimOperatorName == null) || (mSimOperatorName.length() == 0)) mSimOperatorName = NOT_ASSIGNED;

        //---- 사용자 권한 확인
        if( ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Returns early only when all three permissions are denied; granting any one of them
            // lets the line number be read.
            return;
        }

        // the phone number is stored only as an MD5 hash
        mPhoneNumber = tMgr.getLine1Number();
        if (mPhoneNumber == null)
        {
            mPhoneNumber = NOT_ASSIGNED;
        }
        else
        {
            // For example, "+821012345678" becomes "01012345678" before hashing, so both forms of
            // the same number give the same hash.
            mPhoneNumber = mPhoneNumber.replace("+82", "0");
            mPhoneNumber = Utils.Makemd5(mPhoneNumber);
        }

    }

    public String getPhoneModel()
    {
        String sPhoneModel = android.os.Build.MODEL;
        if ((sPhoneModel == null) || (sPhoneModel.length() == 0))
        {
            sPhoneModel = NOT_ASSIGNED;
        }

        return sPhoneModel;
    }

    public String getSimOperator() {
        return mSimOperator;
    }

    public String getSimOperatorName() {
        return mSimOperatorName;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }
    /**
     * Formats whatever is stored: the hash, "N/A" or an empty string.
     */
    public String getFormatedPhoneNumber() { return StringTools.formatPhoneNumber(getPhoneNumber()); }

    // Android device need the following statement in the manifest: <uses-permission android:name="android.permission.READ_PHONE_STATE" />
    public String getDeviceUUID() {

        // ANDROID_ID is compared with one fixed value; on a match the UUID is built from the
        // telephony device id, or is random when that id is null, and otherwise it is built from
        // ANDROID_ID itself. nameUUIDFromBytes is deterministic, so the same id always gives the
        // same UUID, but the random fallback changes on each call.
        final String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        UUID uuid;
        try {

            if ("9774d56d682e549c".equals(androidId)) {
                final String deviceId = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                uuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
            } else {
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        return uuid.toString();
    }

    @Override
    public String toString() {
        // Four lines, each ending in a newline: model, operator name, operator code and formatted
        // phone number.
        StringBuffer s = new StringBuffer();
        s.append(getPhoneModel());s.append("\n");
        s.append(getSimOperatorName());s.append("\n");
        s.append(getSimOperator());s.append("\n");
        s.append(getFormatedPhoneNumber());s.append("\n");
        return s.toString();
    }
}
