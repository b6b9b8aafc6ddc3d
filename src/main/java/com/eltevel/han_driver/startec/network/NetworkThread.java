package com.eltevel.han_driver.startec.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.eltevel.han_driver.BaseApplication;
import com.eltevel.han_driver.common.Data.OrderInfoData;
import com.eltevel.han_driver.common.Data.TemporaryOrderId;
import com.eltevel.han_driver.common.Data.TrashCanOrderId;
import com.eltevel.han_driver.common.Data.Verify;
import com.eltevel.han_driver.common.constants.ConstValues;
import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.common.utils.PreferenceSetting;
import com.eltevel.han_driver.startec.driverph.ActiveHandler;
import com.eltevel.han_driver.startec.driverph.GlobalOption;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;
import com.eltevel.han_driver.startec.driverph.MainTabActivity;
import com.eltevel.han_driver.startec.driverph.MainTabHandler;
import com.eltevel.han_driver.startec.driverph.MyInfo;
import com.eltevel.han_driver.startec.driverph.OrderArrayList;
import com.eltevel.han_driver.startec.driverph.RequestInfo;
import com.eltevel.han_driver.startec.driverph.RiderLocation;
import com.eltevel.han_driver.startec.driverph.RiderOrderList;
import com.eltevel.han_driver.startec.driverph.RiderTongjangList;
import com.eltevel.han_driver.startec.driverph.ServiceInfo;
import com.eltevel.han_driver.startec.driverph.TrashCan;
import com.eltevel.han_driver.startec.protocol.ByteStreamHelper;
import com.eltevel.han_driver.startec.protocol.PacketAlive;
import com.eltevel.han_driver.startec.protocol.PacketAliveEx;
import com.eltevel.han_driver.startec.protocol.PacketAttend;
import com.eltevel.han_driver.startec.protocol.PacketChunk;
import com.eltevel.han_driver.startec.protocol.PacketConfirmOrder2;
import com.eltevel.han_driver.startec.protocol.PacketCount;
import com.eltevel.han_driver.startec.protocol.PacketDonationInfo;
import com.eltevel.han_driver.startec.protocol.PacketDriverReg;
import com.eltevel.han_driver.startec.protocol.PacketHeader;
import com.eltevel.han_driver.startec.protocol.PacketLogin;
import com.eltevel.han_driver.startec.protocol.PacketLoginResult;
import com.eltevel.han_driver.startec.protocol.PacketMessage;
import com.eltevel.han_driver.startec.protocol.PacketMultiHeader;
import com.eltevel.han_driver.startec.protocol.PacketMultiHeader2;
import com.eltevel.han_driver.startec.protocol.PacketMultiItem;
import com.eltevel.han_driver.startec.protocol.PacketMultiOrderItem;
import com.eltevel.han_driver.startec.protocol.PacketNotice;
import com.eltevel.han_driver.startec.protocol.PacketOrderCancel;
import com.eltevel.han_driver.startec.protocol.PacketOrderDetail;
import com.eltevel.han_driver.startec.protocol.PacketOrderDetailCount;
import com.eltevel.han_driver.startec.protocol.PacketOrderDoneList;
import com.eltevel.han_driver.startec.protocol.PacketOrderList;
import com.eltevel.han_driver.startec.protocol.PacketOrderNotice;
import com.eltevel.han_driver.startec.protocol.PacketOrderProcess;
import com.eltevel.han_driver.startec.protocol.PacketOrderSearch;
import com.eltevel.han_driver.startec.protocol.PacketPickupRoughPosition;
import com.eltevel.han_driver.startec.protocol.PacketPickupSetOrder;
import com.eltevel.han_driver.startec.protocol.PacketPointItemList;
import com.eltevel.han_driver.startec.protocol.PacketPointListHeader;
import com.eltevel.han_driver.startec.protocol.PacketQueryPoint;
import com.eltevel.han_driver.startec.protocol.PacketRegisterCabaCancel;
import com.eltevel.han_driver.startec.protocol.PacketRegisterCabaOrder;
import com.eltevel.han_driver.startec.protocol.PacketReport;
import com.eltevel.han_driver.startec.protocol.PacketRequest;
import com.eltevel.han_driver.startec.protocol.PacketRequestFail;
import com.eltevel.han_driver.startec.protocol.PacketRequestFakeGPSList;
import com.eltevel.han_driver.startec.protocol.PacketRequestOrder;
import com.eltevel.han_driver.startec.protocol.PacketRequestOrderResult2;
import com.eltevel.han_driver.startec.protocol.PacketResetAssignedOrder;
import com.eltevel.han_driver.startec.protocol.PacketRiderBlockedList;
import com.eltevel.han_driver.startec.protocol.PacketRiderOrderItem;
import com.eltevel.han_driver.startec.protocol.PacketRiderOrderList;
import com.eltevel.han_driver.startec.protocol.PacketRiderTongjangItem;
import com.eltevel.han_driver.startec.protocol.PacketRiderTongjangList;
import com.eltevel.han_driver.startec.protocol.PacketServerAssignment;
import com.eltevel.han_driver.startec.protocol.PacketServerAssignment2;
import com.eltevel.han_driver.startec.protocol.PacketTrasCanTime;
import com.eltevel.han_driver.startec.tools.DeviceInfo;
import com.eltevel.han_driver.startec.tools.StringTools;
import com.eltevel.han_driver.startec.tools.WaitDialog;

import java.util.ArrayList;
import java.util.List;

public class NetworkThread implements Runnable, ConstValues
{
	private static String TAG = "NetworkThread";
	public final static int SIZE_HEADER = 4;
	protected Thread mThread = null;
	protected volatile boolean mThreadRunFlag = false;
	protected NetworkSocket mNetworkSocket;
	protected GlobalRepository mGlobalRepository = null;
	protected GlobalOption mGlobalOption = null;
	protected DeviceInfo mDeviceInfo;

	protected TrashCan m_trash;
	protected TrashCan m_trashcaba;
	protected TrashCan m_reorder;
	WaitDialog mWaitDialog = null;
	protected OrderArrayList orderArrayList = null;

	public boolean isNull = false;

	public NetworkThread(DeviceInfo deviceInfo, Context context)
	{
		mDeviceInfo = deviceInfo;

		initializeGlobal();

		mNetworkSocket = new NetworkSocket(context);
		mGlobalRepository.setNetworkSocket(mNetworkSocket);
		m_trash = mGlobalRepository.getTrashCan();
		m_trashcaba = mGlobalRepository.getTrashCanCaba();
		m_reorder = mGlobalRepository.getReorderCancel();
		orderArrayList = OrderArrayList.getInstance();
	}

	public void initializeGlobal()
	{
		mGlobalRepository = GlobalRepository.getInstance();
		mGlobalOption = mGlobalRepository.getGlobalOption();
		mWaitDialog = new WaitDialog();
	}

	/* 시작 */
	public int start(Context context)
	{
		stop();
		if (PreferenceSetting.getInt("serverip", 1) == 1)
			mNetworkSocket.connect(PreferenceSetting.getString("server_host", "203.0.113.10"), 8653);
		else if (PreferenceSetting.getInt("serverip", 1) == 2)
			mNetworkSocket.connect(PreferenceSetting.getString("server_host", "203.0.113.10"), 8653);
		else if (PreferenceSetting.getInt("serverip", 1) == 3)
			mNetworkSocket.connect(PreferenceSetting.getString("server_host", "203.0.113.10"), 8653);
		else
			mNetworkSocket.connect(PreferenceSetting.getString("server_host", "203.0.113.10"), 8653);

		PreferenceSetting.putInt("serverip", MoveServer(PreferenceSetting.getInt("serverip", 1)));

		int err = mNetworkSocket.getLastError();
		if (err == NetworkSocket.NO_ERROR)
		{
			mThread = new Thread(this, "base_thread");
			mThreadRunFlag = true;
			mThread.start();
		}
		return err;
	}

	public int MoveServer(final int nServerNum)
	{
		int retServerNum = 0;
		if (nServerNum >= 4)
			retServerNum = 1;
		else
			retServerNum = nServerNum + 1;

		return retServerNum;
	}

