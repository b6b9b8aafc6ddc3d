/*
 * Static helpers shared by the driver app: reverse-geocoding the current position,
 * default-preference storage, launching phone calls, route and store pages, copying bundled asset
 * databases to disk, and hashing. A large group packs and unpacks numbers and EUC-KR/KSC5601 text
 * in byte arrays. The writers (setByteWith*, IntToByte) and the int, long, short and float readers
 * put the least significant byte first, toFromByte reads most significant first, and the
 * swap/htonl overloads reverse byte order. Several helpers read the LocationHandler singleton for
 * the current coordinate, and some write MyInfo static fields. Many catch their own exceptions and
 * return a default such as "", null, 0 or a large distance instead of throwing.
 */
package com.eltevel.han_driver.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.eltevel.han_driver.common.constants.ConstValues;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;
import com.eltevel.han_driver.startec.driverph.MyInfo;
import com.eltevel.han_driver.startec.tools.LocationHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every member is static except getDistanceTo and convertStreamToString, which need an instance
 * even though they use no instance state.
 */
public class Utils implements ConstValues {

    /**
     * Swallows InterruptedException, so an interrupted caller wakes early, its interrupt flag is
     * left cleared, and it carries on as if the full time had passed.
     */
    public static void Sleep(int sleep) {
        try {
            Thread.sleep(sleep);
        } catch (Exception e) {

        }
    }

    /**
     * Reverse-geocodes the coordinate held by LocationHandler and returns the first address line
     * with the leading country-name text removed. nAddressMode is passed as the maximum number of
     * results. It returns "" when no handler exists, when no address comes back, or on an
     * IOException from the geocoder.
     */
    public static String getAddress(final Context context, int nAddressMode) {
        String strAddress = "";
        try {
            Geocoder gc = new Geocoder(context);
            if(LocationHandler.getInstance() == null)
                return strAddress;

            List<Address> address = gc.getFromLocation(LocationHandler.getInstance().getLatitude(),
                    LocationHandler.getInstance().getLongitude(), nAddressMode);
            // The returned rider location is not used here.
            GlobalRepository.getInstance().getGlobalOption().getRiderLocation();
            if (address != null) {
                if (address.size() > 0) {
                    // Only the first result's first line is used, so asking for more results
                    // changes only what gets logged.
                    strAddress = address.get(0).getAddressLine(0).replace("대한민국 ", "");
                }
                DebugLog.err("현재 주소 " + address);
            }

        } catch (IOException ex) {
            DebugLog.err("입출력 오류 - 서버에서 주소변환시 에러발생");
        }
        return strAddress;
    }

