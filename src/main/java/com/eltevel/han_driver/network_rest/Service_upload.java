/*
 * Retrofit interface, obtained from ApiService.getService_upload, with one form-encoded call
 * posting pid, type, certkey and photo to the upload script under the rider/ path.
 */
package com.eltevel.han_driver.network_rest;

import com.eltevel.han_driver.network_rest.response.driverLicensePhotoRes;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Service_upload {

    @FormUrlEncoded
    @POST("photo_upload.php")
    Call<driverLicensePhotoRes> driverLicensePhotoReg(@Field("pid") String pid,
                                                      @Field("type") String type,
                                                      @Field("certkey") String certkey,
                                                      @Field("photo") String photo);  //운전면허사진 등록
}