	public int sendLogin()
	{
		DebugLog.err("로그인>>>>>>>>> phone number " + mDeviceInfo.getPhoneNumber() + "  모델: " + mDeviceInfo.getPhoneModel() + " MyInfo.versionCode: " + MyInfo.versionCode);
		int nVersion = 0;
		String strModel = "";
		try
		{
			nVersion = MyInfo.versionCode;
			strModel = mDeviceInfo.getPhoneModel();
		}
		catch (Exception e)
		{

		}
		PacketLogin pkLogin = new PacketLogin(mDeviceInfo.getPhoneNumber(), strModel, nVersion);
		byte[] d = pkLogin.getBytes();

		mNetworkSocket.send(d, false);

		return mNetworkSocket.getLastError();
	}

	public void rsStop()
	{
		mThreadRunFlag = false;
		mNetworkSocket.close();
		MyInfo.isOnline = false;
	}

	public int ReStart(Context context)
	{

		Thread reader = mThread;
		rsStop();
		// The old reader ends on the closed socket: wait for it, so that its receive error does not land on the new connection.
		try
		{
			if (reader != null)
				reader.join(1000);
		}
		catch (InterruptedException e)
		{
		}
		if (PreferenceSetting.getInt("serverip", 1) == 1)
			mNetworkSocket.connect(PreferenceSetting.getString("server_host", "203.0.113.10"), 8653);
		else if (PreferenceSetting.getInt("serverip", 1) == 2)
			mNetworkSocket.connect(PreferenceSetting.getString("server_host", "203.0.113.10"), 8653);
		else if (PreferenceSetting.getInt("serverip", 1) == 3)
			mNetworkSocket.connect(PreferenceSetting.getString("server_host", "203.0.113.10"), 8653);
		else
			mNetworkSocket.connect(PreferenceSetting.getString("server_host", "203.0.113.10"), 8653);

		PreferenceSetting.putInt("serverip", MoveServer(PreferenceSetting.getInt("serverip", 1)));

		int err = mNetworkSocket.getLastError();
		if (err == NetworkSocket.NO_ERROR)
		{
			mThread = new Thread(this, "base_thread");
			mThreadRunFlag = true;
			mThread.start();
			mNetworkSocket.setInOutStream();
		}
		return err;
	}

	public void sendLogout()
	{
		PacketHeader h = new PacketHeader();
		h.setHeader(PacketHeader.PROTOCOL_FLAG_LOGOUT, 0);
		byte[] d = h.getBytes();

		mNetworkSocket.send(d, false);
	}

	/* 중단 */
	public void stop()
	{
		if (mThread == null)
			return;
		if (mThreadRunFlag == false)
			return;

		sendLogout();
		MyInfo.isOnline = false;
		mThreadRunFlag = false;
		mNetworkSocket.close();
	}

	@Override
	public void run()
	{
		while (mThreadRunFlag)
		{
			byte d[] = null;
			d = mNetworkSocket.recv(1);
			if (this.isNull)
			{
				this.isNull = false;
				d = null;
			}
			if (mThreadRunFlag == false)
				break;

			int err = mNetworkSocket.getLastError();
			if (d == null || err != NetworkSocket.NO_ERROR)
			{
				mThreadRunFlag = false;
				if (d != null)
					DebugLog.err(String.format("recv buffer1 cFlag:%c, 0x%02X(%d)", d[0], d[0], d[0]));
				else
					DebugLog.err("!!!!!!!!!!!!  recv buffer is NULL    !!!!!!!!!!!!!");
				networkError(err, 0);
				continue;
			}
			if (d[0] != (byte) 2)
				continue;

			byte[] dBuff = mNetworkSocket.recv(3);
			if (mThreadRunFlag == false)
				break;

			err = mNetworkSocket.getLastError();
			if (dBuff == null || err != NetworkSocket.NO_ERROR)
			{
				mThreadRunFlag = false;
				networkError(err, 0);
				continue;
			}

			byte[] buffer = new byte[SIZE_HEADER];
			buffer[0] = d[0];
			buffer[1] = dBuff[0];
			buffer[2] = dBuff[1];
			buffer[3] = dBuff[2];

			PacketHeader packetHeader = new PacketHeader();
			packetHeader.from(buffer);

			receive(packetHeader);
		}
		mThread = null;
	}

