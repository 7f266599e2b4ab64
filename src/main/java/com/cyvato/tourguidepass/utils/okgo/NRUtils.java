/*
 * Builds and starts HTTP requests through the OkGo library, so that callers pass only a path
 * suffix and key-value pairs and get the reply through a callback. Most methods join one fixed API
 * base address with the caller's url, add each pair as a request parameter in argument order, in
 * some cases switch the cache mode to NO_CACHE, and then call execute with the callback. execute
 * returns at once, and the result arrives later through the callback. The class has no fields and
 * no shared state, so its methods can be called in any order. A few methods use absolute addresses
 * instead: WeChat OAuth endpoints, file downloads and an IP lookup.
 */
package com.cyvato.tourguidepass.utils.okgo;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

// "Whc" variants bypass the request cache.
public class NRUtils {
    /**
     * Sends a GET with no parameters to the base address followed by url. The two are joined with
     * no separator, so a suffix such as "/list" gives ".../get_val_daoyou/list", and any slash or
     * question mark that is needed must already be in url.
     */
    public static void useGet(String url, StringCallback callback) {
        // This is ordinary Java string concatenation, so a null url becomes the text "null" in the
        // address rather than failing here.
        OkGo.get("http://api.tourapp.example/get_val_daoyou" + url).execute(callback);
    }

    /**
     * GET with one pair that uses whatever cache mode OkGo was set up with. useGetWhc below takes
     * the same arguments but forces NO_CACHE.
     */
    public static void useGet(String url, String key, String value, StringCallback callback) {
        // The empty boolean array passes no replace flag to params, so the library's default
        // decides what happens to a repeated key. Every params call in this class does the same,
        // so two pairs with the same key behave the same way in all overloads.
        GetRequest params = (GetRequest) OkGo.get("http://api.tourapp.example/get_val_daoyou" + url)
                .params(key, value, new boolean[0]);
        // execute only queues the request and returns. The StringCallback later receives the
        // response body as a string, or the error, so callers cannot read a result from this
        // method.
        params.execute(callback);
    }

    /**
     * The same one-pair GET with the cache mode set to NO_CACHE. It neither reads a cached reply
     * nor stores this one, so every call goes to the server.
     */
    public static void useGetWhc(String url, String key, String value, StringCallback callback) {
        // cacheMode and params only set up the builder before execute sends the request, so it
        // makes no difference that the cache mode is set before the pair.
        GetRequest params = (GetRequest) ((GetRequest) OkGo.get("http://api.tourapp.example/get_val_daoyou" + url)
                .cacheMode(CacheMode.NO_CACHE))
                .params(key, value, new boolean[0]);
        params.execute(callback);
    }

