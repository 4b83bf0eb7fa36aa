/*
 * Turns each API call into one HttpClient request, but only for callers whose callback class was
 * first registered with addCallback. Every request method follows the same steps: check that
 * callback.getClass() is in callbackTypes, lazily create the single shared ResultHandler from that
 * callback and the application context, then pass a fixed URL, an integer code and the arguments
 * to HttpClient. Paths starting with Get take a Map<String, String> and paths starting with Post
 * take a JSONObject; the two WeChat calls use requestExternal instead. removeCallback unregisters
 * a class and discards the shared handler, so the next request builds a fresh one.
 */
package com.altavel.consumer.mvp;

import android.content.Context;

import com.altavel.consumer.response.HttpClient;
import com.altavel.consumer.response.ResultHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求的网关
 */

public class ApiClient {
    /**
     * Registered callback classes, compared by Class equality, so a subclass or a different
     * anonymous class implementing ResultCallback does not match; addCallback keeps the list free
     * of duplicates.
     */
    private List<Class<? extends ResultCallback>> callbackTypes = new ArrayList<>();
    /**
     * Application context taken in the constructor, so the client keeps no reference to the
     * Activity or Service passed in.
     */
    private Context context;
    /**
     * One handler shared by every request method. It is built from the callback of the first
     * registered request after construction or after removeCallback. Later requests reuse it
     * without looking at their own callback argument, so their replies go to the callback it was
     * built with.
     */
    private ResultHandler responseHandler;

