/*
 * Contract for list entries exposing id, title and summary strings.
 */
package com.eltevel.han_driver.startec.driverph;

public interface ISimpleList {
    public String getId();
    public String getTitle();
    public String getSummary();
}