    /**
     * Builds "?key=value&" pairs in the map's iteration order, without URL-encoding, and always
     * leaves a trailing "&". For example, {a=1,b=2} gives "?a=1&b=2&", and a null or empty map
     * gives just "?".
     */
    public static String makeQuery(Map<String, String> Item) {
        StringBuffer mQuery = new StringBuffer();

        mQuery.append("?");
        if (Item != null) {
            if (Item.size() > 0) {

                Set<Map.Entry<String, String>> set = Item.entrySet();
                Iterator<Map.Entry<String, String>> iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    mQuery.append(entry.getKey());
                    mQuery.append("=");
                    mQuery.append(entry.getValue());
                    mQuery.append("&");
                }
            }
        }
        return mQuery.toString();
    }

    /**
     * Replaces address.db in a fixed absolute databases directory with the copy bundled under
     * assets/database. It returns false if the asset can't be opened or any read or write fails.
     */
    public static boolean createAddressDB(Context _ctx) {
        boolean nRet = true;
        File f = new File("/data/data/com.startec.driveruser.apps/databases");
        // mkdir creates only the last directory level, so the parent must already exist for the
        // copy to succeed.
        if (!f.isDirectory()) {
            f.mkdir();
        }
        f = new File("/data/data/com.startec.driveruser.apps/databases/address.db");
        // Deleting first means a failed copy leaves no database, or a partial one, rather than the
        // old file.
        f.delete();
        try {
            FileOutputStream fos = new FileOutputStream(f);
            String getfile = "database/address.db";
            InputStream ins = _ctx.getAssets().open(getfile);
            byte[] buffer = new byte[4096];
            int length;
            // Copies in 4096-byte chunks until read reports end of stream.
            while ((length = ins.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
            ins.close();
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) { // 파일을 찾지못했을경우
            e.printStackTrace();
            nRet = false;
        } catch (IOException e) {
            nRet = false;
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * Same copy procedure as createAddressDB, but for building.db.
     */
    public static boolean createBuildingDB(Context _ctx) {
        boolean nRet = true;
        File f = new File("/data/data/com.startec.driveruser.apps/databases");
        if (!f.isDirectory()) {
            f.mkdir();
        }
        f = new File("/data/data/com.startec.driveruser.apps/databases/building.db");
        f.delete();
        try {
            FileOutputStream fos = new FileOutputStream(f);
            String getfile = "database/building.db";
            InputStream ins = _ctx.getAssets().open(getfile);
            byte[] buffer = new byte[4096];
            int length;
            while ((length = ins.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
            ins.close();
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) { // 파일을 찾지못했을경우
            e.printStackTrace();
            nRet = false;
        } catch (IOException e) {
            nRet = false;
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * Places a call directly with ACTION_CALL, which needs the CALL_PHONE permission. An empty
     * number does nothing, and a null number throws NullPointerException at the equals check.
     */
    public static void doCall(String strPhone, Context context) {
        if (!strPhone.equals("")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.CALL");
            intent.setData(Uri.parse("tel:" + strPhone));
            context.startActivity(intent);
        }

    }

    /**
     * Finishes and removes every task this app owns in the recents list, not just the caller's
     * activity.
     */
    public static void exitApp(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); //System Service에서 ActivityManager를 받아옵니다.
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            task.finishAndRemoveTask();
        }
    }

    /**
     * Reads a whole asset file as UTF-8 text, decoding each 4096-byte chunk separately. It returns
     * "" if the asset can't be opened or read.
     */
    public static String getAgreeFileContents(Context context, String strAgreeCode) {
        StringBuffer mRetVal = new StringBuffer();
        try {
            InputStream ins = context.getAssets().open(strAgreeCode);
            byte[] buffer = new byte[4096];
            int length;
            while ((length = ins.read(buffer)) > 0) {
                String tmp = new String(buffer, 0, length, "UTF-8");
                mRetVal.append(tmp);
            }
            ins.close();
        } catch (IOException e) {
            mRetVal = null;
        }
        // On an IOException the buffer is nulled, so this yields "" instead of partial text.
        return mRetVal == null ? "" : mRetVal.toString();
    }


    /**
     * Description ksc5601 문자열 충완성에 사용
     *
     * @param buffer
     * @param start
     * @param size
     * @return
     */
    public static String getString(byte[] buffer, int start, int size) {

        try {
            // Returns null only when the platform lacks the euc-kr charset. Bad start or size
            // values throw instead.
            return new String(buffer, start, size, "euc-kr");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Keeps the last two space-separated words, so "A B C D" becomes "C D", and an empty input
     * becomes "..". Input with fewer than two words makes the index negative and throws.
     */
    public static String getDisplayAddrName(String strAddrName) {
        String strRetName = "";
        if (!strAddrName.equals("")) {
            String[] props = strAddrName.split(" ");
            strRetName = props[(props.length - 2)] + " " + props[(props.length - 1)];
        } else {
            strRetName = "..";
        }
        strAddrName = strRetName;
        // Newlines inside the last two words become spaces so the result shows on one line.
        strAddrName = strAddrName.replace('\n', ' ');

        return strAddrName;
    }


    /**
     * Multiplies by the display density and truncates. At density 1.5, 3 dip gives 4.5, which
     * becomes 4 px.
     */
    public static int getPixelFromDip(Activity c, int dip) {
        DisplayMetrics metrics = new DisplayMetrics();
        c.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return (int) (metrics.density * dip);


    }

    /**
     * Returns -1, not 0, when the key has never been saved.
     */
    public static int getSavedInteger(Context context, String valueName) {

        int nValue = 0;
        SharedPreferences mPrefs;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        nValue = mPrefs.getInt(valueName, -1);

        return nValue;
    }

    /**
     * Returns "" when the key has never been saved.
     */
    public static String getSavedString(Context context, String valueName) {

        String nValue = "";
        SharedPreferences mPrefs;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        nValue = mPrefs.getString(valueName, "");

        return nValue;
    }


    /**
     * commit writes synchronously, and its success result is ignored.
     */
    public static void saveInteger(Context context, String valueName, int nValue) {

        SharedPreferences mPrefs;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = mPrefs.edit();

        edit.putInt(valueName, nValue);
        edit.commit();
    }

    public static void saveString(Context context, String valueName, String displayname) {
        SharedPreferences mPrefs;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = mPrefs.edit();
        edit.putString(valueName, displayname);
        edit.commit();
    }

    /**
     * Same computation as getPixelFromDip.
     */
    public static int getPixel(Activity c, int dip) {
        DisplayMetrics metrics = new DisplayMetrics();
        c.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return (int) (metrics.density * dip);
    }

    /**
     * int를 받아 시스템을 읽고 쓰기 위한 바이트형으로 바꿔주는 함수
     *
     * @param pos
     */
    public static void setByteWithInt(byte[] data, int index, int pos) {
        // Writes four bytes, least significant first. 0x12345678 becomes 78 56 34 12 from index
        // onward, so data needs index+4 slots.
        data[index++] = (byte) ((pos) & 0xff);
        data[index++] = (byte) ((pos & 0xff00) >> 8);
        data[index++] = (byte) ((pos & 0xff0000) >> 16);
        // The arithmetic shift copies the sign bit down, but the byte cast keeps only the low 8
        // bits, so the stored top byte is still correct.
        data[index++] = (byte) ((pos & 0xff000000) >> 24);
    }

    /**
     * short형을 바이트형으로 바꿔주는 역할
     *
     * @param sData
     */
    public static void setByteWithShort(byte[] data, int index, short sData) {
        // Two bytes, low first. 0x1234 becomes 34 12.
        data[index++] = (byte) (sData & 0xff);
        data[index++] = (byte) ((sData & 0xff00) >> 8);
    }

    /**
     * float를 바이트배열로 바꾸는 역할을 한다.
     *
     * @param data
     * @param index
     * @param fData
     */
    public static void setByteWithFloat(byte[] data, int index, float fData) {
        // Stores the raw IEEE-754 bits low byte first. 1.0f (0x3F800000) becomes 00 00 80 3F.
        int nTmp = Float.floatToRawIntBits(fData);

        data[index++] = (byte) ((nTmp) & 0xff);
        data[index++] = (byte) ((nTmp & 0xff00) >> 8);
        data[index++] = (byte) ((nTmp & 0xff0000) >> 16);
        data[index++] = (byte) ((nTmp & 0xff000000) >> 24);

    }

    /**
     * 네트워크 바이트에서 리틀 엔디안으로 유지하기 위한 함수
     *
     * @param b
     * @param start
     * @return
     */
    public static long longFromByte(byte[] b, int start) {
        // Each byte is sign-extended when widened to long, so each shifted value is masked to its
        // own 8-bit lane before the OR. Bytes 01 00 00 00 00 00 00 80 give 0x8000000000000001.
        return ((long) b[start++] & 0x00000000000000ffL) |
                ((long) b[start++] << 8 & 0x000000000000ff00L) |
                ((long) b[start++] << 16 & 0x0000000000ff0000L) |
                ((long) b[start++] << 24 & 0x00000000ff000000L) |
                ((long) b[start++] << 32 & 0x000000ff00000000L) |
                ((long) b[start++] << 40 & 0x0000ff0000000000L) |
                ((long) b[start++] << 48 & 0x00ff000000000000L) |
                ((long) b[start++] << 56 & 0xff00000000000000L);
    }

    /**
     * 네트워크 바이트에서 리틀 엔디안으로 유지하기 위한 함수
     *
     * @param b
     * @param start
     * @return
     */
    public static int intFromByte(byte[] b, int start) {
        // Reads four bytes low first, the inverse of setByteWithInt. The masks keep a negative
        // byte from setting higher bits.
        return ((int) b[start++] & 0x000000ff) |
                ((int) b[start++] << 8 & 0x0000ff00) |
                ((int) b[start++] << 16 & 0x00ff0000) |
                ((int) b[start++] << 24 & 0xff000000);
    }

    /**
     * start is a one-element cursor: start[0] grows by 4, so repeated calls read consecutive ints.
     */
    public static int intFromByte(byte[] b, int[] start) {
        return ((int) b[start[0]++] & 0x000000ff) | ((int) b[start[0]++] << 8 & 0x0000ff00) | ((int) b[start[0]++] << 16 & 0x00ff0000) | ((int) b[start[0]++] << 24 & 0xff000000);
    }

    /**
     * short 를 빅엔디안형태로 변환하기 위한 함수
     *
     * @param b
     * @param start
     * @return
     */
    public static short shortFromByte(byte[] b, int start) {
        // Little-endian two-byte read. Bytes 34 12 give 0x1234.
        return (short) (((int) b[start++] & 0x000000ff) | ((int) b[start++] << 8 & 0x0000ff00));
    }

    /**
     * float형으로 위도 경도값을 받기 위한 함수
     *
     * @param b
     * @param start
     * @return
     */
    public static float toFromByte(byte[] b, int start) {
        // Unlike floatFromByte, ByteBuffer's default big-endian order makes the first byte the
        // most significant. Bytes 3F 80 00 00 give 1.0f.
        float fData = 0;
        if (true) {
            byte[] destination = new byte[4]; // 원본에서 가져온 데이터를 담을
            // destination byte 배열
            destination[0] = b[start++];
            destination[1] = b[start++];
            destination[2] = b[start++];
            destination[3] = b[start];

            ByteBuffer buf = ByteBuffer.wrap(destination);
            fData = buf.getFloat(0);
        }
        return fData;
    }


    /**
     * float 값을 받기위해 빅엔디안처럼 처리하기 위한 함수
     *
     * @param b
     * @param start
     * @return
     */
    public static float floatFromByte(byte[] b, int start) {
        // Little-endian counterpart of toFromByte. Bytes 00 00 80 3F give 1.0f.
        return Float.intBitsToFloat((((int) b[start++] & 0x000000ff) | ((int) b[start++] << 8 & 0x0000ff00) | ((int) b[start++] << 16 & 0x00ff0000) | ((int) b[start++] << 24 & 0xff000000)));
    }

    /**
     * Exchanges the two bytes: 0x1234 becomes 0x3412.
     */
    public static short swap(short value) {
        int b1 = value & 0xff;
        int b2 = value >> 8 & 0xff;

        return (short) (b1 << 8 | b2);
    }

    /**
     * Reverses all four bytes: 0x11223344 becomes 0x44332211.
     */
    public static int swap(int value) {
        int b1 = (value >> 0) & 0xff;
        int b2 = (value >> 8) & 0xff;
        int b3 = (value >> 16) & 0xff;
        int b4 = (value >> 24) & 0xff;

        return b1 << 24 | b2 << 16 | b3 << 8 | b4 << 0;
    }

    /**
     * Byte-reverses the raw float bits, for floats stored in the opposite byte order.
     */
    public static float swap(float value) {
        int intValue = Float.floatToRawIntBits(value);
        intValue = swap(intValue);
        return Float.intBitsToFloat(intValue);
    }

    /**
     * 리틀 엔디안으로 데이터를 유지하기 위해 long 변수를 바이트배열로 변환해 주는 함수
     *
     * @param data
     * @param index
     */
    public static void setByteWithLong(byte[] data, int index, long lData) {
        // Eight bytes, low first, the inverse of longFromByte.
        data[index++] = (byte) (lData & 0xff);
        data[index++] = (byte) ((lData >> 8) & 0xff);
        data[index++] = (byte) ((lData >> 16) & 0xff);
        data[index++] = (byte) ((lData >> 24) & 0xff);
        data[index++] = (byte) ((lData >> 32) & 0xff);
        data[index++] = (byte) ((lData >> 40) & 0xff);
        data[index++] = (byte) ((lData >> 48) & 0xff);
        data[index++] = (byte) ((lData >> 56) & 0xff);
    }

    /**
     * 문자열 아스키값입력하기
     *
     * @param mString String값
     * @param nOffset 시작점
     * @return 문자열길이
     */
    public static int setByteWithString(byte[] data, int nOffset, String mString) {
        // Writes the KSC5601 bytes and then one zero terminator, so data needs nOffset+length+1
        // slots. The return value excludes the terminator. If the charset is missing it writes
        // nothing and returns 0.
        int nRetVal = 0;
        try {
            byte[] mBuf = mString.getBytes("ksc5601");
            nRetVal = mBuf.length;
            for (int i = 0; i < mBuf.length; i++) {
                data[nOffset + i] = mBuf[i];
            }

            data[nOffset + nRetVal] = 0x0;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return nRetVal;
    }

    /**
     * 문자열 길이 찾아내기
     *
     * @param mString String값
     * @return 문자열길이
     */

    public static int setStringLength(String mString) {
        // Counts EUC-KR bytes, not characters, so each Hangul syllable counts as 2. It returns 0
        // if the charset is missing.
        int nRetVal = 0;
        try {
            byte[] mBuf = mString.getBytes("euc-kr");
            nRetVal = mBuf.length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return nRetVal;
    }


    /**
     * Description String값으로부터 double값을 뽑아낸다.
     *
     * @param strDouble     더블값
     * @param defaultDouble 에러시 설정값
     * @return
     */
    public static double ParseDouble(String strDouble, double defaultDouble) {
        // Any failure, including a null string, returns defaultDouble.
        double retDouble = defaultDouble;

        try {
            retDouble = Double.parseDouble(strDouble);
        } catch (Exception e) {
        }
        return retDouble;
    }

    /**
     * Description String값으로부터 float이 뽑아낸다.
     *
     * @param strFloat     String값
     * @param defaultFloat 에러시 설정값
     * @return
     */
    public static float ParseFloat(String strFloat, float defaultFloat) {
        // Any failure, including a null string, returns defaultFloat.
        float retFloat = defaultFloat;


        try {
            retFloat = Float.parseFloat(strFloat);
        } catch (Exception e) {
        }
        return retFloat;
    }

    /**
     * Description String값으로부터 int값이 뽑아낸다.
     *
     * @param strInt     String값
     * @param defaultInt 에러시 설정값
     * @return
     */
    public static int ParseInt(String strInt, int defaultInt) {
        // Any failure, including null, overflow or a decimal point, returns defaultInt.
        int retInt = defaultInt;

        try {
            retInt = Integer.parseInt(strInt);
        } catch (Exception e) {
        }
        return retInt;
    }

    /**
     * description
     *
     * @param setByte  문자열Byte
     * @param position 넣을곳
     * @param strValue 넣을문자열
     */
    public static void StringToByte(byte[] setByte, int position, String strValue) {
        try {

            // Exceptions are swallowed, so an array too short for the text stops the copy partway
            // without any signal to the caller.
            byte[] bufs = strValue.getBytes("ksc5601");
            for (int i = 0; i < bufs.length; i++) {
                // The pre-increment puts the first byte at position+1, not at position. With
                // position 9, the bytes land from index 10 onward.
                setByte[++position] = bufs[i];

            }

        } catch (Exception ex) {
        }
    }

    /**
     * 들어온값을 반대로 Byte순서로
     *
     * @param cValue 들어온 값
     */
    public static char htonl(char cValue) {
        // Swaps the two bytes of a char: 0x1234 becomes 0x3412.
        int b1 = (cValue) & 0xff;
        int b2 = (cValue >> 8) & 0xff;
        return (char) (b1 << 8 | b2);
    }


    /**
     * 들어온값을 반대로 Byte순서로
     *
     * @param dValue 들어온 값
     */
    public static double htonl(double dValue) {
        // Reverses all eight bytes of the raw double bits through the long overload.
        long intValue = Double.doubleToRawLongBits(dValue);
        intValue = htonl(intValue);
        return Double.longBitsToDouble(intValue);
    }

    public static float htonl(float fValue) {
        int intValue = Float.floatToRawIntBits(fValue);
        intValue = htonl(intValue);
        return Float.intBitsToFloat(intValue);

    }

    /**
     * Byte-swaps each 16-bit half and exchanges the halves. For 0x11223344, b1 is 0x4433 and b2 is
     * 0x2211, giving 0x44332211. The 0xffff mask stops b2's sign extension from reaching the upper
     * half.
     */
    public static int htonl(int iValue) {
        int b1 = htonl((short) iValue);
        int b2 = htonl((short) (iValue >> 16));
        return b1 << 16 | b2 & 0xffff;

    }


    /**
     * Same scheme one level up: swap each 32-bit half, exchange them, and mask b2 so its sign does
     * not fill the top word.
     */
    public static long htonl(long iValue) {
        long b1 = htonl((int) iValue);
        long b2 = htonl((int) (iValue >> 32));
        return b1 << 32 | b2 & 0x00000000ffffffffL;

    }

    /**
     * Also the base step that the int, long, float and double overloads build on.
     */
    public static short htonl(short sValue) {
        int b1 = (sValue) & 0xff;
        int b2 = (sValue >> 8) & 0xff;
        return (short) (b1 << 8 | b2);
    }

    /**
     * 값의 크기로 8비트 단위로 쪼개주기
     *
     * @param setByte  문자열Byte
     * @param position 넣을곳
     * @param iValue   정수값
     */
    public static void IntToByte(byte[] setByte, int position, int iValue) {
        // Identical layout to setByteWithInt: four bytes, low first.
        setByte[position++] = (byte) (iValue & 0xff);
        setByte[position++] = (byte) ((iValue & 0xff00) >> 8);
        setByte[position++] = (byte) ((iValue & 0xff0000) >> 16);
        setByte[position++] = (byte) ((iValue & 0xff000000) >> 24);
    }

    /**
     * ksc5601 문자열 충완성에 사용
     *
     * @param data
     * @return
     */
    public static String byteFromString(byte[] data) {
        // Decodes the whole array as EUC-KR, drops every '\r', and cuts at the first NUL
        // character. It returns "" on any failure.
        try {
            String strRet = new String(data, "euc-kr").replace("\r", "");
            int nEnd = strRet.indexOf(0);
            if (nEnd >= 0) {
                strRet = strRet.substring(0, nEnd);
            }
            return strRet;
        }
        catch (Exception ex) {
            return "";
        }
    }

    /**
     * Unlike the other overloads, this one keeps everything after an embedded NUL.
     */
    public static String byteFromString(byte[] data, int start, int lens) {
        String strRet = "";
        try {
            strRet = new String(data, start, lens, "euc-kr").replace("\r", "");
        }
        catch (Exception ex) {

        }
        return strRet;
    }

    /**
     * nsize[0] receives start+lens, the offset just past this field, for reading the next field.
     * It is not updated if decoding throws.
     */
    public static String byteFromString(byte[] data, int start, int lens, int[] nsize) {
        String strRet = "";
        try {
            strRet = new String(data, start, lens, "euc-kr").replace("\r", "");
            int nEnd = strRet.indexOf(0);
            nsize[0] = start + lens;
            if (nEnd >= 0) {
                strRet = strRet.substring(0, nEnd);
            }
        }
        catch (Exception ex) {
            strRet = "";
        }

        return strRet;
    }


    /**
     * Integer division takes the whole part of mLoc/360000. The fraction is scaled by 0.6, then
     * recovered by the /60 step over hundredths, so the result is about mLoc/360000 × 1,000,000.
     * For 45180000: 125 + 0.3 = 125.3, then 30/60 = 0.5, giving 125.5 and 125500000. The final
     * cast truncates toward zero.
     */
    public static int getGoogleLocation(int mLoc) {
        int GoogleLoc = 0;
        double dValue;
        int nHigh = mLoc / 360000;
        double nLow = (((mLoc / 360000.0) - nHigh) * 6.0 / 10.0);
        double dMlow = nHigh + nLow;
        dValue = (dMlow * 100);
        nHigh = (int) (dValue / 100);
        dValue = dValue - nHigh * 100;
        nLow = dValue / 60;
        dValue = nHigh + nLow;
        GoogleLoc = (int) (dValue * 1000000);
        return GoogleLoc;
    }

    /**
     * Returns the distance in meters from Location.distanceTo and logs each call. Any exception
     * yields 100000000 so the pair reads as very far apart.
     */
    public static float getDistance(double lat1, double lon1, double lat2, double lon2) {
        try {
            Location locationA = new Location("");
            Location locationB = new Location("");

            locationA.setLatitude(lat1);
            locationA.setLongitude(lon1);
            locationB.setLatitude(lat2);
            locationB.setLongitude(lon2);
            float distance = locationA.distanceTo(locationB);

            DebugLog.err(String.format("거리계산 %f,%f-%f,%f %f", lat1, lon1, lat2, lon2, distance));
            return distance;
        } catch (Exception e) {
            return 100000000f;
        }
    }

    /**
     * Copies only latitude and longitude into fresh Location objects and returns the distance in
     * kilometers.
     */
    public double getDistanceTo(Location location, Location curLocation) {
        Location fromLocation = new Location("reverseGeocoded");
        fromLocation.setLatitude(location.getLatitude());
        fromLocation.setLongitude(location.getLongitude());

        Location curLoc = new Location("reverseGeocoded");
        curLoc.setLatitude(curLocation.getLatitude());
        curLoc.setLongitude(curLocation.getLongitude());
        curLoc.set(curLoc);
        fromLocation.set(fromLocation);
        return ((curLoc.distanceTo(fromLocation)) / 1000);
    }

    /**
     * Reads lines in the platform default charset and appends "\n" after each one, including the
     * last. The stream is always closed, and on a read error the text read so far is returned.
     */
    public String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    // big endian data's For java
    public static int getInt(byte[] buff, int offset) {
        int i = 0;
        i = (buff[offset++] & 0x000000ff) | ((buff[offset++] << 8) & 0x0000ff00)
                | ((buff[offset++] << 16) & 0x00ff0000) | ((buff[offset] << 24) & 0xff000000);
        return i;
    }

    public static short getShort(byte[] buff, int offset) {
        int i = 0;
        // The high byte is masked with 0x7f00, so its top bit never reaches the result, and the
        // value is never negative.
        i = (buff[offset++] & 0x000000ff) | ((buff[offset] << 8) & 0x00007f00);
        return (short) i;
    }

    // KSC5601 문자열 충완성
    public static String getString(byte[] buff, int offset) {
        // Copies everything from offset to the end into a buffer one byte longer, decodes it as
        // EUC-KR, and trims. trim removes trailing NUL padding but not NULs in the middle. It
        // returns null on failure, for example when offset exceeds the length.
        try {
            int nStrlen = buff.length - offset;
            byte[] byteTmp = new byte[nStrlen + 1];
            for (int i = 0; i < nStrlen + 1; i++)
                byteTmp[i] = 0;

            System.arraycopy(buff, offset, byteTmp, 0, nStrlen);
            return new String(byteTmp, "euc-kr").trim();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }


    /**
     * Returns true when the package manager knows the named package, and false only on
     * NameNotFoundException.
     */
    public static boolean getActivityFind(Context context, String mPackageName) {
        boolean isOK = true;
        PackageInfo pi = null;

        try {

            pi = context.getPackageManager().getPackageInfo(mPackageName, PackageManager.GET_META_DATA);

            //패키지 이름이 유효한 패키지 이름
            ApplicationInfo applicationInfo = pi.applicationInfo;

            DebugLog.err("패키지가 설치 되어 있습니다.");

        } catch (PackageManager.NameNotFoundException e) {

            isOK = false;

        }

        return isOK;
    }


    /**
     * Returns true at the first installed application whose ApplicationInfo text contains any of
     * the given names, and sets MyInfo.isFake as a side effect. It never sets MyInfo.isFake back
     * to false.
     */
    public static boolean getActivityFakeGpsFind(Context context,String[] mPackageName) {
        boolean isFakeGps = false;

        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> applications = packageManager.getInstalledApplications(0);

        loop_aa:
        for(int aa=0; mPackageName.length>aa; aa++){
            if(isFakeGps) break loop_aa;
            for(int a=0; a<applications.size(); a++){
                // This is a substring match on ApplicationInfo.toString, so a short entry can
                // match unrelated packages.
                if(applications.get(a).toString().contains(mPackageName[aa])){
                    MyInfo.isFake = true;
                    isFakeGps = true;
                    break loop_aa;
                }
            }
        }

        return isFakeGps;
    }

    /**
     * 출발지 목적지 거리계산
     *
     * @param mSetlat 출발지 위도 받아오는 좌표 수신
     * @param mSetlon 출발지 경도 받아오는 좌표 수신
     * @param mGetlat 콜 발생 출발지 위도
     * @param mGetlon 콜 발생 출발지 경도
     * @return
     */
    public static int getGuestDestance(double mSetlat, double mSetlon, double mGetlat, double mGetlon) {
        int nDest = 0;
        // 출발지 목적지 거리계산 (두좌표간 미터로 계산)
        float[] distanceraw = new float[2];
        // distanceBetween puts the distance in meters in element 0. It is truncated to whole
        // meters, so 152.9 m gives 152.
        Location.distanceBetween(mSetlat, mSetlon, mGetlat, mGetlon, distanceraw);
        nDest = (int) distanceraw[0];

        return nDest;
    }


    /**
     * Formats the current local time as "yyyy-MM-dd HH:mm:ss", e.g. "2000-01-02 03:04:05".
     */
    public static String getDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
        return sdf.format(date);
    }


    /**
     * Opens a map app's route URI from the LocationHandler position to the given point. Any
     * exception, whether there is no matching app or no LocationHandler instance, shows a toast
     * and opens the store listing instead.
     */
    public static void onNaviro(double setLat, double setLng, Context context) {
        // 다음 네비게이션
        try {
            Intent naviIntent = new Intent(Intent.ACTION_VIEW);

            String parameters = String.format(
                    "sp=%f,%f&ep=%f,%f",
                    LocationHandler.getInstance().getLatitude(),
                    LocationHandler.getInstance().getLongitude(),
                    setLat, setLng);

            naviIntent.setData(Uri.parse("daummaps://route?" + parameters));
            context.startActivity(naviIntent);
        } catch (Exception e) {
            Toast.makeText(context, "지도앱이 설치되어 있지 않습니다. 다운로드 받아서 설치해주세요. ", Toast.LENGTH_LONG).show();
            String referrer = String.format("%s%s", "market://details?id=", "net.daum.android.map");
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(referrer));
            // The extra flag is added only on API 12 and newer, where it exists.
            if (Build.VERSION.SDK_INT >= 12) {
                marketIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            context.startActivity(marketIntent);
        }


    }

    /**
     * Each call creates its own player and releases it when playback completes. Overlapping calls
     * play at the same time.
     */
    public static void doPlay(Context context,int musicFile) {

        MediaPlayer mPlayer = MediaPlayer.create(context, musicFile);
        mPlayer.setLooping(false);
        mPlayer.seekTo(0);
        mPlayer.setVolume(100, 100);
        mPlayer.start();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });

    }

    /**
     * Launches the package's main activity through its launch intent. It returns true whenever a
     * launch intent exists and starting it succeeds, whether or not a process named packageName
     * was running.
     */
    public static boolean isRunningProcessStart(final Context context, final String packageName) {
        boolean isRunning = false;
        ActivityManager actMng = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = actMng.getRunningAppProcesses();

        for( ActivityManager.RunningAppProcessInfo rap : list ){

            if(rap.processName.equals(packageName)){
                try {

                    Intent intent= context.getPackageManager().getLaunchIntentForPackage(packageName);
                    if(intent != null) {
                        context.startActivity(intent);
                        isRunning = true;
                    }
                } catch (ActivityNotFoundException anfe) {
                    isRunning = false;
                }
            }
        }

       // A second attempt covers packages with no matching running process, so the running-process
       // scan only decides which branch does the launch.
       if (!isRunning) {
            try {

                Intent intent= context.getPackageManager().getLaunchIntentForPackage(packageName);
                if(intent != null) {
                    context.startActivity(intent);
                    isRunning = true;
                }
            } catch (ActivityNotFoundException anfe) {
                isRunning = false;
            }

        }

        return isRunning;
    }


    /**
     * Returns the 32-character lowercase hex MD5 of s in the default charset. As a side effect it
     * stores the input in MyInfo.PhoneNumberBak. It returns "" only if MD5 is unavailable.
     */
    public static final String Makemd5(final String s) {
        try {
            MyInfo.PhoneNumberBak = s;
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2) h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean checkDrawOverlayPermission(Context context) {
        /* check if we already  have permission to draw over other apps */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Two lowercase hex digits per byte: {0x0A, (byte)0xFF} gives "0aff". A null array throws.
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();

        for (byte b : bytes)
            sb.append(String.format("%02x", b & 0xff));

        return sb.toString();
    }


    /**
     * Requests a walking route ("FOOT") in a map app's URI scheme, formatting the doubles with %s,
     * which uses Double.toString. If no app handles it, it opens the store's web page instead.
     */
    public static void kakaoMapCall(Context mContext, double _currentLat, double _currentLng, double _targetLat, double _targetLng) {
        try {
            String INTENT_URL_FORMAT = "kakaomap://route?sp=%s,%s&ep=%s,%s&by=%s";
            String url = String.format(INTENT_URL_FORMAT, _currentLat, _currentLng, _targetLat, _targetLng, "FOOT"); //"FOOT" => 도보, "CAR" => 자동차
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mContext.startActivity(intent);

        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=net.daum.android.map"));
            // NEW_TASK lets the fallback start from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

}
