/*
 * Decodes the packet flagged 0x48, which carries two ints: the eject time at offset 0 and its
 * resend value at offset 4. Both are stored straight into the GlobalRepository singleton rather
 * than kept on the packet. If decoding fails, both values are set to 180.
 */
package com.eltevel.han_driver.startec.protocol;

import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;

// 배차 취소(배출) 시간 설정을 받는다
public class PacketTrasCanTime extends PacketHeader {

    public static final char PROTOCOL_FLAG_TRANSCAN_TIME = (char)0x48;

    public PacketTrasCanTime(PacketHeader h) {
        setHeader(h);
    }


    // 바이트 스트림으로부터 멤버를 복원한다.
    @Override
    public void from(byte[] stream) {
        int offset = 0;
        GlobalRepository mGlobalRepository = GlobalRepository.getInstance();
        // Any exception, such as a stream too short for the second int, sets both values to 180.
        // This also overwrites an eject time that was already stored from offset 0.
        try {

            DebugLog.err("EjectTime:" + getInt(stream, offset));
            mGlobalRepository.setEjectTime(getInt(stream, offset));
            offset += 4;
            // The stream has no header, so the second int starts at offset 4.
            mGlobalRepository.setEjectTimeReSend(getInt(stream, offset));

            DebugLog.err("EjectTime:" +GlobalRepository.getInstance().getEjectTime());
            DebugLog.err("EjectTimeReSend:" +GlobalRepository.getInstance().getEjectTimeReSend());


        } catch (Exception e) {
            DebugLog.err(e.toString());
            mGlobalRepository.setEjectTime(180);
            mGlobalRepository.setEjectTimeReSend(180);
        }
    }


}
