/*
 * Holds the current normal orders and pickups received from the protocol layer, and builds the
 * filtered, sorted list that the driver screen shows. insert converts an incoming item, replaces
 * any entry with the same ID and keeps only state-1 orders in m_listOrder or m_listCaba. reload
 * and reload_autoConfirm copy entries that are not in the trash can and that match the city
 * setting into a local list, then set each one's distance from the rider and sort it.
 * createOrderLists applies the sex, order-view, run-state and view-distance filters, publishes
 * counts to GlobalRepository and saves the result in orderShowLists. One shared instance holds all
 * of this state, and its mutating and reload methods are synchronized on that instance.
 */
package com.eltevel.han_driver.startec.driverph;

import android.location.Location;

import com.eltevel.han_driver.common.Data.TrashCanOrderId;
import com.eltevel.han_driver.common.Data.Verify;
import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.startec.protocol.PacketMultiOrderItem;
import com.eltevel.han_driver.startec.protocol.PacketOrderList;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class OrderArrayList {

    static final int MAX_ORDER_COUNT = 700;
    /**
     * Given to orders that have no location; it is larger than any distance Location.distanceTo
     * can return in metres on Earth.
     */
    protected static final int MAX_DISTANCE = 444444444;

    /**
     * Sort codes passed as sortIndex to reload and sort; any other value falls through to distance
     * ascending.
     */
    public static final int SORT_DISTANCE_ASCENDING = 0;
    public static final int SORT_DISTANCE_DESCENDING = 1;
    public static final int SORT_COST_ASCENDING = 2;
    public static final int SORT_COST_DESCENDING = 3;
    /**
     * Shared instance, created on the first getInstance call.
     */
    static OrderArrayList orderArrayList;
    /**
     * Totals count every order passed to createOrderLists, while the able counts include only the
     * ones that pass its filters; all four are reset and recomputed on each call.
     */
    int totalNormalOrderCount = 0;
    int totalPickupCount = 0;
    int ableNormalOrderCount = 0;
    int ablePickupCount = 0;
    /**
     * Result of the most recent createOrderLists call, returned by OrderShowLists and counted by
     * getOrderSize.
     */
    ArrayList<PacketOrderList> orderShowLists = new ArrayList<>();
    NumberFormat mNumberFormat;
    /**
     * Both are read once, when the instance is built, so later reads go through these same
     * objects.
     */
    GlobalRepository mGlobalRepository = GlobalRepository.getInstance();
    GlobalOption mGlobalOption = mGlobalRepository.getGlobalOption();
    /**
     * m_listOrder holds normal orders (cabaFlag false) and m_listCaba holds pickups (cabaFlag
     * true); insert admits only state-1 entries to either list.
     */
    ArrayList<PacketOrderList> m_listOrder = new ArrayList<>();
    ArrayList<PacketOrderList> m_listCaba = new ArrayList<>();

    public OrderArrayList() {
        try{
            mNumberFormat = NumberFormat.getInstance();
            // 소수점 한째자리까지
            mNumberFormat.setMaximumFractionDigits(1);
        }catch (Exception e){
            // A failure is only logged, and construction goes on.
            DebugLog.err(e.getMessage());
        }
    }

    public static OrderArrayList getInstance(){
        if(orderArrayList == null){
            orderArrayList = new OrderArrayList();
        }
        return  orderArrayList;
    }

    /**
     * Returns the live list, not a copy; the next reload clears and refills it.
     */
    public ArrayList<PacketOrderList> OrderShowLists() {
        return orderShowLists;
    }

    /**
     * 0: 오더와 픽업 모두 (viewPriority_isOrder 에 따라 앞에 올 목록 결정)
     * 1: 오더만
     * 그 외: 픽업만
     */
    public synchronized ArrayList<PacketOrderList> reload(int nOrderActiondRunMode, boolean viewPriority_isOrder , int sortIndex) {
        ArrayList<PacketOrderList> localOrderArrayList = new ArrayList<>();
        ArrayList<PacketOrderList> localCabaArrayList = new ArrayList<>();

        // Each group is sorted on its own before the two are joined, so with order priority even a
        // far order stays ahead of a near pickup.
        if (nOrderActiondRunMode == 0) {
            if (viewPriority_isOrder) {
                CitySortNAdd(localOrderArrayList);
                updateDistance(localOrderArrayList);
                sort(localOrderArrayList, sortIndex);
                CitySortNAdd_Caba(localCabaArrayList);
                updateDistance(localCabaArrayList);
                sort(localCabaArrayList, sortIndex);
                localOrderArrayList.addAll(localCabaArrayList);
            } else {
                CitySortNAdd_Caba(localOrderArrayList);
                updateDistance(localOrderArrayList);
                sort(localOrderArrayList, sortIndex);
                CitySortNAdd(localCabaArrayList);
                updateDistance(localCabaArrayList);
                sort(localCabaArrayList, sortIndex);
                localOrderArrayList.addAll(localCabaArrayList);
            }
        } else if (nOrderActiondRunMode == 1) {
            CitySortNAdd(localOrderArrayList);
            updateDistance(localOrderArrayList);
            sort(localOrderArrayList, sortIndex);
        } else {
            CitySortNAdd_Caba(localOrderArrayList);
            updateDistance(localOrderArrayList);
            sort(localOrderArrayList, sortIndex);
        }

        return createOrderLists(localOrderArrayList);
    }

    /**
     * Uses normal orders only, nearest first, whatever the caller's sort setting is;
     * createOrderLists still applies all its filters.
     */
    public synchronized ArrayList<PacketOrderList> reload_autoConfirm() {
        ArrayList<PacketOrderList> localOrderArrayList = new ArrayList<>();

            CitySortNAdd(localOrderArrayList);
            updateDistance(localOrderArrayList);
            sort(localOrderArrayList, SORT_DISTANCE_ASCENDING);

        return createOrderLists(localOrderArrayList);
    }

    /**
     * City type 0 keeps every order; otherwise locate must equal it, so with city type 3 an order
     * with locate 3 is kept and one with locate 5 is dropped. The same objects are added, so
     * updateDistance later writes onto the stored entries.
     */
    public void CitySortNAdd(ArrayList<PacketOrderList> localArrayList){
        for (int i = 0; i < m_listOrder.size(); i ++){
            boolean trashCanOrder = TrashCanOrderId.getInstance().isFind(m_listOrder.get(i).getOrderID());
            if(!trashCanOrder){
                if(mGlobalOption.getCityType() == 0){
                    localArrayList.add(m_listOrder.get(i));
                }else{
                    if (mGlobalOption.getCityType() == m_listOrder.get(i).getLocate())
                        localArrayList.add(m_listOrder.get(i));
                }
            }
        }
    }

    /**
     * Same trash-can and city filtering as CitySortNAdd, applied to the pickup list.
     */
    public void CitySortNAdd_Caba(ArrayList<PacketOrderList> localArrayList){
        for (int i = 0; i < m_listCaba.size(); i++) {
            boolean trashCanOrder = TrashCanOrderId.getInstance().isFind(m_listCaba.get(i).getOrderID());
            if(!trashCanOrder){
                if(mGlobalOption.getCityType() == 0){
                    localArrayList.add(m_listCaba.get(i));
                }else{
                    if (mGlobalOption.getCityType() == m_listCaba.get(i).getLocate()) {
                        localArrayList.add(m_listCaba.get(i));
                    }
                }
            }
        }
    }

    /**
     * Builds a debug string that lists the IDs of both stored lists.
     */
    public String listString() {
        String strBuf ="오더 개수 : "+ m_listOrder.size() + " 오더번호>>";
        for (int i = 0; i < m_listOrder.size(); i++) {
            strBuf+=m_listOrder.get(i).getOrderID()+", ";
        }
        strBuf += "\n픽업 개수 : "+ m_listCaba.size() + " 오더번호>>";
        for (int i = 0; i < m_listCaba.size(); i++) {
            strBuf+=m_listCaba.get(i).getOrderID()+", ";
        }
        return strBuf;
    }

    public void updateDistance(ArrayList<PacketOrderList> localArrayList) {
        RiderLocation pkRiderLocation = mGlobalOption.getRiderLocation();
        Location riderLoc = new Location("");
        // Rider coordinates are stored as integer millionths of a degree, so 37566000 becomes
        // 37.566.
        riderLoc.setLatitude((double) pkRiderLocation.getLatitude() / 1000000.0d);
        riderLoc.setLongitude((double) pkRiderLocation.getLongitude() / 1000000.0d);

        for (int i = 0; i < localArrayList.size(); i++) {
            PacketOrderList pkOrder = localArrayList.get(i);
            if (pkOrder == null)
                continue;
            Location orderLoc = pkOrder.getLocation();
            if (orderLoc == null) {
                pkOrder.setDistance(MAX_DISTANCE);
            }else{
                // distanceTo gives metres as a float, and the cast truncates it, so 1234.7 becomes
                // 1234.
                int distance = (int) riderLoc.distanceTo(orderLoc);
                pkOrder.setDistance(distance);
            }
        }
    }

    /**
     * Must run after updateDistance, because the view-distance test reads each order's distance.
     */
    ArrayList<PacketOrderList> createOrderLists(ArrayList<PacketOrderList> localArrayList) {
        int nOrderViewDistance = mGlobalOption.getCurrentOrderViewDistance();
        DebugLog.err(Verify.DebugName.ORDER_LIST, "오더보기거리:"+nOrderViewDistance);
        int nSex = mGlobalRepository.getRiderSex();
        orderShowLists.clear();
        totalPickupCount = 0;
        totalNormalOrderCount = 0;
        ablePickupCount = 0;
        ableNormalOrderCount = 0;
        ArrayList<PacketOrderList> tempOrderList = new ArrayList<>();
        for (int i = 0; i < localArrayList.size(); i++) {
            PacketOrderList pkOrder = localArrayList.get(i);
            // Totals are counted before any filter, so they include orders that end up hidden.
            if (pkOrder.getCabaFlag()) {
                totalPickupCount++;
            } else {
                totalNormalOrderCount++;
            }
            // An order with sex 0 is shown to every rider; a positive value that differs from the
            // rider's own is skipped.
            if (pkOrder.getSex() > 0 && pkOrder.getSex() != nSex) {
            } else if (mGlobalOption.getOrderView() == 0 || (mGlobalOption.getOrderView() == 1 ? !pkOrder.getCabaFlag() : pkOrder.getCabaFlag())) {
                // While bIsOrderRun is set, normal orders are hidden, but pickups can still pass.
                if (mGlobalRepository.bIsOrderRun && !pkOrder.getCabaFlag()) {
                } else if (pkOrder.getDistance() <= nOrderViewDistance) {
                    if (!pkOrder.getCabaFlag()) {
                        ableNormalOrderCount++;
                    }
                    if (pkOrder.getCabaFlag()) {
                        ablePickupCount++;
                    }
                    tempOrderList.add(pkOrder);
                }
            }
        }
        // Counts are published so that other screens can read them without rebuilding the list.
        mGlobalRepository.totalPickupCount = totalPickupCount;
        mGlobalRepository.totalNormalOrderCount = totalNormalOrderCount;
        mGlobalRepository.ablePickupCount = ablePickupCount;
        mGlobalRepository.ableNormalOrderCount = ableNormalOrderCount;
        // orderShowLists and the returned list hold the same elements but are separate list
        // objects.
        orderShowLists.addAll(tempOrderList);

        return tempOrderList;

    }

    /**
     * IDs of zero or below are ignored. Normal orders are searched first, and only the first match
     * in either list is removed.
     */
    public synchronized void remove(int OrderId) {
        if (OrderId <= 0) return;

            for (int i = 0; i < m_listOrder.size(); i++) {
                if (m_listOrder.get(i).getOrderID() == OrderId){
                    m_listOrder.remove(i);
                    return;
                }
            }
            for (int i = 0; i < m_listCaba.size(); i++) {
                if (m_listCaba.get(i).getOrderID() == OrderId){
                    m_listCaba.remove(i);
                    return;
                }
            }
    }

    /**
     * Only the list chosen by isPickup is searched, so a wrong flag leaves the entry in place.
     */
    public synchronized void remove(boolean isPickup, int OrderId) {
        if(!isPickup) {
            for (int i = 0; i < m_listOrder.size(); i ++){
                if (m_listOrder.get(i).getOrderID() == OrderId){
                    m_listOrder.remove(i);
                    return;
                }
            }
        }
        else{
            for (int i = 0; i < m_listCaba.size(); i++) {
               if (m_listCaba.get(i).getOrderID() == OrderId){
                   m_listCaba.remove(i);
                   return;
               }
            }
        }
    }

    /**
     * Searches normal orders before pickups and returns null when neither list has the ID.
     */
    public PacketOrderList getPacketOrderList(int OrderId){

        for (int i = 0; i < m_listOrder.size(); i++) {
            if (m_listOrder.get(i).getOrderID() == OrderId){
                return m_listOrder.get(i);
            }

        }
        for (int i = 0; i < m_listCaba.size(); i++) {
            if (m_listCaba.get(i).getOrderID() == OrderId){
                return m_listCaba.get(i);
            }
        }
        return null;
    }

    public synchronized void orderRemove(int OrderId) {
        remove(OrderId);
    }

    /**
     * Distance is not set here; reload computes it later from the stored latitude and longitude.
     */
    public synchronized void insert(PacketMultiOrderItem pkMultiOrderHeader) {
        PacketOrderList pkOrder = new PacketOrderList();
        pkOrder.setCabaFlag(pkMultiOrderHeader.getCabaFlag());
        pkOrder.setOrderID(pkMultiOrderHeader.getOrderID());
        pkOrder.setState(pkMultiOrderHeader.getState());
        pkOrder.setSMemo(pkMultiOrderHeader.getSMemo());
        pkOrder.setDMemo(pkMultiOrderHeader.getDMemo());
        pkOrder.setCost(pkMultiOrderHeader.getCost());
        pkOrder.setPOID(pkMultiOrderHeader.getPOID());
        pkOrder.setLocate(pkMultiOrderHeader.getLocate());
        pkOrder.setLatitude(pkMultiOrderHeader.getLatitude());
        pkOrder.setLongitude(pkMultiOrderHeader.getLongitude());
        pkOrder.setEmployeeID(pkMultiOrderHeader.getEmployeeID());
        pkOrder.setCommission(pkMultiOrderHeader.getCommission());
        pkOrder.setOrderRegTime(pkMultiOrderHeader.getOrderRegTime());
        insert(pkOrder);
    }

    /**
     * The old entry is removed first, so an update replaces it rather than duplicating it. For
     * example, order 77 arriving with state 1 is added, and a later packet for 77 with state 2
     * removes it and adds nothing. The removal uses the new packet's cabaFlag, so only that list
     * is searched.
     */
    void insert(PacketOrderList pkOrder) {
        if (pkOrder == null) return;
        remove(pkOrder.getCabaFlag(), pkOrder.getOrderID());
        // 상태가 1인 오더만 목록에 추가한다
        if (pkOrder.getState() != 1) return;
        if (pkOrder.getCabaFlag()) {
            m_listCaba.add(pkOrder);
        } else {
            m_listOrder.add(pkOrder);
        }
    }

    /**
     * Sorts in place. Collections.sort is stable, so orders that tie keep the order they had in
     * the source list.
     */
    public void sort(ArrayList<PacketOrderList> localOrderList, int nSortCriteria) {
        switch (nSortCriteria) {
            case SORT_COST_ASCENDING:
                Collections.sort(localOrderList, new CompareCostAscending());
                break;
            case SORT_COST_DESCENDING:
                Collections.sort(localOrderList, new CompareCostDescending());
                break;
            case SORT_DISTANCE_DESCENDING:
                Collections.sort(localOrderList, new CompareDistanceDescending());
                break;
            case SORT_DISTANCE_ASCENDING:
            default:
                Collections.sort(localOrderList, new CompareDistanceAscending());
                break;
        }
    }



    /**
     * Returns the difference, so a negative result puts object1 first: distances 500 and 1200 give
     * -700, and 500 comes first.
     */
    protected class CompareDistanceAscending implements Comparator<PacketOrderList> {
        @Override
        public int compare(PacketOrderList object1, PacketOrderList object2) {
            return (object1.getDistance() - object2.getDistance());
        }
    }

    /**
     * Operands are reversed, so the larger distance comes first.
     */
    protected class CompareDistanceDescending implements Comparator<PacketOrderList> {
        public int compare(PacketOrderList object1, PacketOrderList object2) {
            return (object2.getDistance() - object1.getDistance());
        }
    }

    /**
     * Same difference rule applied to cost, cheapest first.
     */
    protected class CompareCostAscending implements Comparator<PacketOrderList> {
        public int compare(PacketOrderList object1, PacketOrderList object2) {
            return (object1.getCost() - object2.getCost());
        }
    }

    /**
     * Most expensive first.
     */
    protected class CompareCostDescending implements Comparator<PacketOrderList> {
        public int compare(PacketOrderList object1, PacketOrderList object2) {
            return (object2.getCost() - object1.getCost());
        }
    }

    /**
     * Counts the last shown list, not the stored orders.
     */
    public int getOrderSize(){
        return orderShowLists.size();
    }

    /**
     * Returns the live stored list, so changes to it affect this instance.
     */
    public ArrayList<PacketOrderList> getOrderList(){
        return m_listOrder;
    }

    /**
     * The flag is true if any pickup with state 1 has a POID equal to RiderID. The result is sent
     * as WHAT_PICKUP_UPDATE with argument 1 or 0.
     */
    public void myPickupRequestSearch() {
        boolean auth = false;
        // Every pickup is scanned, with no early exit; one match is enough to set the flag.
        for (int i = 0; i < m_listCaba.size(); i++) {
            if (m_listCaba.get(i).getState() == 1) {
                if (MainTabActivity.RiderID == m_listCaba.get(i).getPOID()) {
                    auth = true;
                }
            }
        }

        // The static flag is set before the message is sent, so handlers that read it see the new
        // value.
        GlobalOption.isMyPickupRequest = auth;
        ActiveHandler.getInstance().sendMessage(MessageDispatcher.WHAT_PICKUP_UPDATE,auth? 1 : 0);
    }
}
