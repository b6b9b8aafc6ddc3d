/*
 * Keeps a second TCP connection open through its own NetworkSocket and reads framed packets from
 * it on a background thread. start_auto or ReStart connect the socket and start run, which reads a
 * one-byte marker of value 2 and three more header bytes, builds a PacketHeader and hands it to
 * receive. receive reads the payload and updates GlobalOption, GlobalRepository or MyInfo, or
 * posts to ActiveHandler. Send methods such as sendLogin and updateServerAssignmentSetting2 write
 * on the same socket from the caller's thread. The volatile run flag is shared by the reader and
 * by stop and rsStop: clearing it before closing the socket ends the loop quietly, while a failed
 * header read ends it through networkError.
 */
package com.eltevel.han_driver.startec.network;

import android.content.Context;
import android.util.Log;

import com.eltevel.han_driver.common.Data.RiderInfo;
import com.eltevel.han_driver.common.Data.Verify;
import com.eltevel.han_driver.common.constants.ConstValues;
import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.common.utils.PreferenceSetting;
import com.eltevel.han_driver.startec.driverph.ActiveHandler;
import com.eltevel.han_driver.startec.driverph.GlobalOption;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;
import com.eltevel.han_driver.startec.driverph.MainTabHandler;
import com.eltevel.han_driver.startec.driverph.MyInfo;
import com.eltevel.han_driver.startec.driverph.OrderArrayList;
import com.eltevel.han_driver.startec.driverph.RiderLocation;
import com.eltevel.han_driver.startec.driverph.ServiceInfo;
import com.eltevel.han_driver.startec.driverph.TrashCan;
import com.eltevel.han_driver.startec.protocol.PacketAlive;
import com.eltevel.han_driver.startec.protocol.PacketAliveEx;
import com.eltevel.han_driver.startec.protocol.PacketDonationInfo;
import com.eltevel.han_driver.startec.protocol.PacketHeader;
import com.eltevel.han_driver.startec.protocol.PacketLogin;
import com.eltevel.han_driver.startec.protocol.PacketLoginResult;
import com.eltevel.han_driver.startec.protocol.PacketReport;
import com.eltevel.han_driver.startec.protocol.PacketReportPosition;
import com.eltevel.han_driver.startec.protocol.PacketRequestFakeGPSList;
import com.eltevel.han_driver.startec.protocol.PacketRiderBlockedList;
import com.eltevel.han_driver.startec.protocol.PacketRidersLocation;
import com.eltevel.han_driver.startec.protocol.PacketRoughPosition;
import com.eltevel.han_driver.startec.protocol.PacketServerAssignment;
import com.eltevel.han_driver.startec.protocol.PacketServerAssignment2;
import com.eltevel.han_driver.startec.tools.DeviceInfo;
import com.eltevel.han_driver.startec.tools.WaitDialog;

import java.util.ArrayList;
import java.util.List;

public class NetworkThread_AutoOrder implements Runnable, ConstValues {
    private static final String TAG = "NetworkThread_auto";
    protected Thread mThread_auto = null;
    /**
     * Read by the reader loop and written by start_auto, ReStart, stop, rsStop and the loop
     * itself; volatile so the loop sees a cleared flag at its next check.
     */
    protected volatile boolean mThreadRunFlag = false;
    /**
     * Created once in the constructor and reused on every reconnect, since connect closes and
     * replaces the inner socket rather than this object.
     */
    protected NetworkSocket mNetworkSocket_Auto = null;
    protected DeviceInfo mDeviceInfo = null;
    protected GlobalRepository mGlobalRepository = null;
    protected GlobalOption mGlobalOption = null;
    WaitDialog mWaitDialog = null;
    /**
     * These three are fetched from GlobalRepository in the constructor, so they refer to the
     * repository's shared instances.
     */
    protected TrashCan m_trash = null;
    protected TrashCan m_trashcaba = null;
    protected TrashCan m_reorder = null;
    protected OrderArrayList list = null;
    public abstract static class OnRiderOrderListener {
        public abstract void onReceive();
    }
    public abstract static class OnRiderBlockedListListener {
        public abstract void onReceive(PacketRiderBlockedList packet);
    }