	protected void receive(PacketHeader h)
	{
		DebugLog.err(String.format("%c, cFlag:%c, 0x%02X(%d), dataLen %d", h.cID, h.cFlag, (int) h.cFlag, (int) h.cFlag, h.nDataLen));

		if (mNetworkSocket == null)
		{
			DebugLog.err("Null socket assigned.");
			return;
		}

		byte[] buffer = null;
		MyInfo.nAlive = 0;
		switch (h.cFlag)
		{
		/* 주문 진행 리스트 받음 */
		case PacketMultiHeader.PROTOCOL_FLAG_ORDER_SEARCH: {
			PacketOrderDetailCount pkOrderDetailCount = new PacketOrderDetailCount();
			byte[] d = pkOrderDetailCount.getBytes();
			mNetworkSocket.send(d, false);

			PacketMultiHeader pkMultiHeader = new PacketMultiHeader(h);
			buffer = mNetworkSocket.recv(pkMultiHeader.getDataSize());
			if (buffer == null)
			{
				Log.e(TAG, "Null buffer assigned.");
				return;
			}
			pkMultiHeader.from(buffer);
			try
			{
				DebugLog.err("받은 오더 리스트 개수 " + pkMultiHeader.getDataCount());
				mGlobalRepository.newOrderCount = pkMultiHeader.getDataCount();
			}
			catch (Exception e)
			{

			}
			boolean isNewOrder = false;

			long ejectTime = mGlobalRepository.getEjectTimeReSend(); // 재전송삭제시간
			if (ejectTime > 0)
			{
				TrashCanOrderId.getInstance().deleteIdAll(ejectTime);
				DebugLog.err(Verify.DebugName.TEMPORARY, "TrashCanOrderId list" + TrashCanOrderId.getInstance().getList());
				TemporaryOrderId.getInstance().deleteIdAll(ejectTime);// 임시아이디 삭제
				DebugLog.err(Verify.DebugName.TEMPORARY, "Temporary list" + TemporaryOrderId.getInstance().getList());
			}

			for (int i = 0; i < pkMultiHeader.getDataCount(); i++)
			{
				PacketMultiOrderItem pkMultiOrderItem = new PacketMultiOrderItem();
				buffer = mNetworkSocket.recv(24);
				pkMultiOrderItem.from(buffer, 0);

				buffer = mNetworkSocket.recv(pkMultiOrderItem.getTextLength());

				pkMultiOrderItem.setMemoParser(PacketHeader.getString(buffer, 0, pkMultiOrderItem.getTextLength()));

				mGlobalRepository.OrderLastDate = pkMultiOrderItem.getOrderDate();

				if (pkMultiOrderItem.getState() == 1 && mGlobalRepository.getRiderID() != pkMultiOrderItem.getRiderID())
				{
					/* 주문이 접수 되었을 경우 추가 */
					orderArrayList.insert(pkMultiOrderItem);
					DebugLog.err( Verify.DebugName.ORDER_LIST, "오더 접수  insert orderId : " + pkMultiOrderItem.getOrderID());
				}
				else if (pkMultiOrderItem.getState() > 1 || pkMultiOrderItem.getState() == 0)
				{
					/* 주문이 접수 상태가 아닐때는 오더 리스트에서 제거해준다. */
					orderArrayList.remove(pkMultiOrderItem.getCabaFlag(), pkMultiOrderItem.getOrderID());
					DebugLog.err( Verify.DebugName.ORDER_LIST, "오더 접수  remove orderId : " + pkMultiOrderItem.getOrderID() + "  상태 : " + pkMultiOrderItem.getState());
				}

				if (pkMultiOrderItem.getState() >= 5 && pkMultiOrderItem.getRiderID() == mGlobalRepository.getRiderID() || pkMultiOrderItem.getState() >= 5 && MainTabActivity.RiderID == pkMultiOrderItem.getPOID())
				{
					RequestInfo ri = RequestInfo.getInstance();
					ri.unlock();
					if (!pkMultiOrderItem.getCabaFlag()) // 일반 업무일 경우에만
						MyInfo.OrderLock = false;
					ActiveHandler.getInstance().sendMessage(2021);
					MainTabHandler.getInstance().sendMessage(100, pkMultiOrderItem);
				}
				// 기사가 없거나 기사아이디가 나의 기사아이디와 같으면..
				if (pkMultiOrderItem.getRiderID() <= 0 || mGlobalRepository.getRiderID() == pkMultiOrderItem.getRiderID())
				{
					if (pkMultiOrderItem.getState() == 2 && pkMultiOrderItem.getRiderID() == mGlobalRepository.getRiderID())
					{
						if (pkMultiOrderItem.getAutoState() == 1 || pkMultiOrderItem.getAutoState() == 2 || pkMultiOrderItem.getAutoState() == 3) // 자동배차
						{
							DebugLog.err(Verify.DebugName.SERVER_AUTO, "서버자동배차 리스트가 내려옴 getAutoState " + pkMultiOrderItem.getAutoState());
							if (mGlobalRepository.m_isAuto_Run_ID.containsKey(pkMultiOrderItem.getOrderID()))
							{
								sendReorder(1);
							}
							else if (pkMultiOrderItem.getAutoState() == 3)
							{
								ServerAuto(pkMultiOrderItem.getOrderID());
								MyInfo.nowOrderType = pkMultiOrderItem.getAutoState();
							}
							else
							{
								ServerAuto(pkMultiOrderItem.getOrderID());
								MyInfo.nowOrderType = pkMultiOrderItem.getAutoState();
							}
						}
					}
					if(pkMultiOrderItem.getState()==1)
					{
						if(mGlobalOption.getCityType()==0 || mGlobalOption.getCityType() ==pkMultiOrderItem.getLocate()  )
							isNewOrder=true;
					}
				}
			}
			/* 오더 접수 알림 */
			if (isNewOrder )
			{
				mGlobalRepository.playDing();
			}
			RequestInfo ri = RequestInfo.getInstance();
			DebugLog.err( Verify.DebugName.AUTO_OPTION, "자동배차 옵션  AssignmentFlag : " + mGlobalOption.getServerAssignmentFlag() + "   진행상태인가 : " + mGlobalRepository.bIsOrderRun + "    isLock : "
							+ ri.isLock() );
			DebugLog.err( Verify.DebugName.ORDER_LIST, orderArrayList.listString() );


			mGlobalRepository.autoOrderLog = "";

			if (mGlobalOption.getServerAssignmentFlag() && !GlobalOption.isConfirmOrderActivity && !mGlobalRepository.bIsOrderRun && !ri.isLock() && GlobalOption.isReady && mGlobalOption.getAutoSelectDistance() > 0)
			{
				// 자동배차 활성화 상태
				RiderLocation riderLocation = mGlobalOption.getRiderLocation();
				if ( riderLocation.getPositionName().contains("GPS 위치를 찾고 있습니다.") || riderLocation.getPositionName().contains("직접 위치보고하세요"))
				{
					if ( BaseApplication.DEBUG || mGlobalRepository.logActive)
					{
						Log.e(TAG, "자동배차요청이 아닙니다.");
						mGlobalRepository.autoOrderLog = "좌표를 못찾거나, 직접위치 보고 중....";
						ActiveHandler.getInstance().sendMessage(3600);
					}
				}
				else
				if(riderLocation.getLatitude() > 0 && riderLocation.getLongitude() > 0)
				{
				int orderViewDistance = mGlobalOption.getAutoSelectDistance();
				/* 자동배차 계산을 한다. */
				new AutoConfirm().execute(orderViewDistance);
				}
			}
			else
			{ /* 단말기 자동 배차가 아닌 경우 */

				if ( BaseApplication.DEBUG || mGlobalRepository.logActive)
				{
					String temp2 = "단말기 자동 배차 : " + mGlobalOption.getServerAssignmentFlag() + "  컨펌화면 : " + GlobalOption.isConfirmOrderActivity + "   오더진행 중  " + mGlobalRepository.bIsOrderRun + "   rock상태 : " + ri.isLock() + "   코인 : "
									+ mGlobalRepository.getNowPay() + "  자동배차거리(0보다 커야함) : " + mGlobalOption.getAutoSelectDistance();
					DebugLog.err(Verify.DebugName.MOBILE_AUTO, temp2);
					temp2 = "";
					if (!mGlobalOption.getServerAssignmentFlag())
					{
						temp2 += "- ServerAssignmentFlag() false 상태\n";
					}
					if (GlobalOption.isConfirmOrderActivity)
					{
						temp2 += "- ConfirmOrderActivity 활성 상태\n";
					}
					if (mGlobalRepository.bIsOrderRun)
					{
						temp2 += "- 오더 진행 상태\n";
					}
					if (ri.isLock())
					{
						temp2 += "- Lock 활성 상태\n";
					}
					if (!GlobalOption.isReady)
					{
						temp2 += "- GlobalOption.isReady false 상태\n";
					}

					if (mGlobalOption.getAutoSelectDistance() <= 0)
					{
						temp2 += "- 자동배차 선택 거리가 수동 상태\n";
					}
					mGlobalRepository.autoOrderLog = temp2;
					ActiveHandler.getInstance().sendMessage(3600);
				}
				if (mGlobalOption.getServerAssignmentFlag() && !GlobalOption.isConfirmOrderActivity && !mGlobalRepository.bIsOrderRun && GlobalOption.isReady && ri.isLock())
				{
					// 단말기 자동배차 결과를 받은 경우에는 lock을 해제하지 않는다.
					if (!Verify.IS_RECEIVE_ORDER_RIDER_AUTO)
					{
						ri.unlock();
					}
				}
			}

			ActiveHandler.getInstance().sendMessage(2000);
			orderArrayList.myPickupRequestSearch();
			break;
		}
		case PacketRegisterCabaCancel.PROTOCOL_FLAG_REGISTER_CABA_CANCEL:
		{
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketRegisterCabaCancel pickup = new PacketRegisterCabaCancel(h);
			int ret = pickup.fromValue(buffer);
			if (ret > 0)
			{
				Verify.Is_RECEIVE_PICKUP_CANCEL = true;
				GlobalOption.isMyPickupRequest = false; // 일반업무 진행
			}
			break;
		}
		case 0x09:
		{
			String mCP = "";
			buffer = mNetworkSocket.recv(h.getDataSize());
			if (buffer != null || h.getDataSize() > 0)
				mCP = StringTools.getString(buffer);
			ActiveHandler.getInstance().sendMessage(2190, mCP);
			break;
		}
		case 0x10:
		{
			buffer = mNetworkSocket.recv(h.getDataSize());
			String mCP = "";
			if (h.getDataSize() > 0)
				mCP = StringTools.getString(buffer);
			MainTabHandler.getInstance().sendMessage(7710, mCP);
			break;
		}
		case 0x11:
		case 0x47:
		{
			buffer = mNetworkSocket.recv(h.getDataSize());
			String mCP = "";
			if (h.getDataSize() > 0)
				mCP = StringTools.getString(buffer);
			MainTabHandler.getInstance().sendMessage(7711, mCP);
			break;
		}
		case PacketRiderBlockedList.PROTOCOL_FLAG_RIDER_BLOCKED_LIST: {
			buffer = mNetworkSocket.recv(h.getDataSize());

			PacketRiderBlockedList pk = new PacketRiderBlockedList(h);
			pk.from(buffer);

			if (this.mRiderBlockedListListener != null)
				this.mRiderBlockedListListener.onReceive(pk);

			break;
		}
		// 서버자동배차
		case PacketServerAssignment.PROTOCOL_FLAG_SERVER_ASSIGNMENT: {
			buffer = mNetworkSocket.recv(h.getDataSize());

			PacketServerAssignment pkServerAssignment = new PacketServerAssignment(h);
			pkServerAssignment.from(buffer);

			mGlobalOption.setServerAssignmentFlag(pkServerAssignment.resultAssignment);

			if (this.mServerAssignmentSettingListener != null)
				this.mServerAssignmentSettingListener.onReceive(pkServerAssignment);

			break;
		}
		case PacketPointListHeader.PROTOCOL_FLAG_QUERY_POINT: {
			mWaitDialog.close();
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketPointListHeader pk = new PacketPointListHeader(h);
			pk.from(buffer);
			buffer = mNetworkSocket.recv(pk.getListDataSize());
			PacketPointItemList pointItemList = new PacketPointItemList();
			pointItemList.setItemCount(pk.getItemCount());
			pointItemList.from(buffer);

			ActiveHandler.getInstance().sendMessage(2050);
			break;
		}
		case PacketRegisterCabaOrder.PROTOCOL_FLAG_REGISTER_CABA_ORDER: {
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketRegisterCabaOrder pickup = new PacketRegisterCabaOrder(h);
			int nOrderID = pickup.fromValue(buffer);
			Verify.Is_RECEIVE_PICKUP_ORDER = true;
			if (nOrderID > 0)
			{
				GlobalOption.isMyPickupRequest = true;
			}
			break;
		}

		/* 진행 건수 받기 */
		case PacketOrderDetailCount.PROTOCOL_FLAG_ORDER_DETAIL_COUNT2: {
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketOrderDetailCount pk2 = new PacketOrderDetailCount(h);
			pk2.from(buffer);
			int RunCount = 0;
			int DoneCount = 0;
			int ReOrderCnt = 0;
			RunCount = pk2.getCount();
			DoneCount = pk2.getDoneCount();
			ReOrderCnt = pk2.getReOrderCnt();

			Object obj = "진행건: " + RunCount + "     완료건: " + DoneCount + "     재접건: " + ReOrderCnt;
			MainTabHandler.getInstance().sendMessage(27, obj);
			ActiveHandler.getInstance().sendMessage(140, obj);

			if (RunCount > 0)
				mGlobalRepository.bIsOrderRun = true;
			else
				mGlobalRepository.bIsOrderRun = false;
			RequestInfo ri = RequestInfo.getInstance();
			DebugLog.err("bIsOrderRun 오더진행 중이 " + mGlobalRepository.bIsOrderRun + " --------- isLock " + ri.isLock());

			break;
		}
		case PacketServerAssignment2.PROTOCOL_FLAG_SERVER_ASSIGNMENT2: {
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketServerAssignment2 pkServerAssignment2 = new PacketServerAssignment2(h);
			pkServerAssignment2.from(buffer);

			mGlobalOption.setServerAssignmentFlag(pkServerAssignment2.getAssignment());
			mGlobalOption.setServerAssignmentDistance(pkServerAssignment2.getDistance());
			mGlobalOption.setServerAssignmentOverCostFlag(pkServerAssignment2.getOverCostFlag());
			mGlobalOption.setServerAssignmentOrderCost(pkServerAssignment2.getOrderCost());

			// 자동스위치 or 수동 변경되었음을 알림
			MainTabHandler.getInstance().sendMessageDelayed(31, 1000L);

			if (this.mServerAssignmentSettingListener != null)
				this.mServerAssignmentSettingListener.onReceive(pkServerAssignment2);

			break;
		}
		// 진행중인 오더 카운트
		case PacketHeader.PROTOCOL_FLAG_REMAIN_ORDER_COUNT: {
			buffer = mNetworkSocket.recv(h.getDataSize());

			PacketCount pkCount = new PacketCount(h);
			pkCount.from(buffer);

			mGlobalRepository.resetRemainOrder();

			PacketChunk chunk = new PacketChunk();
			for (int i = 0; i < pkCount.getCount(); i++)
			{
				buffer = mNetworkSocket.recv(PacketChunk.PACKET_DATA_LENGTH);
				chunk.from(buffer);
				buffer = mNetworkSocket.recv(chunk.getLength());
				ByteStreamHelper helper = new ByteStreamHelper(buffer);

				int id = helper.getInt();
				String title = helper.getString();

				mGlobalRepository.setRemainOrder(title, id);
			}

			MainTabHandler.getInstance().sendMessage(18);
			break;
		}
		// 기사 전체 오더리스트
		case PacketRiderOrderList.PROTOCOL_FLAG_RIDER_ORDER_LIST: {
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketMultiHeader2 pkMultiHeader2 = new PacketMultiHeader2(h);
			pkMultiHeader2.from(buffer);
			if (pkMultiHeader2.getMultiItemCount() > 0 && pkMultiHeader2.getMultiDataSize() > 0)
			{
				RiderOrderList orderList = RiderOrderList.getInstance();
				orderList.clear();
				PacketMultiItem pkItem = new PacketMultiItem();
				PacketRiderOrderItem orderItem;

				for (int i = 0; i < pkMultiHeader2.getMultiItemCount(); i++)
				{
					buffer = mNetworkSocket.recv(PacketMultiItem.MULTI_ITEM_HEADER_SIZE);
					pkItem.from(buffer);

					orderItem = new PacketRiderOrderItem();
					buffer = mNetworkSocket.recv(pkItem.getSize());
					orderItem.from(buffer);
					orderItem.insertInto(orderList);
				}
			}

			if (this.mRiderOrderListener != null)
				this.mRiderOrderListener.onReceive();

			break;
		}
		/* 오더 취소 응답 */
		case PacketOrderCancel.PROTOCOL_FLAG_ORDER_CANCEL: {
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketOrderCancel pkOrderCancel = new PacketOrderCancel(h);
			pkOrderCancel.from(buffer);

			RequestInfo ri = RequestInfo.getInstance();
			ri.unlock();
			if (!pkOrderCancel.getCabaFlag()) // 일반 업무일 경우에만
				MyInfo.OrderLock = false;
			ActiveHandler.getInstance().sendMessage(2021);
			MainTabHandler.getInstance().sendMessage(23, pkOrderCancel);

			PacketOrderDetailCount pkOrderDetailCount = new PacketOrderDetailCount();
			byte[] d = pkOrderDetailCount.getBytes();
			mNetworkSocket.send(d, false);
			break;
		}
		case 0x37: {
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketNotice pkMessage = new PacketNotice(h);
			pkMessage.from(buffer);
			pkMessage.getMessageID();
			MainTabHandler.getInstance().sendMessage(21, pkMessage);
			break;
		}
		case 0x38:
			break;

		/* 오더 상태 변경 수신 */
		case 0x3D: {
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketOrderDetail pk = new PacketOrderDetail(h);
			pk.from(buffer);
			DebugLog.err("confirm2::" + pk.getPayType());
			DebugLog.err("memo::" + pk.getMemo());
			RequestInfo ri = RequestInfo.getInstance();
			ri.setAssignedOrder(pk);

			if (this.mSimpleListener != null)
				this.mSimpleListener.onReceive();

			PacketOrderDetail pkOrderDetail = ri.getAssignedOrder();
			if (pkOrderDetail == null)
			{
				ri.unlock();
				break;
			}
			ActiveHandler.getInstance().sendMessage(2021);
			if (!pk.getCabaFlag()) // 일반 업무일 경우에만
				MyInfo.OrderLock = true;
			MainTabHandler.getInstance().sendMessage(15);
			mGlobalRepository.setConfirmState(false);
			break;
		}
		case PacketRequestOrderResult2.PROTOCOL_FLAG_REQUEST_ORDER_RESULT2: {
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketRequestOrderResult2 pkRequestOrderResult2 = new PacketRequestOrderResult2(h);
			pkRequestOrderResult2.from(buffer);

			if (this.mSimpleListener != null)
				this.mSimpleListener.onReceive();

			RequestInfo ri = RequestInfo.getInstance();
			PacketOrderDetail pkOrderDetail = ri.getAssignedOrder();
			if (pkOrderDetail == null)
			{
				ri.unlock();
				break;
			}
			if (pkRequestOrderResult2.getStep() == 1)
			{
				pkOrderDetail.setPos2(pkRequestOrderResult2.getDest());
				MainTabHandler.getInstance().sendMessage(22);
			}
			else
			{
				ActiveHandler.getInstance().sendMessage(2021);
				MainTabHandler.getInstance().sendMessage(15);
			}
			break;
		}
		case PacketDonationInfo.PROTOCOL_FLAG_DONATION_INFO: {
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketDonationInfo pkDonationInfo = new PacketDonationInfo(h);
			pkDonationInfo.from(buffer);

			if (this.mDonationInfoListener != null)
				this.mDonationInfoListener.onReceive(pkDonationInfo);
			break;
		}
		// 기사 로그인 응답.
		case PacketLoginResult.PROTOCOL_FLAG_LOGIN_RESULT: {
			buffer = mNetworkSocket.recv(h.getDataSize());

			PacketLoginResult pk = new PacketLoginResult(h);
			pk.from(buffer);
			mGlobalRepository.setLoginResult(pk);

			MyInfo.serverVersion = pk.getVersion();
			NetworkThread_AutoOrder mNetworkThread_auto = mGlobalRepository.getNetworkThread_Auto();
			// 로그인
			if (pk.getResult() == PacketLoginResult.RLOGIN_OK)
			{
				MyInfo.isOnline = true;
				mNetworkThread_auto.sendLogin();
			}
			ActiveHandler.getInstance().sendMessage(400, pk.getMessage(), pk.getResult());
			break;
		}
		case PacketDonationInfo.PROTOCOL_FLAG_DONATION_REQ: {
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketDonationInfo pkDonationReq = new PacketDonationInfo(h);
			pkDonationReq.from(buffer);
			if (this.mDonationReqListener != null)
				this.mDonationReqListener.onReceive(pkDonationReq);
			break;
		}
		// 기사통장 전체 리스트
		case PacketRiderTongjangList.PROTOCOL_FLAG_RIDER_TONGJANG_LIST: {
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketMultiHeader2 pkMultiHeader2 = new PacketMultiHeader2(h);
			pkMultiHeader2.from(buffer);
			if (pkMultiHeader2.getMultiItemCount() > 0 && pkMultiHeader2.getMultiDataSize() > 0)
			{
				RiderTongjangList tongjangList = RiderTongjangList.getInstance();
				tongjangList.clear();
				PacketMultiItem pkItem = new PacketMultiItem();
				PacketRiderTongjangItem tongjangItem;

				for (int i = 0; i < pkMultiHeader2.getMultiItemCount(); i++)
				{
					buffer = mNetworkSocket.recv(PacketMultiItem.MULTI_ITEM_HEADER_SIZE);
					pkItem.from(buffer);

					tongjangItem = new PacketRiderTongjangItem();
					buffer = mNetworkSocket.recv(pkItem.getSize());
					tongjangItem.from(buffer);
				}
			}

			if (this.mRiderOrderListener != null)
				this.mRiderOrderListener.onReceive();

			break;
		}
		case PacketTrasCanTime.PROTOCOL_FLAG_TRANSCAN_TIME: {
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketTrasCanTime packetTrasCanTime = new PacketTrasCanTime(h);
			packetTrasCanTime.from(buffer);
			break;
		}
		/* 서버 자동배차 결과 */
		case PacketOrderDetail.PROTOCOL_FLAG_ORDER_SERVER_AUTO: {
			Verify.IS_RECEIVE_ORDER_SERVER_AUTO = false;
			DebugLog.err("자동배차 결과 받음");
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketOrderDetail confirm_auto = new PacketOrderDetail(h);
			confirm_auto.from(buffer);
			confirm_auto.setOrderType("자동 배차");

			RequestInfo ri = RequestInfo.getInstance();
			ri.setAssignedOrder(confirm_auto);
			if (MainTabHandler.getInstance().getHandler() == null)
				callActivity("MainTabActivity");
			else
			{
				if (MyInfo.nowOrderType == 3)
				{
					MyInfo.nowOrderType = 0;
					MainTabHandler.getInstance().sendMessage(8);
				}
				else
					MainTabHandler.getInstance().sendMessage(7, 2);
			}
			break;
		}

		/* 배차요청(J) 성공 응답 */
		case PacketOrderDetail.PROTOCOL_FLAG_ORDER_ASSIGNED:
			Verify.Is_RECEIVE_REQUEST_ORDER = true;
			DebugLog.err("배차 성공 J에 들어왔음 ");
			try
			{
				buffer = mNetworkSocket.recv(h.getDataSize());
				PacketOrderDetail pkOrderDetail = new PacketOrderDetail(h);
				pkOrderDetail.from(buffer);
				pkOrderDetail.setOrderType("수동 배차");

				RequestInfo ri = RequestInfo.getInstance();
				ri.setAssignedOrder(pkOrderDetail);
				if (MainTabHandler.getInstance().getHandler() == null)
					callActivity("MainTabActivity");
				else
					/* 배차 요청 성공 */
					MainTabHandler.getInstance().sendMessage(7, 0);
			}
			catch (Exception e)
			{
				Log.e(TAG, "배차 성공 에러 :" + e.getMessage());
			}
			break;
		/* 배차 요청 실패 */
		case 0x4B: {
			RequestInfo ri = RequestInfo.getInstance();
			ri.unlock();
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketRequestFail pkRequestFail = new PacketRequestFail(h);
			pkRequestFail.from(buffer);
			mGlobalRepository.setPacketRequestFail(pkRequestFail);
			MainTabHandler.getInstance().sendMessage(14);
			break;
		}
		/* 배차 완료 */
		case PacketRequest.DONE: {

			Verify.Is_RECEIVE_ORDER_DONE = true;

			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketRequest pr = new PacketRequest(h);
			pr.from(buffer);

			mGlobalRepository.setNowPay(pr.getNowCoin());
			MainTabHandler.getInstance().sendMessage(8888);
			ActiveHandler.getInstance().sendMessage(8888);
			ActiveHandler.getInstance().sendMessage(2021);

			break;
		}
		/* 완료목록 받음 */
		case PacketOrderDoneList.PROTOCOL_FLAG_ORDER_DONE_LIST: {
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketOrderDoneList pkOrderDoneList = new PacketOrderDoneList(h);
			List<OrderInfoData> li = pkOrderDoneList.fromReturn(buffer);
			ActiveHandler.getInstance().sendMessage(2020, li);
			break;
		}
		// 기사 정보
		case PacketReport.PROTOCOL_FLAG_REPORT_RIDER: {
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketReport pkReport = new PacketReport(h);
			DebugLog.err("기사정보============================================");
			pkReport.from(buffer);
			mGlobalRepository.setReport(pkReport);
			ActiveHandler.getInstance().sendMessage(2070);
			break;
		}
		/* 단말기 자동배차 결과 */
		case PacketOrderDetail.PROTOCOL_FLAG_ORDER_RIDER_AUTO:
			Verify.IS_RECEIVE_ORDER_RIDER_AUTO = true;
			try
			{
				buffer = mNetworkSocket.recv(h.getDataSize());
				PacketOrderDetail pkOrderDetail = new PacketOrderDetail(h);
				pkOrderDetail.from(buffer);
				pkOrderDetail.setOrderType("자동 배차");

				RequestInfo ri = RequestInfo.getInstance();
				ri.setAssignedOrder(pkOrderDetail);
				if (MainTabHandler.getInstance().getHandler() == null)
					callActivity("MainTabActivity");
				else
					MainTabHandler.getInstance().sendMessage(7, 1);
			}
			catch (Exception e)
			{
				Log.e(TAG, e.getMessage());
			}
			break;
		/* 에러공지 */
		case 0x51:
		case 0x71: {
			DebugLog.err("에러공지 flag : " + h.cFlag);
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketMessage pkMessageEmerg = new PacketMessage(h);
			pkMessageEmerg.from(buffer);
			if (pkMessageEmerg.getMessageID() > 0)
			{
				mGlobalRepository.getDatabaseManager().insertNotice(pkMessageEmerg.getMessageID(), "공지", pkMessageEmerg.getMessage(), String.valueOf(h.cFlag));
				if (ActiveHandler.getInstance().getHandler() == null)
				{
					MainTabHandler.getInstance().sendMessage(6, pkMessageEmerg);
				}
				else
					ActiveHandler.getInstance().sendMessage(2080, pkMessageEmerg);
			}
			else
				MainTabHandler.getInstance().sendMessage(6, pkMessageEmerg);
			break;
		}
		case PacketPickupSetOrder.PROTOCOL_FLAG_PICKUP_SET_ORDER_NOT_MY_ORDER_0x52:
		{
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketPickupSetOrder pickupSetOrder = new PacketPickupSetOrder(h);
			pickupSetOrder.from(buffer);

			Verify.Is_RECEIVE_0x52 = true;
			break;
		}
		case PacketPickupSetOrder.PROTOCOL_FLAG_PICKUP_SET_ORDER_MY_ORDER_0x53:
		{
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketPickupSetOrder pickupSetOrder = new PacketPickupSetOrder(h);
			pickupSetOrder.from(buffer);

			Verify.Is_RECEIVE_0x53 = true;

			break;
		}
		case PacketPickupRoughPosition.PROTOCOL_FLAG_PICKUP_ROUGH_POSITION: {
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketPickupRoughPosition pickupRoughPosition = new PacketPickupRoughPosition(h);
			pickupRoughPosition.from(buffer);
			DebugLog.err("픽업거점 위치정보::" + pickupRoughPosition.toString());
			ActiveHandler.getInstance().sendMessage(3500, pickupRoughPosition);

			break;
		}
		/* 출근 결과 */
		case PacketAttend.PROTOCOL_FLAG_ATTEND:
			try
			{
				buffer = mNetworkSocket.recv(h.getDataSize());
				PacketAttend pkAttend = new PacketAttend(h);
				pkAttend.from(buffer);
				ActiveHandler.getInstance().sendMessage(2180);

				if (pkAttend.getAttend() == 0)
				{
					ActiveHandler.getInstance().sendMessage(200, "출근 실패 다시 시도하세요");
				}
			}
			catch (Exception e)
			{
				DebugLog.err(e.toString());
			}
			break;
		case PacketRequestFakeGPSList.PROTOCOL_FLAG_FAKE_GPS_LIST: {
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketRequestFakeGPSList fakeGPSList = new PacketRequestFakeGPSList(h);

			fakeGPSList.from(buffer);

			if (fakeGPSList.m_strMessage.length() > 5)
			{
				mGlobalRepository.getDatabaseManager();
				MainTabHandler.getInstance().sendMessage(32, fakeGPSList);
			}
			break;
		}
		case 0x58: {
			int nRCnt = h.getDataSize();
			Object obj = nRCnt;
			ActiveHandler.getInstance().sendMessage(2160, obj);
			break;
		}
		case PacketAlive.PROTOCOL_FLAG_ALIVE_EX:
			DebugLog.err("Alive");
			break;
		/* 기사 등록 결과 */
		case PacketDriverReg.PROTOCOL_FLAG_DRIVER_REG: {
			buffer = mNetworkSocket.recv(h.getDataSize());
			if (buffer == null)
			{
				DebugLog.err("기사 등록 결과가 NULL이 내려옴");
				break;
			}
			PacketDriverReg pkDriverReg = new PacketDriverReg(h);
			pkDriverReg.from(buffer);
			int result = pkDriverReg.getRiderId();
			String resultMessage = pkDriverReg.getResultMessage();
			DebugLog.err("결과 등록 결과 내려옴  buffer 값 " + buffer);
			ActiveHandler.getInstance().sendMessage(600, result, resultMessage);
			break;
		}
		case 0x64: {
			buffer = mNetworkSocket.recv(h.getDataSize());
			int nOrderID = PacketHeader.getInt(buffer, 0);
			orderArrayList.orderRemove(nOrderID);
			ActiveHandler.getInstance().sendMessage(2000);
			break;
		}
		case PacketRequest.REORDER_OK: {
			Verify.IS_RECEIVE_REORDER_1 = true;
			RequestInfo ri = RequestInfo.getInstance();
			ri.unlock();
			if (this.mSimpleListener != null)
				this.mSimpleListener.onReceive();
			break;
		}
		case PacketReport.PROTOCOL_FLAG_REPORT_LOGIN_OK: {
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketReport reportData = new PacketReport(h);
			reportData.from(buffer);
			mGlobalRepository.setReport(reportData);
			ActiveHandler.getInstance().sendMessage(2070);
			mGlobalRepository.setNowPay(reportData.getMisu());
			break;
		}
		case PacketReport.PROTOCOL_FLAG_REPORT_LOGIN_ERROR: {
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketReport pkReport3 = new PacketReport(h);
			if (h.getDataSize() > 30)
			{
				pkReport3.from(buffer);
				mGlobalRepository.setReport(pkReport3);
			}
			else
				mGlobalRepository.setReport(null);
			ActiveHandler.getInstance().sendMessage(415);
			break;
		}
		case PacketOrderProcess.PROTOCOL_FLAG_ORDER_PROCESS_0x73:
		{
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketOrderProcess pkOrderProcess = new PacketOrderProcess(h);
			pkOrderProcess.from(buffer);

			Verify.Is_RECEIVE_0x73 = true;

			break;
		}
		case PacketOrderNotice.PROTOCOL_FLAG_ORDER_NOTICE: {
			buffer = mNetworkSocket.recv(h.getDataSize());
			PacketOrderNotice pon = new PacketOrderNotice(h);
			pon.from(buffer);
			ActiveHandler.getInstance().sendMessage(3300, pon);
			break;
		}
		case PacketAliveEx.PROTOCOL_FLAG_ALIVE_EX:
			try
			{
				buffer = mNetworkSocket.recv(h.getDataSize());
				PacketAliveEx alivePacket = new PacketAliveEx(h);
				alivePacket.from(buffer);

				DebugLog.err("코인:" + alivePacket.getCount() + " " + m_reorder.getList() + " OrderCount:" + orderArrayList.getOrderSize());
				mGlobalRepository.setNowPay(alivePacket.getCount()); // 어라이브에서 코인 업데이트
				MainTabHandler.getInstance().sendMessage(8888);
				ActiveHandler.getInstance().sendMessage(8888);
			}
			catch (Exception e1)
			{
				DebugLog.err(e1.toString());
			}
			break;
		/* 기타 프로토콜 처리 */
		default:
			DebugLog.err("Unknown Header. " + h.toString());

			try
			{
				if (h.getDataSize() > 0)
					buffer = mNetworkSocket.recv(h.getDataSize());
			}
			catch (Exception e)
			{

			}
			break;
		}
	}