    /**
     * appContext must be non-null; only its application context is stored.
     */
    public ApiClient(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /**
     * Registration is the gate for every request method; an anonymous callback must be registered
     * with its own getClass(), and registering the same class twice leaves one entry.
     */
    public void addCallback(Class<? extends ResultCallback> type) {
        if (!callbackTypes.contains(type)) {
            callbackTypes.add(type);
        }
    }

    /**
     * Besides unregistering the class, this always clears and drops the shared handler, even if
     * the class was never registered or other classes still are.
     */
    public void removeCallback(Class<? extends ResultCallback> type) {
        if (callbackTypes.contains(type)) {
            callbackTypes.remove(type);
        }
        // The handler is asked to remove its callbacks and messages with a null token before the
        // field is nulled; the next registered request then builds a new handler from its own
        // callback.
        if (responseHandler != null) {
            responseHandler.removeCallbacksAndMessages(null);
            responseHandler = null;
        }
    }

    /**
     * Code 254 with Map arguments. The registration check comes before handler creation, so an
     * unregistered caller neither sends a request nor seeds the shared handler with its callback.
     */
    public void getUploadToken(Map<String, String> args, ResultCallback callback) {
        // A null callback throws NullPointerException here; an unregistered class returns
        // silently, with no request sent and no callback invoked.
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        // Created only when absent, so this call's callback is used only if no handler exists yet.
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        // HttpClient gets the handler, not the callback. No two methods in this class share a
        // code, and ResultCallback methods take a requestCode, so one registered callback can tell
        // many endpoints apart.
        HttpClient.request(254, "https://api.consumer.example/api/BaseApi/GetUploadToken/", args, responseHandler);
    }

    /**
     * Phone login posts the JSONObject under code 200, one of the User paths along with 201, 204,
     * 205 and 275.
     */
    public void login(JSONObject args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(200, "https://api.consumer.example/api/User/PostLoginByPhone/", args, responseHandler);
    }

    /**
     * Code 201 posts to the app's User API; the WeChat token and profile calls (202, 203) further
     * down go to the WeChat API directly.
     */
    public void loginByWx(JSONObject args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(201, "https://api.consumer.example/api/User/PostLoginByWx/", args, responseHandler);
    }

    /**
     * Code 204; a Get call, so the arguments are string pairs in a Map rather than a JSONObject.
     */
    public void getNewTicket(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(204, "https://api.consumer.example/api/User/GetNewTicket/", args, responseHandler);
    }
    /**
     * Code 206 with Map arguments; args is handed to HttpClient as is, with no copy or check in
     * this class.
     */
    public void getSysLogNewest(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(206, "https://api.consumer.example/api/SysLog/GetSysLogNewest/", args, responseHandler);
    }
    /**
     * Code 253 on the HomeApi path; like the other Get calls, it takes a Map<String, String>.
     */
    public void getCompanyAllByShopcart(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(253, "https://api.consumer.example/api/HomeApi/GetCompanyAllByShopcart/", args, responseHandler);
    }
    /**
     * Code 209; codes are not in file order, so look a code up by its method rather than by
     * position.
     */
    public void getCompanyTheMainAll(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(209, "https://api.consumer.example/api/HomeApi/GetCompanyTheMainAll/", args, responseHandler);
    }
    /**
     * Code 226 reads from OrderApi; it pairs with deleteConsumerRemarkTag below, which posts to
     * the same remark-tag group under code 251.
     */
    public void getConsumerRemarkTag(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
        return;
    }
        if (responseHandler == null) {
        responseHandler = new ResultHandler(callback, context);
    }
        HttpClient.request(226, "https://api.consumer.example/api/OrderApi/GetConsumerRemarkTag/", args, responseHandler);
    }
    /**
     * Post variant with JSONObject arguments, code 251.
     */
    public void deleteConsumerRemarkTag(JSONObject args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(251, "https://api.consumer.example/api/OrderApi/PostDeleteConsumerRemarkTag/", args, responseHandler);
    }
    /**
     * Code 210 on HomeApi; Map arguments.
     */
    public void getCompanyAllByTakeout(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(210, "https://api.consumer.example/api/HomeApi/GetCompanyAllByTakeout/", args, responseHandler);
    }
    /**
     * Code 261; the result still goes only to the callback the shared handler already holds.
     */
    public void getIsHasRedPacketActivity(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(261, "https://api.consumer.example/api/HomeApi/GetIsHasRedPacketActivity/", args, responseHandler);
    }
    /**
     * Code 262 on the HomeApi slideshow path; Map arguments.
     */
    public void getHomePageSlideshow(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(262, "https://api.consumer.example/api/HomeApi/GetHomePageSlideshow/", args, responseHandler);
    }
    /**
     * Code 263, next to 262 and 264; these home-page calls can share one registered callback class
     * and be told apart by requestCode.
     */
    public void getHomePageNotice(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(263, "https://api.consumer.example/api/HomeApi/GetHomePageNotice/", args, responseHandler);
    }
    /**
     * Code 264; this URL is sent exactly as written, without the trailing slash that most paths
     * here carry.
     */
    public void getCompanyAllByFull(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(264, "https://api.consumer.example/api/HomeApi/GetCompanyAllByFull", args, responseHandler);
    }
    /**
     * Code 222 on CompanyHomeApi; Map arguments.
     */
    public void getCompanyGoodsByKeywords(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(222, "https://api.consumer.example/api/CompanyHomeApi/GetCompanyGoodsByKeywords/", args, responseHandler);
    }
    /**
     * Code 237, a second keyword lookup in the same CompanyHomeApi group as 222.
     */
    public void getGoodsNameListByKeywords(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(237, "https://api.consumer.example/api/CompanyHomeApi/GetGoodsNameListByKeywords/", args, responseHandler);
    }
    /**
     * Code 211 on HomeApi; Map arguments.
     */
    public void getGlobalSearchHot(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(211, "https://api.consumer.example/api/HomeApi/GetGlobalSearchHot/", args, responseHandler);
    }
    /**
     * Code 221, on the CompanyHomeApi path where 211 uses HomeApi.
     */
    public void getCompanySearchHot(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(221, "https://api.consumer.example/api/CompanyHomeApi/GetCompanySearchHot/", args, responseHandler);
    }
    /**
     * Code 212; Map arguments, sent only if the callback's exact class is registered.
     */
    public void getVagueListByKeyword(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(212, "https://api.consumer.example/api/HomeApi/GetVagueListByKeyword/", args, responseHandler);
    }
    /**
     * Code 213; codes 213 to 220 all belong to CompanyHomeApi paths, spread over several methods
     * below.
     */
    public void getCompanyInfo(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(213, "https://api.consumer.example/api/CompanyHomeApi/GetCompanyInfo/", args, responseHandler);
    }
    /**
     * Code 214; Map arguments.
     */
    public void getGoodsAllByCompanyId(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(214, "https://api.consumer.example/api/CompanyHomeApi/GetGoodsAllByCompanyId/", args, responseHandler);
    }
    /**
     * Code 217; Map arguments.
     */
    public void getGoodsPropertyValueByGoodsId(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(217, "https://api.consumer.example/api/CompanyHomeApi/GetGoodsPropertyValueByGoodsId/", args, responseHandler);
    }

