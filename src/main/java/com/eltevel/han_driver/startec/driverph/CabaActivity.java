package com.eltevel.han_driver.startec.driverph;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.dialog.MessageDialog;
import com.eltevel.han_driver.UI.dialog.PickupPointSearchDialog;
import com.eltevel.han_driver.UI.dialog.TimeSelectDialog;
import com.eltevel.han_driver.UI.view.URTextView;
import com.eltevel.han_driver.common.Data.Pickup_data_temp;
import com.eltevel.han_driver.common.Data.Verify;
import com.eltevel.han_driver.common.utils.AlertShow;
import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.common.utils.PreferenceSetting;
import com.eltevel.han_driver.common.utils.Utils;
import com.eltevel.han_driver.startec.adapter.MoneyAdapter;
import com.eltevel.han_driver.startec.adapter.SelectAdapter;
import com.eltevel.han_driver.startec.entity.EntityMoney;
import com.eltevel.han_driver.startec.entity.EntitySelect;
import com.eltevel.han_driver.startec.network.NetworkThread;
import com.eltevel.han_driver.startec.protocol.PacketPickupRoughPosition;
import com.eltevel.han_driver.startec.protocol.PacketRegisterCabaOrder;
import com.eltevel.han_driver.startec.tools.LocationHandler;
import com.eltevel.han_driver.startec.tools.ToastTools;
import com.eltevel.han_driver.startec.tools.WaitDialog;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CabaActivity extends CommonActivity implements View.OnClickListener {
	protected static final String TAG = "CabaActivity";

	public enum PickupType { normal, booking, leave }

	Context mContext;

	protected GlobalRepository mGlobalRepository = null;
	protected GlobalOption mGlobalOption = null;
	protected NetworkThread mNetworkThread = null;
	protected WaitDialog mWaitDialog = null;

	TextView tv_myAddress;

	URTextView tv_normal_pickup, tv_booking_pickup, tv_leave_pickup;

	LinearLayout ll_reservation_time_visible, ll_reservation_time, ll_pickup_mention, ll_vehicle, ll_cost, ll_start, ll_end;
	ImageView iv_map_start, iv_map_end;

	URTextView tv_start, tv_end, tv_vehicle, tv_cost, tv_reservation_time;
	URTextView tv_label_start, tv_label_end;

	LinearLayout ll_confirm, ll_cancel, ll_close;

	Button btn_Locate;

	int nSelectidx = 0;

	boolean b_notLatLong = true;

	PickupType pickupType = PickupType.normal;
	PickupPointSearchDialog.Builder pickupPointSearchDialog;

	String current_address_dong = "";
	String currentP1 = "";
	String currentP2 = "";
	String currentP3 = "";

	int pickupCancelCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caba);

		mContext = this;

		ActiveHandler.getInstance().sendMessage(WHAT_ORDER_WAITDIALOG_CLOSE);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		initializeGlobal();

		riderLocation = mGlobalOption.getRiderLocation();

		tv_myAddress = findViewById(R.id.tv_myAddress);

		tv_normal_pickup = findViewById(R.id.tv_normal_pickup);
		tv_normal_pickup.setOnClickListener(this);
		tv_booking_pickup = findViewById(R.id.tv_booking_pickup);
		tv_booking_pickup.setOnClickListener(this);
		tv_leave_pickup = findViewById(R.id.tv_leave_pickup);
		tv_leave_pickup.setOnClickListener(this);

		ll_reservation_time_visible = findViewById(R.id.ll_reservation_time_visible);
		ll_reservation_time = findViewById(R.id.ll_reservation_time);
		ll_reservation_time.setOnClickListener(this);
		tv_reservation_time = findViewById(R.id.tv_reservation_time);

		iv_map_start = findViewById(R.id.iv_map_start);
		iv_map_start.setOnClickListener(this);

		iv_map_end = findViewById(R.id.iv_map_end);
		iv_map_end.setOnClickListener(this);

		ll_pickup_mention = findViewById(R.id.ll_pickup_mention);
		ll_pickup_mention.setVisibility(View.GONE);

		ll_cost = findViewById(R.id.ll_cost);
		ll_cost.setOnClickListener(this);
		tv_cost = findViewById(R.id.tv_cost);

		ll_vehicle = findViewById(R.id.ll_vehicle);
		ll_vehicle.setOnClickListener(this);
		tv_vehicle = findViewById(R.id.tv_vehicle);

		ll_confirm = findViewById(R.id.ll_confirm);
		ll_confirm.setOnClickListener(this);
		ll_close = findViewById(R.id.ll_close);
		ll_close.setOnClickListener(this);
		ll_cancel = findViewById(R.id.ll_cancel);
		ll_cancel.setOnClickListener(this);
		ll_start = findViewById(R.id.ll_start);
		ll_start.setOnClickListener(this);
		tv_start = findViewById(R.id.tv_start);
		tv_label_start = findViewById(R.id.tv_label_start);
		ll_end = findViewById(R.id.ll_end);
		ll_end.setOnClickListener(this);
		tv_end = findViewById(R.id.tv_end);
		tv_label_end = findViewById(R.id.tv_label_end);

		btn_Locate = findViewById(R.id.btn_Locate);
		btn_Locate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLocate();
			}
		});

		ll_cancel.setVisibility(View.GONE);
		ll_confirm.setVisibility(View.VISIBLE);

		if (GlobalOption.isMyPickupRequest) {
			pickupRequest();
		} else {
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
				pickupTypeSelect(PickupType.normal);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	double pickup_start_lat, pickup_start_lng, pickup_end_lat, pickup_end_lng, send_lat, send_lng;

	@Override
	protected void onResume() {
		getWindow().setTitle("픽업지원요청");

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	void pickupRequest() {
		Pickup_data_temp data = PreferenceSetting.getObject("pref_key_pickup_data_save", Pickup_data_temp.class);
		if (data == null) return;
		int type = data.getType();
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
			pickupTypeSelect((type == 0) ? PickupType.normal : (type == 1) ? PickupType.booking : PickupType.leave);
		}
		tv_start.setText(data.getStart());
		tv_end.setText(data.getEnd());
		tv_cost.setText(data.getCost());

		tv_reservation_time.setText(data.getReservation_time());

		pickup_start_lat = data.getStart_lat();
		pickup_start_lng = data.getStart_lng();
		pickup_end_lat = data.getEnd_lat();
		pickup_end_lng = data.getEnd_lng();

        tv_normal_pickup.setClickable(false);
        tv_booking_pickup.setClickable(false);
        tv_leave_pickup.setClickable(false);
		ll_start.setClickable(false);
		ll_end.setClickable(false);
		ll_reservation_time.setClickable(false);
		ll_cost.setClickable(false);
		ll_vehicle.setClickable(false);

		if (pickup_start_lat > 0) {
			iv_map_start.setVisibility(View.VISIBLE);
		}

		if (pickup_end_lat > 0) {
			iv_map_end.setVisibility(View.VISIBLE);
		}


		ll_pickup_mention.setVisibility(View.VISIBLE);

		ll_cancel.setVisibility(View.VISIBLE);
		ll_confirm.setVisibility(View.GONE);
	}

	public void initializeGlobal() {
		mGlobalRepository = GlobalRepository.getInstance();
		mGlobalOption = mGlobalRepository.getGlobalOption();
		mNetworkThread = mGlobalRepository.getNetworkThread();
		mWaitDialog = new WaitDialog();
	}

	@Override
	public void onPointItemReceived(Message msg) {
		mWaitDialog.close();

		super.onPointItemReceived(msg);
	}

	@Override
	public void onPointCaba(Message msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_map_start:
				kakaoMapCall(pickup_start_lat, pickup_start_lng);
				break;
			case R.id.iv_map_end:
				kakaoMapCall(pickup_end_lat, pickup_end_lng);
				break;
			case R.id.tv_normal_pickup:
				pickupTypeSelect(PickupType.normal);
				break;
			case R.id.tv_booking_pickup:
				pickupTypeSelect(PickupType.booking);
				break;
			case R.id.tv_leave_pickup:
				pickupTypeSelect(PickupType.leave);
				break;
			case R.id.ll_reservation_time:
				new TimeSelectDialog.Builder(mContext)
						.setSendListener(new TimeSelectDialog.SendListener() {
							@Override
							public void onClickBtn(View v, String time) {
								tv_reservation_time.setText(time);
							}
						}).build().show();
				break;
			case R.id.ll_cost:
				showPickupCost();
				break;
			case R.id.ll_vehicle:
				showMove();
				break;
			case R.id.ll_confirm:
				String mStart = tv_start.getText().toString();
				String mEnd = tv_end.getText().toString();

				if (mStart.equals("")) {
					ToastTools.showToast(mContext, "출발지명을 직접입력 하시고 등록요청하십시요.");
					return;
				}
				if (mEnd.equals("")) {
					ToastTools.showToast(mContext, "도착지명을 직접입력 하시고 등록요청하십시요.");
					return;
				}

				String str = "픽업을 요청하시겠습니까?";

				new MessageDialog.Builder(mContext)
						.setTitle("[안내]")
						.setMessage(str)
						.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.setPositiveButton("요청", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String pickup_type = "";
								String start = "";
								String end = "";
								String vehicle = nMove;
								String cost = tv_cost.getText().toString().replace("점", "");
								cost = cost.replace(",", "");
								cost = cost + "000";
								String reservation_time = "";
								String locate = String.valueOf(Locate);

								String[] value = tv_start.getText().toString().split(" ");

								switch (pickupType) {
									case normal:
										pickup_type = "*";
										send_lat = pickup_end_lat;
										send_lng = pickup_end_lng;

										if (value.length > 2) {
											start = value[2] + " " + tv_end.getText().toString();
										} else {
											start = tv_start.getText().toString() + " " + tv_end.getText().toString();
										}
										break;
									case booking:
										pickup_type = "$";
										send_lat = pickup_end_lat;
										send_lng = pickup_end_lng;

										if (value.length > 2) {
											start = value[2] + " " + tv_end.getText().toString();
										} else {
											start = tv_start.getText().toString() + " " + tv_end.getText().toString();
										}

										if (!tv_reservation_time.getText().toString().equals(noSelectTime))
											reservation_time = "(" + tv_reservation_time.getText().toString() + ")";
										break;
									case leave:
										pickup_type = "&";
										send_lat = pickup_start_lat;
										send_lng = pickup_start_lng;

										start = tv_start.getText().toString();
										end = tv_end.getText().toString();

										if (!tv_reservation_time.getText().toString().equals(noSelectTime))
											reservation_time = "(" + tv_reservation_time.getText().toString() + ")";
										break;
								}

								Verify.Is_RECEIVE_PICKUP_ORDER = false;
								pickupSendCount = 0;

								// fields are separated by control characters
								String pickupText = pickup_type
										+ "\u0004" + reservation_time + " " + start
										+ "\u0004" + end
										+ "\u0006" + vehicle
										+ "\u0004" + cost + "\u0004"
										+ locate;

								callPickup(pickupText);
								dialog.dismiss();
							}
						})
						.build().show();
				break;
			case R.id.ll_start:
				if (!(pickupPointSearchDialog != null && pickupPointSearchDialog.build().isShowing())) {
					pickupPointSearchDialog = new PickupPointSearchDialog.Builder(mContext)
							.setAddress(currentP1, currentP2, currentP3)
							.setSendListener(new PickupPointSearchDialog.SendListener() {
								@Override
								public void onClickBtn(View v, String pointName, int lat, int lng) {
									tv_start.setText(pointName);

                                    if (lat > 0) {
                                        pickup_start_lat = lat / 1E06;
                                        pickup_start_lng = lng / 1E06;

                                        if (lat > 0) {
                                            iv_map_start.setVisibility(View.VISIBLE);
                                        }
                                    }
								}
							});
					pickupPointSearchDialog.build().show();
				}
				break;
			case R.id.ll_end:
				if (!(pickupPointSearchDialog != null && pickupPointSearchDialog.build().isShowing())) {
					pickupPointSearchDialog = new PickupPointSearchDialog.Builder(mContext)
							.setAddress(currentP1, currentP2, currentP3)
							.setSendListener(new PickupPointSearchDialog.SendListener() {
								@Override
								public void onClickBtn(View v, String pointName, int lat, int lng) {
									tv_end.setText(pointName);

                                    if (lat > 0) {
                                        pickup_end_lat = lat / 1E06;
                                        pickup_end_lng = lng / 1E06;

                                        if (lat > 0) {
                                            iv_map_end.setVisibility(View.VISIBLE);
                                        }
                                    }
								}
							});
					pickupPointSearchDialog.build().show();
				}
				break;
			case R.id.ll_cancel:
				showCabaCancel();
				break;
			case R.id.ll_close:
				finish();
				break;
		}
	}

	void kakaoMapCall(double _pickup_lat, double _pickup_lng) {
		RiderLocation riderLocation = GlobalRepository.getInstance().getGlobalOption().getRiderLocation();

		double riderLat = riderLocation.getLatitude() / 1E06;
		double riderLon = riderLocation.getLongitude() / 1E06;

		if (_pickup_lat != 0) {
			Utils.kakaoMapCall(mContext, riderLat, riderLon, _pickup_lat, _pickup_lng);
		} else {
			Toast.makeText(mContext, "거점위치를 못 가져왔습니다.", Toast.LENGTH_SHORT).show();
		}
	}

	void pickupTypeSelect(PickupType _pickupType) {
		getAddress();

		pickupType = _pickupType;

		int selectBackground = R.drawable.bg_btn_rounded_10_061539;
		int noSelectBackground = R.drawable.bg_btn_rounded_10_2e4172;
		int selectText = mContext.getColor(R.color.colorTextWhite);
		int noSelectText = mContext.getColor(R.color.btn_state_enabled_stroke_round);

		tv_normal_pickup.setBackgroundResource((PickupType.normal == _pickupType) ? selectBackground : noSelectBackground);
		tv_normal_pickup.setTextColor((PickupType.normal == _pickupType) ? selectText : noSelectText);
		tv_booking_pickup.setBackgroundResource((PickupType.booking == _pickupType) ? selectBackground : noSelectBackground);
		tv_booking_pickup.setTextColor((PickupType.booking == _pickupType) ? selectText : noSelectText);
		tv_leave_pickup.setBackgroundResource((PickupType.leave == _pickupType) ? selectBackground : noSelectBackground);
		tv_leave_pickup.setTextColor((PickupType.leave == _pickupType) ? selectText : noSelectText);

		ll_reservation_time_visible.setVisibility((PickupType.normal == _pickupType) ? View.GONE : View.VISIBLE);

        iv_map_start.setVisibility(View.GONE);
        iv_map_end.setVisibility(View.GONE);

		switch (_pickupType) {
			case normal://픽업요청
				tv_label_start.setText("픽업요청동");
				tv_label_end.setText("픽업요청지");

				tv_start.setText(current_address_dong);
				pickup_start_lat = LocationHandler.getInstance().getLatitude();
				pickup_start_lng = LocationHandler.getInstance().getLongitude();

				ll_start.setClickable(false);
				ll_end.setClickable(true);
				tv_reservation_time.setText("");
				break;
			case booking://예약픽업
				tv_label_start.setText("현위치(동)");
				tv_label_end.setText("픽업요청지");

				tv_start.setText(current_address_dong);
				pickup_start_lat = LocationHandler.getInstance().getLatitude();
				pickup_start_lng = LocationHandler.getInstance().getLongitude();

				ll_start.setClickable(true);
				ll_end.setClickable(true);
				tv_reservation_time.setText(noSelectTime);
				break;
			case leave://퇴근요청
				tv_label_start.setText("퇴근요청지");
				tv_label_end.setText("퇴근목적지");

				tv_start.setText("");
				tv_end.setText("");

				ll_start.setClickable(true);
				ll_end.setClickable(true);
				tv_reservation_time.setText(noSelectTime);

				break;
		}

		// send the rider's position to the server
		PacketPickupRoughPosition pprp = new PacketPickupRoughPosition(
				riderLocation.mPositionSource,
				riderLocation.mLatitude,
				riderLocation.mLongitude);
		byte[] packet = pprp.getBytes();
		GlobalRepository.getInstance().getNetworkSocket().send(packet, false);
	}

	@Override
	public void onPickupRoughPositionReceived(Message msg) {
		if (GlobalOption.isMyPickupRequest) return;

		PacketPickupRoughPosition packetPickupRoughPosition = (PacketPickupRoughPosition) msg.obj;

		currentP1 = packetPickupRoughPosition.getP1();
		currentP2 = packetPickupRoughPosition.getP2();
		currentP3 = packetPickupRoughPosition.getP3();

		switch (pickupType) {
			case normal:
			case booking:
				pickup_end_lat = (double) packetPickupRoughPosition.getLatitude() / 1000000;
				pickup_end_lng = (double) packetPickupRoughPosition.getLongitude() / 1000000;

				tv_end.setText(packetPickupRoughPosition.getPosName());

				if (pickup_end_lat > 0) {
					iv_map_end.setVisibility(View.VISIBLE);
				}
				break;
			case leave:
				pickup_start_lat = (double) packetPickupRoughPosition.getLatitude() / 1000000;
				pickup_start_lng = (double) packetPickupRoughPosition.getLongitude() / 1000000;

				tv_start.setText(packetPickupRoughPosition.getPosName());

				if (pickup_start_lat > 0) {
					iv_map_start.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	///////////////////////////////////////////////////////////////
	//위치설정
	///////////////////////////////////////////////////////////////
	private void getAddress() {
		Geocoder gCoder = new Geocoder(this);
		List<Address> addresses = null;
		try {
			addresses = gCoder.getFromLocation(LocationHandler.getInstance().getLatitude(), LocationHandler.getInstance().getLongitude(), 4);
		} catch (IOException e) {
			DebugLog.err("입출력 오류 - 서버에서 주소변환시 에러발생");
		}

		final RiderLocation riderLocation = mGlobalOption.getRiderLocation();

		if (addresses != null) {
			if (addresses.size() == 0) {
				tv_myAddress.setText(riderLocation.getPositionName());
			} else {
				tv_myAddress.setText(addresses.get(0).getAddressLine(0).replace("대한민국 ", ""));
				if (pickupType == PickupType.normal || pickupType == PickupType.booking) {
					try {
						if (addresses.size() >= 4) {
							current_address_dong = addresses.get(3).getAddressLine(0).replace("대한민국 ", "");
						} else {
							current_address_dong = addresses.get(0).getAddressLine(0).replace("대한민국 ", "");
						}
					} catch (Exception ex) {
					}
				}
			}
		} else {
			tv_myAddress.setText(riderLocation.getPositionName());
		}
	}

	///////////////////////////////////////////////////////////////
	//취소dialog
	///////////////////////////////////////////////////////////////
	private void showCabaCancel() {
		new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setIcon(R.drawable.logo_128px)
				.setTitle("픽업취소")
				.setMessage("요청하신 픽업을 [취소] 하시겠습니까?")

				.setPositiveButton("픽업취소", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Verify.Is_RECEIVE_PICKUP_CANCEL = false;
						pickupCancelCount = 0;
						pickupCancel();
					}
				})
				.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})
				.create().show();
	}

	void pickupCancel() {
		if (pickupCancelCount < 3) {
			pickupCancelCount++;

			mNetworkThread.sendCabaCancel();

			mWaitDialog.show(this, "안내", "요청 중입니다. 잠시만 기다리세요.");
			rePickupCancel();
		} else {
			if (mWaitDialog != null) mWaitDialog.close();
			Toast.makeText(mContext, "픽업취소를 할 수 없습니다.\n잠시후에 재시도하십시요.", Toast.LENGTH_SHORT).show();
		}
	}

	void rePickupCancel() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (!Verify.Is_RECEIVE_PICKUP_CANCEL) {
					DebugLog.err("픽업 취소를 다시 요청 함");
					pickupCancel();
				} else {
					if (mWaitDialog != null) mWaitDialog.close();

					finish();
				}
			}
		}, 3000);
	}

	private DecimalFormat df = new DecimalFormat("###,###");

	private AlertShow alertShow;
	private MoneyAdapter mMoneyAdapter;
	private SelectAdapter mSelectAdapter;
	private ListView lv_Money;
	private ListView lv_Select;
	private int nCost = 2;
	private String nMove = "없음";
	private String nLocate = "전체";
	private int Locate = 0;

	private void showPickupCost() {
		if (alertShow != null) {
			alertShow.dismiss();
			alertShow = null;
		}
		alertShow = new AlertShow(this, R.layout.dialog_pickupcost);
		alertShow.setCancelable(false);
		alertShow.show();

		alertShow.setOnClickConfirmListener(new DelOnclick());
		alertShow.setOnClickCancelListener(new DelOnclick());

		List<EntityMoney> itemsMoney = new ArrayList<EntityMoney>();

		for (int i = 0; i <= 10; i++) {
			EntityMoney item = new EntityMoney();
			item.Money = i * 1;
			item.isChecked = false;
			itemsMoney.add(item);
		}

		for (int i = 1; i <= 12; i++) {
			EntityMoney item = new EntityMoney();
			item.Money = 10 + i * 5;
			item.isChecked = false;
			itemsMoney.add(item);
		}

		for (int i = 1; i <= 5; i++) {
			EntityMoney item = new EntityMoney();
			item.Money = 50 + i * 10;
			item.isChecked = false;
			itemsMoney.add(item);
		}

		TextView tv_SettingMoney = alertShow.findViewById(R.id.tv_SettingMoney);
		tv_SettingMoney.setText(df.format(nCost) + "점");

		TextView tv_Money = alertShow.findViewById(R.id.tv_Money);
		tv_Money.setText(df.format(nCost) + "점");
		tv_Money.setTag(nCost);

		mMoneyAdapter = new MoneyAdapter(this, itemsMoney);
		mMoneyAdapter.setIsChecked(-1, -1, true);

		lv_Money = alertShow.findViewById(R.id.lv_Money);
		lv_Money.requestFocusFromTouch();
		lv_Money.setAdapter(mMoneyAdapter);
		lv_Money.setTag(-1);
		lv_Money.setSelection(-1);
		lv_Money.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						mMoneyAdapter.setIsChecked(position, Integer.parseInt(lv_Money.getTag().toString()), true);
						lv_Money.setTag(position);

						TextView tv_Money = alertShow.findViewById(R.id.tv_Money);

						int money = mMoneyAdapter.getMoney();
						tv_Money.setText(df.format(money) + "점");
						tv_Money.setTag(money);
					}
				}
		);

		Button btn_MoneyMinus = alertShow.findViewById(R.id.btn_MoneyMinus);
		btn_MoneyMinus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TextView tv_Money = alertShow.findViewById(R.id.tv_Money);

				int money = Integer.parseInt(tv_Money.getTag().toString());
				money -= 1;
				if (money < 0) return;

				tv_Money.setText(df.format(money) + "점");
				tv_Money.setTag(money);

				mMoneyAdapter.setNoCheck();
			}
		});

		Button btn_MoneyPlus = alertShow.findViewById(R.id.btn_MoneyPlus);
		btn_MoneyPlus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TextView tv_Money = alertShow.findViewById(R.id.tv_Money);

				int money = Integer.parseInt(tv_Money.getTag().toString());
				money += 1;
				if (money > 100) return;

				tv_Money.setText(df.format(money) + "점");
				tv_Money.setTag(money);

				mMoneyAdapter.setNoCheck();
			}
		});

		Button btn_right = alertShow.findViewById(R.id.btn_right);
		btn_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TextView tv_Money = alertShow.findViewById(R.id.tv_Money);

				int iMoney = Integer.parseInt(tv_Money.getTag().toString());

				tv_cost.setText(df.format(iMoney) + "점");
				nCost = iMoney;

				alertShow.dismiss();
			}
		});
	}

	private void showMove() {
		if (alertShow != null) {
			alertShow.dismiss();
			alertShow = null;
		}
		alertShow = new AlertShow(this, R.layout.dialog_move);
		alertShow.setCancelable(false);
		alertShow.show();

		alertShow.setOnClickConfirmListener(new DelOnclick());
		alertShow.setOnClickCancelListener(new DelOnclick());

		List<EntitySelect> itemsSelect = new ArrayList<EntitySelect>();

		String[] aMove = {"없음", "킥보드", "전동휠"};
		int nSelect = -1;
		for (int i = 0; i < aMove.length; i++) {
			EntitySelect item = new EntitySelect();
			item.Caption = aMove[i];
			item.isChecked = false;
			itemsSelect.add(item);
			if (aMove[i].equals(nMove)) {
				nSelect = i;
			}
		}

		TextView tv_title = alertShow.findViewById(R.id.tv_title);
		tv_title.setTag(nMove);

		mSelectAdapter = new SelectAdapter(this, itemsSelect);
		mSelectAdapter.setIsChecked(nSelect, -1, true);

		lv_Select = alertShow.findViewById(R.id.lv_Select);
		lv_Select.requestFocusFromTouch();
		lv_Select.setAdapter(mSelectAdapter);
		lv_Select.setTag(nSelect);
		lv_Select.setSelection(-1);
		lv_Select.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						mSelectAdapter.setIsChecked(position, Integer.parseInt(lv_Select.getTag().toString()), true);
						lv_Select.setTag(position);

						String szCaption = mSelectAdapter.getSelect();

						TextView tv_title = alertShow.findViewById(R.id.tv_title);
						tv_title.setTag(szCaption);
					}
				}
		);

		Button btn_right = alertShow.findViewById(R.id.btn_right);
		btn_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TextView tv_title = alertShow.findViewById(R.id.tv_title);

				nMove = tv_title.getTag().toString();
				tv_vehicle.setText(nMove);
				alertShow.dismiss();
			}
		});
	}

	private void showLocate() {
		if (alertShow != null) {
			alertShow.dismiss();
			alertShow = null;
		}
		alertShow = new AlertShow(this, R.layout.dialog_locate);
		alertShow.setCancelable(false);
		alertShow.show();

		alertShow.setOnClickConfirmListener(new DelOnclick());
		alertShow.setOnClickCancelListener(new DelOnclick());

		List<EntitySelect> itemsSelect = new ArrayList<EntitySelect>();

		String[] aMove = {"전체", "기타"};
		int nSelect = -1;
		for (int i = 0; i < aMove.length; i++) {
			EntitySelect item = new EntitySelect();
			item.Caption = aMove[i];
			item.isChecked = false;
			itemsSelect.add(item);
			if (aMove[i].equals(nLocate)) {
				nSelect = i;
			}
		}

		TextView tv_title = alertShow.findViewById(R.id.tv_title);
		tv_title.setTag(nLocate);

		mSelectAdapter = new SelectAdapter(this, itemsSelect);
		mSelectAdapter.setIsChecked(nSelect, -1, true);

		lv_Select = alertShow.findViewById(R.id.lv_Select);
		lv_Select.requestFocusFromTouch();
		lv_Select.setAdapter(mSelectAdapter);
		lv_Select.setTag(nSelect);
		lv_Select.setSelection(-1);
		lv_Select.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						mSelectAdapter.setIsChecked(position, Integer.parseInt(lv_Select.getTag().toString()), true);
						lv_Select.setTag(position);
						Locate = position;
						String szCaption = mSelectAdapter.getSelect();

						TextView tv_title = alertShow.findViewById(R.id.tv_title);
						tv_title.setTag(szCaption);
					}
				}
		);

		Button btn_right = alertShow.findViewById(R.id.btn_right);
		btn_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TextView tv_title = alertShow.findViewById(R.id.tv_title);

				nLocate = tv_title.getTag().toString();
				btn_Locate.setText(nLocate);
				alertShow.dismiss();
			}
		});
	}

	private class DelOnclick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	static final String noSelectTime = "미선택";


	int pickupSendCount = 0;

	RiderLocation riderLocation;

	protected void callPickup(String s) {
		String szPickup = s.trim();

		PacketRegisterCabaOrder pk = new PacketRegisterCabaOrder();

		pk.setLatitude((int) (send_lat * 1000000));
		pk.setLongitude((int) (send_lng * 1000000));
		pk.setLocation(szPickup);

		Pickup_data_temp data = new Pickup_data_temp();
		int type = (pickupType == PickupType.normal) ? 0 : (pickupType == PickupType.booking) ? 1 : 2;
		data.setType(type);
		data.setStart(tv_start.getText().toString());
		data.setStart_lat(pickup_start_lat);
		data.setStart_lng(pickup_start_lng);
		data.setEnd(tv_end.getText().toString());
		data.setEnd_lat(pickup_end_lat);
		data.setEnd_lng(pickup_end_lng);
		data.setReservation_time(tv_reservation_time.getText().toString());
		data.setCost(tv_cost.getText().toString());

		PreferenceSetting.putObject("pref_key_pickup_data_save", data);

		mNetworkThread.registerCabaOrder(pk);

		mWaitDialog.show(this, "안내", "요청 중입니다. 잠시만 기다리세요.");

		resend(s);
	}

	void resend(final String s) {
		new Handler().postDelayed(new Runnable() {
			public void run() {

				if (!Verify.Is_RECEIVE_PICKUP_ORDER) {
					if (pickupSendCount < 2) {
						DebugLog.err("픽업을 다시 요청 함");
						pickupSendCount++;
						callPickup(s);
					} else {
						if (mWaitDialog != null) mWaitDialog.close();
						Toast.makeText(mContext, "네트워크가 불안하여 픽업요청을 할 수 없습니다.", Toast.LENGTH_SHORT).show();
					}
				} else {
					if (mWaitDialog != null) mWaitDialog.close();

					finish();
				}

			}
		}, 3000);
	}

	@Override
	public void onPickupUpdate(Message msg) {
		boolean isPickup = (msg.arg1 == 1) ? true : false;

		if (GlobalOption.isMyPickupRequest != isPickup) {
			if (mWaitDialog != null) mWaitDialog.close();

			finish();
		}
	}
}