    public abstract static class OnRiderInfoListener {
        public abstract void onReceive(PacketReport packet);
    }

    public abstract static class OnDonationInfoListener {
        public abstract void onReceive(PacketDonationInfo packet);
    }

    /**
     * Has two overloads, one for each assignment packet type; receive calls only the
     * PacketServerAssignment overload.
     */
    public abstract static class OnServerAssignmentSettingListener {
        public abstract void onReceive(PacketServerAssignment2 packet);
        public abstract void onReceive(PacketServerAssignment packet);
    }

    public abstract static class OnSimpleListener {
        public abstract void onReceive();
    }

    /**
     * When another caller sets this, the next header byte the reader gets is treated as a failed
     * read: the flag is cleared, the loop stops and networkError is called, even if the last error
     * is NO_ERROR.
     */
    public boolean isNull = false;
    /**
     * Equals the four bytes that run assembles (the marker plus three more) before
     * PacketHeader.from.
     */
    public static final int SIZE_HEADER = 4;
    private OnRiderOrderListener mRiderOrderListener = null;
    private OnRiderBlockedListListener mRiderBlockedListListener = null;
    private OnRiderInfoListener mRiderInfoListener = null;
    private OnDonationInfoListener mDonationInfoListener = null;
    private OnDonationInfoListener mDonationReqListener = null;
    private OnServerAssignmentSettingListener mServerAssignmentSettingListener = null;
    private OnSimpleListener mSimpleListener = null;
    /************************************************************
     *함수명:  NetworkThread_AutoOrder(DeviceInfo, Context)
     *기      능: 생성자
     ************************************************************/
    public NetworkThread_AutoOrder(DeviceInfo deviceInfo, Context context) {
        mDeviceInfo = deviceInfo;
        // Must run before the next lines, which use the mGlobalRepository reference it sets.
        initializeGlobal();
        mNetworkSocket_Auto = new NetworkSocket(context);
        // Registering the socket lets code that holds only the repository send on this connection.
        mGlobalRepository.setNetworkSocket_Auto(mNetworkSocket_Auto);
        m_trash = mGlobalRepository.getTrashCan();
        m_trashcaba = mGlobalRepository.getTrashCanCaba();
        m_reorder = mGlobalRepository.getReorderCancel();
        list = OrderArrayList.getInstance();
    }

    /**
     * Calling this again replaces the repository, option and WaitDialog references; the repository
     * and option come from shared singletons, and the WaitDialog is new each time.
     */
    public void initializeGlobal() {
        mGlobalRepository = GlobalRepository.getInstance();
        mGlobalOption = mGlobalRepository.getGlobalOption();
        mWaitDialog = new WaitDialog();
    }

    /*
     * 설명: 기정의 서버에 접속, 접속이 성공적이면 수신 쓰레드를 시작한다.
     * 파라메터:
     *          Context context - (IN) 응용프로그램환경
     *
     * 돌림: int - (OUT) 결과값(NetworkSocket.NO_ERROR, NetworkSocket.ERROR_CONNECT)
     */
    public int start_auto(Context context) {

        // A running session is logged out and closed first; if no reader is running, stop returns
        // at once and connect alone closes any old inner socket.
        stop();
        // connect does not throw: it records ERROR_CONNECT in the socket's last error, which the
        // next line reads.
        mNetworkSocket_Auto.connect(PreferenceSetting.getString("server_host", "203.0.113.27"), 8659);
        int r = mNetworkSocket_Auto.getLastError();

        // A reader is started only when the connection succeeded; on failure the caller gets the
        // error code and no thread runs.
        if (r == NetworkSocket.NO_ERROR) {
            mThread_auto = new Thread(this, "auto_thread");
            if (mThread_auto != null) {
                // The flag is set before start, so the loop's first check passes.
                mThreadRunFlag = true;
                mThread_auto.start();
            }
        }

        return r;
    }