    /**
     * Code 260 on the MySelfApi group; Map arguments.
     */
    public void getShopDownloadUrl(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(260, "https://api.consumer.example/api/MySelfApi/GetShopDownloadURL/", args, responseHandler);
    }
    /**
     * Code 216; a Get call, so it takes Map arguments, though it sits among cart methods that post
     * a JSONObject.
     */
    public void getShoppingCartDetailsByProperty(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(216, "https://api.consumer.example/api/CompanyHomeApi/GetShoppingCartDetailsByProperty/", args, responseHandler);
    }
    /**
     * Code 223 on OrderApi; Map arguments.
     */
    public void getConfirmOrderList(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(223, "https://api.consumer.example/api/OrderApi/GetConfirmOrderList/", args, responseHandler);
    }
    /**
     * Code 215; it takes a JSONObject, the argument type of every Post path here.
     */
    public void addOrDesShoppingCart(JSONObject args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(215, "https://api.consumer.example/api/CompanyHomeApi/PostAddOrDesShoppingCart/", args, responseHandler);
    }
    /**
     * Code 228 on OrderApi; JSONObject arguments.
     */
    public void updateNeed(JSONObject args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(228, "https://api.consumer.example/api/OrderApi/PostUpdateNeed/", args, responseHandler);
    }
    /**
     * Code 219 on CompanyHomeApi; JSONObject arguments.
     */
    public void updateNumber(JSONObject args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(219, "https://api.consumer.example/api/CompanyHomeApi/PostUpdateNumber/", args, responseHandler);
    }
    /**
     * Code 236 on OrderApi; JSONObject arguments.
     */
    public void saveGoodsPropertyValueByDetailId(JSONObject args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(236, "https://api.consumer.example/api/OrderApi/PostSaveGoodsPropertyValueByDetailId/", args, responseHandler);
    }
    /**
     * Code 220 on CompanyHomeApi; JSONObject arguments, behind the same gate and shared handler as
     * the Get calls.
     */
    public void emptyShoppingCart(JSONObject args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(220, "https://api.consumer.example/api/CompanyHomeApi/PostEmptyShoppingCart/", args, responseHandler);
    }
    /**
     * Code 239 on the HomeApi path, while 220 uses CompanyHomeApi; JSONObject arguments.
     */
    public void emptyShopCartByDetailIds(JSONObject args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(239, "https://api.consumer.example/api/HomeApi/PostEmptyShopCartByDetailIds/", args, responseHandler);
    }
    /**
     * Code 247 on OrderApi; JSONObject arguments. Nothing is sent if the callback class was
     * already removed.
     */
    public void refund(JSONObject args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(247, "https://api.consumer.example/api/OrderApi/PostRefund/", args, responseHandler);
    }
    /**
     * Code 270; JSONObject arguments.
     */
    public void postCompanyCommentInfo(JSONObject args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(270, "https://api.consumer.example/api/CompanyHomeApi/PostCompanyCommentInfo/", args, responseHandler);
    }
    /**
     * Code 218; Map arguments.
     */
    public void getShoppingCart(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(218, "https://api.consumer.example/api/CompanyHomeApi/GetShoppingCart/", args, responseHandler);
    }
    /**
     * Code 205 on the User group; Map arguments.
     */
    public void getValidateCode(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(205, "https://api.consumer.example/api/User/GetValidateCode/", args, responseHandler);
    }
    /**
     * Code 246 on OrderApi; Map arguments.
     */
    public void getOnceagainOrder(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(246, "https://api.consumer.example/api/OrderApi/GetOnceagainOrder/", args, responseHandler);
    }
    /**
     * Code 208; address reads take a Map, while the address edit, delete and default posts below
     * take a JSONObject under 207, 225 and 227.
     */
    public void getAddressOfMealAll(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(208, "https://api.consumer.example/api/OrderApi/GetAddressOfMealAll/", args, responseHandler);
    }

