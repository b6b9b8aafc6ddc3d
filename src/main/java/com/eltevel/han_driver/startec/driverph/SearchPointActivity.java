/*
 * Lets the user pick a point from a server-side list, filtered by group or keyword, and stores the
 * choice as the rider's fixed location. onCreate splits the "pointgroup" extra into parallel ID
 * and name lists that feed the spinner. Choosing a group or running a keyword search empties the
 * shared SearchPointList and sends a request through mNetworkThread. Replies arrive in
 * onPointItemReceived, which appends the repository's PointItems to that list and refreshes the
 * adapter, which shows the list's row maps directly. Tapping the row with _id 0 fetches the next
 * page; tapping any other row writes that point into position source 2 and the G_Point fields,
 * then finishes.
 */
package com.eltevel.han_driver.startec.driverph;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.startec.network.NetworkThread;
import com.eltevel.han_driver.startec.network.NetworkThread_AutoOrder;
import com.eltevel.han_driver.startec.protocol.PacketQueryPoint;
import com.eltevel.han_driver.startec.tools.SimpleSpinner;
import com.eltevel.han_driver.startec.tools.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchPointActivity extends CommonActivity {
    protected static final String TAG = "SearchPointActivity";

    GlobalRepository mGlobalRepository = null;
    GlobalOption mGlobalOption = null;
    NetworkThread mNetworkThread = null;
    NetworkThread_AutoOrder mNetworkThread_auto;
    protected WaitDialog mWaitDialog = null;

    protected CommonListAdapter mCommonListAdapter = null;
    /**
     * This list is shared with the adapter, which holds its map list, so every clear or insert on
     * it must be followed by updateList to redraw the ListView.
     */
    protected SearchPointList m_searchPoint = SearchPointList.getInstance();

    /**
     * Read from the "locate_type" extra with default 0; onResume uses 0 for the point search title
     * and any other value for the pickup point search title.
     */
    protected int mType = 0;


    protected SimpleSpinner mSpinnerPointGroup = null;

    /**
     * This list and arraylistPointGroupID are parallel: the spinner position i shows the name at
     * index i and sends the ID at the same index.
     */
    protected ArrayList<String> arraylistPointGroup;
    protected ArrayList<String> arraylistPointGroupID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_point);
        ActiveHandler.getInstance().sendMessage(WHAT_ORDER_WAITDIALOG_CLOSE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Must run before the rider location is read near the end of onCreate and before any
        // listener fires, since they use mGlobalOption, mNetworkThread and mWaitDialog.
        initializeGlobal();
        final ListView listView = findViewById(R.id.ListView01);
        Intent intent = getIntent();
        mType = intent.getIntExtra("locate_type", 0);
        String mPointGroup = intent.getStringExtra("pointgroup");
        Log.e("PointGroup",mPointGroup);


        // These keys must match the ones SearchPointList.insertItem writes into each row map; they
        // fill text1 and text2 of simple_list_item_2.
        String[] from = { "text1", "text2" };
        listView.setAdapter(mCommonListAdapter = new CommonListAdapter(
                this,
                m_searchPoint.getList(),
                android.R.layout.simple_list_item_2,
                from,
                new int[] { android.R.id.text1, android.R.id.text2 }));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener () {
            protected int _id = 0;

            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> item = (HashMap<String, String>)parent.getItemAtPosition (position);
                // "_id" holds the PointItem rownum as a string, or "0" for the more row.
                _id = Integer.parseInt(item.get("_id"));
                try {
                    // '더보기'
                    if (_id == 0) {
                        // The tapped more row is expected to be the last entry; removing it lets
                        // the next page's rows, appended by onPointItemReceived, follow the
                        // current rows.
                        m_searchPoint.removeLast();
                        updateList();
                        // Reuses the shared query packet, so the keyword set by actionSearch stays
                        // and only the page advances; results append instead of replacing the
                        // list.
                        PacketQueryPoint pk = mGlobalRepository.getPacketQueryPoint();
                        pk.increasePage();
                        mNetworkThread.queryPointItemList(pk);

                        mWaitDialog.show(SearchPointActivity.this, null, "등록된 거점을 조회합니다. 잠시만 기다려 주십시오.");
                    } else {
                        // Finds the received PointItem by rownum; when none matches, nothing is
                        // stored but the screen still closes.
                        PointItem pointItem = m_searchPoint.getItem(_id);
                        if (pointItem != null) {
                            // 주소정보에 기입
                            mGlobalOption.setPositionSource (2);
                            RiderLocation riderlocation = mGlobalOption.getRiderLocation (2);
                            riderlocation.setPositionName(pointItem.getPointName());
                            riderlocation.setLocation(pointItem.getLatitude(), pointItem.getLongitude());
                            mNetworkThread_auto.updateRiderLocation();


                            mGlobalOption.G_PointName = pointItem.getPointName();
                            mGlobalOption.G_PointLat = pointItem.getLatitude();
                            mGlobalOption.G_PointLon = pointItem.getLongitude();
                        }
                        finish();
                    }
                } catch (Exception ex) {
                    // A failure in paging or in the location update is logged, and finish is
                    // skipped, so the screen stays open.
                    Log.e(TAG, ex.getMessage());
                }
            }
        });


        mSpinnerPointGroup = findViewById(R.id.spinnerPointGroup);

        mSpinnerPointGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                int nDistance[] = getResources().getIntArray(R.array.distance_help_order_view);
                int nItem = nDistance[position];
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        arraylistPointGroup = new ArrayList<String>();
        arraylistPointGroupID = new ArrayList<String>();
        // Expects entries joined by "|", each written "id/name"; for example "3/A|7/B" gives IDs
        // [3, 7] and names [A, B]. An entry without "/" throws on aPG[1].
        String[] mPG = mPointGroup.split("\\|");
        for(int i=0; i<mPG.length;i++){
            String[] aPG = mPG[i].split("\\/");
            arraylistPointGroupID.add(aPG[0]);
            arraylistPointGroup.add(aPG[1]);
        }
        ArrayAdapter<String> pointGroupAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arraylistPointGroup);
        pointGroupAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mSpinnerPointGroup.setAdapter(pointGroupAdapter);

        // A group choice empties the list and asks for that group's points by numeric ID; unlike
        // actionSearch, no wait dialog is shown.
        mSpinnerPointGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                clearList();
                String GID = arraylistPointGroupID.get(position);
                mNetworkThread.sendPointData(Integer.parseInt(GID));
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        Button btnFind = findViewById(R.id.btnFind);
        btnFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSearch ();
            }
        });

        EditText etFind = findViewById(R.id.etFind);
        etFind.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the editor's default handling go on after the search
                // starts.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                    actionSearch();
                return false;
            }
        });

        Button btnGPS = findViewById(R.id.btnGPS);
        btnGPS.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int nSource = mGlobalOption.getPositionSource();

                // Toggle: sources 1 and 3 switch to the fixed point (2); any other value,
                // including 2, switches to GPS (1). The new source is pushed before the screen
                // closes.
                if (nSource == 1 || nSource == 3) {
                    // 고정 위치정보를 사용합니다.
                    mGlobalOption.setPositionSource (2);
                } else {
                    // GPS위치정보를 사용합니다.
                    mGlobalOption.setPositionSource (1);
                }
                mNetworkThread_auto.updateRiderLocation();
                finish();
            }
        });

        Button btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvNowPoint = findViewById(R.id.tvNowPoint);
        // If reading slot 2 or its name throws, the label shows the unset text instead.
        try
        {
            RiderLocation riderlocation = mGlobalOption.getRiderLocation (2);
            tvNowPoint.setText("현재위치 : " + riderlocation.getPositionName());
        }catch(Exception ex) {
            tvNowPoint.setText("현재위치 : 미설정상태" );
        }
    }

    /**
     * Takes the shared repository objects; each activity gets its own WaitDialog.
     */
    public void initializeGlobal() {

        mGlobalRepository = GlobalRepository.getInstance();
        mGlobalOption = mGlobalRepository.getGlobalOption();
        mNetworkThread = mGlobalRepository.getNetworkThread();
        mNetworkThread_auto = mGlobalRepository.getNetworkThread_Auto();
        mWaitDialog = new WaitDialog();

    }

    @Override
    public void onPointItemReceived(Message message) {
        // Closed on every reply, including replies to group selections that never showed the
        // dialog.
        mWaitDialog.close();

        // The repository list is cleared after copying, so the same items are not appended again
        // on the next reply.
        ArrayList<PointItem> list = mGlobalRepository.getPointItemList();
        for (int i=0; i<list.size(); i++) {
            m_searchPoint.insertItem(list.get(i));
        }
        list.clear();
        updateList();

        // Checks the whole list after appending, so the toast appears only when nothing at all is
        // shown, not when a later page adds no rows.
        if(m_searchPoint.getList().size() == 0){
            Toast t = Toast.makeText(this, "자료가 없습니다. 거점 검색어를 2자이상 다시 입력하십시오." , Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 10);
            t.show();
            EditText etFind = findViewById(R.id.etFind);

        }

        super.onPointItemReceived(message);
    }

    protected void actionSearch () {
        EditText etFind = findViewById(R.id.etFind);
        Editable e = etFind.getText();
        // Apostrophes are removed before the length check, so the accepted range is 2 to 10
        // characters after removal; for example "a'b" becomes "ab", length 2, and is accepted.
        String t = e.toString().replace("'", "");
        if (t.length() < 2) {
            Toast.makeText (this, "검색어를 2자 이상 입력하십시오.", Toast.LENGTH_SHORT).show();
            return;
        }else if (t.length() > 10) {
            Toast.makeText (this, "검색어를 10자 이하로 입력하십시오.", Toast.LENGTH_SHORT).show();
            return;
        }


        // A new search starts from page 0 with the new keyword; the more row later increases the
        // page from here.
        clearList();
        PacketQueryPoint pk = mGlobalRepository.getPacketQueryPoint();
        pk.setPage(0);
        pk.setKeyword(t);

        // 입력란을 비우고 키보드를 감춥니다.
        e.clear();
        InputMethodManager m = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(etFind.getWindowToken(), 0);

        mNetworkThread.queryPointItemList(pk);
        mWaitDialog.show(this, "", "잠시만 기다려 주십시오.");
    }

    /**
     * updateList at the end enables the list again and redraws it over the now empty data.
     */
    public void clearList () {
        ListView listView = findViewById(R.id.ListView01);
        listView.setEnabled(false);
        m_searchPoint.clear ();
        updateList();
    }

    /**
     * Called after each change to m_searchPoint; the null check covers calls made before onCreate
     * has set the adapter.
     */
    public void updateList () {
        ListView listView = findViewById(R.id.ListView01);
        listView.setEnabled(true);
        if (mCommonListAdapter != null) {
            mCommonListAdapter.notifyDataSetChanged();
        }
    }


    protected void updateText (String s) {
        TextView pointGuideView = findViewById(R.id.TextViewPointGuide);
        pointGuideView.setText(s);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume () {
        if (mType == 0) {
            getWindow().setTitle("거점 검색");
        } else {
            getWindow().setTitle("픽업 거점 검색");
        }

        // Redraws on return in case the shared list changed while the screen was hidden.
        updateList();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Empties the shared singleton so the next opening of this screen starts with no rows.
        m_searchPoint.clear();
        super.onDestroy();
    }

}