    /**
     * The login reply is not awaited here; it arrives on the reader thread and is handled by the
     * login-result case of receive.
     */
    public int sendLogin() {
        DebugLog.err("AUTO 로그인>>>>>>>>>>>>>>>>>>>>>");
        int versionCode = 0;
        String model = "";
        // If either lookup throws, version 0 and an empty model are sent instead.
        try {
            versionCode = MyInfo.versionCode;
            model = mDeviceInfo.getPhoneModel();
        } catch (Exception e) {
        }
        PacketLogin pkLogin = new PacketLogin(mDeviceInfo.getPhoneNumber(), model, versionCode);


        byte[] sendBuffer = pkLogin.getBytes();
        mNetworkSocket_Auto.send(sendBuffer, true);
        // send sets the last error only on failure, so this returns whatever code the socket last
        // held when the send succeeds.
        return mNetworkSocket_Auto.getLastError();
    }


    /**
     * Unlike stop, this sends no logout. When receive calls it on the reader thread, the loop
     * finds the cleared flag after receive returns and exits.
     */
    public void rsStop() {
        mThreadRunFlag = false;
        mNetworkSocket_Auto.close();

        MyInfo.isOnline_auto = false;
    }

    public int ReStart(Context context) {
        // The old reader ends on the closed socket: wait for it, so that it does not clear the new
        // reader or its run flag.
        try {
            if (mThread_auto != null)
                mThread_auto.join(1000);
        } catch (InterruptedException e) {
        }
        // Unlike start_auto, no logout and no stop come first; connect itself closes any previous
        // inner socket.
        mNetworkSocket_Auto.connect(PreferenceSetting.getString("server_host", "203.0.113.27"), 8659);
        int r = mNetworkSocket_Auto.getLastError();

        if (r == NetworkSocket.NO_ERROR) {
            mThread_auto = new Thread(this);
            if (mThread_auto != null) {
                mThreadRunFlag = true;
                mThread_auto.start();
            }
            // Runs after the new reader has started and fetches the streams of the socket that
            // connect just opened.
            mNetworkSocket_Auto.setInOutStream();
        }
        return r;
    }

    public void sendLogout() {
        // A header-only packet: logout flag with zero data length.
        PacketHeader pkHead = new PacketHeader();
        pkHead.setHeader(PacketHeader.PROTOCOL_FLAG_LOGOUT, 0);
        byte[] sendBuffer = pkHead.getBytes();
        mNetworkSocket_Auto.send(sendBuffer, true);
    }

    /**
     * Returns unless a reader exists and is flagged running, so repeated calls send logout only
     * once.
     */
    public void stop() {
        if (mThread_auto == null)
            return;

        if (mThreadRunFlag == false)
            return;

        // 먼저 Logout전송
        sendLogout();
        // Logout is sent while the socket is still open. The flag is then cleared before close, so
        // the reader, woken by the closed socket, breaks out at its flag check instead of
        // reporting networkError.
        MyInfo.isOnline_auto = false;
        mThreadRunFlag = false;
        mNetworkSocket_Auto.close();
    }