	public abstract static class OnRiderOrderListener
	{
		public abstract void onReceive();
	}

	protected void callActivity(String activity)
	{
		Context context = mGlobalRepository.getServiceContext();
		if (context == null)
		{
			Log.e(TAG, "Null context assigned.");
			return;
		}
		if (activity.contains("DownloadActivity"))
		{
			ActiveHandler.getInstance().sendMessage(2170);
		}
	}

	public boolean resetAssignedOrder(PacketOrderList pkOrder) // 배차거부 용 오더리스트
	{
		if (pkOrder.getState() == 2 || pkOrder.getState() == 3)
		{

		}
		else
		{
			DebugLog.err("휴지통이라서 배차거부오더아님:" + pkOrder.getState());
			return false;
		}

		PacketResetAssignedOrder pkResetAssignedOrder = new PacketResetAssignedOrder();
		pkResetAssignedOrder.setOrderId(pkOrder.getOrderID());

		byte[] d = pkResetAssignedOrder.getBytes();

		mNetworkSocket.send(d, false);

		return true;
	}

	public boolean resetAssignedOrder(PacketOrderDetail pkOrder) // 배차거부 용 수동배차
	{
		if (pkOrder.getState() == 2 || pkOrder.getState() == 3)
		{

		}
		else
		{
			DebugLog.err("휴지통이라서 배차거부오더아님:" + pkOrder.getState());
			return false;
		}

		PacketResetAssignedOrder pkResetAssignedOrder = new PacketResetAssignedOrder();
		pkResetAssignedOrder.setOrderId(pkOrder.getOrderId());

		byte[] d = pkResetAssignedOrder.getBytes();

		mNetworkSocket.send(d, false);

		return true;
	}

