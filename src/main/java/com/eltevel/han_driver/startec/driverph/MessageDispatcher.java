package com.eltevel.han_driver.startec.driverph;

import android.os.Message;

/**
 * Message.what codes and their callbacks, matched by name. The tab handler in this package is also
 * sent 1, 2 and 7777, which are not among these constants.
 */
public interface MessageDispatcher {
// Message What
	int WHAT_START_SERVICE = 100;				// 서비스 시작
	int WHAT_TOAST_MESSAGE = 200;				// 일반 메시지
	int WHAT_CLOSE_APPLICATION = 300;			// 종료 : 앱종료
	int WHAT_FINISH_ACTIVITY = 310;				// Activity Close
	int WHAT_LOGIN_RESULT = 400;				// LOGIN 결과
	int WHAT_UPDATE_LOCATION = 500;				// 기사자신의 위치
	int WHAT_DRIVER_REGISTER_RESULT = 600;		// 회원가입결과
	int WHAT_DRIVER_INFORMATION_UPDATE = 700;	// 회원정보 변경결과
	/**
	 * This sits in the 400 range next to the login result. Keep every value distinct from the
	 * others.
	 */
	int WHAT_ACCOUNT_MINUSE = 415;				// 기사님 콩이 부족합니다.

	int WHAT_SERVICE_STARTED = 110;				// 서비스의 start완료
	int WHAT_CLOSE_SERVICE = 120;				// 서비스 종료요청
	int WHAT_SERVICE_CLOSED = 130;				// 서비스의 close완료
	int WHAT_ALIVE_CHECK = 140;					// ALIVE체크의 결과
	/**
	 * Only affects delivery and settings while developing.
	 */
	int WHAT_POSITION_SOURCE_CHANGED = 1100;	// 개발용(배달, 설정에 영향)
	int WHAT_POSITION_CHANGED = 1110;			// 기사자신의 위치변경
	int WHAT_ORDER_VIEW_DISTANCE_CHANGED = 1200;// 기사의 오더거리 콤보변경결과
	int WHAT_ORDER_VIEW_TYPE_CHANGED = 1300;	// 기사의 실콜 바로보기 콤보 변경결과
	int WHAT_SERVER_ASSIGNMENT_SETTING_CHANGED = 1210;	// 기사의 오더배차설정값 변경결과
	int WHAT_SERVER_ASSIGNMENT_DISTANCE_CHANGED = 1230;	// 기사의 오더배차거리 변경결과


	int WHAT_NETWORK_ERROR = 2110;				// 서버접속이 안될때의 안내절차 : 공용
	int WHAT_ALIVE_RECEIVED = 2010;				// ALIVE 체크결과
	int WHAT_ORDER_LIST_CHANGED = 2000;			// 오더리스트 변경
	int WHAT_HISTORY_LIST_CHANGED = 2020;		// 당일 오더이력리스트 변경
	int WHAT_HISTORY_LIST_REQUEST = 2021;		// 당일 오더이력리스트 요청
	int WHAT_SOCKET_RESPONSE_TIMEOUT = 2030;	// 서버로 보내고 일정시간내에 대답이 없을때 : 공용
	int WHAT_ROUGH_POSITION_RECEIVED = 2040;	// 대략 위치 수신
	int WHAT_POINT_ITEM_RECEIVED = 2050;		// 근처 포인트콜들
	int WHAT_MESSAGE_DIALOG = 2060;				// Dialog를 표시
	int WHAT_REPORT_RECEIVED = 2070;			// REPORT Message -기타 오류
	int WHAT_NOTICE_LIST_CHANGED = 2080;		// 공지사항 변경
	int WHAT_ASIGNMENT_SUCCEEDED = 2090;		// 픽업 : 배차 성공
	int WHAT_ASIGNMENT_FAILED = 2100;			// 픽업 : 배차 실패

	int WHAT_ORDER_CONFIRMED = 2120;			// 오더확인
	int WHAT_ORDER_REJECTED = 2130;				// 오더 REJECT
	int WHAT_PICKUP_UPDATE = 3100;				// IP변경, 기타 Server전달 필요사항
	int WHAT_ORDER_DISPATCHER_NOTICE = 3300;	// INFORMATION NOTICE

	/**
	 * Listing order does not matter. Here 3600 comes before 3500.
	 */
	int WHAT_AUTO_ORDER_LOG_UPDATE = 3600;			//오토오더 이력 Update
	int WHAT_PICKUP_ROUGH_POSITION_RECEIVED = 3500;	//자동 배차
	/**
	 * The 2140–2190 group is listed in descending order.
	 */
	int WHAT_DOWNLOAD = 2170;
	int WHAT_RIDER_COUNT = 2160;				// 현재 운행중인 라이더수
	int WHAT_ORDER_NOTICE = 2150;				// 알림
	int WHAT_ORDER_VIEW_UPDATE = 2140;			// 새 오더표시
	int WHAT_ORDER_WAITDIALOG_CLOSE = 2180;		// DIALOG CLOSE
	int WHAT_POINT_ITEM_CABA = 2190;			// POINT
	int WHAT_COIN_UPDATE = 8888;		// 코인 변경

	void onStartService(Message msg);			// 서비스 START요청에 대한 처리
	void onToastMessage(Message msg);
	void onCloseApplication(Message msg);
	void onFinishActivity(Message msg);
	void onLoginResult(Message msg);
	void onUpdateLocation(Message msg);
	void onDriverRegisterResult(Message msg);
	void onDriverInformationUpdate(Message msg);
	void onAccountMinus(Message msg);

	void onServiceStarted(Message msg);
	void onCloseService(Message msg);
	void onServiceClosed(Message msg);
	void onAliveCheck(Message msg);
	void onPositionSourceChanged(Message msg);
	void onPositionChanged(Message msg);
	void onOrderViewDistanceChanged(Message msg);
	void onOrderViewTypeChanged(Message msg);
	void onServerAssignmentSettingChanged(Message msg);
	void onServerAssignmentDistanceChanged(Message msg);

	void onAliveReceived(Message msg);
	void onNetworkError(Message msg);
	void onOrderChanged(Message msg);
	void onHistoryListChanged(Message msg);
	void onHistoryListRequest(Message msg);
	void onSocketResponseTimeout(Message msg);
	void onRoughPositionReceived(Message msg);
	void onPointItemReceived(Message msg);
	void onMessageDialog(Message msg);
	void onReportReceived(Message msg);
	void onNoticeListChanged(Message msg);
	void onAssignmentSucceeded(Message msg);
	void onAssignmentFailed(Message msg);

	void onOrderConfirmed(Message msg);
	void onOrderRejected(Message msg);
	void onPickupUpdate(Message msg);
	void onOrderDispatcherNotice(Message msg);
	void onAutoOrderLogUpdate(Message msg);
	void onPickupRoughPositionReceived(Message msg);
	void onDownload(Message msg);
	void onRiderCount(Message msg);
	void onOrderNotice(Message msg);
	void onOrderViewUpdate(Message msg);
	/**
	 * This is the only callback that takes no Message.
	 */
	void onWaitDialogClose();
	void onPointCaba(Message msg);
  void onCoinUpdate(Message msg);

}