    /*
     * 설명: 서버로부터 응답을 받는 쓰레드.
     */
    @Override
    public void run() {
        while (mThreadRunFlag) {
            // Lets other threads run between packets; the blocking recv is what actually paces the
            // loop.
            Thread.yield();

            // Checking if header packet received...
            byte[] header1 = mNetworkSocket_Auto.recv(1);
            // A pending forced failure discards the byte just read.
            if (isNull) {
                isNull = false;
                header1 = null;
            }
            // Checked before the error test, so a stop or rsStop that closed the socket ends the
            // loop without networkError.
            if (mThreadRunFlag == false)
                break;

            // Checking if header packet received samely...
            int r = mNetworkSocket_Auto.getLastError();

            // recv returns null after an exception, and a partly filled buffer with ERROR_RECEIVE
            // at end of stream; either case stops the loop.
            if (header1 == null || r != NetworkSocket.NO_ERROR) {
                mThreadRunFlag = false;
                if (header1 != null) {
                    DebugLog.err(String.format("AUTO recv buffer1 cFlag:%c, 0x%02X(%d)",
                            header1[0], header1[0], header1[0]));
                } else {
                    DebugLog.err("!!!!!!!!!!!!   AUTO recv buffer is NULL    !!!!!!!!!!!!!");
                }
                networkError(r, 1);
                // continue re-tests the flag, which is now false, so the loop ends.
                continue;
            }

            // Bytes other than the marker are dropped one at a time. This keeps the reader
            // scanning until a frame start is found, for example after a payload was only partly
            // read.
            if (header1[0] != 2)       // STX :2
                continue;

            // The other three header bytes.
            byte[] header2 = mNetworkSocket_Auto.recv(3);

            if (mThreadRunFlag == false)
                break;

            r = mNetworkSocket_Auto.getLastError();
            // Any failure here also stops the loop, but the networkError call comes before the
            // logging, unlike the single-byte case.
            if (header2 == null || r != NetworkSocket.NO_ERROR) {
                mThreadRunFlag = false;

                networkError(r, 1);

                if (header2 != null) {
                    DebugLog.err(String.format("AUTO recv buffer2 cFlag:%c, 0x%02X(%d)",
                            header2[0], header2[0], header2[0]));
                    DebugLog.err(String.format("AUTO recv buffer2 cFlag:%c, 0x%02X(%d)",
                            header2[1], header2[1], header2[1]));
                    DebugLog.err(String.format("AUTO recv buffer2 cFlag:%c, 0x%02X(%d)",
                            header2[2], header2[2], header2[2]));
                } else {
                    DebugLog.err("!!!!!!!!!!!!    recv buffer2 is NULL    !!!!!!!!!!!!!");
                }
                continue;
            }

            // For example, bytes 2, a, b, c become the array {2, a, b, c}; PacketHeader.from
            // decodes cFlag and the data size that receive uses from these four bytes.
            byte[] buffer = new byte[4];
            buffer[0] = header1[0];
            buffer[1] = header2[0];
            buffer[2] = header2[1];
            buffer[3] = header2[2];

            PacketHeader packetHeader = new PacketHeader();
            packetHeader.from(buffer);

            // Runs on this thread and reads the payload itself, so the next header read starts
            // after it.
            receive(packetHeader);
        }
        // Cleared when the loop ends, so a later stop returns at once and sends no logout.
        mThread_auto = null;
    }

