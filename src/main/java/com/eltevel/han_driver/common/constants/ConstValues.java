/*
 * Declares no members, so implementing it adds nothing.
 */
package com.eltevel.han_driver.common.constants;

public interface ConstValues {
}
