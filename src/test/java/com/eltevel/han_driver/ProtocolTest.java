package com.eltevel.han_driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.eltevel.han_driver.startec.protocol.ByteStreamHelper;
import com.eltevel.han_driver.startec.protocol.PacketDonationInfo;
import com.eltevel.han_driver.startec.protocol.PacketHeader;
import com.eltevel.han_driver.startec.protocol.PacketOrderSearch;
import com.eltevel.han_driver.startec.protocol.PacketRoughPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The packet classes' own bytes: what they write and what they read. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest
{
	@Test
	public void negativeNumbersAreWrittenWithTheirTopBit()
	{
		byte[] b = new byte[6];
		ByteStreamHelper w = new ByteStreamHelper(b);
		w.setInt(-5);
		w.setShort((short) -2);
		assertArrayEquals(new byte[] { (byte) 0xFB, -1, -1, -1, (byte) 0xFE, -1 }, b);
		assertEquals(-5, new ByteStreamHelper(b).getInt());
	}

	@Test
	public void splitKeepsALeadingEmptyField()
	{
		assertArrayEquals(new String[] { "", "a", "b" }, PacketHeader.Split("|a|b", "|"));
	}

	@Test
	public void searchWithOnlyADateIsASearchWithAnEmptyAddress()
	{
		assertArrayEquals(new PacketOrderSearch("20261217153000", "").getBytes(), new PacketOrderSearch("20261217153000").getBytes());
	}

	@Test
	public void donationRequestCarriesItsCost()
	{
		PacketDonationInfo p = new PacketDonationInfo();
		p.setCost(1000);
		byte[] b = p.getBytes();
		assertEquals(8, b.length);
		assertEquals(1000, PacketHeader.getInt(b, 4));
	}

	@Test
	public void roughPositionWithoutAPlaceName() throws Exception
	{
		byte[] t = "서울\u0004강남구\u0004역삼동\u0004".getBytes("EUC-KR");
		PacketRoughPosition p = new PacketRoughPosition(new PacketHeader());
		p.from(ByteBuffer.allocate(12 + t.length).order(ByteOrder.LITTLE_ENDIAN).putInt(37500000).putInt(127036000).putInt(t.length).put(t).array());
		assertEquals("역삼동", p.getP3());
		assertEquals("", p.getPosName());
	}
}