    /**
     * Cases that consume a payload read exactly getDataSize() bytes, which keeps the stream
     * aligned on the next marker. The Alive, SERVER_ASSIGNMENT2 and 'X' cases read nothing after
     * the header.
     */
    protected void receive(PacketHeader packetHeader) {
        DebugLog.err(String.format("auto %c, cFlag:%c, 0x%02X(%d), %d", packetHeader.cID, packetHeader.cFlag, (int) packetHeader.cFlag, (int) packetHeader.cFlag, packetHeader.nDataLen));

        if (mNetworkSocket_Auto == null) {
            DebugLog.err("Null socket assigned.");
            return;
        }

        // Any packet from the server resets this counter to zero.
        MyInfo.nAlive_auto = 0;

        switch (packetHeader.cFlag) {
            // The flag is stored in GlobalOption before the listener is notified, so the listener
            // sees the updated value.
            case PacketServerAssignment.PROTOCOL_FLAG_SERVER_ASSIGNMENT: {
                byte[] postData = mNetworkSocket_Auto.recv(packetHeader.getDataSize());
                PacketServerAssignment packetServerAssignment = new PacketServerAssignment(packetHeader);
                packetServerAssignment.from(postData);
                mGlobalOption.setServerAssignmentFlag(packetServerAssignment.resultAssignment);

                if (mServerAssignmentSettingListener != null) {
                    mServerAssignmentSettingListener.onReceive(packetServerAssignment);
                }
            }
            break;
            // The position is stored in GlobalOption, and message 2040 is sent without a payload;
            // handlers read the value from GlobalOption.
            case PacketRoughPosition.PROTOCOL_FLAG_ROUGH_POSITION: {
                byte[] postData = mNetworkSocket_Auto.recv(packetHeader.getDataSize());
                PacketRoughPosition packetRoughPosition = new PacketRoughPosition(packetHeader);
                packetRoughPosition.from(postData);
                mGlobalOption.setPacketRoughPosition(packetRoughPosition);
                DebugLog.err("auto 위치정보::" + packetRoughPosition.toString());
                ActiveHandler.getInstance().sendMessage(2040);
            }
            break;
            case PacketLoginResult.PROTOCOL_FLAG_LOGIN_RESULT: {
                byte[] postData = mNetworkSocket_Auto.recv(packetHeader.getDataSize());
                PacketLoginResult packetLoginResult = new PacketLoginResult(packetHeader);
                packetLoginResult.from(postData);

                packetLoginResult.getResult();
                // RLOGIN_OK marks the auto link online. Any other result, unregistered or not,
                // calls rsStop, which closes the socket without a logout and ends this reader.
                if (packetLoginResult.getResult() == PacketLoginResult.RLOGIN_OK) {
                    MyInfo.isOnline_auto = true;

                    DebugLog.err("auto 로그인 성공 Report: " + packetLoginResult.toString());
                } else if (packetLoginResult.getResult() == PacketLoginResult.RLOGIN_UNLEGISTERED) {
                    rsStop();
                } else {
                    DebugLog.err("auto 로그인실패 Report: " + packetLoginResult.toString());

                    rsStop();
                }
            }
            break;

            // Only logged; no payload is read for this flag.
            case PacketAlive.PROTOCOL_FLAG_ALIVE_EX:
                DebugLog.err("Alive");
                break;

            case PacketAliveEx.PROTOCOL_FLAG_ALIVE_EX:
                RiderLocation riderLoation_Auto = mGlobalOption.getRiderLocation(1);
                // A latitude of zero or less counts as no GPS fix, and message 200 posts the
                // notice text; the payload is still read below.
                if (riderLoation_Auto.getLatitude() <= 0) {
                    String sText = "auto alive_ex GPS위치값이 없어서 전체 거리가 적용 됩니다!";
                    ActiveHandler.getInstance().sendMessage(200, sText);
                }

                // A parse failure is logged and the loop goes on. The parsed packet is not stored.
                try {
                    byte[] recvBuffer = mNetworkSocket_Auto.recv(packetHeader.getDataSize());
                    PacketAliveEx pkAliveEx = new PacketAliveEx(packetHeader);
                    pkAliveEx.from(recvBuffer);
                } catch (Exception e) {
                    DebugLog.err(e.toString());
                }
                break;

            case PacketRidersLocation.PROTOCOL_FLAG_RIDERS_LOCATION:
                byte[] ridersLocationBuffer = mNetworkSocket_Auto.recv(packetHeader.getDataSize());

                // A null buffer means recv failed. recv does not reset the last error, so run sees
                // that error after its next header byte and reports networkError.
                if (ridersLocationBuffer == null) {
                    break;
                }

                try {
                    PacketRidersLocation packetRiderLocation = new PacketRidersLocation(packetHeader);
                    List<RiderInfo> riderInfoList = packetRiderLocation.convertContents(ridersLocationBuffer);

                    // A null list is replaced by an empty one, so the repository and message 700
                    // always receive a list.
                    if (riderInfoList != null) {
                        DebugLog.err(Verify.DebugName.OTHER_RIDER_COUNT, "auto 다른 라이더 정보 개수:: " + riderInfoList.size());
                    } else {
                        DebugLog.err(Verify.DebugName.OTHER_RIDER_COUNT, "auto 다른 라이더 정보 개수:: " + 0);

                        riderInfoList = new ArrayList<>();
                    }
                    // Replaces the shared list reference rather than changing the old list in
                    // place.
                    mGlobalRepository.riderInfoList = riderInfoList;
                    ActiveHandler.getInstance().sendMessage(700, riderInfoList);
                } catch (Exception e) {
                    DebugLog.err(">>>>>>>>>>>>>>>>>>>>>>>> error auto PROTOCOL_FLAG_RIDDERS_LOCATION");
                }
                break;

            case PacketServerAssignment2.PROTOCOL_FLAG_SERVER_ASSIGNMENT2:
                //받을 핸들러 없음
                break;


            // The header's size field is used as a count, not a payload length. For example, a
            // size of 3 posts message 2160 with Integer 3, and no bytes are read.
            case 'X':

                int nRCnt = packetHeader.getDataSize();
                Object nMsgCount = nRCnt;
                ActiveHandler.getInstance().sendMessage(2160, nMsgCount);
                break;
            // Unknown flags have any positive-size payload read and thrown away, so the reader
            // stays aligned on the next frame.
            default:
                DebugLog.err("Unknown Header. " + packetHeader.toString());
                try {
                    if (packetHeader.getDataSize() > 0)
                        mNetworkSocket_Auto.recv(packetHeader.getDataSize());
                } catch (Exception e) {
                }
                break;
        }
    }

