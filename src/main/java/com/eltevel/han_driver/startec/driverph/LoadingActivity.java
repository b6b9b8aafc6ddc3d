/*
 * Shows the splash layout and holds app start-up behind two chains that each advance one step at a
 * time. On start, if the stored "terms" flag is false, showBasicIcon walks four consent dialogs,
 * and only the last one stores every flag and starts checkPermission. Otherwise checkPermission
 * starts directly once "location" is stored. checkPermission requests one missing runtime
 * permission per call under request code 100, and onRequestPermissionsResult calls it again after
 * each grant, until nothing is missing and startMainService runs. Server events arrive through the
 * inherited callbacks: a report carrying a successful login posts 2 to MainTabHandler and closes
 * this screen, while network errors, login failures and coin shortages stop the main service and
 * post 1.
 */
package com.eltevel.han_driver.startec.driverph;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Window;
import android.widget.ImageView;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.registrationdriver.RegActivity;
import com.eltevel.han_driver.common.utils.AlertShow;
import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.common.utils.PreferenceSetting;
import com.eltevel.han_driver.startec.protocol.PacketLoginResult;
import com.eltevel.han_driver.startec.protocol.PacketReport;
import com.eltevel.han_driver.startec.tools.SimpleDialog;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

public class LoadingActivity extends CommonActivity {
    private static final String TAG = "LoadingActivity";
    private static final int DELAY_TIME = 2000;

    private ImageView iv_splash;

    Context mContext;

    /**
     * Holds the login-failure dialog so that a later failure or a coin-shortage alert can dismiss
     * it first instead of stacking a second dialog on top.
     */
    SimpleDialog simpleDialog = null;

    protected long mLastBackPressedTime = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setActivityTag(TAG);

