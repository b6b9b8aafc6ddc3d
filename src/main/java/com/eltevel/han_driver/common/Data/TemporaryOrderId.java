package com.eltevel.han_driver.common.Data;

import com.eltevel.han_driver.startec.driverph.TrashCan;

import java.util.ArrayList;

/**
 * 배차거부·재접수한 오더 아이디를 넣은 시각과 함께 잠시 보관한다.
 */
public class TemporaryOrderId extends TrashCan {
    private static final TemporaryOrderId mInstance = new TemporaryOrderId();

    public static TemporaryOrderId getInstance() {
        return mInstance;
    }

    public boolean isFind(int id) {
        return find(id);
    }

    /**
     * sTime 초보다 오래된 아이디를 지운다.
     */
    public void deleteIdAll(long sTime) {
        for (Integer id : new ArrayList<>(m_trash.keySet())) {
            checkout(id, sTime);
        }
    }
}
