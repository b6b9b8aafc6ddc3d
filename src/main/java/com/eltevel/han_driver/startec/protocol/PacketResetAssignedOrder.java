/*
 * Builds an outgoing request that carries one order id. The constructor sets the flag and a
 * four-byte data length, setOrderId fills the body, getBytes lays out the header then the id, and
 * send writes those bytes to a NetworkSocket. Call setOrderId before send, because getBytes reads
 * the field only when the packet is sent.
 */
package com.eltevel.han_driver.startec.protocol;

import android.util.Log;

import com.eltevel.han_driver.startec.network.NetworkSocket;

public class PacketResetAssignedOrder  extends PacketHeader {
    private final static String TAG = "PacketResetAssignedOrder";

    public final static char PROTOCOL_FLAG_RESET_ASSIGNED_ORDER = (char) 32;

    /**
     * Body length declared in the header; it matches the single int that getBytes writes after the
     * header.
     */
    protected static final int PACKET_DATA_LENGTH = 4;
    protected static final int PACKET_SIZE = 8;

    int mOrderId = 0;

    public PacketResetAssignedOrder() {
        super();
        setHeader(PROTOCOL_FLAG_RESET_ASSIGNED_ORDER, PACKET_DATA_LENGTH);
    }

    public int getOrderId() {
        return mOrderId;
    }

    public void setOrderId(int orderId) {
        mOrderId = orderId;
    }

    @Override
    public int getSize() {
        // Header size plus the four-byte body, so getBytes allocates room for the order id right
        // after the header.
        return super.getSize() + PACKET_DATA_LENGTH;
    }

    @Override
    public byte[] getBytes() {
        byte[] buffer;
        byte[] packetHeader;

        buffer = new byte[this.getSize()];
        for(int i=0; i < buffer.length; i++) {
            buffer[i] = 0;
        }

        packetHeader = super.getBytes();
        int offset = 0;

        // Copies exactly super.getSize() header bytes, which leaves offset on the first body byte
        // where the id goes.
        System.arraycopy(packetHeader, 0, buffer, offset, super.getSize()); offset += super.getSize();
        setInt(buffer, offset, this.getOrderId()); offset += 4;

        return buffer;
    }

    @Override
    public void send(NetworkSocket socket, boolean isAutoServer) {
        // A null socket is logged and the packet is dropped without throwing.
        if(null == socket) {
            Log.e(TAG, "null socket assigned.");
            return;
        }

        try {

            byte[] buffer = this.getBytes();
            socket.send(buffer, isAutoServer);
        } catch(Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
