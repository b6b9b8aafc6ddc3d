/*
 * Checks whether a text line carries one of two marker strings and pulls phone-number-like digit
 * runs out of it. Each found number goes into one of two fields, chosen by the caller's n.
 */
package com.eltevel.han_driver.startec.driverph;

public class ExchangeNumberMessage {
	protected String mPhoneNumber1 = "";
	protected String mPhoneNumber2 = "";
	
	protected boolean parse(final String line) {
		boolean bType = false;
		if (line.contains("안심문자") || line.contains("[MMS]")) {
			bType = true;
		}

		return bType;
	}

	/**
	 * Scans from index and collects digits. A run shorter than 10 is dropped at the next
	 * non-digit, and a run of 10 to 12 digits is accepted there. A 13th digit stops the scan with
	 * -1, as does a run still open at the end of the line. For "tel 01012345678 ok" from 0, eleven
	 * digits are found at the space, and the method returns the index just past that space.
	 */
	protected int findPhoneNumber(int index, String line, int n) {
		int max = line.length();
		boolean bFound = false;
		StringBuffer content = new StringBuffer();

		for (; index < max; index++) {
			
			switch (line.charAt(index)) {
			case '1': case '2': case '3': case '4': case '5': 
			case '6': case '7': case '8': case '9': case '0':
				content.append(line.charAt(index));
				break;
			default:
				if (content.length() > 0) {
					// 10자리 미만의 숫자열은 전화번호가 아니므로 버린다
					if (content.length() < 10)	
						content.delete(0, content.length());
					else
						bFound = true;
				}
			}

			if (content.length() > 12)
				break;

			if (bFound)
				break;
		}

		if (!bFound)
			return -1;
		
		if (n == 1) {
			mPhoneNumber1 = content.toString();
			if(mPhoneNumber1.length() < 10)
				return -1;
		}
		else {
			mPhoneNumber2 = content.toString();
			if(mPhoneNumber2.length() < 10)
				return -1;
		}

		return ++index;
	}
	

}
