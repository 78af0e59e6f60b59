/*
 * Declares the app's HTTP API as a Retrofit service. Each method maps to a POST against a PHP
 * script resolved relative to the Retrofit instance's base URL, and returns a Call that callers
 * run with enqueue, as DetailedFollowUp does. Every method but the last is form-URL-encoded and
 * carries a flag field that picks the action inside a shared script, so one script such as
 * SalemanV3.php serves many methods. Replies are parsed into model classes or, for several
 * endpoints, a raw Gson JsonObject.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup;

import com.velviVex.balajigroupsalesmen.CallLogs.CallModelDetails.ResponseCallDetails;
import com.velviVex.balajigroupsalesmen.GlobleVariables.WebhookResponse;
import com.velviVex.balajigroupsalesmen.LostCustomers.LostModel.ResponseLostCustomer;
import com.velviVex.balajigroupsalesmen.NewLeads.ResponseNewLead;
import com.velviVex.balajigroupsalesmen.addCustomer.PurchaserData.ResponsePurchaser;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.UserDeatils.ResponseUserData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ActiveDuration.ResponseActiveDuration;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.DeteleFollowUp.ResponseDeleteFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.EditFollowUp.ResponseEditFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.ResponseGetDistrict;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetRemark2.ResponseGetRemark2;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.History.ResponseHistory;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseAddCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseAddFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseChangePassword;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseDeleteCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseEditCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseGetFollowUpData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseLogin;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponsePersonalDetails;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseResetPassword;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseSentOTP;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseVerifyOTP;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.SalesDepartmentData.ResponseSalesDepartment;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.Settings.ResponseSettings;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.ResponseGetAllCustomerssss;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Nothing implements this by hand; callers obtain an implementation with
 * RetrofitInstance.getRetrofitInstance().create(GetData.class).
 */
public interface GetData {

    /**
     * The mobile and password go as form fields, and the flag string chooses the login action on
     * the server.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseLogin> login(
            @Field("flag") String flag,
            @Field("mobile") String mobile,
            @Field("password") String password);

    /**
     * The Java parameter saleId is sent under the key id, so the server sees id, not sales_id.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponsePersonalDetails>personalDetails(
            @Field("flag") String flag,
            @Field("id") String saleId);

    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseAddCustomer> addCustomer(
            @Field("flag") String flag,
            @Field("sals_id") String saleId,
            @Field("name") String name,
            @Field("firm_name") String firm_name,
            @Field("state") String state,
            @Field("district") String district,
            @Field("pincode") String pincode,
            @Field("mobile_no1") String mobile_no1,
            @Field("mobile_no2") String mobile_no2,
            @Field("whatsapp_no") String whatsapp_no,
            @Field("source") String source,
            @Field("type") String type,
            @Field("distance") String distance);

    /**
     * Every filter and paging value travels as a String, including count, page and isTime, so
     * callers format numbers themselves. A null argument is dropped from the form body rather than
     * sent empty.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseGetAllCustomerssss> getCustomers(
            @Field("flag") String flag,
            @Field("sales_id") String sales_id,
            @Field("count") String count,
            @Field("date") String date,
            @Field("type") String type,
            @Field("source") String source,
            @Field("state") String state,
            @Field("district") String district,
            @Field("number") String number,
            @Field("page") String page,
            @Field("isTime") String isTime
    );

    /**
     * Only a state name is sent beside the flag, verbatim; the server chooses which districts come
     * back.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseGetDistrict>getDistrict(
            @Field("flag") String flag,
            @Field("state") String state
    );

    /**
     * The old and new passwords travel in the same form body, and salsId is sent under the key id.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseChangePassword>changePassword(
            @Field("flag") String flag,
            @Field("id") String salsId,
            @Field("old_password") String oldPassword,
            @Field("new_password") String newPassword);

    /**
     * Records one follow-up keyed by user_id; next_follow_up_date and reach_count arrive as
     * strings already formatted by the caller.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseAddFollowUp>addFollowUp(
            @Field("flag") String flag,
            @Field("user_id") String user_id,
            @Field("reachable") String reachable,
            @Field("type") String type,
            @Field("next_follow_up_date") String next_follow_up_date,
            @Field("remark1") String remark1,
            @Field("remark2") String remark2,
            @Field("reach_count") String reach_count);

    /**
     * Shares ResponseGetAllCustomerssss with getCustomers, getTOdayUser and getTimeZone, so
     * changing that model's fields affects all four lists.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseGetAllCustomerssss>getConflictData(
            @Field("flag") String flag,
            @Field("sales_id") String sales_id,
            @Field("page") String page,
            @Field("number") String number,
            @Field("date") String date,
            @Field("status") String status
    );

    /**
     * Posts to EditData.php rather than SalemanV3.php. Unlike addCustomer, it also carries
     * next_f_date, remark_1 and remark_2, whose underscored keys differ from the remark1 and
     * remark2 keys used by the follow-up calls.
     */
    @FormUrlEncoded
    @POST("EditData.php")
    Call<ResponseEditCustomer>editCustomer(
            @Field("flag") String flag,
            @Field("id") String id,
            @Field("name") String name,
            @Field("firm_name") String firm_name,
            @Field("state") String state,
            @Field("district") String district,
            @Field("pincode") String pincode,
            @Field("mobile_no1") String mobile_no1,
            @Field("mobile_no2") String mobile_no2,
            @Field("whatsapp_no") String whatsapp_no,
            @Field("source") String source,
            @Field("type") String type,
            @Field("next_f_date") String next_f_date,
            @Field("remark_1") String remark_1,
            @Field("remark_2") String remark_2,
            @Field("distance") String distance
    );

