/*
 * Flat response body with two boolean flags, a url and a msg, given accessors by Lombok.
 */
package com.eltevel.han_driver.network_rest.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class driverLicensePhotoRes implements Serializable {

    boolean result;
    boolean type;
    String url;
    String msg;

}
