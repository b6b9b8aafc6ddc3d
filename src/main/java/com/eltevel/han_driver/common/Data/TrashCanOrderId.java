/*
 * A process-wide singleton on top of TrashCan that adds a set of protected ids. put(id, true)
 * records the id in both the base store and mKeep. deleteIdAll passes sTime to checkout for every
 * stored id except those in mKeep, so kept ids stay until the object itself is rebuilt.
 */
package com.eltevel.han_driver.common.Data;

import com.eltevel.han_driver.startec.driverph.TrashCan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 목록에서 휴지통으로 옮긴 오더 아이디. 보통은 설정된 시간이 지나면 복구되고, 재 로그인까지
 * 두는 아이디(픽업)는 시간으로 지우지 않는다.
 */
public class TrashCanOrderId extends TrashCan {
    private static final TrashCanOrderId mInstance = new TrashCanOrderId();
    /**
     * A synchronized set, so put and deleteIdAll can run on different threads without corrupting
     * it.
     */
    private final Set<Integer> mKeep = Collections.synchronizedSet(new HashSet<Integer>());

    public static TrashCanOrderId getInstance() {
        return mInstance;
    }

    public void put(int id, boolean keepUntilRelogin) {
        put(id);
        if (keepUntilRelogin) mKeep.add(id);
    }

    public boolean isFind(int id) {
        return find(id);
    }

    public void deleteIdAll(long sTime) {
        // The loop walks a copy of the keys, so m_trash can change while it runs.
        for (Integer id : new ArrayList<>(m_trash.keySet())) {
            if (!mKeep.contains(id)) checkout(id, sTime);
        }
    }
}