    /**
     * Code 250; Map arguments.
     */
    public void getReminderOrder(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(250, "https://api.consumer.example/api/OrderApi/GetReminderOrder/", args, responseHandler);
    }

    /**
     * Code 272; the path's upper-case AND is sent exactly as written.
     */
    public void getCompanyCommentLevelAndReview(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(272, "https://api.consumer.example/api/CompanyHomeApi/GetCompanyCommentLevelANDReview/", args, responseHandler);
    }
    /**
     * Code 249; Map arguments.
     */
    public void getCompanyComment(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(249, "https://api.consumer.example/api/CompanyHomeApi/GetCompanyComment/", args, responseHandler);
    }
    /**
     * Code 273; Map arguments.
     */
    public void getGoodsCommentByGoodsId(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(273, "https://api.consumer.example/api/CompanyHomeApi/GetGoodsCommentByGoodsId/", args, responseHandler);
    }
    /**
     * Code 241; Map arguments.
     */
    public void getConsumerOrder(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(241, "https://api.consumer.example/api/OrderApi/GetConsumerOrder/", args, responseHandler);
    }
    /**
     * Code 244; Map arguments.
     */
    public void getOrderDetailsByOrderId(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(244, "https://api.consumer.example/api/OrderApi/GetOrderDetailsByOrderId/", args, responseHandler);
    }
    /**
     * Code 238 on HomeApi; Map arguments.
     */
    public void getShopCartAllByTakeout(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(238, "https://api.consumer.example/api/HomeApi/GetShopCartAllByTakeout/", args, responseHandler);
    }
    /**
     * Code 233 on MySelfApi; Map arguments.
     */
    public void getConsumerInfo(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(233, "https://api.consumer.example/api/MySelfApi/GetConsumerInfo/", args, responseHandler);
    }

    /**
     * Code 231; Map arguments.
     */
    public void getConsumerRedPacket(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(231, "https://api.consumer.example/api/MySelfApi/GetConsumerRedPacket/", args, responseHandler);
    }
    /**
     * Code 224 on OrderApi; Map arguments.
     */
    public void getConsumerAddressOfMealById(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(224, "https://api.consumer.example/api/OrderApi/GetConsumerAddressOfMealById/", args, responseHandler);
    }

    /**
     * Code 207 with JSONObject arguments; the address and order posts that follow use 207, 225,
     * 227, 229 and 230 in that order.
     */
    public void editAddress(JSONObject args,ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(207, "https://api.consumer.example/api/OrderApi/PostEditAddress/", args, responseHandler);
    }
    /**
     * Code 225; JSONObject arguments.
     */
    public void deleteAddressOfMealById(JSONObject args,ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(225, "https://api.consumer.example/api/OrderApi/PostDeleteAddressOfMealById/", args, responseHandler);
    }
    /**
     * Code 227; JSONObject arguments.
     */
    public void setDefaultAddressOfMealById(JSONObject args,ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(227, "https://api.consumer.example/api/OrderApi/PostSetDefaultAddressOfMealById/", args, responseHandler);
    }
    /**
     * Code 229; JSONObject arguments.
     */
    public void isNeedPay(JSONObject args,ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(229, "https://api.consumer.example/api/OrderApi/PostIsNeedPay/", args, responseHandler);
    }
    /**
     * Code 230; JSONObject arguments.
     */
    public void addOrder(JSONObject args,ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(230, "https://api.consumer.example/api/OrderApi/PostAddOrder/", args, responseHandler);
    }
    /**
     * Code 259; a Get call among the order posts, so it takes Map arguments.
     */
    public void getShippingFeeByAddressId(Map<String, String> args,ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(259, "https://api.consumer.example/api/OrderApi/GetShippingFeeByAddressId/", args, responseHandler);
    }
    /**
     * Code 252 on MySelfApi; JSONObject arguments.
     */
    public void addPromotionQrCode(JSONObject args,ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(252, "https://api.consumer.example/api/MySelfApi/PostAddPromotionQRCode/", args, responseHandler);
    }

