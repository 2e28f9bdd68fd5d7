/*
 * Hands out service objects, with every field filled by injection after construction, so no method
 * may run before injection. get and getUpdate return implementations of the nested HTTP
 * interfaces. When debug is false these are Retrofit proxies built from one of two named
 * RestAdapters. When it is true they are instances of a nested class named after the interface
 * plus "Test", which answers from bundled JSON. getFromDatabase builds local database helpers such
 * as UserManager and DepartmentManager by handing each the shared DbAdapter.
 */
package com.prirator.jshtcm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.prirator.dev.database.DbAdapter;
import com.prirator.dev.database.DbClient;
import com.prirator.dev.database.NotSupportedException;
import com.prirator.jshtcm.app.shared.bean.AppointmentResult;
import com.prirator.jshtcm.app.shared.bean.CardResult;
import com.prirator.jshtcm.app.shared.bean.Department;
import com.prirator.jshtcm.app.shared.bean.DepartmentResult;
import com.prirator.jshtcm.app.shared.bean.IdentityResult;
import com.prirator.jshtcm.app.shared.bean.LoginResult;
import com.prirator.jshtcm.app.shared.bean.MakeAppointmentResult;
import com.prirator.jshtcm.app.shared.bean.NullResult;
import com.prirator.jshtcm.app.shared.bean.ParametersResult;
import com.prirator.jshtcm.app.shared.bean.PayResult;
import com.prirator.jshtcm.app.shared.bean.QueryCostResult;
import com.prirator.jshtcm.app.shared.bean.QueueIndexResult;
import com.prirator.jshtcm.app.shared.bean.RegisterResult;
import com.prirator.jshtcm.app.shared.bean.ReportResult;
import com.prirator.jshtcm.app.shared.bean.RequestPayResult;
import com.prirator.jshtcm.app.shared.bean.Response;
import com.prirator.jshtcm.app.shared.bean.Room;
import com.prirator.jshtcm.app.shared.bean.User;
import com.prirator.jshtcm.app.shared.bean.VerifyCodeResult;
import com.prirator.jshtcm.util.ApiTestHelper;
import com.prirator.updateservice.CheckResult;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public class Api {

    /**
     * Chooses between canned and network implementations in get and getUpdate; it is unboxed in an
     * if, so it must be set before either is called.
     */
    @Inject Boolean debug;

    /**
     * get builds proxies from this adapter and getUpdate from updateAdapter; in debug mode neither
     * adapter is touched.
     */
    @Inject @Named("restAdapter") RestAdapter restAdapter;
    @Inject @Named("updateAdapter") RestAdapter updateAdapter;

    /**
     * Passed into each helper built by getFromDatabase; the helpers call create() on it to get
     * their own DbClient.
     */
    @Inject DbAdapter dbAdapter;

    /**
     * Builds a helper by reflection, so any class works if it has a public constructor taking
     * exactly one DbAdapter. Every reflective failure is printed and turned into a null result
     * instead of an exception.
     */
    public <T> T getFromDatabase(Class<T> service) {
        try {
            // getConstructor only finds public constructors; for example
            // getFromDatabase(Api.UserManager.class) ends up running new UserManager(dbAdapter).
            return service.cast(Class.forName(service.getName()).getConstructor(DbAdapter.class).newInstance(dbAdapter));
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught reflective failures, so callers must be ready for
        // null.
        return null;
    }

    /**
     * Appended to the binary name. For Api.AccountApi, getName() gives
     * "com.prirator.jshtcm.Api$AccountApi", so this looks up
     * "com.prirator.jshtcm.Api$AccountApiTest", which is the nested AccountApiTest class.
     */
    private static final String TEST_SUFFIX = "Test";

    /**
     * In debug mode it loads the "Test" class named after the interface; otherwise it returns a
     * Retrofit proxy over restAdapter. In both branches the caller gets an object of type T.
     */
    public <T> T get(Class<T> service) {
        T api = null;

        if (debug) {
            String clsName = service.getName() + TEST_SUFFIX;
            try {
                // newInstance needs an accessible no-argument constructor. A static nested class
                // such as AccountApiTest qualifies, while a non-static inner class would need an
                // enclosing instance and fail here.
                return service.cast(Class.forName(clsName).newInstance());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // Retrofit builds a dynamic proxy whose annotated methods become HTTP requests.
            // Because these interfaces return plain types rather than callbacks, each call runs
            // synchronously on the calling thread.
            api = restAdapter.create(service);
        }

        // Stays null when the debug branch caught an exception, because that branch only returns
        // on success.
        return api;
    }

    /**
     * Works the same way as get, except that the network branch uses updateAdapter. In debug mode
     * the same "Test" lookup is used, so the adapter choice has no effect there.
     */
    public <T> T getUpdate(Class<T> service) {
        T api = null;

        if (debug) {
            String clsName = service.getName() + TEST_SUFFIX;
            try {
                return service.cast(Class.forName(clsName).newInstance());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            api = updateAdapter.create(service);
        }
        return api;
    }

    public static interface AccountApi {
        @GET("/base/services/hospital/validate/identity")
        Response<IdentityResult> validateIdentity(@Query("idnum") String idNo, @Query("name") String name);

        @FormUrlEncoded
        @POST("/base/services/hospital/login")
        Response<LoginResult> login(@Field("idnum") String idNo, @Field("password") String password, @Field("remember_me") String rememberMe, @Field("is_mobile") String mobile);

        /**
         * Sends seven form fields, including a separate guarderIdNo alongside the user's own
         * idnum.
         */
        @FormUrlEncoded
        @POST("/base/services/hospital/user/join")
        Response<RegisterResult> register(@Field("hospitalcode") String hospitalcode, @Field("name") String name,
            @Field("idnum") String idNo, @Field("userPhone") String phoneNumber, @Field("guarderIdNo") String guarderIdNo,
            @Field("userPassword") String password, @Field("verifyCode") String verifyCode);

        @GET("/base/services/hospital/validate/register")
        Response<NullResult> validateRegister(@Query("idnum") String idNo, @Query("userPhone") String phoneNumber);

        @FormUrlEncoded
        @POST("/base/services/hospital/user/password")
        Response<NullResult> restPassword(@Field("idnum") String idNo, @Field("password") String password, @Field("verifyCode") String verifyCode);

        /**
         * The type argument is sent as "businessType", so one method serves every kind of
         * verification code the server distinguishes.
         */
        @GET("/base/services/hospital/verifycode")
        Response<VerifyCodeResult> getVerifyCode(@Query("idnum") String idNo, @Query("userPhone") String phoneNumber, @Query("businessType") String type);
    }

    public static interface DepartmentApi {
        @GET("/base/services/hospital/doctors")
        Response<DepartmentResult> getDoctorList(@Query("hosCode") String hosCode, @Query("depid") String depId, @Query("version") String version);
    }

    /**
     * Every call takes the hospital code explicitly as "hosCode"; none of it is stored on the
     * proxy.
     */
    public static interface ServiceApi {
        @GET("/base/services/hospital/card")
        Response<CardResult> getCards(@Query("hosCode") String hosCode, @Query("idnum") String idNo);

        Response<DepartmentResult> getDepartmentSchedulesOfToday(@Query("hosCode") String hosCode, @Query("depid") String depid);

        @GET("/base/services/hospital/reserves")
        Response<AppointmentResult> getReserves(@Query("hosCode") String hosCode, @Query("idnum") String idNo, @Query("version") String version);

        @GET("/base/services/hospital/reserve/schedules")
        Response<AppointmentResult> getSchedulesOfToday(@Query("hosCode") String hosCode, @Query("idnum") String idNo, @Query("version") String version);

        @GET("/base/services/hospital/register")
        Response<PayResult> getRegisterResult(@Query("hosCode") String hosCode, @Query("orderNo") String orderNo);

        @GET("/base/services/hospital/prenos/query")
        Response<PayResult> getPayForItemResult(@Query("hosCode") String hosCode, @Query("orderNo") String orderNo);

        @GET("/base/services/hospital/report")
        Response<ReportResult> getReport(@Query("hosCode") String hosCode, @Query("barCodeNo") String barCodeNo);

        /**
         * Overloads the previous getReport on the same path. Retrofit handles each Java signature
         * separately, so this one simply adds idnum, name and barCode to the query string.
         */
        @GET("/base/services/hospital/report")
        Response<ReportResult> getReport(@Query("hosCode") String hosCode, @Query("barCodeNo") String barCodeNo,@Query("idnum") String idNum,@Query("name") String userName,@Query("barCode") String barCode);

        /**
         * The query key is sent exactly as written, with a capital R in "RegisterFlow".
         */
        @GET("/base/services/hospital/prenos/info")
        Response<QueryCostResult> getMyCostResult(@Query("hosCode") String hosCode, @Query("RegisterFlow") String registerFlow,@Query("version") String version);

        @GET("/base/services/hospital/queue")
        Response<QueueIndexResult> queue(@Query("hosCode") String hosCode, @Query("idnum") String idNo, @Query("registerNo") String registerNo, @Query("depid") String department, @Query("doccode") String doctor);

        /**
         * Posts twelve form fields. Several Java names differ from their keys, for example
         * appointmentNo is sent as "schcode", cost as "charge", and date and time as
         * "reserveddate" and "reservedtime".
         */
        @FormUrlEncoded
        @POST("/base/services/hospital/reserve")
        Response<MakeAppointmentResult> makeAppointment(@Field("hosCode") String hosCode, @Field("cardNo") String cardNo, @Field("idnum") String idNo,
            @Field("schcode") String appointmentNo, @Field("hosname") String hosName,
            @Field("name") String userName, @Field("userPkId") String userId, @Field("depid") String departmentId, @Field("depname") String department,
            @Field("charge") String cost, @Field("reserveddate") String date, @Field("reservedtime") String time);
        @FormUrlEncoded
        @POST("/base/services/hospital/reserve/cancel")
        Response<NullResult> cancelAppointment(@Field("hosCode") String hosCode, @Field("cardNo") String cardNo, @Field("idnum") String idNo, @Field("reservecode") String appointmentNo);

        /**
         * The mapping here is not one-to-one by name: appointmentNo travels as "typeId" and
         * adviceSourceNo as "reserveCode".
         */
        @FormUrlEncoded
        @POST("/base/services/hospital/register/pay")
        Response<RequestPayResult> requestPay(@Field("hosCode") String hosCode, @Field("cardNo") String cardNo, @Field("cardNoType") String cardNoType, @Field("payType") String payType, @Field("typeId") String appointmentNo, @Field("idnum") String idNo, @Field("reserveCode") String adviceSourceNo);

        /**
         * Unlike requestPay, this payment request is a GET with query parameters, so nothing goes
         * in a request body.
         */
        @GET("/base/services/hospital/prenos/pay")
        Response<RequestPayResult> requestPayForItem(@Query("hosCode") String hosCode, @Query("preNos") String preNos, @Query("payType") String payType, @Query("idnum") String idNo);
    }
    public interface CommonApi{//获取医院参数列表
        /**
         * The int hospitalCode is turned into its decimal text when placed in the query string.
         */
        @GET("/")
        Response<ParametersResult> getHospitalParameters(@Query("hospitalCode") int hospitalCode);
        //获取系统参数
        @GET("/")
        Response<ParametersResult> getSystemParameters();

    }

    public interface PayApi {
        @FormUrlEncoded
        @POST("/base/services/hospital/reserve/schedules")
        Response<NullResult> pay(String p1, String p2, String p3, String p4, String p5, String p6);

        Response<NullResult> payResult();
    }

    /**
     * Returns CheckResult directly instead of wrapping it in Response like the other interfaces
     * do.
     */
    public interface UpdateApi {
        @GET("/base/product/checkVersion")
        CheckResult checkUpdate(@Query("productName") String productName, @Query("platName") String platName, @Query("channelName") String channelName, @Query("version") String version);
    }

    /**
     * Found by get when debug is true. Each method ignores its arguments and parses a bundled raw
     * resource, so every call returns the same fixed reply.
     */
    public static class AccountApiTest implements AccountApi {
         public Response<IdentityResult> validateIdentity(String idNo,String name){
             String jsonString = ApiTestHelper.getJsonResult(R.raw.api_account_validate_identity);
             // The anonymous TypeReference subclass keeps the full generic type, so fastjson can
             // build the nested IdentityResult and not just a bare Response.
             Response<IdentityResult> entity = JSON.parseObject(jsonString, new TypeReference<Response<IdentityResult>>() { });
             return entity;
         }
        public Response<LoginResult> login(String idNo,String password,String rememberMe,String mobile){
            String jsonString = ApiTestHelper.getJsonResult(R.raw.api_account_login);
            Response<LoginResult> entity = JSON.parseObject(jsonString, new TypeReference<Response<LoginResult>>() { });
            return entity;
        }
        public Response<RegisterResult> register(String hospitalcode, String name,String idNo, String phoneNumber,String guarderIdNo, String password, String verifyCode){
            String jsonString = ApiTestHelper.getJsonResult(R.raw.api_account_register);
            Response<RegisterResult> entity = JSON.parseObject(jsonString, new TypeReference<Response<RegisterResult>>() { });
            return entity;
        }
        public Response<NullResult> validateRegister(String idNo,String phoneNumber){
            String jsonString = ApiTestHelper.getJsonResult(R.raw.api_account_validate_register);
            Response<NullResult> entity = JSON.parseObject(jsonString, new TypeReference<Response<NullResult>>() { });
            return entity;
        }
        public Response<NullResult> restPassword(String idNo,String password,String verifyCode){
            String jsonString = ApiTestHelper.getJsonResult(R.raw.api_account_rest_password);
            Response<NullResult> entity = JSON.parseObject(jsonString, new TypeReference<Response<NullResult>>() { });
            return entity;
        }
        public Response<VerifyCodeResult> getVerifyCode(String idNo,String phoneNumber,String type){
            String jsonString = ApiTestHelper.getJsonResult(R.raw.api_account_get_verify_code);
            Response<VerifyCodeResult> entity = JSON.parseObject(jsonString, new TypeReference<Response<VerifyCodeResult>>() { });
            return entity;
        }
    }

    /**
     * Manages the stored User rows through its own DbClient. An "active" flag of 1 marks the
     * current user and 0 marks the others.
     */
    public static class UserManager {
        private com.prirator.dev.database.DbClient source;

        public UserManager(DbAdapter dbAdapter) {
            source = dbAdapter.create();
        }

        /**
         * A null user is ignored. Otherwise the currently active user is looked up and its flag is
         * cleared in memory before anything is written.
         */
        public void add(User user) {
            if (user != null) {
                User oldUser = getActiveUser();
                if (oldUser != null) {
                    oldUser.setActive(0);
                }
                try {
                    // The old user is written back before the new one is inserted, so the flag
                    // change is saved first. If NotSupportedException is thrown by the update, the
                    // insert is skipped as well.
                    source.update(oldUser);
                    source.insert(user);
                } catch (NotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Sets the flag to 1 and saves it; null is ignored, and other users that are still active
         * are left unchanged.
         */
        public void active(User user) {
            if (user != null) {
                user.setActive(1);
                try {
                    source.update(user);
                } catch (NotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Counterpart of active: sets the flag to 0 and saves it, and null is ignored.
         */
        public void deactive(User user) {
            if (user != null) {
                user.setActive(0);
                try {
                    source.update(user);
                } catch (NotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The user must not be null, because getId is called without a check. It returns true when
         * a row with that id can be loaded.
         */
        public boolean isExists(User user) {
            User oldUser = source.get(User.class, user.getId());
            return oldUser != null;
        }

        /**
         * Looks up the User whose "active" column equals 1; add relies on this to find the user to
         * deactivate.
         */
        public User getActiveUser() {
            return source.get(User.class, "active", 1);
        }
    }

    /**
     * Read-only access to stored departments and rooms through its own DbClient.
     */
    public static class DepartmentManager {
        private com.prirator.dev.database.DbClient source;

        public DepartmentManager(DbAdapter dbAdapter) {
            source = dbAdapter.create();
        }

        public List<Department> getDepartments() {
            return source.getList(Department.class);
        }
        /**
         * Returns the Room rows whose "pid" column equals the given departmentId, which links each
         * room to its department.
         */
        public List<Room> getRooms(int departmentId){
            return source.getList(Room.class,"pid",departmentId);
        }
    }
}