	public void autoRequestOrder(int orderId)
	{
		DebugLog.err("단말기 자동배차 OrderID:" + orderId);
		PacketRequestOrder pkRequestOrder = new PacketRequestOrder();
		pkRequestOrder.setOrderId(orderId);
		pkRequestOrder.setFlag(PacketOrderDetail.PROTOCOL_FLAG_ORDER_RIDER_AUTO);
		pkRequestOrder.send(mNetworkSocket, false);
		Verify.IS_RECEIVE_ORDER_RIDER_AUTO = false;
	}

	/* 기사의 오더 배차 요청 */
	public void requestOrder(int orderId)
	{
		DebugLog.err("배차 성공  요청  ~ ");
		DebugLog.err("수동배차 OrderID:" + orderId);
		PacketRequestOrder pkRequestOrder = new PacketRequestOrder();
		pkRequestOrder.setOrderId(orderId);
		pkRequestOrder.setFlag(PacketRequestOrder.PROTOCOL_FLAG_REQUEST_ORDER);
		pkRequestOrder.send(mNetworkSocket, false);
	}

	public void queryPointItemList(PacketQueryPoint pk)
	{
		byte[] d = pk.getBytes();
		mNetworkSocket.send(d, false);
	}

	public void registerCabaOrder(PacketRegisterCabaOrder pk)
	{
		byte[] d = pk.getBytes();
		mNetworkSocket.send(d, false);
	}