    /**
     * Code 232 posts to the app's OrderApi, not to WeChat, unlike 202 and 203.
     */
    public void wxPay(JSONObject args,ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(232, "https://api.consumer.example/api/OrderApi/PostWxPay/", args, responseHandler);
    }
    /**
     * Code 234; JSONObject arguments.
     */
    public void updateIsUseMealTicket(JSONObject args,ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(234, "https://api.consumer.example/api/MySelfApi/PostUpdateIsUseMealTicket/", args, responseHandler);
    }

    /**
     * Code 266; the method name and the PostOrderDeliveryStatus path differ, so search by path or
     * by code.
     */
    public void updateOrderDeliveryStatus(JSONObject args,ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(266, "https://api.consumer.example/api/OrderApi/PostOrderDeliveryStatus/", args, responseHandler);
    }
    /**
     * Code 235; Map arguments.
     */
    public void getMealTicketUseRecord(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(235, "https://api.consumer.example/api/MySelfApi/GetMealTicketUseRecord/", args, responseHandler);
    }
    /**
     * Code 240; Map arguments.
     */
    public void getRedPacketCount(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(240, "https://api.consumer.example/api/MySelfApi/GetRedPacketCount/", args, responseHandler);
    }

    /**
     * Code 243; Map arguments.
     */
    public void getConsumerMealTicket(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(243, "https://api.consumer.example/api/MySelfApi/GetConsumerMealTicket/", args, responseHandler);
    }
    /**
     * Code 257; this URL has no trailing slash and is sent as written.
     */
    public void getSharedRedPacketLink(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(257, "https://api.consumer.example/api/OrderApi/GetSharedRedPacketLink", args, responseHandler);
    }
    /**
     * Code 242; JSONObject arguments.
     */
    public void postConsumerFeedback(JSONObject args,ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(242, "https://api.consumer.example/api/MySelfApi/PostConsumerFeedback/", args, responseHandler);
    }

    /**
     * Code 267; this URL has no trailing slash.
     */
    public void updateConsumerNickname(JSONObject args,ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(267, "https://api.consumer.example/api/MySelfApi/PostUpdateConsumerNickname", args, responseHandler);
    }
    /**
     * Code 268, in the same MySelfApi group and slash-free form as 267.
     */
    public void updateConsumerHeadPic(JSONObject args,ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(268, "https://api.consumer.example/api/MySelfApi/PostUpdateConsumerHeadPic", args, responseHandler);
    }
    /**
     * Code 275, the highest code used here; JSONObject arguments.
     */
    public void postConsumerLogging(JSONObject args,ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(275, "https://api.consumer.example/api/User/PostConsumerLogging", args, responseHandler);
    }
    /**
     * Code 202 goes through requestExternal to the WeChat OAuth access_token endpoint instead of
     * the app server. It still needs a registered callback and uses the shared handler.
     */
    public void getAccessToken(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.requestExternal(202, "https://api.weixin.qq.com/sns/oauth2/access_token", args, responseHandler);
    }
    /**
     * Code 203 goes through requestExternal to the WeChat userinfo endpoint with Map arguments.
     */
    public void getWxUserInfo(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.requestExternal(203, "https://api.weixin.qq.com/sns/userinfo", args, responseHandler);
    }
    /**
     * Code 265; Map arguments.
     */
    public void getGoodsInfoById(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(265, "https://api.consumer.example/api/CompanyHomeApi/GetGoodsInfoById/", args, responseHandler);
    }
    /**
     * Code 269; Map arguments.
     */
    public void getCompanyCommentReviews(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(269, "https://api.consumer.example/api/CompanyHomeApi/GetCompanyCommentReviews/", args, responseHandler);
    }
    /**
     * Code 271; Map arguments.
     */
    public void getRedPacketCommentById(Map<String, String> args, ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {//当前类没有被注册
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(271, "https://api.consumer.example/api/CompanyHomeApi/GetRedPacketCommentById/", args, responseHandler);
    }
    /**
     * Code 274; JSONObject arguments, sent through the same gate and shared handler as every other
     * method.
     */
    public void confirmGift(JSONObject args,ResultCallback callback) {
        if (!callbackTypes.contains(callback.getClass())) {
            return;
        }
        if (responseHandler == null) {
            responseHandler = new ResultHandler(callback, context);
        }
        HttpClient.request(274, "https://api.consumer.example/api/OrderApi/PostConfirmGift/", args, responseHandler);
    }
}