    // Sends the action as the "Action" query parameter instead of appending it to the path.
    public static void useGet(String action, String key1, String value1, String key2, String value2, StringCallback callback) {
        ((GetRequest)((GetRequest)((GetRequest)OkGo.get("http://api.tourapp.example/get_val_daoyou")
                .params("Action", action, new boolean[0]))
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .execute(callback);
    }

    /**
     * GET with two pairs and caching turned off, with the path taken from url. The two-pair useGet
     * above has the same shape of arguments, but it sends its first string as an "Action"
     * parameter on the bare base address. The two are not interchangeable, and a caller who
     * switches between them changes both the address and the parameters.
     */
    public static void useGetWhc(String url, String key1, String value1, String key2, String value2, StringCallback callback) {
        ((GetRequest)((GetRequest)((GetRequest)OkGo.get("http://api.tourapp.example/get_val_daoyou" + url)
                .cacheMode(CacheMode.NO_CACHE))
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .execute(callback);
    }

    /**
     * GET with three pairs and the default cache mode. For example, useGet("/x", "a", "1", "b",
     * "2", "c", "3", cb) sends a GET to the base address plus "/x" with the parameters a=1, b=2
     * and c=3, added in that order.
     */
    public static void useGet(String url, String key1, String value1, String key2, String value2, String key3, String value3, StringCallback callback) {
        ((GetRequest)((GetRequest)((GetRequest)OkGo.get("http://api.tourapp.example/get_val_daoyou" + url)
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .execute(callback);
    }

    /**
     * The three-pair GET with NO_CACHE. The cache mode is set first, and then key1 to key3 are
     * added exactly as in the cached form.
     */
    public static void useGetWhc(String url, String key1, String value1, String key2, String value2, String key3, String value3, StringCallback callback) {
        ((GetRequest)((GetRequest)((GetRequest)((GetRequest)OkGo.get("http://api.tourapp.example/get_val_daoyou" + url)
                .cacheMode(CacheMode.NO_CACHE))
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .execute(callback);
    }

    /**
     * GET with four pairs and the default cache mode. Each pair is added by its own chained params
     * call before execute.
     */
    public static void useGet(String url, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, StringCallback callback) {
        ((GetRequest)((GetRequest)((GetRequest)((GetRequest)OkGo.get("http://api.tourapp.example/get_val_daoyou" + url)
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .params(key4, value4, new boolean[0]))
                .execute(callback);
    }

    /**
     * The four-pair GET with NO_CACHE, so replies to it are never served from or written to the
     * cache.
     */
    public static void useGetWhc(String url, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, StringCallback callback) {
        ((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)OkGo.get("http://api.tourapp.example/get_val_daoyou" + url)
                .cacheMode(CacheMode.NO_CACHE))
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .params(key4, value4, new boolean[0]))
                .execute(callback);
    }

    /**
     * GET with five pairs and the default cache mode. Values go in as given, and a value that
     * needs escaping is left to OkGo when it builds the query.
     */
    public static void useGet(String url, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5, StringCallback callback) {
        ((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)OkGo.get("http://api.tourapp.example/get_val_daoyou" + url)
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .params(key4, value4, new boolean[0]))
                .params(key5, value5, new boolean[0]))
                .execute(callback);
    }

    /**
     * The five-pair GET with NO_CACHE, the uncached twin of the overload above.
     */
    public static void useGetWhc(String url, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5, StringCallback callback) {
        ((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)OkGo.get("http://api.tourapp.example/get_val_daoyou" + url)
                .cacheMode(CacheMode.NO_CACHE))
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .params(key4, value4, new boolean[0]))
                .params(key5, value5, new boolean[0]))
                .execute(callback);
    }

    /**
     * GET with six pairs and the default cache mode.
     */
    public static void useGet(String url, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5, String key6, String value6, StringCallback callback) {
        ((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)OkGo.get("http://api.tourapp.example/get_val_daoyou" + url)
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .params(key4, value4, new boolean[0]))
                .params(key5, value5, new boolean[0]))
                .params(key6, value6, new boolean[0]))
                .execute(callback);
    }

    /**
     * The six-pair GET with NO_CACHE. The order of the pairs matches the cached form, so switching
     * between the two changes only caching.
     */
    public static void useGetWhc(String url, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5, String key6, String value6, StringCallback callback) {
        ((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)OkGo.get("http://api.tourapp.example/get_val_daoyou" + url)
                .cacheMode(CacheMode.NO_CACHE))
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .params(key4, value4, new boolean[0]))
                .params(key5, value5, new boolean[0]))
                .params(key6, value6, new boolean[0]))
                .execute(callback);
    }

    /**
     * GET with seven pairs and the default cache mode.
     */
    public static void useGet(String url, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5, String key6, String value6, String key7, String value7, StringCallback callback) {
        ((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)OkGo.get("http://api.tourapp.example/get_val_daoyou" + url)
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .params(key4, value4, new boolean[0]))
                .params(key5, value5, new boolean[0]))
                .params(key6, value6, new boolean[0]))
                .params(key7, value7, new boolean[0]))
                .execute(callback);
    }

    /**
     * The seven-pair GET with NO_CACHE.
     */
    public static void useGetWhc(String url, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5, String key6, String value6, String key7, String value7, StringCallback callback) {
        ((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)OkGo.get("http://api.tourapp.example/get_val_daoyou" + url)
                .cacheMode(CacheMode.NO_CACHE))
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .params(key4, value4, new boolean[0]))
                .params(key5, value5, new boolean[0]))
                .params(key6, value6, new boolean[0]))
                .params(key7, value7, new boolean[0]))
                .execute(callback);
    }

    /**
     * GET with eight pairs and the default cache mode.
     */
    public static void useGet(String url, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5, String key6, String value6, String key7, String value7, String key8, String value8, StringCallback callback) {
        ((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)OkGo.get("http://api.tourapp.example/get_val_daoyou" + url)
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .params(key4, value4, new boolean[0]))
                .params(key5, value5, new boolean[0]))
                .params(key6, value6, new boolean[0]))
                .params(key7, value7, new boolean[0]))
                .params(key8, value8, new boolean[0]))
                .execute(callback);
    }

    /**
     * The eight-pair GET with NO_CACHE. This is the largest uncached GET here, because the Whc
     * forms cover one to eight pairs.
     */
    public static void useGetWhc(String url, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5, String key6, String value6, String key7, String value7, String key8, String value8, StringCallback callback) {
        ((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)OkGo.get("http://api.tourapp.example/get_val_daoyou" + url)
                .cacheMode(CacheMode.NO_CACHE))
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .params(key4, value4, new boolean[0]))
                .params(key5, value5, new boolean[0]))
                .params(key6, value6, new boolean[0]))
                .params(key7, value7, new boolean[0]))
                .params(key8, value8, new boolean[0]))
                .execute(callback);
    }

    /**
     * GET with nine pairs. From nine pairs up, only this default-cache form exists, and there is
     * no Whc counterpart that turns caching off.
     */
    public static void useGet(String url, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5, String key6, String value6, String key7, String value7, String key8, String value8, String key9, String value9, StringCallback callback) {
        ((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)OkGo.get("http://api.tourapp.example/get_val_daoyou" + url)
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .params(key4, value4, new boolean[0]))
                .params(key5, value5, new boolean[0]))
                .params(key6, value6, new boolean[0]))
                .params(key7, value7, new boolean[0]))
                .params(key8, value8, new boolean[0]))
                .params(key9, value9, new boolean[0]))
                .execute(callback);
    }

    /**
     * GET with ten pairs and the default cache mode. key1 to key10 are added in argument order
     * before execute.
     */
    public static void useGet(String url, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5, String key6, String value6, String key7, String value7, String key8, String value8, String key9, String value9, String key10, String value10, StringCallback callback) {
        ((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)OkGo.get("http://api.tourapp.example/get_val_daoyou" + url)
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .params(key4, value4, new boolean[0]))
                .params(key5, value5, new boolean[0]))
                .params(key6, value6, new boolean[0]))
                .params(key7, value7, new boolean[0]))
                .params(key8, value8, new boolean[0]))
                .params(key9, value9, new boolean[0]))
                .params(key10, value10, new boolean[0]))
                .execute(callback);
    }

    /**
     * GET with eleven pairs and the default cache mode.
     */
    public static void useGet(String url, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5, String key6, String value6, String key7, String value7, String key8, String value8, String key9, String value9, String key10, String value10, String key11, String value11, StringCallback callback) {
        ((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)OkGo.get("http://api.tourapp.example/get_val_daoyou" + url)
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .params(key4, value4, new boolean[0]))
                .params(key5, value5, new boolean[0]))
                .params(key6, value6, new boolean[0]))
                .params(key7, value7, new boolean[0]))
                .params(key8, value8, new boolean[0]))
                .params(key9, value9, new boolean[0]))
                .params(key10, value10, new boolean[0]))
                .params(key11, value11, new boolean[0]))
                .execute(callback);
    }

    /**
     * GET with twelve pairs, the most that any method here accepts. Further parameters can only be
     * passed inside url itself, for example as an existing query string, since url is appended to
     * the base unchanged.
     */
    public static void useGet(String url, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5, String key6, String value6, String key7, String value7, String key8, String value8, String key9, String value9, String key10, String value10, String key11, String value11, String key12, String value12, StringCallback callback) {
        ((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest)OkGo.get("http://api.tourapp.example/get_val_daoyou" + url)
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .params(key4, value4, new boolean[0]))
                .params(key5, value5, new boolean[0]))
                .params(key6, value6, new boolean[0]))
                .params(key7, value7, new boolean[0]))
                .params(key8, value8, new boolean[0]))
                .params(key9, value9, new boolean[0]))
                .params(key10, value10, new boolean[0]))
                .params(key11, value11, new boolean[0]))
                .params(key12, value12, new boolean[0]))
                .execute(callback);
    }

    /**
     * Exchanges a WeChat OAuth authorization code for an access token with a GET to the public
     * endpoint. grant_type is always "authorization_code", appId, secret and code come from the
     * caller, and the reply text goes to the callback unparsed.
     */
    public static void useWXGet(String appId, String secret, String code, StringCallback callback) {
        ((GetRequest)((GetRequest)((GetRequest)((GetRequest)OkGo.get("https://api.weixin.qq.com/sns/oauth2/access_token")
                .params("appid", appId, new boolean[0]))
                .params("secret", secret, new boolean[0]))
                .params("code", code, new boolean[0]))
                .params("grant_type", "authorization_code", new boolean[0]))
                .execute(callback);
    }

    /**
     * Fetches the WeChat user profile for accessToken and openId. In WeChat's OAuth flow, the
     * reply to useWXGet supplies both values, so that exchange has to succeed before this call can
     * be made.
     */
    public static void useWXUserGet(String accessToken, String openId, StringCallback callback) {
        ((GetRequest)((GetRequest)OkGo.get("https://api.weixin.qq.com/sns/userinfo")
                .params("access_token", accessToken, new boolean[0]))
                .params("openid", openId, new boolean[0]))
                .execute(callback);
    }

    /**
     * GET with one pair that also attaches tag to the request, so OkGo's cancel-by-tag call can
     * stop it together with any other request that shares the same tag.
     */
    public static void useGet(Object tag, String url, String key, String value, StringCallback callback) {
        ((GetRequest)((GetRequest)OkGo.get("http://api.tourapp.example/get_val_daoyou" + url)
                .tag(tag))
                .params(key, value, new boolean[0]))
                .execute(callback);
    }

    /**
     * POST with one pair and the default cache mode. When a POST is not multipart and carries only
     * string parameters, OkGo sends them as a url-encoded form body rather than in the query
     * string.
     */
    public static void usePost(String url, String key, String value, StringCallback callback) {
        ((PostRequest)OkGo.post("http://api.tourapp.example/get_val_daoyou" + url)
                .params(key, value, new boolean[0]))
                .execute(callback);
    }

    /**
     * POST with two pairs that sets NO_CACHE even though its name lacks the Whc suffix, so it
     * behaves like the uncached variants.
     */
    public static void usePost(String url, String key1, String value1, String key2, String value2, StringCallback callback) {
        ((PostRequest)((PostRequest)((PostRequest)OkGo.post("http://api.tourapp.example/get_val_daoyou" + url)
                .cacheMode(CacheMode.NO_CACHE))
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .execute(callback);
    }

    /**
     * POST with three pairs that also sets NO_CACHE despite the plain name. Of the plain usePost
     * overloads, only those for two and three pairs turn caching off.
     */
    public static void usePost(String url, String key1, String value1, String key2, String value2, String key3, String value3, StringCallback callback) {
        ((PostRequest)((PostRequest)((PostRequest)((PostRequest)OkGo.post("http://api.tourapp.example/get_val_daoyou" + url)
                .cacheMode(CacheMode.NO_CACHE))
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .execute(callback);
    }

    /**
     * POST with six pairs and the default cache mode. No method here takes exactly four pairs for
     * a POST, and the only five-pair POST is usePostWhc, which turns caching off.
     */
    public static void usePost(String url, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5, String key6, String value6, StringCallback callback) {
        ((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)OkGo.post("http://api.tourapp.example/get_val_daoyou" + url)
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .params(key4, value4, new boolean[0]))
                .params(key5, value5, new boolean[0]))
                .params(key6, value6, new boolean[0]))
                .execute(callback);
    }

    /**
     * POST with seven pairs and the default cache mode, the largest plain usePost. No uncached
     * POST takes seven or eight pairs.
     */
    public static void usePost(String url, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5, String key6, String value6, String key7, String value7, StringCallback callback) {
        ((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)OkGo.post("http://api.tourapp.example/get_val_daoyou" + url)
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .params(key4, value4, new boolean[0]))
                .params(key5, value5, new boolean[0]))
                .params(key6, value6, new boolean[0]))
                .params(key7, value7, new boolean[0]))
                .execute(callback);
    }

    /**
     * POST with five pairs and NO_CACHE. This is the only POST here that accepts exactly five
     * pairs.
     */
    public static void usePostWhc(String url, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5, StringCallback callback) {
        ((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)OkGo.post("http://api.tourapp.example/get_val_daoyou" + url)
                .cacheMode(CacheMode.NO_CACHE))
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .params(key4, value4, new boolean[0]))
                .params(key5, value5, new boolean[0]))
                .execute(callback);
    }

    /**
     * POST with six pairs and NO_CACHE, the uncached twin of the six-pair usePost. The arguments
     * are the same, so only the caching differs.
     */
    public static void usePostWhc(String url, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5, String key6, String value6, StringCallback callback) {
        ((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)OkGo.post("http://api.tourapp.example/get_val_daoyou" + url)
                .cacheMode(CacheMode.NO_CACHE))
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .params(key4, value4, new boolean[0]))
                .params(key5, value5, new boolean[0]))
                .params(key6, value6, new boolean[0]))
                .execute(callback);
    }

    /**
     * POST with nine pairs and NO_CACHE. Larger uncached POSTs resume here after a gap at seven
     * and eight pairs.
     */
    public static void usePostWhc(String url, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5, String key6, String value6, String key7, String value7, String key8, String value8, String key9, String value9, StringCallback callback) {
        ((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)OkGo.post("http://api.tourapp.example/get_val_daoyou" + url)
                .cacheMode(CacheMode.NO_CACHE))
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .params(key4, value4, new boolean[0]))
                .params(key5, value5, new boolean[0]))
                .params(key6, value6, new boolean[0]))
                .params(key7, value7, new boolean[0]))
                .params(key8, value8, new boolean[0]))
                .params(key9, value9, new boolean[0]))
                .execute(callback);
    }

    /**
     * POST with ten pairs and NO_CACHE. key1 to key10 are added in order after the cache mode is
     * set.
     */
    public static void usePostWhc(String url, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5, String key6, String value6, String key7, String value7, String key8, String value8, String key9, String value9, String key10, String value10, StringCallback callback) {
        ((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)OkGo.post("http://api.tourapp.example/get_val_daoyou" + url)
                .cacheMode(CacheMode.NO_CACHE))
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .params(key4, value4, new boolean[0]))
                .params(key5, value5, new boolean[0]))
                .params(key6, value6, new boolean[0]))
                .params(key7, value7, new boolean[0]))
                .params(key8, value8, new boolean[0]))
                .params(key9, value9, new boolean[0]))
                .params(key10, value10, new boolean[0]))
                .execute(callback);
    }

    /**
     * POST with eleven pairs and NO_CACHE, the most pairs that any POST here takes.
     */
    public static void usePostWhc(String url, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5, String key6, String value6, String key7, String value7, String key8, String value8, String key9, String value9, String key10, String value10, String key11, String value11, StringCallback callback) {
        ((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)OkGo.post("http://api.tourapp.example/get_val_daoyou" + url)
                .cacheMode(CacheMode.NO_CACHE))
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .params(key4, value4, new boolean[0]))
                .params(key5, value5, new boolean[0]))
                .params(key6, value6, new boolean[0]))
                .params(key7, value7, new boolean[0]))
                .params(key8, value8, new boolean[0]))
                .params(key9, value9, new boolean[0]))
                .params(key10, value10, new boolean[0]))
                .params(key11, value11, new boolean[0]))
                .execute(callback);
    }

    /**
     * POST with three pairs and isMultipart(true), which makes OkGo send multipart/form-data even
     * though only string parts are given. updateTouXiang below takes the same arguments, and this
     * setting is the only difference between the two requests.
     */
    public static void usePic(String url, String key1, String value1, String key2, String value2, String key3, String value3, StringCallback callback) {
        ((PostRequest)((PostRequest)((PostRequest)((PostRequest)OkGo.post("http://api.tourapp.example/get_val_daoyou" + url)
                .isMultipart(true))
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .execute(callback);
    }

    /**
     * POST with three pairs, sent as an ordinary url-encoded form with the default cache mode. All
     * values are Strings, so any binary content has to be put into text form by the caller before
     * it is passed in.
     */
    public static void updateTouXiang(String url, String key1, String value1, String key2, String value2, String key3, String value3, StringCallback callback) {
        ((PostRequest)((PostRequest)((PostRequest)OkGo.post("http://api.tourapp.example/get_val_daoyou" + url)
                .params(key1, value1, new boolean[0]))
                .params(key2, value2, new boolean[0]))
                .params(key3, value3, new boolean[0]))
                .execute(callback);
    }

    /**
     * Downloads from the absolute url given, without the API base prefix, and tags the request so
     * it can be cancelled by tag. The FileCallback, not this method, decides where the body is
     * written and reports progress or failure.
     */
    public static void download(String url, Object tag, FileCallback callback) {
        ((GetRequest)OkGo.get(url)
                .tag(tag))
                .execute(callback);
    }

    /**
     * The same download without a tag, so this request cannot be singled out by tag when
     * cancelling.
     */
    public static void download(String url, FileCallback callback) {
        OkGo.get(url).execute(callback);
    }

    /**
     * Requests a fixed external IP-to-location lookup with format=js and takes no arguments. The
     * callback receives the raw reply text and has to parse it itself.
     */
    public static void getCityForIp(StringCallback callback) {
        // This is an absolute plain-HTTP address, separate from the API base used elsewhere, so
        // changing the base address does not affect it.
        OkGo.get("http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=js").execute(callback);
    }

}