	private OnRiderOrderListener mRiderOrderListener = null;
	private OnRiderBlockedListListener mRiderBlockedListListener = null;
	private OnDonationInfoListener mDonationInfoListener = null;
	private OnDonationInfoListener mDonationReqListener = null;
	private OnServerAssignmentSettingListener mServerAssignmentSettingListener = null;

	public abstract static class OnDonationInfoListener
	{
		public abstract void onReceive(PacketDonationInfo packet);
	}

	public void setOnRiderOrderListener(OnRiderOrderListener onListener)
	{
		this.mRiderOrderListener = onListener;
	}

	public abstract static class OnRiderBlockedListListener
	{
		public abstract void onReceive(PacketRiderBlockedList packet);
	}

	public void setOnRiderBlockedListListener(OnRiderBlockedListListener onListener)
	{
		this.mRiderBlockedListListener = onListener;
	}

	public abstract static class OnServerAssignmentSettingListener
	{
		public abstract void onReceive(PacketServerAssignment packet);

		public abstract void onReceive(PacketServerAssignment2 packet);
	}

	public void queryBlockedList()
	{
		PacketHeader pk = new PacketHeader();
		pk.setHeader(PacketRiderBlockedList.PROTOCOL_FLAG_RIDER_BLOCKED_LIST, 0);
		byte[] d = pk.getBytes();
		mNetworkSocket.send(d, false);
	}