        // Resets the stored retry counter to 0 each time this screen is created.
        PreferenceSetting.putInt("reTryCnt", 0);
        // Window features must be requested before setContentView; Android throws if this call
        // comes after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.loading);
        iv_splash = findViewById(R.id.iv_splash);

    }

    @Override
    public void onNetworkError(Message msg) {
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this, 5);
        alert_confirm.setTitle("네트워크상태");
        alert_confirm.setIcon(R.drawable.logo_128px);
        alert_confirm.setMessage((String) msg.obj);
        alert_confirm.setCancelable(false);
        alert_confirm.setPositiveButton("확인", (dialog, which) -> {
        });
        alert_confirm.show();

        // These two steps run as soon as the alert is shown, not when the user confirms it,
        // because the OK listener above is empty.
        MainTabHandler.getInstance().sendMessage(1);
        stopMainService();
    }
    /**
     * arg1 == 1 means login succeeded. 0 and 15 open the registration screen. Any other value
     * shows msg.obj as the text of a dialog.
     */
    @Override
    public void onLoginResult(Message msg) {
        // The result code is read from arg1 and the text from obj, so obj must be a String or
        // null, or the casts below throw.
        if (msg == null) return;

        int result = msg.arg1;

        GlobalRepository objGlobal = GlobalRepository.getInstance();
        objGlobal.getLoginResult();

        if (result == PacketLoginResult.RLOGIN_OK) {

            DebugLog.err("로그인 성공");
        } else if (result == PacketLoginResult.RLOGIN_UNLEGISTERED || result == PacketLoginResult.CERTIFICATION_RETURN) {
            // 미등록 기사와 인증이 반려된 기사는 기사 등록 화면으로 간다.
            Intent intent = new Intent(this, RegActivity.class);
            // Only the rejected-certification case passes extras; an unregistered driver opens the
            // registration screen with none.
            if (result == PacketLoginResult.CERTIFICATION_RETURN) {
                intent.putExtra("CERTIFICATION_RETURN", true);
                intent.putExtra("CERTIFICATION_RETURN_REASON", (String) msg.obj);
            }
            startActivity(intent);
        } else {
            // 로그인 실패
            String info = (String) msg.obj;
            // If msg.obj is null, StringBuffer.append writes the text "null", so the dialog shows
            // that word rather than failing.
            StringBuffer sb = new StringBuffer();
            sb.append(info);

            // Dismisses any earlier failure dialog so repeated login failures leave only one on
            // screen.
            if (simpleDialog != null) {
                simpleDialog.dismiss();
            }

            simpleDialog = new SimpleDialog(LoadingActivity.this);
            // Confirming the dialog stops the main service and posts 1, which is the same sequence
            // the timer below runs.
            simpleDialog.setListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    stopMainService();

                    MainTabHandler.getInstance().sendMessage(1);
                }
            });

            // The delayed task is never removed, so after 10,000 ms it stops the service and posts
            // 1 even if the user already confirmed the dialog, and the sequence then runs a second
            // time.
            Handler handler=new Handler();
            handler.postDelayed(new Runnable(){
                @Override
                public void run(){
                    stopMainService();

                    MainTabHandler.getInstance().sendMessage(1);
                }
            },10000);//10초 후 실행

            simpleDialog.show(sb.toString(), "로그인 안내");
        }
    }

    @Override
    public void onAccountMinus(Message msg) {
        DebugLog.err("onAccountMinus");
        GlobalRepository objGlobal = GlobalRepository.getInstance();
        PacketReport pkReport = objGlobal.getReport();
        PacketLoginResult pkLogin = objGlobal.getLoginResult();

        // Nothing happens until a report has been stored in GlobalRepository.
        if (pkReport == null) return;
        // Only login result codes of 1000 or more show the coin-shortage alert; any lower code
        // returns without the alert and without calling the parent handler.
        if (pkLogin.getResult() >= 1000) {
            if (simpleDialog != null) {
                simpleDialog.dismiss();
            }

            AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this, 5);
            alert_confirm.setCancelable(false);
            alert_confirm.setIcon(R.drawable.logo_128px);
            // The alert text is whatever the stored report's toString produces.
            alert_confirm.setMessage(pkReport.toString());
            alert_confirm.setPositiveButton("충전후로그인하세요",

                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            stopMainService();

                            MainTabHandler.getInstance().sendMessage(1);
                        }
                    });

            alert_confirm.setTitle("기사정보-코인부족");

            AlertDialog alert = alert_confirm.create();
            alert.show();

            // The parent handler is reached only from inside the 1000-or-more branch.
            super.onAccountMinus(msg);
        }
    }
    /**
     * Reports a package as installed only if it has a launcher activity, found by querying every
     * ACTION_MAIN plus CATEGORY_LAUNCHER activity and comparing package names; any exception
     * during the query gives false.
     */
    protected boolean checkInstalledPackage( String packageName ) {
        boolean isInstalled = false;
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            PackageManager manager = getApplicationContext().getPackageManager();
            List<ResolveInfo> infoList = manager.queryIntentActivities(intent, 0);
            for ( ResolveInfo temp : infoList ) {
                String pkgName = temp.activityInfo.packageName;
                if ( packageName.equals(pkgName) ) {
                    isInstalled = true;
                    break;
                }
            }

        } catch ( Exception e ) {
        }
        return isInstalled;
    }

    @Override
    public void onReportReceived(Message msg) {
        GlobalRepository objGlobal = GlobalRepository.getInstance();

        PacketLoginResult pk = objGlobal.getLoginResult();
        // Returns quietly if no login result has been stored yet.
        if (pk == null) return;

        DebugLog.err("LoginResult:" + pk.getResult());

        // Only a stored RLOGIN_OK result hands control to the main tabs and closes this screen;
        // any other code keeps the splash open.
        if (pk.getResult() == PacketLoginResult.RLOGIN_OK) {
            MainTabHandler.getInstance().sendMessage(2);
            finish();
        }
    }

    @Override
    protected void onStart() {
        // The Prefs library must be initialised before the getBoolean reads below.
        Prefs.initPrefs(this);
        super.onStart();
        boolean termsAgreed = Prefs.getBoolean("terms", false);
        // Only the "terms" flag decides whether the consent chain starts, which works because step
        // 4 stores all four flags together: stopping anywhere earlier leaves "terms" false, and
        // the chain restarts at step 1 on the next onStart.
        if (!termsAgreed) {
            showBasicIcon("서비스 이용약관",1);
        }
        boolean privacyAgreed = Prefs.getBoolean("privacy", false);
        boolean locationAgreed = Prefs.getBoolean("location",false);
        // Runs on every onStart, so returning to this screen, for example from the settings
        // screen, checks the permission chain again.
        if(locationAgreed) {
            checkPermission();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Left empty without calling super, so the back key neither finishes this screen nor leaves
     * the app.
     */
    @Override
    public void onBackPressed() {

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the request code checkPermission uses for every request, so each answer from its
        // chain is handled here.
        if(requestCode == 100){
            // Each request carries a single permission, so one granted result means that step
            // passed and checkPermission moves to the next missing one; for example, once
            // CALL_PHONE is granted on API 30, the next call asks for READ_PHONE_NUMBERS.
            if(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                checkPermission();
            } else {
                // permission validation
                try{
                    // A denied permission whose name contains REQUEST_INSTALL_PACKAGES gets the
                    // install-settings prompt; any other denial ends the app through isExit.
                    boolean isPermission = permissions[0].contains("REQUEST_INSTALL_PACKAGES");
                    if(isPermission) {
                        // Below API 26 (O) this branch does nothing: no prompt, no further check
                        // and no exit.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            PackageManager pm = getPackageManager();
                            pm.canRequestPackageInstalls();
                            if( !pm.canRequestPackageInstalls()) {
                                AlertDialog.Builder b = new AlertDialog.Builder(LoadingActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog);
                                b.setTitle("알림");
                                b.setMessage("보안을 위해 스마트폰 환경설정의 '앱 설치 허용'을 설정해 주시기 바랍니다.설정화면으로 이동하시겠습니까?");
                                b.setCancelable(false);
                                b.setPositiveButton("설정하기", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                        intent.setData(Uri.parse("package:" + LoadingActivity.this.getPackageName()));
                                        startActivity(intent);
                                    }
                                });
                                b.setNegativeButton("건너뛰기", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                b.show();
                            }
                            // Runs straight after the prompt is shown, without waiting for the
                            // user's choice.
                            checkPermission();
                        }
                    }else{
                        isExit();
                    }
                }catch(Exception e){
                    // Also reached when the request was interrupted and permissions is empty,
                    // because permissions[0] then throws, so the app exits.
                    isExit();
                }
            }
        }
    }
    /**
     * Sends the task to the background, finishes every activity in this task's affinity, then
     * kills this process, which also ends any service running in it.
     */
    private void isExit(){
        moveTaskToBack(true);
        finishAffinity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermission() {
        // Runtime permissions only exist from API 23, so on older versions everything was granted
        // at install and the service starts directly.
        if (Build.VERSION.SDK_INT > 22) {
            // Requests at most one permission per call, in a fixed order, and the answer comes
            // back through onRequestPermissionsResult, which calls this method again. The
            // phone-number step depends on the version: API 30 and above checks
            // READ_PHONE_NUMBERS, while API 29 and below checks READ_PHONE_STATE.
            if (checkSelfPermission(android.Manifest.permission.CALL_PHONE  ) != PackageManager.PERMISSION_GRANTED ) {
                requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 100);
            } else if(Build.VERSION.SDK_INT > 29 && checkSelfPermission(android.Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_NUMBERS}, 100);
            } else if(Build.VERSION.SDK_INT <= 29 && checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE}, 100);
            } else if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            } else if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 100);
            } else if (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && checkSelfPermission(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED){
                SimpleDialog sd = new SimpleDialog(LoadingActivity.this);
                sd.setListener((dialog, which) -> {
                    sd.dismiss();
                    requestPermissions(new String[]{android.Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 100);
                });
                sd.show("위치 사용허가를 항상허용으로 설정하지 않으면 서버배차를 받지 못합니다!\n\n백그라운드 위치 권한을 위해 항상 허용으로 설정해주세요..\n\n설정화면이 나오지 않으면\n직접 애플리케이션 정보>권한>위치로 이동하여 항상 허용을 설정해주세요.","주의");
            } else {
                // Reached only when every check above passes.
                startMainService();
            }
        } else {
            startMainService();
        }
    }
    /**
     * Before API 23 (M) there is no overlay permission, so the result is true; from API 23 it is
     * whatever Settings.canDrawOverlays reports.
     */
    public boolean checkDrawOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }
    /**
     * Only steps 1 to 4 are handled; any other value leaves alert null, and the first call on it
     * throws. Steps 1 to 3 load an agreement page from the stored "server_host" on port 8585, and
     * step 4 shows a fixed text instead.
     */
    public void showBasicIcon(String Title, final int step) {
        AlertShow alert = null;
        if(step == 1) {
            alert = new AlertShow(LoadingActivity.this, R.layout.dialog_agree);
            alert.setAgree("http://" + PreferenceSetting.getString("server_host", "203.0.113.10") + ":8585/Agree/TermsOfUse.html");
        } else if(step == 2) {
            alert = new AlertShow(LoadingActivity.this, R.layout.dialog_agree1);
            alert.setAgree("http://" + PreferenceSetting.getString("server_host", "203.0.113.10") + ":8585/Agree/PrivacyStatement.html");
        } else if(step == 3){
            alert = new AlertShow(LoadingActivity.this, R.layout.dialog_agree2);
            alert.setAgree("http://" + PreferenceSetting.getString("server_host", "203.0.113.10") + ":8585/Agree/LocationBasedServices.html");
        } else if(step == 4){
            alert = new AlertShow(LoadingActivity.this, R.layout.dialog_agree_phone);
            alert.setMessage("회사는 회원가입, 서비스 제공에 관한 계약 이행 및 서비스 제공에 따라 회원의 전화번호를 수집하고 있습니다. 회원의 전화번호는 회원관리를 위해 아이디 및 서비스 기능을 위해 사용되어지고 있습니다. 회원 탈퇴를 하거나 불필요하게 되었을 때에는 지체없이 해당 전화번호를 파기합니다.");
        }
        alert.setCancelable(false);
        alert.show();
        // Confirming ends the chain at this step: it posts 1 with no delay and stores no flag, so
        // "terms" stays false for the next start.
        alert.setOnClickConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainTabHandler.getInstance().sendMessageDelayed(1, 0);
                dialog.dismiss();
            }
        });
        // The cancel listener is what advances the chain, opening step 2 from step 1, step 3 from
        // step 2 and step 4 from step 3.
        alert.setOnClickCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(step == 1) {
                    showBasicIcon("개인정보수집및이용 동의",2);
                } else if(step == 2) {
                    showBasicIcon("위치기반 서비스 이용약관",3);
                } else if(step == 3) {
                    showBasicIcon("전화번호 이용안내",4);
                }
                // Only the last step stores the four flags and starts the permission chain.
                if(step == 4){
                    Prefs.putBoolean("terms", true);
                    Prefs.putBoolean("privacy", true);
                    Prefs.putBoolean("location", true);
                    Prefs.putBoolean("phoneNumber", true);
                    checkPermission();
                }
                dialog.dismiss();
            }
        });

    }
}
