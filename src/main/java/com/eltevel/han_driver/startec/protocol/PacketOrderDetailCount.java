/*
 * Decodes order counters from a packet body: from reads 4-byte ints at offsets 0, 4 and 8 as
 * total, done and reorder counts, while from_shot reads only the first. getInstance lazily builds
 * one shared object via the no-argument constructor, which sets the third count flag.
 */
package com.eltevel.han_driver.startec.protocol;

public class PacketOrderDetailCount extends PacketHeader
{

	public static final char PROTOCOL_FLAG_ORDER_DETAIL_COUNT = 0x19;
	public static final char PROTOCOL_FLAG_ORDER_DETAIL_COUNT1 = 0x1a;
	public static final char PROTOCOL_FLAG_ORDER_DETAIL_COUNT2 = 0x1b;

	/**
	 * Twelve bytes, matching the three 4-byte ints that from reads.
	 */
	protected static final int PACKET_DATA_LENGTH = 12;

	protected static PacketOrderDetailCount m_instance = null;

	protected int count;
	protected int Donecount;

	protected int ReOrderCnt;

	public PacketOrderDetailCount(final PacketHeader h)
	{
		count = 0;
		Donecount = 0;
		ReOrderCnt = 0;
		setHeader(h);
	}

	public PacketOrderDetailCount()
	{
		count = 0;
		Donecount = 0;
		ReOrderCnt = 0;
		setFlag(PROTOCOL_FLAG_ORDER_DETAIL_COUNT2);
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	/**
	 * After the first call the same object is returned, so counts stored on it are seen by every
	 * caller.
	 */
	public static PacketOrderDetailCount getInstance()
	{
		if (m_instance == null)
		{

			m_instance = new PacketOrderDetailCount();
		}

		return m_instance;
	}

	public int getDoneCount()
	{
		return Donecount;
	}

	public void setDoneCount(int count)
	{
		Donecount = count;
	}

	public int getReOrderCnt()
	{
		return ReOrderCnt;
	}

	public void setReOrderCnt(int count)
	{
		ReOrderCnt = count;
	}

	public void from(byte[] buffer)
	{
		int offset = 0;

		setCount(getInt(buffer, offset));
		offset += 4;

		setDoneCount(getInt(buffer, offset));
		offset += 4;

		setReOrderCnt(getInt(buffer, offset));
		offset += 4;
	}

	public void from_shot(byte[] buffer)
	{
		int offset = 0;

		// Only count changes here; done and reorder counts keep whatever an earlier call set.
		setCount(getInt(buffer, offset));
		offset += 4;

	}

}
