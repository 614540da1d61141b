/*
 * Sends API calls through one shared client and turns the server's JSON envelope into callbacks.
 * Both router entry points reduce to request(), which flattens the params, adds the saved token as
 * a cookie and picks GET or POST. Transport errors, unparsable bodies and nonzero result codes all
 * end in failure(), which wraps the text in an HttpError. The boolean returned by the caller's
 * onFailure then decides the logout path.
 */
package cn.norletro.huaxiaapp.network;

import android.content.Context;
import android.content.Intent;

import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.util.TokenUtil;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicHeader;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送接口请求（所有请求共用一个 AsyncHttpClient），登录 token 作为 cookie 带上。
 * 返回 {resultCode, resultMsg, data}：resultCode 为 0 时把 data 交给 onSuccess，否则把 resultMsg 交给 onFailure；
 * resultCode 401 表示需要登录，onFailure 返回 true 时清除 token 并发出 "huaXiaNeedLogin" 广播。
 */
public class ApiHttpClient {

    /**
     * Static and shared, so a timeout change or a cancel affects every caller.
     */
    private static AsyncHttpClient client = new AsyncHttpClient() {
        //每个请求有自己的 HttpContext（cookie 等仍取自共用的）：共用时，同时进行的请求会读到别的请求已释放的连接而失败
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                       String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // The child context reads attributes through to the parent, while anything a request
            // writes stays in the child.
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    public static void requestWithRouter(Router.PathParmas pathParmas, CustomResponse response) {
        // Any method other than GET is sent as a POST.
        request(pathParmas.getMethod() == Router.Method.GET, pathParmas.getUrl(), pathParmas.getParams(), response);
    }

    //网页转发的请求，path 是完整的地址
    public static void requestWithRouterWeb(PathParmas pathParmas, CustomResponse response) {
        // PathParmas defaults to POST, so a web request goes out as a POST unless its method was
        // set to GET.
        request(pathParmas.getMethod() == Method.GET, pathParmas.getPath(), pathParmas.getParams(), response);
    }

    //超时，单位毫秒
    public static void setTimeout(int timeout) {
        client.setTimeout(timeout);
    }

    //取消所有未完成的请求
    public void cancleAsyHttpClient() {
        // This is an instance method, but it acts on the shared static client. It therefore
        // cancels requests from every caller and interrupts running ones, because of the true
        // argument.
        client.cancelAllRequests(true);
    }

    private static void request(boolean get, String url, Map params, final CustomResponse response) {
        RequestParams requestParams = new RequestParams();
        if (params != null) {
            // Keys and values are sent through toString() and null values are dropped, so {page:
            // 2, kw: null} sends only page=2.
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                if (value != null) {
                    requestParams.put(key.toString(), value.toString());
                }
            }
        }
        String token = new TokenUtil().getToken();
        // With no saved token, no Cookie header is sent.
        Header[] headers = token.isEmpty() ? new Header[0] : new Header[]{new BasicHeader("Cookie", "token=" + token)};
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded as UTF-8 whatever charset the response declares.
                handleResult(new String(responseBody, StandardCharsets.UTF_8), response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Status 0 means no HTTP response arrived at all, so it gets the connectivity
                // message instead of a server code.
                failure(response, statusCode == 0 ? "网络连接失败，请检查网络" : "服务器错误（" + statusCode + "）");
            }
        };
        if (get) {
            // A null Context means the request is not tied to any Context.
            client.get(null, url, headers, requestParams, handler);
        } else {
            // With RequestParams and a null content type, the POST body is form-encoded.
            client.post(null, url, headers, requestParams, null, handler);
        }
    }

    private static void handleResult(String body, CustomResponse response) {
        int resultCode;
        String resultMsg;
        Object data;
        try {
            JSONObject result = new JSONObject(body);
            // getInt throws when resultCode is missing or not numeric, so such a body reports a
            // parse error, never success.
            resultCode = result.getInt("resultCode");
            resultMsg = result.optString("resultMsg");
            data = result.opt("data");
        } catch (JSONException e) {
            failure(response, "数据解析错误");
            return;
        }
        if (resultCode == 0) {
            // data is passed on as JSON text, and JSON null or a missing key becomes an empty
            // string. For example, {"resultCode":0,"data":[1]} yields "[1]".
            response.onSuccess(data == null || data == JSONObject.NULL ? "" : data.toString());
        } else if (failure(response, resultMsg) && resultCode == 401) {
            new TokenUtil().cleckToken();
            MyApplication.getInstance().sendBroadcast(new Intent("huaXiaNeedLogin"));
        }
    }

    private static boolean failure(CustomResponse response, String message) {
        HttpError error = new HttpError();
        error.setMessage(message);
        // The callback's return value is passed back so handleResult can decide whether a 401 logs
        // the user out.
        return response.onFailure(error);
    }
}
