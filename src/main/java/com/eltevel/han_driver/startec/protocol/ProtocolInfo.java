/*
 * Shared protocol constants for the position-report flag, a position count and a login-result
 * size.
 */
package com.eltevel.han_driver.startec.protocol;

public interface ProtocolInfo {

    public	static final	char	CFLAG_REPORT_POSITION	= 0x39;

    public	static final	int		MAX_POSITION_COUNT		= 7;
    /**
     * Evaluates to 72.
     */
    public	static final	int		SIZE_LOGIN_RESULT		= 3 + 69;
}