	public void queryRiderInfo()
	{
		PacketHeader pk = new PacketHeader();
		pk.setHeader(PacketReport.PROTOCOL_FLAG_REPORT_RIDER, 0);
		byte[] d = pk.getBytes();
		mNetworkSocket.send(d, false);
	}

	public void queryauto()
	{
		PacketHeader pk = new PacketHeader();
		pk.setHeader(PacketOrderSearch.PROTOCOL_FLAG_ORDER_SEARCH, 0);
		byte[] d = pk.getBytes();
		mNetworkSocket.send(d, false);
	}

	public void sendOrderSearch()
	{
		PacketOrderSearch pkOrderSearch = new PacketOrderSearch(mGlobalRepository.OrderLastDate);
		DebugLog.err( Verify.DebugName.ORDER_LIST,"오더보낸 시간      " + mGlobalRepository.OrderLastDate);

		byte[] d = pkOrderSearch.getBytes();
		mNetworkSocket.send(d, false);
	}

	public void sendOrderSearch(String time,String address)
	{
		PacketOrderSearch pkOrderSearch = new PacketOrderSearch(time,address);
		DebugLog.err( Verify.DebugName.ORDER_LIST,"오더보낸 시간      " + mGlobalRepository.OrderLastDate);

		byte[] d = pkOrderSearch.getBytes();
		mNetworkSocket.send(d, false);
	}

	public void queryRiderOrderList(String date)
	{
		PacketRiderOrderList pk = new PacketRiderOrderList();
		pk.setOrderDate(date);
		byte[] d = pk.getBytes();
		mNetworkSocket.send(d, false);
	}

	public void queryRiderTongjangList(String date)
	{
		PacketRiderTongjangList pk = new PacketRiderTongjangList();
		pk.setOrderDate(date);
		byte[] d = pk.getBytes();
		mNetworkSocket.send(d, false);
	}

	public void setOnDonationInfoListener(OnDonationInfoListener listener)
	{
		this.mDonationInfoListener = listener;
	}

	public void setOnDonationReqListener(OnDonationInfoListener listener)
	{
		this.mDonationReqListener = listener;
	}

	public void queryRemainOrderCount()
	{
		PacketHeader pkHeader = new PacketHeader();
		pkHeader.setHeader(PacketHeader.PROTOCOL_FLAG_REMAIN_ORDER_COUNT, 0);
		byte[] d = pkHeader.getBytes();

		mNetworkSocket.send(d, false);
	}

	public void queryDonationInfo()
	{
		PacketHeader pk = new PacketHeader();
		pk.setHeader(PacketDonationInfo.PROTOCOL_FLAG_DONATION_INFO, 0);
		byte[] d = pk.getBytes();
		mNetworkSocket.send(d, false);
	}

	public void queryDonationReq()
	{
		PacketHeader pk = new PacketHeader();
		pk.setHeader(PacketDonationInfo.PROTOCOL_FLAG_DONATION_REQ, SIZE_HEADER);
		byte[] d = pk.getBytes();
		mNetworkSocket.send(d, false);
	}

	public void setOnServerAssignmentSettingListener(OnServerAssignmentSettingListener listener)
	{
		this.mServerAssignmentSettingListener = listener;
	}

	public void updateServerAssignmentSetting(PacketServerAssignment pkServerAssignment)
	{
		byte[] d = pkServerAssignment.getBytes();
		mNetworkSocket.send(d, false);
	}

	public void updateServerAssignmentSetting2()
	{
		PacketServerAssignment2 pkServerAssignment2 = new PacketServerAssignment2();
		pkServerAssignment2.setAssignment(mGlobalOption.getServerAssignmentFlag());
		pkServerAssignment2.setDistance(mGlobalOption.getServerAssignmentDistance());
		pkServerAssignment2.setOverCostFlag(mGlobalOption.getServerAssignmentOverCostFlag());

		if (MyInfo.m_nTempMoneySortIndex == 0)
			pkServerAssignment2.setOrderCost(0);
		else
			pkServerAssignment2.setOrderCost(MyInfo.m_nArrMoneySortIndex[MyInfo.m_nTempMoneySortIndex]);

		byte[] d = pkServerAssignment2.getBytes();
		mNetworkSocket.send(d, false);
	}


	public abstract static class OnSimpleListener
	{
		public abstract void onReceive();
	}

	private OnSimpleListener mSimpleListener = null;

	public void setOnSimpleListener(OnSimpleListener simpleListener)
	{
		this.mSimpleListener = simpleListener;
	}

