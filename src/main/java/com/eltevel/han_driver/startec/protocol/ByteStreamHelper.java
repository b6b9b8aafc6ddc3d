/*
 * Reads and writes little-endian ints and shorts, and strings, in one byte array through a single
 * cursor, mOffset. Every get and set call moves the cursor past the bytes it used, so the order of
 * calls fixes the layout. Only getString checks its length against the array; the other calls
 * throw ArrayIndexOutOfBoundsException when they run past the end.
 */
package com.eltevel.han_driver.startec.protocol;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class ByteStreamHelper {

	private static final String TAG = "ByteStreamHelper";
	
	protected byte[] mBuffer = null;
	protected int mOffset = 0;

	public ByteStreamHelper( byte[] buffer ) {
		mBuffer = buffer;
	}	

	public int getInt() {		
		// Each shifted byte is masked to drop sign extension; the bytes 0x01, 0x02, 0x00, 0x00
		// give 0x0201 = 513.
		final int nValue = ((mBuffer[mOffset+0] & 0x000000FF) | 
				 			(mBuffer[mOffset+1] << 8 & 0x0000FF00) | 
				 			(mBuffer[mOffset+2] << 16 & 0x00FF0000) | 
				 			(mBuffer[mOffset+3] << 24 & 0xFF000000));
		mOffset+=4;
		return nValue;
	}
	
	public String getString() {
		String result = "";
		
		int length = getInt();
		
		// The length counts one byte more than is decoded: 6 decodes 5 bytes as EUC-KR and moves
		// the cursor by 6. A length below 2, or one too long for the array, gives an empty string,
		// and the cursor has moved only past the 4-byte length.
		if ( length >= 2 && length - 1 > mBuffer.length - mOffset ) {
			Log.e(TAG, "Invalid string length. length = " + length);
			result = "";
		} else if ( length >= 2 ) {
			byte[] bytes=new byte[length-1];
			
			for ( int i = 0; i < length-1; i++) {
				bytes[i] = mBuffer[mOffset + i];
			}
			mOffset+=length;
			try{
				result = new String( bytes, "euc-kr" );
			}catch( UnsupportedEncodingException e) {
				Log.e(TAG, e.toString());
			}			
		} else {
			result = "";
		}
		
		return result;
	}
	
	public void setByte( byte n ) {
		mBuffer[mOffset] = n;
		mOffset++;
	}
	
	public void setShort( short n ) {
		mBuffer[mOffset+0] = (byte)(n & 0x000000FF);
		mBuffer[mOffset+1] = (byte)((n >> 8) & 0x000000FF);
		mOffset+=2;
	}

	public void setInt( int n ) {
		mBuffer[mOffset+0] = (byte)(n & 0x000000FF);
		mBuffer[mOffset+1] = (byte)((n >> 8) & 0x000000FF);
		mBuffer[mOffset+2] = (byte)((n >> 16) & 0x000000FF);
		mBuffer[mOffset+3] = (byte)((n >> 24) & 0x000000FF );
		mOffset+=4;
	}
	
	public void copy( String s) {
		// Uses the platform default charset and writes no length or terminator.
		byte[] src = s.getBytes();
		System.arraycopy(src, 0, mBuffer, mOffset, src.length);
		mOffset += src.length;			
	}
	
	
	public void copy( String s, int size) {
		byte[] src = s.getBytes();
		
		System.arraycopy(src, 0, mBuffer, mOffset, src.length);
		mOffset += src.length;
		
		// Pads with zeros up to size bytes; a string of size bytes or more is written whole with
		// no padding.
		for ( int i = src.length; i < size; i++ ) {
			mBuffer[mOffset++] = 0x00;
		}
	}		
}
