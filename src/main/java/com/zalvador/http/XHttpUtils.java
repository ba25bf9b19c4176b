/*
 * Wraps every server call of the app in one shared helper: each public endpoint method builds its
 * parameters as a JSONObject (or a file for uploads) and passes them to SendRequest or
 * SendRequest_2, which attach the stored access token, encode the data by HTTP method, send the
 * request and read the reply's code. SendRequest hands its caller only the reply's data field,
 * while SendRequest_2 hands over the whole body, which the endpoint methods then parse into a bean
 * and return through onResult(error, value). A reply with code 2 parks the request in tmpRequest,
 * sets isLogining and logs in again with the stored credentials; on success the new token is
 * stored and the queue is replayed after a delay, and on failure every queued callback gets an
 * error. A reply with code 3 clears the stored user and returns to LoginActivity. Because
 * isLogining and tmpRequest live on the single shared instance, every caller must go through
 * getInstance.
 */
package com.zalvador.http;

import androidx.collection.LongSparseArray;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cyritra.StringUtil;
import com.zalvador.activity.LoginActivity;
import com.zalvador.app.Constant;
import com.zalvador.app.DataManager;
import com.zalvador.bean.AdvertisingInfo;
import com.zalvador.bean.BookDetailsInfo;
import com.zalvador.bean.BookImgInfo;
import com.zalvador.bean.BorrowInfo;
import com.zalvador.bean.BorrowTopInfo;
import com.zalvador.bean.BreakageBean;
import com.zalvador.bean.BrowseInfo;
import com.zalvador.bean.CabinetBookInfo;
import com.zalvador.bean.ClassesInfo;
import com.zalvador.bean.CodeInfo;
import com.zalvador.bean.CollectInfo;
import com.zalvador.bean.GradeInfo;
import com.zalvador.bean.HelpBorrowInfo;
import com.zalvador.bean.HelpInfo;
import com.zalvador.bean.HistoryDetailsInfo;
import com.zalvador.bean.LikeBookInfo;
import com.zalvador.bean.LoginBean;
import com.zalvador.bean.QiniuTokenInfo;
import com.zalvador.bean.RankingsBean;
import com.zalvador.bean.ReadRankingInfo;
import com.zalvador.bean.RefundCanbackInfo;
import com.zalvador.bean.SchoolInfo;
import com.zalvador.bean.SchoolMatterInfo;
import com.zalvador.bean.StudentsInfo;
import com.zalvador.bean.UserInfo;
import com.zalvador.bean.VipCardInfo;
import com.zalvador.bean.WorkOrderDetalis;
import com.zalvador.bean.WorkOrderList;
import com.zalvador.http.model.Banner;
import com.zalvador.http.model.BookOrderInfo;
import com.zalvador.http.model.BookTypeInfo;
import com.zalvador.http.model.Borrow_Result;
import com.zalvador.http.model.CheckUpdate_Result;
import com.zalvador.http.model.History_Borrow_Result;
import com.zalvador.http.model.MyCodeInfo;
import com.zalvador.http.model.NewsList_Result;
import com.zalvador.http.model.PositionBooksInfo;
import com.zalvador.http.model.UserData_Model;
import com.zalvador.http.model.WePay_Model;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XHttpUtils {

    public final String TAG = this.getClass().getSimpleName();

    /**
     * True from the moment a reply carries code 2 until the re-login settles; SendRequest reads it
     * to park new requests instead of sending them with the expired token. Only the login methods'
     * onSuccess and FailTmpRequest clear it.
     */
    private boolean isLogining=false;
    /**
     * Single shared instance, created on the first getInstance call; it owns the re-login state,
     * so a second instance would keep its own queue and flag.
     */
    private static XHttpUtils _manager;

    /**
     * Creates the instance lazily on the first call and returns that same object afterwards, so
     * all callers share isLogining and tmpRequest.
     */
    public static XHttpUtils getInstance() {
        if (null == _manager) {
            _manager = new XHttpUtils();
        }
        return _manager;
    }

    /**
     * Url fragments whose requests are still sent while a re-login is running; as initialised it
     * holds no entries, so UseToken gives true for every url and SendRequest parks every request
     * during a re-login.
     */
    private List<String> notUseTokenUrl= Arrays.asList(new String[0]);

    /**
     * Matches by substring: a url is exempt when it contains any listed fragment anywhere, so a
     * fragment such as login would also match every url that merely includes that word. Returns
     * true, meaning the request needs the token, when nothing matches or the list is empty.
     */
    private boolean UseToken(String url){
        for(String t: notUseTokenUrl){
            if(url.contains(t)){
                return false;
            }
        }
        return true;
    }

    /**
     * Requests parked while a re-login runs, keyed 0, 1, 2 and so on in arrival order; null
     * whenever nothing is waiting. PopTmpRequest and FailTmpRequest detach it and set the field
     * back to null before working through it.
     */
    public LongSparseArray<RequestBean> tmpRequest;


    /**
     * Everything needed to send a parked request again, captured exactly as the caller first
     * passed it.
     */
    private class RequestBean{
        HttpMethod method;
        String url;
        /**
         * Holds a JSONObject, a JSONArray or null as passed in; beans parked by SendRequest_2 hold
         * only a JSONObject or null, which the replay casts back.
         */
        Object jsonObject;
        Callback.CommonCallback callback;
        /**
         * Selects the sender for the replay: true goes back through SendRequest_2 so the caller
         * again gets the whole reply body, false through SendRequest so it gets only the data
         * field.
         */
        boolean wholeBody;
    }
    /**
     * Adds one request to the end of the queue, creating the queue on first use. The url stored is
     * the caller's original one, not the server-mapped one, so the replay maps it and builds its
     * headers afresh with whatever token is current then.
     */
    private void PushFailedRequest(HttpMethod method,String url,Object object,Callback.CommonCallback callback,boolean wholeBody){
        RequestBean bean=new RequestBean();
        bean.wholeBody=wholeBody;
        bean.method=method;
        bean.url=url;
        bean.jsonObject=object;
        bean.callback=callback;

        if(tmpRequest==null)
            tmpRequest=new LongSparseArray<>();
        // The key is the current size, so the first parked request gets key 0 and, with two
        // already waiting, the next gets key 2; keys therefore stay ascending and valueAt walks
        // them in arrival order.
        tmpRequest.append(tmpRequest.size(),bean);
    }

    /**
     * Replays every parked request after a successful re-login. Each one goes through the same
     * sender it first used, which reads the token stored just before this call, so
     * ReLoginRefreshToken must store the token first and call this second.
     */
    private void PopTmpRequest(){
        // The replay waits 2000 ms; requests made in that window find isLogining already cleared
        // by the login's onSuccess and go straight out with the new token.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(tmpRequest!=null&&tmpRequest.size()>0){
                    LogUtils.d(TAG,"PopTmpRequest Size:"+tmpRequest.size());
                    // take the queue first so requests queued again while resending go to a new one
                    LongSparseArray<RequestBean> requests=tmpRequest;
                    tmpRequest=null;
                    // Iterates the detached copy, so a replayed request that again answers code 2
                    // lands in a fresh queue and does not lengthen this loop.
                    for(int i=0;i<requests.size();i++){
                        RequestBean bean=requests.valueAt(i);
                        LogUtils.d(TAG,"PopTmpRequest "+bean.url);
                        if(bean.wholeBody){
                            // The cast holds because SendRequest_2 accepts only a JSONObject, and
                            // a null object passes the cast unchanged.
                            SendRequest_2(bean.method,bean.url,(JSONObject)bean.jsonObject,bean.callback);
                        }else{
                            SendRequest(bean.method,bean.url,bean.jsonObject,bean.callback);
                        }
                    }
                    LogUtils.d(TAG,"PopTmpRequest Finish");
                }
            }
        },2000);
    }
    /** Answers every waiting request with the error when logging in again fails. */
    private void FailTmpRequest(String message){
        // Cleared first so that requests issued after the failure are sent normally instead of
        // waiting on a re-login that is already over.
        isLogining=false;
        LongSparseArray<RequestBean> requests=tmpRequest;
        tmpRequest=null;
        // The null check in the loop condition covers a failure that happens when nothing was
        // queued.
        for(int i=0;requests!=null&&i<requests.size();i++){
            // Each waiting callback gets onError with isOnCallback false followed by onFinished,
            // the same pair it would see from a failed request; the queue is already detached, so
            // callbacks that start new requests do not affect this loop.
            requests.valueAt(i).callback.onError(new Error(message),false);
            requests.valueAt(i).callback.onFinished();
        }
    }
    /**
     * Logs in again with the stored name and password to get a fresh token. Precondition:
     * DataManager's localUserInfo is non-null, since its fields are read without a check. The
     * login goes through HttpLogin and so through SendRequest_2, which never looks at isLogining,
     * so the login request itself is never parked.
     */
    private void ReLoginRefreshToken(){
        HttpLogin(DataManager.getInstance().localUserInfo.loginName,
                DataManager.getInstance().localUserInfo.passWord,
                new CommonBack_2() {
                    @Override
                    public void onResult(Error error, Object var) {
                        if(error==null&&var!=null){

                            LoginBean response=((LoginBean) var);
                            // Only code 1 counts as success; any other code in a parsed reply
                            // fails the whole queue with the server's message.
                            if(response.getCode()==1){
                                // The token is stored before PopTmpRequest so that the replayed
                                // requests, which rebuild their headers, send the new one.
                                DataManager.getInstance().localUserInfo.token=response.getData().getXaccesstoken();
                                LogUtils.e(TAG,"ReLoginRefreshToken Success");
                                PopTmpRequest();
                            }else{
                                FailTmpRequest(response.getMessage());
                            }

                        }else{
                            LogUtils.e(TAG,"ReLoginRefreshToken Failed");
                            // error is null here only when the reply parsed to null; the literal
                            // text error is then the message every waiting callback receives.
                            FailTmpRequest(error==null?"error":error.getMessage());
                        }

                    }

                    @Override
                    public void onFinish() {}
                });
    }

    /**
     * Sends one request and passes the caller the reply body unchanged, apart from intercepting
     * codes 2 and 3. Unlike SendRequest it does not consult isLogining before sending, and its
     * callers parse code and message out of the whole body themselves. jsonObject may be null, in
     * which case only the url, with any query text the caller formatted into it, is sent.
     */
    public void SendRequest_2(final HttpMethod method, final String originUrl,JSONObject jsonObject, final Callback.CommonCallback callback) {
        // Without a connection it shows a toast and returns; the callback then receives no call at
        // all, neither onError nor onFinished, so a caller waiting on onResult hears nothing.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("网络断开连接，请检查网络。");
            return;
        }
        // The server-mapped url is used for sending, while originUrl is kept unchanged for parking
        // so a replay maps it again.
        String url=Constant.serverUrl(originUrl);

        RequestParams params = new RequestParams();
        // The token header is attached only when both the stored user and its token exist, so
        // requests made before any login go out without it.
        if (DataManager.getInstance().localUserInfo !=null) {
            if(DataManager.getInstance().localUserInfo.token!=null){
                params.setHeader("x-access-token", DataManager.getInstance().localUserInfo.token);
            }
        }
        // How data is attached depends on the method: GET adds query parameters, POST and PUT send
        // the whole object as a JSON body, DELETE appends key=value pairs to the url by hand, and
        // any other method sends no data.
        if(jsonObject!=null){

            if (HttpMethod.GET == method) {//GET请求时 参数以?&形式加在url后面
                Iterator iter = jsonObject.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    params.addParameter(entry.getKey().toString(), entry.getValue());

                }
            } else if (HttpMethod.POST == method) {
                // POST and PUT send the same JSON text of the object as the body; any query text
                // the caller put in the url is left as it is.
                params.setBodyContent(jsonObject.toString());
            }else if (HttpMethod.PUT == method) {
                params.setBodyContent(jsonObject.toString());
            }else if (HttpMethod.DELETE == method) {
                // Worked example: with orderId 5 and orderType 1, a url u becomes
                // u?&orderId=5&orderType=1, the pairs following the JSONObject's iteration order
                // and each value written with its toString text.
                Iterator iter = jsonObject.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    // The question mark is added only before the first pair; if the caller's url
                    // already has a query, the pairs are joined to it with &.
                    if (!url.contains("?")) {
                        url = url + "?";
                    }
                    url = url + "&" + entry.getKey() + "=" + entry.getValue();
                }
            }
        }

        // setUri comes after the DELETE loop so the appended pairs are part of the url that is
        // sent.
        params.setUri(url);
        params.setAsJsonContent(true);
        // The lock covers only handing the request over; replies arrive later through the callback
        // below, outside it.
        synchronized (this) {
            // url may have been reassigned above, so the inner class needs this effectively final
            // copy for its log and toast text.
            String finalUrl = url;
            x.http().request(method, params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException cex) {
                    callback.onCancelled(cex);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Every transport failure is logged and shown to the user together with the
                    // full url before the caller's onError runs.
                    Log.e(TAG, finalUrl + ex.toString());
                    ToastUtils.showShort(finalUrl + ex.toString());
                    // isOnCallback is passed through as the library reported it, whereas
                    // SendRequest always passes false.
                    callback.onError(ex, isOnCallback);
                }

                @Override
                public void onFinished() {
                    callback.onFinished();
                }

                @Override
                public void onSuccess(String result) {
                    Log.e(TAG, finalUrl + ": "+result);
                    // The reply is parsed as CodeInfo here only to read its code; the caller still
                    // receives the raw text and parses it again into its own bean.
                    CodeInfo bean = JSON.parseObject(result, CodeInfo.class);
                    // Code 2: the request is parked with wholeBody true and a re-login starts; the
                    // caller's onSuccess is skipped now and is later called by the replay, or
                    // replaced by onError from FailTmpRequest if the re-login fails.
                    if(bean.getCode()==2){
                        isLogining=true;
                        // Parking needs method, originUrl, jsonObject and callback, which is why
                        // they are final or effectively final here.
                        PushFailedRequest(method,originUrl,jsonObject,callback,true);
                        ReLoginRefreshToken();
                        return;
                    }else if(bean.getCode()==3){
                        // Code 3 ends the session: the stored user is cleared, the app returns to
                        // LoginActivity with the server's message shown, and the caller's
                        // onSuccess is never called for this request.
                        DataManager.getInstance().clearUserInfo();
                        ActivityUtils.finishToActivity(LoginActivity.class,false);
                        ActivityUtils.startActivity(LoginActivity.class);
                        ActivityUtils.finishAllActivities(true);
                        ToastUtils.showShort(bean.getMessage());
                        return;
                    }

                    // Any other code, failure codes included, reaches the caller as a successful
                    // reply; deciding what the code means is left to the caller and its bean.
                    callback.onSuccess(result);
                }
            });
        }
    }

    /**
     * Sends one request and hands the caller only the data field of a code-1 reply; every other
     * code is turned into onError, a re-login or a logout here. object must be null, a JSONObject
     * or a JSONArray. While isLogining is true, requests whose url UseToken accepts are parked
     * instead of sent and replayed once the token is renewed.
     */
    public void SendRequest(final HttpMethod method, final String originUrl, Object object, final Callback.CommonCallback callback) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("网络断开连接，请检查网络。");
            return;
        }
        String url=Constant.serverUrl(originUrl);
        LogUtils.d(TAG,url);
        RequestParams params = new RequestParams();
        if (DataManager.getInstance().localUserInfo !=null) {
            if(DataManager.getInstance().localUserInfo.token!=null){
                params.setHeader("x-access-token", DataManager.getInstance().localUserInfo.token);
            }
        }



        // A JSONObject is encoded by method as in SendRequest_2: GET parameters, a POST or PUT
        // body, or DELETE pairs on the url. A null object matches neither branch and sends no
        // data.
        if(object instanceof JSONObject) {
            if (object != null) {
                JSONObject jsonObject = (JSONObject) object;
                if (HttpMethod.GET == method) {//GET请求时 参数以?&形式加在url后面
                    Iterator iter = jsonObject.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        params.addParameter(entry.getKey().toString(), entry.getValue());
                    }
                } else if (HttpMethod.POST == method) {
                    params.setBodyContent(jsonObject.toString());
                } else if (HttpMethod.PUT == method) {
                    params.setBodyContent(jsonObject.toString());
                } else if (HttpMethod.DELETE == method) {
                    Iterator iter = jsonObject.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        if (!url.contains("?")) {
                            url = url + "?";
                        }
                        url = url + "&" + entry.getKey() + "=" + entry.getValue();
                    }
                }
            }
        }else if(object!=null){
            // Any other non-null object is cast to JSONArray, so passing a type that is neither
            // fails here with a ClassCastException before anything is sent.
            JSONArray jsonArray=(JSONArray)object;
            // An array is only ever used as a body: with GET or DELETE it is dropped and nothing
            // is attached.
            if(HttpMethod.POST == method){
                params.setBodyContent(jsonArray.toString());
            }else if(HttpMethod.PUT == method){
                params.setBodyContent(jsonArray.toString());
            }

        }

        params.setUri(url);
        // This extra header is set on every request from SendRequest; SendRequest_2 does not add
        // it.
        params.addHeader("Content-FileType","application/json");
        params.setAsJsonContent(true);

        // The park check runs after the params are built, and those params are then dropped; the
        // parked bean keeps originUrl so the replay rebuilds them with the renewed token. UseToken
        // is given the mapped url, so listed fragments are matched against that.
        if(isLogining&&UseToken(url)){
            PushFailedRequest(method,originUrl,object,callback,false);
            return;
        }
        synchronized (this) {
            String finalUrl = url;
            x.http().request(method, params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException cex) {
                    callback.onCancelled(cex);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtils.showShort(ex.toString());
                    Log.e(TAG, finalUrl + "  " + ex.toString());
                    // isOnCallback is always passed on as false, whatever the library reported.
                    callback.onError(ex, false);
                }

                @Override
                public void onFinished() {
                    callback.onFinished();
                }

                @Override
                public void onSuccess(String result) {
                    Log.e(TAG, finalUrl + "："+result);
                   // The reply must be a JSON object with a code field; without one, code is null
                   // and the equals call below throws.
                   JSONObject jsonObject= JSON.parseObject(result);
                   String errorMessage = "error";
                   // The code is read as a string, so a numeric 1 and a string "1" in the reply
                   // both compare equal to "1".
                   String code=jsonObject.getString("code");
                   if(code.equals("1")){//code:1  请求成功
                       // Only the data field goes on: for {"code":1,"data":[{"id":3}]} the caller
                       // receives the text [{"id":3}], and when data is absent it receives null.
                       String data=jsonObject.getString("data");
                       callback.onSuccess(data);
                   }else if(code.equals("2")){//token 过期
                       // Same parking as in SendRequest_2 but with wholeBody false, so the replay
                       // again unwraps data; the caller hears nothing until the replay or
                       // FailTmpRequest answers it.
                       isLogining=true;
                       PushFailedRequest(method,originUrl,object,callback,false);
                       ReLoginRefreshToken();
                   }else if(code.equals("3")){//未登录
                       // The stored user is cleared before switching to LoginActivity so the login
                       // screen starts without a session; the caller gets no callback for this
                       // request, and the toast appears only when the message is non-empty.
                       DataManager.getInstance().clearUserInfo();
                       ActivityUtils.finishToActivity(LoginActivity.class,false);
                       ActivityUtils.startActivity(LoginActivity.class);
                       ActivityUtils.finishAllActivities(true);
                       if (!StringUtil.empty(jsonObject.getString("message"))) {
                           ToastUtils.showShort(jsonObject.getString("message"));
                       }
                   }
                    else {
                       // For any other code the server's message, when present, is shown and
                       // becomes the error text; when it is empty or missing, the error text stays
                       // the literal error.
                       if (!StringUtil.empty(jsonObject.getString("message"))) {
                           errorMessage = jsonObject.getString("message");
                           ToastUtils.showShort(errorMessage);
                       }
                       callback.onError(new Error(errorMessage), false);
                   }

                }
            });
        }
    }


    /**
     * 验证码
     */
    public void RegisterCode(final String phone, final CommonBack callback) {
        // Posts the phone number as userPhone in a JSON body through SendRequest_2 and returns the
        // whole reply parsed as CodeInfo; the caller reads its code to tell whether the request
        // was accepted.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userPhone", phone);
        SendRequest_2(HttpMethod.POST,  "http://203.0.113.10:8080/reader-app/app/sendCode", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeInfo bean = JSON.parseObject(result, CodeInfo.class);
                callback.onResult(null, bean);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Sends a POST with no body; the phone number travels in the query string formatted into the
     * url, and the whole reply comes back as CodeInfo.
     */
    public void LoginCode(final String phone, final CommonBack callback) {
        String Url = String.format("http://203.0.113.10:8080/reader-app/app/user/phonecode/login/sendcode?userPhone=%s", phone);
        SendRequest_2(HttpMethod.POST, Url, null,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeInfo bean = JSON.parseObject(result, CodeInfo.class);
               callback.onResult(null, bean);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Same pattern as LoginCode: a POST with no body, userPhone in the query string, and the whole
     * reply parsed as CodeInfo.
     */
    public void newPhoneCode(final String phone,final CommonBack callback){
        String Url = String.format("http://203.0.113.10:8080/reader-app/app/forget_code/update/phone/new?userPhone=%s", phone);
        SendRequest_2(HttpMethod.POST,  Url,null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeInfo bean = JSON.parseObject(result, CodeInfo.class);
                callback.onResult(null, bean);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends no data at all; besides the url, the token header added by SendRequest_2 is the only
     * thing the request carries. The reply comes back as CodeInfo.
     */
    public void oldPhoneCode(final CommonBack callback){
        SendRequest_2(HttpMethod.POST,  "http://203.0.113.10:8080/reader-app/app/forget_code/update/phone",null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeInfo bean = JSON.parseObject(result, CodeInfo.class);
                callback.onResult(null, bean);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Puts the code into the url's userPhoneCode query parameter and POSTs with no body; the reply
     * comes back as CodeInfo.
     */
    public void oldPhoneVerify(final String code,final CommonBack callback){
        String Url=String.format("http://203.0.113.10:8080/reader-app/app/forget_code/update/phone/verify?userPhoneCode=%s",code);
        SendRequest_2(HttpMethod.POST,  Url,null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeInfo bean = JSON.parseObject(result, CodeInfo.class);
                callback.onResult(null, bean);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Formats both values into the query, code first and phone second, matching the two %s
     * placeholders in order; swapping the arguments would swap the parameters.
     */
    public void newPhoneVerify(final String code,final String phone,final CommonBack callback){
        String url=String.format("http://203.0.113.10:8080/reader-app//app/forget_code/update/phone/now/verify?userPhoneCode=%s&userPhone=%s",code,phone);
        SendRequest_2(HttpMethod.POST,  url,null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeInfo bean = JSON.parseObject(result, CodeInfo.class);
                callback.onResult(null, bean);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Same body and reply handling as RegisterCode, sent to a different endpoint; the phone goes
     * in the JSON body as userPhone.
     */
    public void BindingCode(final String phone, final CommonBack callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userPhone", phone);
        SendRequest_2(HttpMethod.POST,  "http://203.0.113.10:8080/reader-app/WeiXin/sendCode", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeInfo bean = JSON.parseObject(result, CodeInfo.class);
                callback.onResult(null, bean);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 注册
     */
    public void Register(final String userPhone, final String loginPwd, final String code, final CommonBack callback) {
        // Sends phone, password and code as one JSON body and parses the whole reply as LoginBean,
        // the same type the login methods return, instead of CodeInfo.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userPhone", userPhone);
        jsonObject.put("loginPwd", loginPwd);
        jsonObject.put("code", code);
        SendRequest_2(HttpMethod.POST,  "http://203.0.113.10:8080/reader-app/app/register", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoginBean bean = JSON.parseObject(result, LoginBean.class);
                if (callback != null) {
                    callback.onResult(null, bean);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Posts only userPhone and returns the reply as CodeInfo; ForgetCode sends the same body to a
     * separate endpoint.
     */
    public void ForgetCode2(final String userPhone,final CommonBack callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userPhone", userPhone);
        SendRequest_2(HttpMethod.POST,  "http://203.0.113.10:8080/reader-app/app/forget_code", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeInfo bean = JSON.parseObject(result, CodeInfo.class);
                callback.onResult(null, bean);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Same body and reply type as ForgetCode2; only the endpoint differs, so the two cannot be
     * swapped for each other.
     */
    public void ForgetCode(final String userPhone, final CommonBack callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userPhone", userPhone);
        SendRequest_2(HttpMethod.POST,  "http://203.0.113.10:8080/reader-app/app/update/pwd", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeInfo bean = JSON.parseObject(result, CodeInfo.class);
                callback.onResult(null, bean);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends the phone and new password under userPhone and pwd; the argument order is pwd first
     * and phone second, the reverse of the body's key order.
     */
    public void UpdatePwd(final String pwd, final String userPhone, final CommonBack callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userPhone", userPhone);
        jsonObject.put("pwd", pwd);
        SendRequest_2(HttpMethod.POST, "http://203.0.113.10:8080/reader-app/app/forget_code/updatepwd", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeInfo bean = JSON.parseObject(result, CodeInfo.class);
                if (callback != null) {
                    callback.onResult(null, bean);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * The body matches Register (userPhone, loginPwd, code) and the reply is likewise parsed as
     * LoginBean.
     */
    public void BindingPwd(final String userPhone, String loginPwd, String code, final CommonBack callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userPhone", userPhone);
        jsonObject.put("loginPwd", loginPwd);
        jsonObject.put("code", code);
        SendRequest_2(HttpMethod.POST, "http://203.0.113.10:8080/reader-app/WeiXin/binding/user", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoginBean bean = JSON.parseObject(result, LoginBean.class);
                if (callback != null) {
                    callback.onResult(null, bean);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 登录
     */
    public void HttpLogin(final String name, final String pwd, final CommonBack_2 callback) {
        // Posts userPhone and loginPwd and returns the reply as LoginBean. ReLoginRefreshToken
        // relies on this method, so its onSuccess clearing isLogining is what lets replayed and
        // new requests through again. callback must be non-null, because onFinished calls onFinish
        // on it without a check.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userPhone", name);
        jsonObject.put("loginPwd", pwd);

        SendRequest_2(HttpMethod.POST,  "http://203.0.113.10:8080/reader-app/app/login", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Cleared as soon as any login reply arrives, whatever its code, before the caller
                // sees the result.
                isLogining=false;
                LoginBean bean = JSON.parseObject(result, LoginBean.class);
                if (callback != null) {
                    callback.onResult(null, bean);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });

    }
    /**
     * Logs in with phone and code instead of a password; like HttpLogin it clears isLogining on
     * any reply and needs a non-null callback for onFinish.
     */
    public void CodeLogin(final String userPhone, final String code, final CommonBack_2 callback){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userPhone", userPhone);
        jsonObject.put("code", code);
        SendRequest_2(HttpMethod.POST,  "http://203.0.113.10:8080/reader-app/app/user/phonecode/login", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                isLogining=false;
                LoginBean bean = JSON.parseObject(result, LoginBean.class);
                if (callback != null) {
                    callback.onResult(null, bean);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
    }
    /**
     * 微信登录
     */
    public void WeChatLogin(final String code, final CommonBack_2 callback) {
        // Exchanges the given code for a LoginBean sent in a POST body; it too clears isLogining
        // on every reply and calls onFinish without a null check.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        SendRequest_2(HttpMethod.POST,  "http://203.0.113.10:8080/reader-app/WeiXin/login", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                isLogining=false;
                LoginBean bean = JSON.parseObject(result, LoginBean.class);
                if (callback != null) {
                    callback.onResult(null, bean);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });

    }

    /**
     * 微信绑定
     */
    public void WeChatBind(final String code, final CommonBack_2 callback) {
        // Sends the code as a GET query parameter and returns the reply as CodeInfo; onFinish is
        // called on the callback unconditionally, so it must not be null.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);

        SendRequest_2(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/user/bound/weixin", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeInfo bean = JSON.parseObject(result, CodeInfo.class);
                if (callback != null) {
                    callback.onResult(null, bean);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });

    }

    /**
     * 微信解绑
     */
    public void WeChatUnbind(final String code, final CommonBack_2 callback) {
        // Same shape as WeChatBind, with the code as a GET parameter, aimed at the unbind
        // endpoint.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);

        SendRequest_2(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/user/not/bound/weixin", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeInfo bean = JSON.parseObject(result, CodeInfo.class);
                if (callback != null) {
                    callback.onResult(null, bean);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });

    }

    /**
     * 首页标题信息
     */
    public void BannerList(final CommonBack callback) {
        // Uses SendRequest, so result is already the data field and is parsed as a list of Banner.
        // A parse failure is swallowed: the callback is then not called at all.
        SendRequest(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/banner_list", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    List<Banner> list = JSON.parseArray(result, Banner.class);
                    if (callback != null) {
                        callback.onResult(null, list);
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Uses SendRequest_2 instead, so the whole reply, code and message included, is parsed as
     * AdvertisingInfo.
     */
    public void BannerList2(final CommonBack callback) {
        SendRequest_2(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/advertising", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AdvertisingInfo info =JSON.parseObject(result,AdvertisingInfo.class);
                callback.onResult(null,info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The data field is parsed as BorrowInfo; with no parameters the GET carries only the token
     * header.
     */
    public void getBorrowInfo(final CommonBack callback) {
        SendRequest(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/user/borrowInfo", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BorrowInfo info = JSON.parseObject(result, BorrowInfo.class);
                callback.onResult(null, info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 查询图书详情
     */
    public void getBookDetails(String isbn, int type, final CommonBack callback) {
        // type chooses both the endpoint and the key for the same value: any type other than 2
        // sends it as bookCode, while type 2 sends it as bookId to the voice endpoint. For
        // example, type 1 with value 978 gives bookCode=978, and type 2 gives bookId=978.
        if (type != 2) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bookCode", isbn);
            SendRequest_2(HttpMethod.GET, "http://203.0.113.10:8080/reader-app/app/Bdetails", jsonObject, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    BookDetailsInfo info = JSON.parseObject(result, BookDetailsInfo.class);
                    callback.onResult(null, info);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtils.d(TAG, ex.toString());
                    if (callback != null) {
                        callback.onResult(new Error(ex.toString()), null);
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            // The same isbn argument, sent as bookId here; both branches return the whole reply as
            // BookDetailsInfo.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bookId", isbn);
            SendRequest_2(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/Bdetails/isVoiceBand", jsonObject, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    BookDetailsInfo info = JSON.parseObject(result, BookDetailsInfo.class);
                    callback.onResult(null, info);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtils.d(TAG,ex.toString());
                    if (callback != null) {
                        callback.onResult(new Error(ex.toString()), null);
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Passes bookCode as a GET parameter and parses the data field as a list of LikeBookInfo.
     */
    public void getLikeBook(String bookCode,final CommonBack callback){
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("bookCode",bookCode);
        SendRequest(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/series", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    List<LikeBookInfo> list=JSON.parseArray(result,LikeBookInfo.class);
                    callback.onResult(null,list);
                } catch (Exception e) {
                    // A parse failure is reported to the caller as an Error wrapping the
                    // exception, so the callback is still answered.
                    callback.onResult(new Error(e),null);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * list must be non-null, since its size is read directly; an empty list sends no classify
     * filter at all.
     */
    public void getRecommendBook(List<Integer> list,final CommonBack callback){
        JSONObject jsonObject=new JSONObject();
        // Always asks for the first page of five items; the caller cannot change page or limit.
        jsonObject.put("page",1);
        jsonObject.put("limit",5);
        if(list.size()>0){
            // Turns the ids into a comma list: [3,7] serialises to the text [3,7], loses its
            // brackets and becomes 3,7 as the classify value.
            String json=JSONObject.toJSONString(list).replace("[","").replace("]","");

            jsonObject.put("classify",json);
        }
        SendRequest(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/recommend/booklist", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PositionBooksInfo info = JSON.parseObject(result, PositionBooksInfo.class);
                callback.onResult(null, info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * The data field must be a JSON array; it is parsed into RankingsBean items with no catch, so
     * a parse failure throws inside onSuccess.
     */
    public void getSchoolReadInfo(final CommonBack callback) {
        SendRequest(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/school/subscribeInfo", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                List<RankingsBean> infos = JSONArray.parseArray(result,RankingsBean.class);
                callback.onResult(null,infos);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 获取帮填借表列表的详情
     */
    public void getHelpBorrow(final CommonBack callback) {

        // The data field is parsed as a list of HelpBorrowInfo; if parsing throws, the exception
        // is swallowed and the callback is not called.
        SendRequest(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/user/borrowBooks", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    List<HelpBorrowInfo> infos = JSONArray.parseArray(result, HelpBorrowInfo.class);
                    callback.onResult(null, infos);
                }catch (Exception e){
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 获取校务信息
     */
    public void getSchoolMatter(int page,int limit,final CommonBack callback){
        // page and limit go out as GET parameters; the data field is parsed as SchoolMatterInfo,
        // and on a parse failure the callback is not called.
        JSONObject jsonObject =new JSONObject();
        jsonObject.put("page",page);
        jsonObject.put("limit",limit);
        SendRequest(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/school/matters", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
               try{
                   SchoolMatterInfo info= JSONObject.parseObject(result,SchoolMatterInfo.class);
                   callback.onResult(null,info);
               }catch (Exception e){
               }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 关注
     */
    public void getJoin(int subscribe,final CommonBack  callback){
        // Sends subscribe as a GET parameter and returns the whole reply as CodeInfo, leaving the
        // caller to check the code.
        JSONObject jsonObject =new JSONObject();
        jsonObject.put("subscribe",subscribe);
        SendRequest_2(HttpMethod.GET, "http://203.0.113.10:8080/reader-app/app/user/subscribe", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeInfo codeInfo=JSON.parseObject(result,CodeInfo.class);
                callback.onResult(null,codeInfo);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Takes no parameters and returns the whole reply parsed as Borrow_Result.
     */
    public void BorrowList(final CommonBack callback) {

        SendRequest_2(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/nowBorrow", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Borrow_Result bean = JSON.parseObject(result, Borrow_Result.class);
                if (callback != null) {
                    callback.onResult(null, bean);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * page and limit become query parameters, and the whole reply is parsed as
     * History_Borrow_Result.
     */
    public void HistoryBorrowList(int page, int limit, final CommonBack callback) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page", page);
        jsonObject.put("limit", limit);

        SendRequest_2(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/historyBBooks", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                History_Borrow_Result bean = JSON.parseObject(result, History_Borrow_Result.class);
                if (callback != null) {
                    callback.onResult(null, bean);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * 历史详情
     */
    public void HistoryDetails(int orderId, final CommonBack callback) {

        // Sends orderId as a GET parameter through SendRequest and parses the data field as a list
        // of HistoryDetailsInfo; a parse failure is swallowed without calling back.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId",orderId);
        SendRequest(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app//app/historyBBooks/dtl", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
               try{
                   List<HistoryDetailsInfo> infoList=JSON.parseArray(result,HistoryDetailsInfo.class);
                   callback.onResult(null,infoList);
               }catch (Exception e){
               }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Reads the data field as UserData_Model; this is a GET with no parameters, and failures come
     * back as an Error carrying the exception text.
     */
    public void UserData(final CommonBack callback) {
        SendRequest(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/user/data", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UserData_Model bean = JSON.parseObject(result, UserData_Model.class);
                if (callback != null) {
                    callback.onResult(null, bean);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Returns the whole reply parsed as UserInfo. The callback is called only on success, since
     * the error and cancel handlers are empty.
     */
    public void UserDetailInfo(final CommonBack callback) {
        SendRequest_2(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/user_details", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
               UserInfo info=JSON.parseObject(result,UserInfo.class);
                callback.onResult(null,info);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Sends userSign in the query string of a PUT with no body, joining the text straight onto the
     * url. The callback, when not null, receives CodeInfo.
     */
    public void ChangeUserSign(String userSign,final CommonBack callback){
        String url="http://203.0.113.10:8080/reader-app/app/user/data?userSign="+userSign;
        SendRequest_2(HttpMethod.PUT, url, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(callback!=null) {
                    CodeInfo infos = JSON.parseObject(result,CodeInfo.class);
                    callback.onResult(null, infos);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 浏览记录
     */
    public void RecentList(int page, int limit, final CommonBack callback) {

        // page and limit go out as GET parameters, and the whole reply is parsed as BrowseInfo.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page", page);
        jsonObject.put("limit", limit);

        SendRequest_2(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/browse/list", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BrowseInfo info = JSON.parseObject(result, BrowseInfo.class);
                callback.onResult(null, info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }



    /**
     * 收藏记录
     */
    public void CollectList(int page, int limit, final CommonBack callback) {

        // Same paging parameters as RecentList; the whole reply is parsed as CollectInfo.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page", page);
        jsonObject.put("limit", limit);

        SendRequest_2(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/collect/list", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CollectInfo info = JSON.parseObject(result, CollectInfo.class);
                callback.onResult(null, info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * Goes through SendRequest, so NewsList_Result is built from the data field only; page and
     * limit are GET parameters.
     */
    public void NewsList(int page, int limit, final CommonBack callback) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page", page);
        jsonObject.put("limit", limit);

        SendRequest(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/user/news", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                NewsList_Result bean = JSON.parseObject(result, NewsList_Result.class);
                if (callback != null) {
                    callback.onResult(null, bean);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    /**
     * Sends newsId and notice as a JSON body in a PUT, since SendRequest encodes PUT data as a
     * body rather than as query parameters.
     */
    public void NewsRead(String id, int notice, final CommonBack callback) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("newsId", id);
        jsonObject.put("notice", notice);


        SendRequest(HttpMethod.PUT,  "http://203.0.113.10:8080/reader-app/app/user/news", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    // The data field is passed on as raw text, which is null when the reply has no
                    // data.
                    callback.onResult(null, result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * Posts both amounts, reason and type as one JSON body through SendRequest, so the reply's
     * data field, not the whole body, is parsed as WePay_Model.
     */
    public void WeChatPay(double amountCashPledge, double amountVip, int reason, int type,
                          final CommonBack callback) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("amountCashPledge", amountCashPledge);
        jsonObject.put("amountVip", amountVip);
        jsonObject.put("reason", reason);
        jsonObject.put("type", type);
        SendRequest(HttpMethod.POST,  "http://203.0.113.10:8080/reader-app/pay/pay", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                WePay_Model model = JSON.parseObject(result, WePay_Model.class);
                if (callback != null) {
                    callback.onResult(null, model);
                } else {
                    callback.onResult(new Error(result), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Same endpoint as WeChatPay, but the body holds only amountCashPledge and reason; amountVip
     * and type are left out entirely rather than sent as zero.
     */
    public void WeChatPayDeposit(double amountCashPledge,int reason,
                          final CommonBack callback) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("amountCashPledge", amountCashPledge);
        jsonObject.put("reason", reason);
        SendRequest(HttpMethod.POST,  "http://203.0.113.10:8080/reader-app/pay/pay", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                WePay_Model model = JSON.parseObject(result, WePay_Model.class);
                if (callback != null) {
                    callback.onResult(null, model);
                } else {
                    callback.onResult(new Error(result), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts to the breakage payment endpoint; the reply's data field is parsed as WePay_Model.
     */
    public void WeChatPayBreakage(int breakageWorkOrderId, final CommonBack callback) {

        JSONObject jsonObject = new JSONObject();
        // An id of 0 is left out, so the body is then the empty object {}; any other id, negative
        // ones included, is sent.
        if(breakageWorkOrderId!=0) {
            jsonObject.put("breakageWorkOrderId", breakageWorkOrderId);
        }
        SendRequest(HttpMethod.POST,  "http://203.0.113.10:8080/reader-app/pay/pay/breakage", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                WePay_Model model = JSON.parseObject(result, WePay_Model.class);
                if (callback != null) {
                    callback.onResult(null, model);
                } else {
                    callback.onResult(new Error(result), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends bookCode as a GET parameter and returns the whole reply as CodeInfo. A transport error
     * is only logged here; the callback is called on success alone.
     */
    public void UserBorrow(String bookCode, final CommonBack callback) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bookCode", bookCode);
        SendRequest_2(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/borrowok", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeInfo info=JSON.parseObject(result,CodeInfo.class);
                callback.onResult(null,info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
    /**
     * Same request shape and result as UserBorrow, sent to a separate endpoint, with errors
     * likewise only logged.
     */
    public void UserInthBook(String bookCode,final CommonBack callback){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bookCode", bookCode);
        SendRequest_2(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/inthbook", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
              CodeInfo info=JSON.parseObject(result,CodeInfo.class);
              callback.onResult(null,info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * 修改用户数据
     */
    public void ModifyUser(JSONObject jsObject, final CommonBack callback){
        // Posts the caller's JSONObject unchanged as the body, so the caller decides every field;
        // the callback gets CodeInfo, and only on success.
        SendRequest_2(HttpMethod.POST,  "http://203.0.113.10:8080/reader-app/app/user/date", jsObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeInfo codeInfo=JSON.parseObject(result,CodeInfo.class);
                callback.onResult(null,codeInfo);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * An empty or null id leaves out userBorrowCard, so the GET then goes out with no parameters;
     * the whole reply comes back as CodeInfo.
     */
    public void BandingCard(String id,final CommonBack callback){
        JSONObject jsonObject=new JSONObject();
        if(!StringUtils.isEmpty(id)) {
            jsonObject.put("userBorrowCard", id);
        }
        SendRequest_2(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/my/library/card", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeInfo codeInfo=JSON.parseObject(result,CodeInfo.class);
                callback.onResult(null,codeInfo);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Uploads a file as a multipart POST under the field Photo without going through SendRequest:
     * there is no connection check, no isLogining parking and no handling of codes 2 and 3, and
     * the raw reply text goes to the callback. The token header is still added when one is stored.
     */
    public void ModifyBabyHead(File file, final CommonBack callback) {
        RequestParams params = new RequestParams(Constant.serverUrl("http://203.0.113.10:8080/reader-app/app/Photo"));
        if (DataManager.getInstance().localUserInfo !=null) {
            if(DataManager.getInstance().localUserInfo.token!=null){
                params.setHeader("x-access-token", DataManager.getInstance().localUserInfo.token);
            }

        }
        params.addBodyParameter("Photo",file);
        params.setMultipart(true);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onResult(null, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onResult(new Error(ex.toString()), null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Same multipart upload path as ModifyBabyHead, with the file under userPhotoUrl and the raw
     * reply passed on unparsed.
     */
    public void ModifyUserHead(File file, final CommonBack callback) {
        RequestParams params = new RequestParams(Constant.serverUrl("http://203.0.113.10:8080/reader-app/app/userPhoto"));
        if (DataManager.getInstance().localUserInfo !=null) {
            if(DataManager.getInstance().localUserInfo.token!=null){
                params.setHeader("x-access-token", DataManager.getInstance().localUserInfo.token);
            }

        }
        params.addBodyParameter("userPhotoUrl",file);
        params.setMultipart(true);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onResult(null, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onResult(new Error(ex.toString()), null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
    /**
     * Uploads the list of files as one multipart parameter named file, again outside SendRequest,
     * so none of its connection, re-login or logout handling applies.
     */
    public void updataBookImg(List<File> filelist,final CommonBack callback){
        RequestParams params = new RequestParams(Constant.serverUrl("http://203.0.113.10:8080/reader-app/app/my/bookCode/breakage/bookImg/uploading"));
        if (DataManager.getInstance().localUserInfo !=null) {
            if(DataManager.getInstance().localUserInfo.token!=null){
                params.setHeader("x-access-token", DataManager.getInstance().localUserInfo.token);
            }

        }
        params.addParameter("file",filelist);
        params.setMultipart(true);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Unlike the other two uploads, the reply is parsed here as BookImgInfo before
                // reaching the caller.
                BookImgInfo info=JSON.parseObject(result,BookImgInfo.class);
                callback.onResult(null, info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onResult(new Error(ex.toString()), null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
    /**
     * type and id are formatted into the url's query; type + "" turns the int into text, so type 2
     * with id 15 gives ?type=2&id=15.
     */
    public void DeleteHistory(int type, String id,final CommonBack callback) {

        String Url = String.format("http://203.0.113.10:8080/reader-app/app/my_log?type=%s&id=%s", type + "",id + "");
        // The DELETE carries no object, so SendRequest appends nothing further and the caller gets
        // the data field as raw text.
        SendRequest(HttpMethod.DELETE,  Url,null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onResult(null, result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d(TAG,ex.toString());
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * Sends an empty JSONObject as a GET, which adds no parameters; the data field is parsed as
     * CheckUpdate_Result.
     */
    public void CheckForUpdate(final CommonBack callback) {

        JSONObject jsonObject = new JSONObject();

        SendRequest(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/upgrades", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    CheckUpdate_Result checkUpdate_result = JSON.parseObject(result, CheckUpdate_Result.class);
                    if (callback != null) {
                        callback.onResult(null, checkUpdate_result);
                    }
                } catch (Exception e) {
                    // On a parse failure the raw data text becomes the error message; this path
                    // calls the callback without a null check, so it must be non-null.
                    callback.onResult(new Error(result),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callback != null) {
                    callback.onResult(new Error(ex.toString()), null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Builds a filter for the book list: each non-empty id list becomes a comma list, each
     * non-empty string is added under its key, and page and limit are always sent. For example,
     * classifyIds [1,4], empty ageIds and a null bookName give classify=1,4 plus page and limit
     * only.
     */
    public void GetPositionBook(int page, int limit, String bookName, List<Integer> classifyIds, List<Integer> ageIds,
                                List<Integer> bearPalmIds,String isBorrowBook,String posBorrow, final CommonBack callback) {
        JSONObject json = new JSONObject();
        if (classifyIds != null && classifyIds.size() > 0) {
            String json0 = JSONObject.toJSONString(classifyIds).replace("[", "").replace("]", "");
            json.put("classify", json0);
        }
        if (ageIds != null && ageIds.size() > 0) {
            String json1 = JSONObject.toJSONString(ageIds).replace("[", "").replace("]", "");
            json.put("age", json1);
        }

        if (bearPalmIds != null && bearPalmIds.size() > 0) {
            String json2 = JSONObject.toJSONString(bearPalmIds).replace("[", "").replace("]", "");
            json.put("bearPalm", json2);
        }


        // A null or empty bookName is left out rather than sent as an empty filter.
        if(StringUtil.notEmpty(bookName)) {
            json.put("bookName", bookName);
        }
        if(StringUtil.notEmpty(isBorrowBook)){
            json.put("isBorrow",isBorrowBook);
        }
        if(StringUtil.notEmpty(posBorrow)){
            // posBorrow is sent under the key isOrderBorrow, just as isBorrowBook goes under
            // isBorrow; the argument names and the keys differ.
            json.put("isOrderBorrow",posBorrow);
        }
        // page and limit are added last and unconditionally, so every request is paged.
        json.put("page", page);
        json.put("limit", limit);

        // The data field is parsed as CabinetBookInfo; errors reach the callback with the
        // exception text.
        SendRequest(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/LBooksAll/bygrid", json, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CabinetBookInfo info = JSON.parseObject(result, CabinetBookInfo.class);
                callback.onResult(null, info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onResult(new Error(ex.toString()), null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Same filters as GetPositionBook plus two integer switches, sent to the voice list endpoint,
     * with the data field parsed as PositionBooksInfo.
     */
    public void GetPositionBook2(int page, int limit, String bookName, List<Integer> classifyIds,
                                 List<Integer> ageIds, List<Integer> bearPalmIds,String isBorrowBook, int isVoiceBand,
                                 int isReadVoiceBand, final CommonBack callback) {
        JSONObject json = new JSONObject();
        if (classifyIds != null && classifyIds.size() > 0) {
            String json0 = JSONObject.toJSONString(classifyIds).replace("[", "").replace("]", "");
            json.put("classify", json0);
        }
        if (ageIds != null && ageIds.size() > 0) {
            String json1 = JSONObject.toJSONString(ageIds).replace("[", "").replace("]", "");
            json.put("age", json1);
        }
        if (bearPalmIds != null && bearPalmIds.size() > 0) {
            String json2 = JSONObject.toJSONString(bearPalmIds).replace("[", "").replace("]", "");
            json.put("bearPalm", json2);
        }
        if(StringUtil.notEmpty(bookName)) {
            json.put("bookName", bookName);
        }

        if(StringUtil.notEmpty(isBorrowBook)){
            json.put("isBorrow",isBorrowBook);
        }
        // isVoiceBand is sent only when it equals 1; 0 or any other value leaves the key out.
        if(isVoiceBand==1) {
            json.put("isVoiceBand", isVoiceBand);
        }

        // isReadVoiceBand is sent for any value other than 0, so 2 or -1 go out as given.
        if(isReadVoiceBand!=0) {
            json.put("isReadVoiceBand", isReadVoiceBand);
        }
        json.put("page", page);
        json.put("limit", limit);
        Log.e(TAG,"参数："+JSON.toJSON(json));
        SendRequest(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/LBooksAll/isVoiceBand", json, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PositionBooksInfo info = JSON.parseObject(result, PositionBooksInfo.class);
                callback.onResult(null, info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onResult(new Error(ex.toString()), null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Returns the whole reply as MyCodeInfo. Errors are reported with getMessage, which can be
     * null, so the Error may carry no text.
     */
    public void GetMyCode(final CommonBack callback){
        SendRequest_2(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/user/qrcode", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyCodeInfo info=JSON.parseObject(result,MyCodeInfo.class);
                callback.onResult(null,info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onResult(new Error(ex.getMessage()),null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * No parameters; the whole reply is parsed as BorrowTopInfo, and errors are reported the same
     * way as in GetMyCode.
     */
    public void GetBorrowTop(final CommonBack callback){
        SendRequest_2(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/header/hint", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BorrowTopInfo info=JSON.parseObject(result,BorrowTopInfo.class);
                callback.onResult(null,info);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onResult(new Error(ex.getMessage()),null);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * A PUT with no body that returns the same MyCodeInfo type as GetMyCode, so callers can show
     * the refreshed value the same way.
     */
    public void RefreshMyCode(final CommonBack callback){
        SendRequest_2(HttpMethod.PUT,  "http://203.0.113.10:8080/reader-app//app/userCoderefresh", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyCodeInfo info=JSON.parseObject(result,MyCodeInfo.class);
                callback.onResult(null,info);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onResult(new Error(ex.getMessage()),null);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Parses the data field as one BookTypeInfo object; JSONArray.parseObject is the static method
     * inherited from JSON, so it behaves like JSON.parseObject.
     */
    public void GetBookType(final CommonBack callback) {
        SendRequest(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/class", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BookTypeInfo info = JSONArray.parseObject(result, BookTypeInfo.class);
                callback.onResult(null, info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onResult(new Error(ex.toString()), null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fetches with no parameters and parses the whole reply as BookOrderInfo.
     */
    public void GetBookOrder(final CommonBack callback) {
        SendRequest_2(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/nowBBook", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BookOrderInfo info = JSON.parseObject(result, BookOrderInfo.class);
                callback.onResult(null, info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onResult(new Error(ex.toString()), null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends a DELETE whose parameters SendRequest_2 appends to the url: with orderId 12 and
     * orderType 1 the endpoint is followed by ?&orderId=12&orderType=1, the pairs in the
     * JSONObject's iteration order.
     */
    public void CancelBookOrder(int orderId, int orderType, final CommonBack callback) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId",orderId);
        jsonObject.put("orderType",orderType);

        SendRequest_2(HttpMethod.DELETE,  "http://203.0.113.10:8080/reader-app/app/nowBBook", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeInfo info = JSON.parseObject(result, CodeInfo.class);
                callback.onResult(null, info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onResult(new Error(ex.toString()), null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts the book id under the lower-case key bookid and returns the whole reply as CodeInfo.
     */
    public void Collect(String bookId, final CommonBack callback) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bookid",bookId);


        SendRequest_2(HttpMethod.POST,  "http://203.0.113.10:8080/reader-app/app/addcollect", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeInfo info = JSON.parseObject(result, CodeInfo.class);
                callback.onResult(null, info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onResult(new Error(ex.toString()), null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Returns the whole reply as VipCardInfo; the callback is called only on success.
     */
    public void getVipCard(final CommonBack callback) {

        SendRequest_2(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/user/vipCardList", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                VipCardInfo info = JSON.parseObject(result, VipCardInfo.class);
                callback.onResult(null, info);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts userPhone and code and returns CodeInfo; only a reply that arrives reaches the
     * callback, since transport errors are not passed on.
     */
    public void verificationPhoneCode(String phone, String code, final CommonBack callback){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userPhone", phone);
        jsonObject.put("code", code);


        SendRequest_2(HttpMethod.POST,  "http://203.0.113.10:8080/reader-app/app/register/ext/step", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeInfo info = JSON.parseObject(result, CodeInfo.class);
                callback.onResult(null, info);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Same body as verificationPhoneCode, but the reply is parsed as LoginBean; errors do not
     * reach the callback.
     */
    public void verificationBindingCode(String phone,String code, final CommonBack callback){
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("userPhone",phone);
        jsonObject.put("code",code);
        SendRequest_2(HttpMethod.POST, "http://203.0.113.10:8080/reader-app//WeiXin/binding/phone", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoginBean loginBean = JSON.parseObject(result, LoginBean.class);
                callback.onResult(null, loginBean);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Posts userPhone and code to one next-step endpoint and returns CodeInfo, on success only.
     */
    public void Update_passwordCode(String phone,String code, final CommonBack callback){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userPhone", phone);
        jsonObject.put("code", code);


        SendRequest_2(HttpMethod.POST,  "http://203.0.113.10:8080/reader-app/app/update/next/step", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeInfo info = JSON.parseObject(result, CodeInfo.class);
                callback.onResult(null, info);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Same body and result as Update_passwordCode, aimed at the forget-code next step instead.
     */
    public void Update_passwordCode2(String phone,String code, final CommonBack callback){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userPhone", phone);
        jsonObject.put("code", code);


        SendRequest_2(HttpMethod.POST,  "http://203.0.113.10:8080/reader-app/app/forget_code/next_step", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeInfo info = JSON.parseObject(result, CodeInfo.class);
                callback.onResult(null, info);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Each argument is optional: an empty or null value drops its key, so with both empty the GET
     * has no parameters. The code travels under the capitalised key InvitationCode.
     */
    public void InviteCode(String code,String schoolId ,final CommonBack callback){
        JSONObject jsonObject=new JSONObject();
        if(!StringUtils.isEmpty(code)) {
            jsonObject.put("InvitationCode", code);
        }
        if(!StringUtils.isEmpty(schoolId)) {
            jsonObject.put("schoolId", schoolId);
        }
        SendRequest_2(HttpMethod.GET, "http://203.0.113.10:8080/reader-app/WeiXin/register/invitationCode", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeInfo codeInfo=JSON.parseObject(result,CodeInfo.class);
                callback.onResult(null,codeInfo);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Sends schoolId and gradeId as GET parameters and parses the whole reply as ClassesInfo.
     */
    public void getClasses(int schoolId,int gradeId,final CommonBack callback){
        JSONObject jsonObject =new JSONObject();
        jsonObject.put("schoolId",schoolId);
        jsonObject.put("gradeId",gradeId);
        SendRequest_2(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/classes/list", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ClassesInfo info=JSON.parseObject(result,ClassesInfo.class);
                callback.onResult(null,info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Error(ex) keeps the exception as its cause instead of turning it into text as
                // most methods above do.
                callback.onResult(new Error(ex),null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Pages a ranking with page and limit; the whole reply is parsed as ReadRankingInfo, the same
     * type getSchoolRanking returns.
     */
    public void getClassesRanking(int page,int limit,final CommonBack callback){
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("page",page);
        jsonObject.put("limit",limit);
        SendRequest_2(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/classes/read/ranking", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ReadRankingInfo info = JSON.parseObject(result, ReadRankingInfo.class);
                callback.onResult(null, info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onResult(new Error(ex), null);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * Same parameters and ReadRankingInfo result as getClassesRanking, differing only in the
     * endpoint.
     */
    public void getSchoolRanking(int page,int limit,final CommonBack callback){
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("page",page);
        jsonObject.put("limit",limit);
        SendRequest_2(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/school/read/ranking", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ReadRankingInfo info = JSON.parseObject(result, ReadRankingInfo.class);
                callback.onResult(null, info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onResult(new Error(ex), null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Sends bookId as a GET parameter and takes no callback, so the caller learns nothing of the
     * outcome.
     */
    public void getVoiceRecode(String bookId){
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("bookId",bookId);
        SendRequest_2(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/Bdetails/isVoiceBand/paly", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
            CodeInfo info=JSON.parseObject(result,CodeInfo.class);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends macIdCode as a GET parameter and returns CodeInfo on success; failures do not reach
     * the callback.
     */
    public void getSaoZK(String macIdCode,final CommonBack callback){
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("macIdCode",macIdCode);
        SendRequest_2(HttpMethod.GET,  "http://203.0.113.10:8080/reader-app/app/saoZk/QRcode", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeInfo info=JSON.parseObject(result,CodeInfo.class);
                callback.onResult(null,info);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends schoolId as a GET parameter and parses the whole reply as GradeInfo.
     */
    public void getGrade(int schoolId,final CommonBack callback){
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("schoolId",schoolId);
        SendRequest_2(HttpMethod.GET, "http://203.0.113.10:8080/reader-app/app/grades/list", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                GradeInfo info=JSON.parseObject(result,GradeInfo.class);
                callback.onResult(null,info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onResult(new Error(ex),null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Either argument may be empty; the present ones go out as schoolCode and schoolId, and the
     * whole reply is parsed as SchoolInfo.
     */
    public void getSchoolInfo(String code,String schoolId,final CommonBack callback){
        JSONObject jsonObject=new JSONObject();
        if(!StringUtils.isEmpty(code)) {
            jsonObject.put("schoolCode", code);
        }
        if(!StringUtils.isEmpty(schoolId)) {
            jsonObject.put("schoolId", schoolId);
        }
        SendRequest_2(HttpMethod.GET, "http://203.0.113.10:8080/reader-app/WeiXin/select/schoolInfo", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SchoolInfo info=JSON.parseObject(result,SchoolInfo.class);
                callback.onResult(null,info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onResult(new Error(ex),null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * money is a double sent as a GET query parameter; the whole reply is parsed as CodeInfo.
     */
    public void getPayReturn(double money,final CommonBack callback){
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("money",money);
        SendRequest_2(HttpMethod.GET, "http://203.0.113.10:8080/reader-app/pay/online/refund", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeInfo info=JSON.parseObject(result,CodeInfo.class);
                callback.onResult(null,info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onResult(new Error(ex),null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Wraps the list in a BreakageBean and posts it as the JSON body, returning the whole reply as
     * CodeInfo.
     */
    public void postBreakageBook(List<BreakageBean.ListBean> list,final CommonBack callback){
        BreakageBean breakageBean=new BreakageBean();
        breakageBean.setList(list);
        // The bean is written to JSON text and read back as a JSONObject because SendRequest_2
        // accepts only a JSONObject; the body therefore holds the bean's serialised properties.
        JSONObject jsonObject=JSON.parseObject(JSON.toJSONString(breakageBean));
        SendRequest_2(HttpMethod.POST, "http://203.0.113.10:8080/reader-app/app/my/bookCode/breakage", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeInfo info=JSON.parseObject(result,CodeInfo.class);
                callback.onResult(null,info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onResult(new Error(ex),null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Pages work orders with page and limit and parses the whole reply as WorkOrderList.
     */
    public void getWorkOrderList(int page,int limit,final CommonBack callback){
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("page",page);
        jsonObject.put("limit",limit);
        SendRequest_2(HttpMethod.GET, "http://203.0.113.10:8080/reader-app/app/my/breakage/work/order", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                WorkOrderList list=JSON.parseObject(result,WorkOrderList.class);
                callback.onResult(null,list);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onResult(new Error(ex),null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Sends one breakageWorkOrderId as a GET parameter and parses the whole reply as
     * WorkOrderDetalis.
     */
    public void getWorkOrderDetalis(int breakageWorkOrderId,final CommonBack callback){
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("breakageWorkOrderId",breakageWorkOrderId);
        SendRequest_2(HttpMethod.GET, "http://203.0.113.10:8080/reader-app/app/my/breakage/work/order/dtl", jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                WorkOrderDetalis detalis=JSON.parseObject(result,WorkOrderDetalis.class);
                callback.onResult(null,detalis);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onResult(new Error(ex),null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * A POST with no body; the whole reply is parsed as QiniuTokenInfo.
     */
    public void getQiniuToken(final CommonBack callback){

        SendRequest_2(HttpMethod.POST,"http://203.0.113.10:8080/reader-app/admin/upload/token_list",null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
              QiniuTokenInfo info=JSON.parseObject(result,QiniuTokenInfo.class);
              callback.onResult(null,info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onResult(new Error(ex),null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Fetches with no parameters and parses the whole reply as HelpInfo.
     */
    public void getHelp(final CommonBack callback){
        SendRequest_2(HttpMethod.GET,"http://203.0.113.10:8080/reader-app/app/my/service",null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                HelpInfo info=JSON.parseObject(result,HelpInfo.class);
                callback.onResult(null,info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onResult(new Error(ex),null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Fetches with no parameters and parses the whole reply as RefundCanbackInfo, passing errors
     * on as Error(ex).
     */
    public void getRefundCanback(final CommonBack callback){
        SendRequest_2(HttpMethod.GET,"http://203.0.113.10:8080/reader-app/pay/online/refund/canback",null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                RefundCanbackInfo info=JSON.parseObject(result,RefundCanbackInfo.class);
                callback.onResult(null,info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onResult(new Error(ex),null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Sends classes as a GET parameter and parses the whole reply as StudentsInfo.
     */
    public void getClassesStudent(int classes,final CommonBack callback){
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("classes",classes);
        SendRequest_2(HttpMethod.GET, "http://203.0.113.10:8080/reader-app/app/school/classesstudent",jsonObject, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                StudentsInfo info=JSON.parseObject(result,StudentsInfo.class);
                callback.onResult(null,info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onResult(new Error(ex),null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
