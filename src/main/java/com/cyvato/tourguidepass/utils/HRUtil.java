/*
 * Builds requests against Constant.SERVER_URL with the xUtils HttpUtils client and hands each
 * reply to the caller's RequestCallBack; each request helper creates a fresh HttpUtils and sends
 * at once. The GET overloads put Action and up to four key=value pairs in the query string, and
 * the POST overloads put the same fields into a form body. Only the single-pair String GET passes
 * its value through encodeValue. Two further helpers call external OAuth endpoints, and StrToMD5
 * forwards to MD5Util.
 */
package com.cyvato.tourguidepass.utils;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * HTTP请求工具
 */

public class HRUtil {
    /**
     * Shared by every helper in the class; each request method resets it to an empty string before
     * sending.
     */
    private static String result;

    /**
     * The action is appended without encoding, so "getUserInfo" gives SERVER_URL +
     * "?Action=getUserInfo"; the server's reply reaches the caller through callBack.
     */
    public static String useGet(String action, RequestCallBack<String> callBack) {
        result = "";
        String url = Constant.SERVER_URL+"?Action="+action;
        com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, callBack);
        return result;
    }

    /**
     * Sends Action as a form body field rather than in the URL, so the address used is SERVER_URL
     * exactly.
     */
    public static String usePost(String action, RequestCallBack<String> callBack){
        result = "";
        String url = Constant.SERVER_URL;
        com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("Action", action);
        utils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
        return result;
    }

    public static String useGet(String action, String k1, String v1, RequestCallBack<String> callBack) {
        result = "";
        // Only this overload encodes its value: v1 "a b&c" becomes "a+b%26c", so one parameter can
        // carry spaces, '&' or non-ASCII text without splitting the query; k1 is still inserted as
        // given.
        String url = Constant.SERVER_URL + "?Action=" + action + "&" + k1 + "=" + encodeValue(v1);
        com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, callBack);
        return result;
    }

    /**
     * String.valueOf turns a null value into the text "null" instead of throwing; UTF-8 is a
     * charset every JVM must support, so the fallback to the raw value is not expected to run.
     */
    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    public static String usePost(String action, String k1, String v1, RequestCallBack<String> callBack){
        result = "";
        String url = Constant.SERVER_URL;
        com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("Action", action);
        params.addBodyParameter(k1, v1);
        utils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
        return result;
    }

    public static String useGet(String action, String k1, String v1, String k2, String v2, RequestCallBack<String> callBack) {
        result = "";
        // Values are concatenated as given: with k1 "name" and v1 "a&b" the query reads
        // "&name=a&b", which the server parses as name=a followed by a separate parameter b.
        String url = Constant.SERVER_URL + "?Action=" + action + "&" + k1 + "=" + v1 + "&" + k2 +"="+v2;
        com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, callBack);
        return result;
    }

    /**
     * int values are appended through string concatenation, so 3 becomes "3" and a negative keeps
     * its minus sign; digits need no encoding.
     */
    public static String useGet(String action, String k1, int v1, String k2, int v2, RequestCallBack<String> callBack) {
        result = "";
        String url = Constant.SERVER_URL + "?Action=" + action + "&" + k1 + "=" + v1 + "&" + k2 +"="+v2;
        com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, callBack);
        return result;
    }

    public static String useGet(String action, String k1, int v1, String k2, String v2, RequestCallBack<String> callBack) {
        result = "";
        String url = Constant.SERVER_URL + "?Action=" + action + "&" + k1 + "=" + v1 + "&" + k2 +"="+v2;
        com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, callBack);
        return result;
    }

    public static String usePost(String action, String k1, String v1, String k2, String v2, RequestCallBack<String> callBack){
        result = "";
        String url = Constant.SERVER_URL;
        com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("Action", action);
        params.addBodyParameter(k1, v1);
        params.addBodyParameter(k2, v2);
        utils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
        return result;
    }

    /**
     * Unlike most overloads this one returns nothing; the reply is available only through
     * callBack.
     */
    public static void useGet(String action, String k1, String v1, String k2, String v2, String k3, String v3, RequestCallBack<String> callBack) {
        result = "";
        String url = Constant.SERVER_URL + "?Action=" + action + "&" + k1 + "=" + v1 + "&" + k2 +"="+v2 + "&" + k3 +"="+v3;
        com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, callBack);
    }

    public static String useGet(String action, String k1, int v1, String k2, int v2, String k3, int v3, RequestCallBack<String> callBack) {
        result = "";
        String url = Constant.SERVER_URL + "?Action=" + action + "&" + k1 + "=" + v1 + "&" + k2 +"="+v2 + "&" + k3 +"="+v3;
        com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, callBack);
        return result;
    }

    /**
     * The body holds Action first, then the k1, k2 and k3 pairs in that order; for POST the URL
     * never carries parameters.
     */
    public static String usePost(String action, String k1, String v1, String k2, String v2, String k3, String v3, RequestCallBack<String> callBack){
        result = "";
        String url = Constant.SERVER_URL;
        com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("Action", action);
        params.addBodyParameter(k1, v1);
        params.addBodyParameter(k2, v2);
        params.addBodyParameter(k3, v3);
        utils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
        return result;
    }

    public static String useGet(String action, String k1, String v1, String k2, String v2, String k3, String v3, String k4, String v4, RequestCallBack<String> callBack) {
        result = "";
        String url = Constant.SERVER_URL + "?Action=" + action + "&" + k1 + "=" + v1 + "&" + k2 +"="+v2 + "&" + k3 +"="+v3 + "&" + k4 + "=" + v4;
        com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, callBack);
        return result;
    }

    public static String usePost(String action, String k1, String v1, String k2, String v2, String k3, String v3, String k4, String v4, RequestCallBack<String> callBack){
        result = "";
        String url = Constant.SERVER_URL;
        com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("Action", action);
        params.addBodyParameter(k1, v1);
        params.addBodyParameter(k2, v2);
        params.addBodyParameter(k3, v3);
        params.addBodyParameter(k4, v4);
        utils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
        return result;
    }

    /**
     * 工具函数：String转换为MD5
     * @param pwd 明文
     * @return  密文
     */
    public static String StrToMD5(String pwd){
        // Delegates to MD5Util.md5, so the result is a 32-character lowercase hex string, or null
        // when no MD5 provider is available.
        return MD5Util.md5(pwd);
    }

    /**四个参数请求**/
    public static void useGet(String action, String k1, int v1, String k2, String v2, String k3, String v3, String k4, String v4, RequestCallBack<String> callBack) {
        result = "";
        // This overload and the next differ only in whether v4 is an int or a String; Java chooses
        // between them by the static type of the fourth value at the call site.
        String url = Constant.SERVER_URL + "?Action=" + action + "&" + k1 + "=" + v1 + "&" + k2 +"="+v2 + "&" + k3 +"="+v3 + "&" + k4 + "=" + v4;
        com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, callBack);
    }

    /**四个参数请求**/
    public static void useGet(String action, String k1, int v1, String k2, String v2, String k3, String v3, String k4, int v4, RequestCallBack<String> callBack) {
        result = "";
        String url = Constant.SERVER_URL + "?Action=" + action + "&" + k1 + "=" + v1 + "&" + k2 +"="+v2 + "&" + k3 +"="+v3 + "&" + k4 + "=" + v4;
        com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, callBack);
    }

    /**三个参数请求**/
    public static String useGet(String action, String k1, String v1, String k2, String v2, String k3, int v3, RequestCallBack<String> callBack) {
        result = "";
        // The query puts the int pair first: action "x", k1 "a", v1 "1", k2 "b", v2 "2", k3
        // "page", v3 3 gives "?Action=x&page=3&a=1&b=2".
        String url = Constant.SERVER_URL + "?Action=" + action + "&" + k3 + "=" + v3 +"&"+ k1 + "=" + v1 + "&"+ k2 +"="+v2;
        com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, callBack);
        return result;
    }

    public static void wxGet(String appId,String wxSecretS,String code,RequestCallBack callBack) {
        String urlS= "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
        // Format fills the placeholders by position, so the arguments must stay in the order
        // appId, secret, code; grant_type is fixed to authorization_code and no value is encoded.
        String url= String.format(urlS,appId,wxSecretS,code);
        com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, callBack);
    }

    public static void wxUserGet(String accessToken,String openId,RequestCallBack callBack) {
        String urlS= "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s";
        // Builds the user-info lookup from the access token and openid in that order, without
        // encoding, and sends it outside SERVER_URL just as wxGet does.
        String url= String.format(urlS,accessToken,openId);
        com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, callBack);
    }
}