    /**
     * Only the flag is sent, so the server alone decides the result.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseGetRemark2>getRemark2(
            @Field("flag") String flag
    );

    /**
     * Looks follow-ups up by user_id, whereas editFollowUp and deleteFollowUp address a single
     * follow-up by id.
     */
    @FormUrlEncoded
    @POST("EditData.php")
    Call<ResponseGetFollowUpData>getFollowUpData(
            @Field("flag") String flag,
            @Field("user_id") String user_id
    );

    /**
     * reach_count comes second here but last in addFollowUp, so arguments must follow this
     * signature's order, not the other method's.
     */
    @FormUrlEncoded
    @POST("EditData.php")
    Call<ResponseEditFollowUp>editFollowUp(
            @Field("flag") String flag,
            @Field("id") String id,
            @Field("reach_count") String reach_count,
            @Field("reachable") String reachable,
            @Field("type") String type,
            @Field("next_follow_up_date") String next_follow_up_date,
            @Field("remark1") String remark1,
            @Field("remark2") String remark2
    );

    @FormUrlEncoded
    @POST("EditData.php")
    Call<ResponseDeleteFollowUp>deleteFollowUp(
            @Field("flag") String flag,
            @Field("id") String id
    );

    /**
     * Deletes by customer id through EditData.php, with the flag naming the action.
     */
    @FormUrlEncoded
    @POST("EditData.php")
    Call<ResponseDeleteCustomer>deleteCustomer(
            @Field("flag") String flag,
            @Field("id") String id);

    /**
     * Carries no sales_id key: only number, date, count and page are sent beside the flag.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseGetAllCustomerssss>getTOdayUser(
            @Field("flag") String flag,
            @Field("number") String number,
            @Field("date") String date,
            @Field("count") String count,
            @Field("page") String page
    );
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseHistory>getHistory(
            @Field("flag") String flag,
            @Field("user_id") String user_id
    );

    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseSettings>getSettings(
            @Field("flag") String flag
    );
    /**
     * DetailedFollowUp calls this with flag getUserDeatils or getHistoryUserDeatils, depending on
     * its static status, and reads only the first element of the returned data list.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseUserData>getUserData(
            @Field("flag") String flag,
            @Field("id") String id
    );

    /**
     * The reply is an untyped JsonObject, so callers read keys by name and no model class fixes
     * its shape; date1 and date2 bound the report range.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<JsonObject>getReport(
            @Field("flag") String flag,
            @Field("date1") String date1,
            @Field("date2") String date2,
            @Field("id") String id
    );

    /**
     * Takes the same three fields as changeCheck but goes to SalemanV3.php instead of
     * EditData.php, so the two calls reach different scripts.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<JsonObject>changeSTatus(
            @Field("flag") String flag,
            @Field("id") String id,
            @Field("status") String status);

    @FormUrlEncoded
    @POST("EditData.php")
    Call<JsonObject>changeCheck(
            @Field("flag") String flag,
            @Field("id") String id,
            @Field("status") String status);
    /**
     * The token is sent under the key token, with the id under s_id rather than id.
     */
    @FormUrlEncoded
    @POST("EditData.php")
    Call<JsonObject>updateTOken(
            @Field("flag") String flag,
            @Field("s_id") String id,
            @Field("token") String token);

    /**
     * Password recovery uses its own script, ForgotPasswordSales.php, and sentOTP, resetPassword
     * and verifyOTP all identify the account by the mobile field.
     */
    @FormUrlEncoded
    @POST("ForgotPasswordSales.php")
    Call<ResponseSentOTP>sentOTP(
            @Field("flag") String flag,
            @Field("mobile") String mobile
    );