    /************************************************************
     *함수명: void callActivity(String)
     *기    능: 서비스 Context가 있는지 확인한다.
     ************************************************************/
    protected void callActivity(String className) {
        // Logs when the repository has no service context; otherwise it returns with no further
        // effect, including for names containing DownloadActivity.
        Context context = mGlobalRepository.getServiceContext();
        if (context == null) {
            Log.e(TAG, "Null context assigned.");
            return;
        }
        else if(className.contains("DownloadActivity")) {
        }
    }


    /**
     * Sends through the thread instance registered in GlobalRepository, which may be a different
     * instance from this one.
     */
    public void requestFakeGPSList(){
        DebugLog.err("페이크 GPS리스트 수신");
        PacketRequestFakeGPSList pkFakeGPS = new PacketRequestFakeGPSList();
        byte[] sendBuffer = pkFakeGPS.getBytes();
        NetworkThread_AutoOrder mNetworkThread = mGlobalRepository.getNetworkThread_Auto();
        mNetworkThread.mNetworkSocket_Auto.send(sendBuffer,true);
    }

    /********************************************************************
     *함수명:    setOnRiderOrderListener(OnRiderOrderListener)
     *기능:    라이더 주문자료를 받을때 해야 할 부분을 설정한다.
     ********************************************************************/
    public void setOnRiderOrderListener(OnRiderOrderListener listener) {
        mRiderOrderListener = listener;
    }

    /********************************************************************
     *함수명:    setOnRiderBlockedListListener(OnRiderBlockedListListener)
     *기능:    라이더 차단목록을 받을때 해야 할 부분을 설정한다.
     ********************************************************************/
    public void setOnRiderBlockedListListener(OnRiderBlockedListListener listener) {
        mRiderBlockedListListener = listener;
    }

    /********************************************************************
     *함수명:    setOnRiderInfoListener(OnRiderInfoListener)
     *기능:    라이더 정보를 받을때 해야 할 부분을 설정한다.
     ********************************************************************/
    public void setOnRiderInfoListener(OnRiderInfoListener listener) {
        mRiderInfoListener = listener;
    }

    /********************************************************************
     *함수명:    setOnDonationInfoListener(OnDonationInfoListener)
     *기능:    기부 정보를 받을때 해야 할 부분을 설정한다.
     ********************************************************************/
    public void setOnDonationInfoListener(OnDonationInfoListener listener) {
        mDonationInfoListener = listener;
    }

    public void setOnDonationReqListener(OnDonationInfoListener listener) {
        mDonationReqListener = listener;
    }

    // 서버배정정보 설정값을 받을때 설정한다.
    public void setOnServerAssignmentSettingListener(OnServerAssignmentSettingListener listener) {
        mServerAssignmentSettingListener = listener;
    }

