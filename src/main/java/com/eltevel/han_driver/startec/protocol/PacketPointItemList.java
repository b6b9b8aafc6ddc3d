/*
 * Decodes a list of point items into the shared GlobalRepository list. The item count is not read
 * from the buffer, so setItemCount must be called before from. from then clears the repository
 * list and appends one PointItem for each decoded record.
 */
package com.eltevel.han_driver.startec.protocol;

import android.util.Log;

import com.eltevel.han_driver.BaseApplication;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;
import com.eltevel.han_driver.startec.driverph.PointItem;

import java.util.ArrayList;

public class PacketPointItemList extends PacketHeader {

    // PACKET INEFO

    protected int mItemCount = 0;


    public PacketPointItemList() {

    }

    public int getItemCount() {
        return mItemCount;
    }

    public void setItemCount(int count) {
        mItemCount = count;
    }

    /**
     * Resets only the count; the repository list is untouched until the next call to from.
     */
    public void clear() {
        mItemCount = 0;
    }


    /**
     * Each record is a fixed-size PointItem block, then a 4-byte name length and the name bytes,
     * then a 4-byte address length and the address bytes. Decoding stops at the first record that
     * is cut short or has a negative or oversized length. That record is not added, but the
     * records decoded before it stay in the list.
     */
    @Override
    public void from(byte[] buffer) {

        int nOffset = 0;

        GlobalRepository globalRepository = GlobalRepository.getInstance();
        ArrayList<PointItem> pointItemList = globalRepository.getPointItemList();

        // The list is cleared before decoding, so an item count of 0 leaves it empty.
        pointItemList.clear();

        PointItem pointItem;

        for (int i = 0; i < getItemCount(); i++) {
            pointItem = new PointItem();
            if (buffer.length - nOffset < pointItem.getSize())
                break;
            pointItem.from(buffer, nOffset);
            nOffset += pointItem.getSize();

            if (buffer.length - nOffset < 4)
                break;
            int strlen = getInt(buffer, nOffset);
            nOffset += 4;
            // For example, a name length of 10 with only 6 bytes left ends the loop.
            if (strlen < 0 || strlen > buffer.length - nOffset)
                break;
            pointItem.setPointName(getString(buffer, nOffset, strlen));
            nOffset += strlen;

            if (buffer.length - nOffset < 4)
                break;
            strlen = getInt(buffer, nOffset);
            nOffset += 4;
            if (strlen < 0 || strlen > buffer.length - nOffset)
                break;
            pointItem.setPointAddr(getString(buffer, nOffset, strlen));
            nOffset += strlen;


            pointItemList.add(pointItem);

            if (BaseApplication.DEBUG)
                Log.e("PacketPointItemList", pointItem.toString());
        }

    }


}