    @FormUrlEncoded
    @POST("ForgotPasswordSales.php")
    Call<ResponseResetPassword>resetPassword(
            @Field("flag") String flag,
            @Field("mobile") String mobile,
            @Field("password") String password
    );

    @FormUrlEncoded
    @POST("ForgotPasswordSales.php")
    Call<ResponseVerifyOTP>verifyOTP(
            @Field("flag") String flag,
            @Field("mobile") String mobile,
            @Field("otp") String otp
    );

    /**
     * The NewLead.php calls identify the salesman as s_id or sale_number and pass counts as
     * strings.
     */
    @FormUrlEncoded
    @POST("NewLead.php")
    Call<JsonObject>setReach(
            @Field("flag") String flag,
            @Field("id") String id,
            @Field("s_id") String s_id,
            @Field("count") String count);

    /**
     * Besides the lead id, this sends number, sale_number, creation_date, details and count, all
     * as separate string fields.
     */
    @FormUrlEncoded
    @POST("NewLead.php")
    Call<JsonObject>deleteLead(
            @Field("flag") String flag,
            @Field("id") String id,
            @Field("number") String number,
            @Field("sale_number") String sale_number,
            @Field("creation_date") String creation_date,
            @Field("details") String details,
            @Field("count") String count
    );

    /**
     * nrCount and filter are plain strings, so any numeric or list value must be turned into text
     * by the caller.
     */
    @FormUrlEncoded
    @POST("NewLead.php")
    Call<ResponseNewLead>getNewLead(
            @Field("flag") String flag,
            @Field("number") String number,
            @Field("date") String date,
            @Field("source") String source,
            @Field("nrCount") String nrCount,
            @Field("filter") String filter
    );

    /**
     * This is the only call to GetSalesDeprtmentData.php, and the path must match the server's
     * file name exactly as written here.
     */
    @FormUrlEncoded
    @POST("GetSalesDeprtmentData.php")
    Call<ResponseSalesDepartment>getSalesDepartmentData(
            @Field("flag")String flag,
            @Field("sales_id")String sale_id,
            @Field("mobile")String mobile
    );

    /**
     * numbers is a single String field, so any set of numbers has to be packed into that one value
     * by the caller.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseCallDetails>getCallDetails(
            @Field("flag") String flag,
            @Field("sales_id") String sales_id,
            @Field("numbers") String numbers
    );

    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseLostCustomer>getLostCustomers(
            @Field("flag") String flag,
            @Field("date") String date,
            @Field("number") String number
    );

    /**
     * date and end_date bound the period and id selects whose duration is returned.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseActiveDuration>getDuration(
            @Field("flag") String flag,
            @Field("date") String date,
            @Field("end_date") String end_date,
            @Field("id") String id
    );

    /**
     * Goes to GetUserData.php, keyed by the district under dist and the salesman under s_id.
     */
    @FormUrlEncoded
    @POST("GetUserData.php")
    Call<ResponsePurchaser>getPurchaser(
            @Field("flag") String flag,
            @Field("dist") String dist,
            @Field("s_id") String s_id
    );

    /**
     * Reuses the customer-list model, so its reply is parsed like getCustomers even though only
     * sales_id and date are sent.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseGetAllCustomerssss>getTimeZone(
            @Field("flag") String flag,
            @Field("sales_id") String sales_id,
            @Field("date") String date
    );

    /**
     * DetailedFollowUp reads the remark1, reachable and products keys back: getRemark1,
     * getReachable and getProducts.
     */
    @FormUrlEncoded
    @POST("SalemanV3.php")
    Call<ResponseAddCustomer> addCustomerNew(
            @Field("flag") String flag,
            @Field("sals_id") String sales_id,
            @Field("name") String b_name,
            @Field("mobile_no1") String mobile_1,
            @Field("mobile_no2") String mobile_2,
            @Field("whatsapp_no") String whatsApp,
            @Field("remark1") String remark1,
            @Field("firm_name") String firm_name,
            @Field("state") String state,
            @Field("district") String district,
            @Field("pincode") String pincode,
            @Field("source") String source,
            @Field("type") String type,
            @Field("reachable") String reachable,
            @Field("remark") String remark,
            @Field("products") String products,
            @Field("fill_status") String fill_status,
            @Field("status") String status,
            @Field("entry_type")String entry_type,
            @Field("user_id") String user_id
    );

    /**
     * Not form-encoded: the Headers annotation sets a JSON content type and the whole payload is
     * one String body. How that String is written depends on the converter registered on the
     * Retrofit instance, and the relative path resolves against that instance's base URL.
     */
    @Headers("Content-Type: application/json")
    @POST("YOUR_WEBHOOK_ID")
    Call<WebhookResponse> sendDataWebhook(@Body String dataMainArray);
}