	public void sendConfirm(int confirmFlag)
	{
		RequestInfo ri = RequestInfo.getInstance();
		PacketOrderDetail pkAssignedOrder = ri.getAssignedOrder();
		if (pkAssignedOrder == null)
		{
			ri.unlock();
			return;
		}
		try
		{
			PacketConfirmOrder2 pkConfirmOrder2 = new PacketConfirmOrder2();
			pkConfirmOrder2.setOrderId(pkAssignedOrder.getOrderId());
			if (confirmFlag == 1)
				pkConfirmOrder2.setStep(1);
			else
				pkConfirmOrder2.setStep(2);
			byte[] d = pkConfirmOrder2.getBytes();

			mNetworkSocket.send(d, false);
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage());
		}
	}

	/* 오더 접수 취소 */
	public void sendReorder(int reorderFlag)
	{
		RequestInfo ri = RequestInfo.getInstance();
		PacketOrderDetail pkAssignedOrder = ri.getAssignedOrder();
		if (pkAssignedOrder == null)
		{
			ri.unlock();
			return;
		}
		int main = pkAssignedOrder.getParentOrderId();
		int sub = pkAssignedOrder.getOrderId();
		if (sub > 0)
			TemporaryOrderId.getInstance().put(sub);
		if (main > 0)
			TemporaryOrderId.getInstance().put(main);
		try
		{
			PacketRequest pr = new PacketRequest();
			if (reorderFlag == 1)
				pr.setHeader(PacketRequest.REORDER_1, SIZE_HEADER);
			else
				pr.setHeader(PacketRequest.REORDER_2, SIZE_HEADER);
			DebugLog.err("오더취소:" + reorderFlag);
			pr.setOrderID(pkAssignedOrder.getOrderId());
			byte[] d = pr.getBytes();
			mNetworkSocket.send(d, false);
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage());
		}

	}

	/*
	 * 단순 메시지(flag만 입력) 전송
	 */
	public void sendPacketHeader(char flag)
	{
		PacketHeader pkHeader = new PacketHeader();
		pkHeader.setHeader(flag, 0);
		byte[] d = pkHeader.getBytes();

		mNetworkSocket.send(d, false);
	}

	public void sendPacketRequest(char flag, int sign)
	{
		PacketRequest pkRequest = new PacketRequest();
		pkRequest.setHeader(flag, SIZE_HEADER);
		pkRequest.setOrderID(sign);

		byte[] d = pkRequest.getBytes();
		mNetworkSocket.send(d, false);

		PacketOrderDetailCount pkOrderDetailCount = new PacketOrderDetailCount();
		byte[] d1 = pkOrderDetailCount.getBytes();
		mNetworkSocket.send(d1, false);
	}

	public void sendPacketPickupRequest(final boolean isPickup, final int orderId, final int requestType)
	{
		PacketPickupSetOrder requestOrder = new PacketPickupSetOrder(isPickup, orderId, requestType);
		byte[] d = requestOrder.getBytes();
		mNetworkSocket.send(d, false);
	}

	public void sendPacketOrderProcessRequest(final int orderId, final String resultMsg)
	{
		PacketOrderProcess requestOrder = new PacketOrderProcess(orderId, resultMsg);
		byte[] d = requestOrder.getBytes();
		mNetworkSocket.send(d, false);
	}

	protected void networkError(int err, int autoServer)
	{
		DebugLog.err("networkError order  code " + err);
		MyInfo.isOnline = false;
		if (MainTabHandler.getInstance().getHandler() == null)
		{
			ServiceInfo.getInstance().setNetworkDown();
			callActivity("MainTabActivity");
		}
		else
		{
			MainTabHandler.getInstance().sendMessage(16, autoServer);
		}
	}

	public void sendPackageInfo()
	{
		int nRequest = mGlobalRepository.getInstalledPackages();
		if (nRequest > 0)
			sendPacketRequest(PacketHeader.PROTOCOL_FLAG_INSTALLED_PACKAGE, nRequest);
	}

	public void sendReadNoticeSign(int mMsgID)
	{
		PacketRequest pkRequest = new PacketRequest();
		pkRequest.setHeader('8', 4);
		pkRequest.setOrderID(mMsgID);
		mNetworkSocket.send(pkRequest.getBytes(), false);

	}

	public void requestSingleNotice()
	{
		PacketHeader pkHeader = new PacketHeader();
		pkHeader.setHeader('7', 0);
		pkHeader.send(mNetworkSocket, false);
	}

	public void sendPointGroup()
	{
		PacketHeader pkHeader = new PacketHeader();
		pkHeader.setHeader('\u0011', 0);
		pkHeader.send(mNetworkSocket, false);

	}

	public void sendPointData(int gID)
	{
		PacketRequest pkRequest = new PacketRequest();
		pkRequest.setHeader('\u0010', 4);
		pkRequest.setOrderID(gID);
		mNetworkSocket.send(pkRequest.getBytes(), false);
	}

	public void sendCabaCancel()
	{
		PacketHeader pkHeader = new PacketHeader();
		pkHeader.setHeader(PacketRegisterCabaCancel.PROTOCOL_FLAG_REGISTER_CABA_CANCEL, 0);
		pkHeader.send(mNetworkSocket, false);
	}

	public void sendCabaData(int gID)
	{
		PacketRequest pkRequest = new PacketRequest();
		pkRequest.setHeader('\t', 4);
		pkRequest.setOrderID(gID);
		mNetworkSocket.send(pkRequest.getBytes(), false);
	}

	// 서버자동배차전송
	public void ServerAuto(int OID)
	{

		RequestInfo ri = RequestInfo.getInstance();
		boolean isFindTempOrderID = false;

		if (MyInfo.nowOrderType != 3)
		{
			// 임시 오더 아이디 리스트
			isFindTempOrderID = TemporaryOrderId.getInstance().isFind(OID);
		}

		if (!isFindTempOrderID && !mGlobalRepository.bIsOrderRun && !(ri.isLock()) && GlobalOption.isReady)
		{
			ri.lock();
			DebugLog.err("서버에서 자동신호를 내려줌. 자동배차로 처리합니다.");
			PacketRequestOrder pkRequestOrder = new PacketRequestOrder();
			pkRequestOrder.setOrderId(OID);
			pkRequestOrder.setFlag(PacketOrderDetail.PROTOCOL_FLAG_ORDER_SERVER_AUTO);
			mNetworkSocket.send(pkRequestOrder.getBytes(), false);
			Verify.IS_RECEIVE_ORDER_SERVER_AUTO = false;
		}
		else
		{
			DebugLog.err(">>>>>>>>>>>>>>>>>>> 현재 진행중인 오더가 있어 강제(서버) 배차가 안되었음");
			DebugLog.err("임시 오더 아이디 리스트 " + isFindTempOrderID + "   mGlobalRepository.bIsOrderRun " + mGlobalRepository.bIsOrderRun + " ri.isLock() " + ri.isLock() + "  mGlobalOption.isReady "
							+ GlobalOption.isReady + "  자동배차거리(0보다 커야함) : " + mGlobalOption.getAutoSelectDistance());

			// 서버 자동배차 결과를 받지 못한 상태에서 잠겨 있으면 lock을 해제
			if (!isFindTempOrderID && !mGlobalRepository.bIsOrderRun && (ri.isLock()) && GlobalOption.isReady && !Verify.IS_RECEIVE_ORDER_SERVER_AUTO)
			{
				ri.unlock();
			}
		}
	}

	class AutoConfirm extends AsyncTask<Integer, Void, PacketOrderList>
	{

		String autoOrderReason = "";

		@Override
		protected PacketOrderList doInBackground(Integer... orderDistance)
		{
			PacketOrderList rtnOrder = null;

			if (mGlobalRepository.getNormalOrder() == 1)
			{
				final ArrayList<PacketOrderList> arrPkOrdeList = orderArrayList.reload(1, true, 0);
				for (int i = 0; i < arrPkOrdeList.size(); i++)
				{
					// 배차거부한 오더는 비교할 필요없이 무시
					if (TemporaryOrderId.getInstance().isFind(arrPkOrdeList.get(i).getOrderID()))
					{
						if ( BaseApplication.DEBUG || mGlobalRepository.logActive)
						{
							autoOrderReason += "계산중 배차거부오더 " + arrPkOrdeList.get(i).getOrderID() + "\n";
							DebugLog.err( "단말기 자동 배차에서 임시아이디가 있어 넘어감..");
						}
					}
					else
					{
						if (orderDistance[0] < arrPkOrdeList.get(i).getDistance() || mGlobalRepository.getNowPay() < arrPkOrdeList.get(i).getCommission())
						{
							if (!BaseApplication.DEBUG && !mGlobalRepository.logActive)
								return rtnOrder;

							String temp = "계산중 문제발생!! 배차거리 : " + orderDistance[0] + "  주문자 거리 : " + arrPkOrdeList.get(i).getDistance() + "  충전금" + mGlobalRepository.getNowPay() + " 수수료"
									+ arrPkOrdeList.get(i).getCommission();
							DebugLog.err(temp);
							temp = "";
							if (orderDistance[0] < arrPkOrdeList.get(i).getDistance())
							{
								temp += "계산중 문제발생!! 배차거리 : " + orderDistance[0] + "  주문자 거리 : " + arrPkOrdeList.get(i).getDistance() + "\n";
							}
							if (mGlobalRepository.getNowPay() < arrPkOrdeList.get(i).getCommission())
							{
								temp += "계산중 문제발생!! 충전금" + mGlobalRepository.getNowPay() + " 수수료" + arrPkOrdeList.get(i).getCommission()+"\n";
							}
							autoOrderReason += temp;
							return rtnOrder;
						}

						// 성별 제한이 없는 오더는 바로 배차
						if (arrPkOrdeList.get(i).getSex() <= 0)
							return arrPkOrdeList.get(i);

						// 해당 배차리스트의 성비와 기사의 성비가 같을때만 배차
						int nSex = mGlobalRepository.getRiderSex();
						if (arrPkOrdeList.get(i).getSex() == nSex)
							return arrPkOrdeList.get(i);

						autoOrderReason += "계산중 문제발생!! 기사와 고객의 성이 다름!! \n";
					}
				}
			}
			else
			{
				if (BaseApplication.DEBUG || mGlobalRepository.logActive)
					autoOrderReason = "계산중 문제발생!! 콜선택 기사가 아님";
			}
			return rtnOrder;
		}

		@Override
		protected void onPostExecute(PacketOrderList rtnOrder)
		{
			if (rtnOrder != null)
			{
				RequestInfo ri = RequestInfo.getInstance();
				if (!ri.isLock())
				{
					ri.lock();
					DebugLog.err("단말기 자동배차요청합니다:" + rtnOrder.getOrderID());
					ri.setRequestedOrder(rtnOrder);
					autoRequestOrder(rtnOrder.getOrderID());
				}
			}

			if ( BaseApplication.DEBUG || mGlobalRepository.logActive)
			{
				mGlobalRepository.autoOrderLog = autoOrderReason;
				ActiveHandler.getInstance().sendMessage(3600);
			}
		}
	}



}
