package com.eltevel.han_driver.startec.network;

import android.content.Context;
import android.util.Log;

import com.eltevel.han_driver.common.utils.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NetworkSocket {
    public static int NO_ERROR = 0;
    public static int ERROR_CONNECT = 1;
    public static int ERROR_DISCONNECT = 2;
    public static int ERROR_RECEIVE = 3;
    public static int ERROR_SEND = 4;
    public static int ERROR_INVALID_SOCKET_STATUS = 5;
    public static int ERROR_INVALID_CID = 100;
    public static int ERROR_INVALID_PROTOCOL = 101;
    public static int ERROR_INVALID_SIZE = 102;
    public static int ERROR_LOGIN = 103;
    private static String TAG = "NetworkSocket";
    protected Socket mSocket = null;
    protected InputStream mInputStream = null;         /* 서버에 접속시 받으려는 데이타를 가져오는 스트림을 가져온다*/
    protected OutputStream mOutputStream = null;    /*서버에 접속시 보내려는 데이타를 내보내는 스트림을 가져온다. */
    protected int mLastError;


    /************************************************************
     *함수명: NetworkSocket(Context)
     *기    능: 생성자, 에러값을 초기화한다.
     ************************************************************/
    public NetworkSocket(Context context) {
        mLastError = NO_ERROR;
    }

    /************************************************************
     *함수명:  void setLastError(int)
     *기      능: 최근 에러값을 설정한다.
     *입     력: int lastError ; 현재 네트워크 상태값
     ************************************************************/
    public void setLastError(int lastError) {
        mLastError = lastError;
    }

    /************************************************************
     *함수명:  int getLastError()
     *기      능: 최근 에러값을 돌려준다.
     ************************************************************/
    protected int getLastError() {
        return mLastError;
    }

    /************************************************************
     *함수명: connect(String, int)
     *기    능: 기정의 서버에 접속한다
     *입     력: String host; 서버의 주소(IP 또는 이름)
     *                int port; 서버의 포트
     ************************************************************/
    protected void connect(String host, int port) {
        setLastError(NO_ERROR);
        try {
            InetSocketAddress socketAddress = new InetSocketAddress(host, port);
            DebugLog.err("서버IP:" + host);
            if (mSocket != null) {
                close();
            }
            mSocket = new Socket();
            mSocket.setSoTimeout(60000);
            mSocket.setTcpNoDelay(true);
            mSocket.connect(socketAddress, 5000);
            mInputStream = mSocket.getInputStream();
            mOutputStream = mSocket.getOutputStream();
        } catch (IOException e) {
            Log.e(TAG, "connect:" + e.getMessage());
            setLastError(NetworkSocket.ERROR_CONNECT);
        }
        Log.d(TAG, "socket=" + mSocket.isConnected() + ", r=" + getLastError());
    }

    /************************************************************
     *함수명: void close()
     *기    능: 기정의 서버와의 접속을 닫는다.
     ************************************************************/
    protected void close() {
        try {
            if (mInputStream != null) {
                mInputStream.close();
                mInputStream = null;
            }
            if (mOutputStream != null) {
                mOutputStream.close();
                mOutputStream = null;
            }
            if (mSocket != null) {
                mSocket.close();
                mSocket = null;
            }
        } catch (IOException e) {
            Log.e(TAG, "close:" + e.getMessage());
            setLastError(NetworkSocket.ERROR_DISCONNECT);
        }
    }

    /************************************************************
     *함수명: recv(int)
     *기    능: 서버로부터 정해진 길이의 데이타를 수신한다.
     *입    력: int size; 받으려는 데이타의 량
     *출    력: byte[] ; 서버로부터 받은 데이타
     ************************************************************/
    public byte[] recv(int size) {
        if (size <= 0)
            return null;

        if (mInputStream == null)
            return null;

        try {
            byte[] rData = new byte[size];
            int nTotal = 0;
            int nReadSize = 0;
            while (nTotal < size) {
                nReadSize = mInputStream.read(rData, nTotal, size - nTotal);
                if (nReadSize == -1) {
                    setLastError(ERROR_RECEIVE);
                    break;
                }
                nTotal += nReadSize;
            }
            return rData;
        } catch (Exception e) {
            Log.e(TAG, "recv:" + e.getMessage());
            setLastError(NetworkSocket.ERROR_RECEIVE);
        }
        return null;
    }

    /************************************************************
     *함수명: send(byte[], boolean)
     *기    능: 서버에 데이타를 전송한다.
     *입     력: Byte[] sendData
     ************************************************************/
    public void send(byte[] sendData, boolean isAutoServer) {
        if (mSocket == null || !mSocket.isConnected()) { // 소켓 상태체크
            setLastError(ERROR_INVALID_SOCKET_STATUS);
            return;
        }

        if (mOutputStream == null) {
            setLastError(ERROR_INVALID_SOCKET_STATUS);
            return;
        }

        try {
            char cFlag = (char) sendData[1];
            String sInfo = String.format("보내기 Send:  %c, cFlag:%c, 0x%02X(%d)",
                    cFlag, cFlag, (int) cFlag, (int) cFlag);

            if (isAutoServer) {
                sInfo = "Auto" + sInfo;
            }

            DebugLog.err(sInfo);
            mOutputStream.write(sendData);
            mOutputStream.flush();
        } catch (IOException e) {
            DebugLog.err("소켓전송오류:" + e.getMessage());
            setLastError(NetworkSocket.ERROR_SEND);
        }
    }

    // 소켓의 입출력 Stream을 다시 가져온다
    public void setInOutStream() {
        try {
            mInputStream = mSocket.getInputStream();
            mOutputStream = mSocket.getOutputStream();
        } catch (IOException e) {
            setLastError(NetworkSocket.ERROR_INVALID_SOCKET_STATUS);
        }
    }
}
