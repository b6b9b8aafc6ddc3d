// Stand-in for the app's servers (dispatch + REST/web), used by tests and the start command:
// a little-endian byte builder for packet bodies, as PacketHeader and ByteStreamHelper read them.
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

final class Buf {
	static final Charset EUC_KR = Charset.forName("EUC-KR");
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	/** 4-byte little-endian int. */
	Buf i(int v) {
		for (int k = 0; k < 4; k++) out.write(v >> (8 * k));
		return this;
	}

	/** 2-byte little-endian short, 15 bits as PacketHeader.getShort reads it. */
	Buf s(int v) {
		out.write(v);
		out.write((v >> 8) & 0x7f);
		return this;
	}

	Buf b(byte[] b) {
		out.write(b, 0, b.length);
		return this;
	}

	/** EUC-KR text, no terminator. */
	Buf t(String s) { return b(s.getBytes(EUC_KR)); }

	/** EUC-KR text and a 0 terminator. */
	Buf z(String s) {
		t(s);
		out.write(0);
		return this;
	}

	/** int length, then the text (PacketPointItemList, PacketRoughPosition). */
	Buf lt(String s) {
		byte[] e = s.getBytes(EUC_KR);
		return i(e.length).b(e);
	}

	/** ByteStreamHelper.getString: int length counting a terminator, the text, the terminator. */
	Buf bsh(String s) {
		byte[] e = s.getBytes(EUC_KR);
		return i(e.length + 1).b(e).b(new byte[1]);
	}

	byte[] bytes() { return out.toByteArray(); }

	static int le(byte[] b, int off) {
		return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
	}

	/** EUC-KR text from off up to the first 0 or end. */
	static String str(byte[] b, int off, int end) {
		int e = off;
		while (e < end && b[e] != 0) e++;
		return new String(b, off, Math.max(0, e - off), EUC_KR).trim();
	}
}
