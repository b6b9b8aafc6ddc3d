/*
 * Retrofit interface for the main API, in which every method form-posts to the same action.asp
 * endpoint and most methods carry an action field naming the operation, so callers must pass the
 * matching action string. Each method returns an unexecuted Call that Gson turns into the named
 * response type once it is executed or enqueued. Instances come from ApiService.getInstance, which
 * supplies the base URL, cookies and converter.
 */
package com.eltevel.han_driver.network_rest;

import com.eltevel.han_driver.network_rest.response.AccountListRes;
import com.eltevel.han_driver.network_rest.response.AuthRequestRes;
import com.eltevel.han_driver.network_rest.response.BankListRes;
import com.eltevel.han_driver.network_rest.response.BannerRes;
import com.eltevel.han_driver.network_rest.response.BringMyInfoRes;
import com.eltevel.han_driver.network_rest.response.CancelReasonRes;
import com.eltevel.han_driver.network_rest.response.DayCallListRes;
import com.eltevel.han_driver.network_rest.response.MonthListRes;
import com.eltevel.han_driver.network_rest.response.MyRecommenderListRes;
import com.eltevel.han_driver.network_rest.response.NoticeRes;
import com.eltevel.han_driver.network_rest.response.OrderHistoryListRes;
import com.eltevel.han_driver.network_rest.response.Pickup_p1_searchRes;
import com.eltevel.han_driver.network_rest.response.Pickup_p2_searchRes;
import com.eltevel.han_driver.network_rest.response.Pickup_p3_keyword_searchRes;
import com.eltevel.han_driver.network_rest.response.Pickup_p3_searchRes;
import com.eltevel.han_driver.network_rest.response.RecommendRes;
import com.eltevel.han_driver.network_rest.response.RecommendShowRes;
import com.eltevel.han_driver.network_rest.response.ResultRes;
import com.eltevel.han_driver.network_rest.response.T_coinRes;
import com.eltevel.han_driver.network_rest.response.T_coin_sellRes;
import com.eltevel.han_driver.network_rest.response.T_donationRes;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Service {

    @FormUrlEncoded
    @POST("action.asp")
    Call<RecommendShowRes> recommend_show(@Field("action") String action,
                                          @Field("rHp") String rHp);   //추천코드 요청

    @FormUrlEncoded
    @POST("action.asp")
    Call<BannerRes> getBanner(@Field("action") String action,
                              @Field("locate1") String locate1,
                              @Field("locate2") String locate2,
                              @Field("locate3") String locate3);    //배너 목록 요청

    @FormUrlEncoded
    @POST("action.asp")
    Call<NoticeRes> noticeReg(@Field("action") String action,
                              @Field("msgid") String msgid);  //공지사항 요청

    /**
     * sDay and eDay go out as ymd and ymd1, the start and end of the requested range.
     */
    @FormUrlEncoded
    @POST("action.asp")
    Call<DayCallListRes> dayCallList(@Field("action") String action,
                                     @Field("ymd") String sDay,
                                     @Field("ymd1") String eDay,
                                     @Field("riderid") String riderid);     //금일콜현황 요청

    /**
     * The parameter named yearMonth goes out as ymd1, the same field name dayCallList uses for its
     * end day.
     */
    @FormUrlEncoded
    @POST("action.asp")
    Call<MonthListRes> monthList(@Field("action") String action,
                                 @Field("ymd1") String yearMonth,
                                 @Field("riderid") String riderid);     //월별콜현황 요청

    @FormUrlEncoded
    @POST("action.asp")
    Call<AuthRequestRes> authRequest(@Field("action") String action,
                                     @Field("hp") String hp);     //인증번호 요청

    /**
     * Retrofit writes the int type as its decimal text in the form body.
     */
    @FormUrlEncoded
    @POST("action.asp")
    Call<OrderHistoryListRes> orderHistoryRequest(@Field("action") String action,
                                                  @Field("riderid") String riderid,
                                                  @Field("type") int type); //예약배차 및 완료내역 요청

    /**
     * The pid parameter is posted under the riderid field name.
     */
    @FormUrlEncoded
    @POST("action.asp")
    Call<MyRecommenderListRes> my_recommender_list(@Field("action") String action,
                                                   @Field("riderid") String pid);           //나의 추천인 정보  요청

    @FormUrlEncoded
    @POST("action.asp")
    Call<Pickup_p1_searchRes> pickup_p1_search(@Field("action") String action);         //시,도 리스트 요청

    @FormUrlEncoded
    @POST("action.asp")
    Call<Pickup_p2_searchRes> pickup_p2_search(@Field("action") String action,
                                               @Field("p1") String p1);                 //시,군,구 리스트 요청

    @FormUrlEncoded
    @POST("action.asp")
    Call<Pickup_p3_searchRes> pickup_p3_search(@Field("action") String action,
                                               @Field("p1") String p1,
                                               @Field("p2") String p2);                 //읍,면,동 리스트 요청

    /**
     * This overload shares the name pickup_p3_search with the two-field version; adding p3 selects
     * it and changes the response type.
     */
    @FormUrlEncoded
    @POST("action.asp")
    Call<Pickup_p3_keyword_searchRes> pickup_p3_search(@Field("action") String action,
                                                       @Field("p1") String p1,
                                                       @Field("p2") String p2,
                                                       @Field("p3") String p3);     //조회한 값으로  세부정보 리스트  요청

    /**
     * The image travels as a URL string in a form-encoded post, not as multipart bytes.
     */
    @FormUrlEncoded
    @POST("action.asp")
    Call<RecommendRes> image_reg(@Field("action") String action,
                                 @Field("riderid") String riderid,
                                 @Field("type") String type,
                                 @Field("imageurl") String imageurl);    //사진 등록

    @FormUrlEncoded
    @POST("action.asp")
    Call<CancelReasonRes> cancelReason(@Field("action") String action,
                                       @Field("riderid") String riderid);      //콜취소사유 목록 요청

    /**
     * These field names are camel-cased riderID and orderID, unlike the lowercase riderid
     * elsewhere, so each method's exact wire spelling must be kept.
     */
    @FormUrlEncoded
    @POST("action.asp")
    Call<ResultRes> evaluation(@Field("action") String action,
                               @Field("riderID") String riderID,
                               @Field("orderID") String orderID,
                               @Field("score") String score,
                               @Field("remark") String remark);      //평가 등록

    @FormUrlEncoded
    @POST("action.asp")
    Call<BankListRes> bankList(@Field("action") String action);    //은행 리스트 요청

    /**
     * The three token calls send the same riderID and tataCoin fields; only the caller's action
     * value and the response type tell them apart, so a wrong action string still compiles and
     * sends.
     */
    @FormUrlEncoded
    @POST("action.asp")
    Call<T_coinRes> t_coin_buy(@Field("action") String action,
                               @Field("riderID") String riderid,
                               @Field("tataCoin") String tataCoin);   //토큰충전요청

    @FormUrlEncoded
    @POST("action.asp")
    Call<T_coin_sellRes> t_coin_sell(@Field("action") String action,
                               @Field("riderID") String riderid,
                               @Field("tataCoin") String tataCoin);   //토큰환전요청

    @FormUrlEncoded
    @POST("action.asp")
    Call<T_donationRes> t_donation(@Field("action") String action,
                               @Field("riderID") String riderid,
                               @Field("tataCoin") String tataCoin);   //토큰기부요청

    /**
     * type is a string here, while orderHistoryRequest sends an int; pid and riderid are both
     * posted.
     */
    @FormUrlEncoded
    @POST("action.asp")
    Call<AccountListRes> accountList(@Field("action") String action,
                                     @Field("ymd") String sDay,
                                     @Field("ymd1") String sEnd,
                                     @Field("pid") String pid,
                                     @Field("riderid") String riderid,
                                     @Field("type") String type);   //토큰,정산,홀드 리스트 요청

    /**
     * code, account and owner are posted as plain form text alongside riderid.
     */
    @FormUrlEncoded
    @POST("action.asp")
    Call<ResultRes> account_reg(@Field("action") String action,
                                @Field("riderid") String riderid,
                                @Field("code") String code,
                                @Field("account") String account,
                                @Field("owner") String owner);      //계좌 등록

    @FormUrlEncoded
    @POST("action.asp")
    Call<RecommendRes> recommend(@Field("action") String action,
                                @Field("riderID") String riderID,
                                @Field("rHp") String rHp);      //추천코드 등록

    /**
     * Unlike the other methods here, no action field is sent, only photo and pid; Service_upload
     * has a method of the same name posting to a separate upload script.
     */
    @FormUrlEncoded
    @POST("action.asp")
    Call<NoticeRes> driverLicensePhotoReg(@Field("photo") String photo,
                                @Field("pid") String pid);      //운전면허증 사진 등록

    /**
     * Takes the same action and rHp pair as recommend_show but maps the reply to BringMyInfoRes.
     */
    @FormUrlEncoded
    @POST("action.asp")
    Call<BringMyInfoRes> bring_my_info(@Field("action") String action,
                                      @Field("rHp") String rHp);      //기사정보 최신화
}