    // 서버배정정보 설정값을 서버에 전송한다.
    public void updateServerAssignmentSetting2() {
        // The packet is filled from the GlobalOption assignment settings; the order cost set from
        // GlobalOption is then replaced below.
        PacketServerAssignment2 packetServerAssignment2 = new PacketServerAssignment2();
        packetServerAssignment2.setAssignment(mGlobalOption.getServerAssignmentFlag());
        packetServerAssignment2.setDistance(mGlobalOption.getServerAssignmentDistance());
        packetServerAssignment2.setOverCostFlag(mGlobalOption.getServerAssignmentOverCostFlag());
        packetServerAssignment2.setOrderCost(mGlobalOption.getServerAssignmentOrderCost());

        // Index 0 sends 0. Any other index sends that element of m_nArrMoneySortIndex; for
        // example, index 2 sends m_nArrMoneySortIndex[2]. An index past the array's end throws
        // before anything is sent.
        if(MyInfo.m_nTempMoneySortIndex == 0){
            packetServerAssignment2.setOrderCost(0);
        } else {
            packetServerAssignment2.setOrderCost(MyInfo.m_nArrMoneySortIndex[MyInfo.m_nTempMoneySortIndex]);
        }

        byte[] buffer = packetServerAssignment2.getBytes();
        // As in requestFakeGPSList, the bytes go out on the socket of the instance held by
        // GlobalRepository.
        NetworkThread_AutoOrder mNetworkThread = mGlobalRepository.getNetworkThread_Auto();
        mNetworkThread.mNetworkSocket_Auto.send(buffer,true);
    }

    /**
     * Sends the current position and its source from GlobalOption; no reply is awaited.
     */
    public void updateRiderLocation(){
        RiderLocation riderLocation = mGlobalOption.getRiderLocation();
        PacketReportPosition pkReportPosition = new PacketReportPosition();
        pkReportPosition.setPositionSource(mGlobalOption.getPositionSource());
        pkReportPosition.setLocation(riderLocation.getLatitude(), riderLocation.getLongitude());
        mNetworkSocket_Auto.send(pkReportPosition.getBytes(), true);
    }

    // (메시지전달)라이더위치리스트요청
    public void ridersLocationRequest() {
        // Built with the no-argument constructor; packets carrying this class's flag are parsed by
        // the RIDERS_LOCATION case of receive.
        PacketRidersLocation protocol = new PacketRidersLocation();
        mNetworkSocket_Auto.send(protocol.getBytes(),true);
    }

    /********************************************************************
     *함수명:    setOnSimpleListener(OnSimpleListener)
     *기능:    단순 응답을 받을때 해야 할 부분을 설정한다.
     ********************************************************************/
    public void setOnSimpleListener(OnSimpleListener listener) {
        mSimpleListener = listener;
    }

    /************************************************************
     * 함수명: void networkError(int, int)
     * 기      능: 네트워크에에러가 발생했을때 보다 정확한 상태를 알려준다.
     * 리      턴: (없음)
     * 입 력 형 식: int errorType; 에러형태
     *              int isAutoServer; 자동배정 서버 여부
     * 출 력 표 식: (없음)
     *************************************************************
     * NetworkSocket.ERROR_CONNECT; 접속오류
     * NetworkSocket.ERROR_DISCONNECT; 접속해제에러
     * NetworkSocket.ERROR_RECEIVE; 수신오류
     * NetworkSocket.ERROR_SEND; 전송오류
     * NetworkSocket.ERROR_INVALID_SOCKET_STATUS;
     * 잘못된 소켓상태(ex. 현재 소켓이 접속에서 벗어난상태)
     * NetworkSocket.ERROR_INVALID_CID; 접속자아이디가 잘못되었음.
     *************************************************************/
    protected void networkError(int errorType, int isAutoServer) {
        // run always passes 1 as the second argument. The auto link is marked offline before
        // anything else.
        DebugLog.err("NetworkError autoOrder  code " + errorType);
        MyInfo.isOnline_auto = false;
        // Without a main-tab handler, the service is marked down and callActivity runs; otherwise
        // message 16 carries the second argument to that handler.
        if(MainTabHandler.getInstance().getHandler() == null){
            ServiceInfo.getInstance().setNetworkDown();
            callActivity("MainTabActivity");
        }else{
            MainTabHandler.getInstance().sendMessage(16, isAutoServer);
        }


    }
}
