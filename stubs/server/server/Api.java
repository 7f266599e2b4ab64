// Replies of the backend stand-in: every Action/action and file computed from the request and the State.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Api {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String FULL = "yyyy-MM-dd HH:mm:ss", MIN = "yyyy-MM-dd HH:mm";
    private static final SecureRandom RND = new SecureRandom();
    private final State s;
    private final JsonObject d;
    private Map<String, String> p;
    private Map<String, byte[]> files;

    Api(State s) {
        this.s = s;
        this.d = s.data;
    }

    /** 接口的回复；不是接口路径时为 null */
    String call(String path, Map<String, String> params, Map<String, byte[]> upload) {
        p = params;
        files = upload;
        if (path.equals("/api/tz/tz.php")) return GSON.toJson(forum(lc(p("action"))));
        if (!path.equals("/get_val_daoyou") && !path.equals("/getval_2017") && !path.equals("/api.wxpay/order")) return null;
        String a = lc(p("Action"));
        if (a.equals("loginverification")) {
            State.User u = user();
            return u != null && u.pwd.equalsIgnoreCase(v("pwd")) ? "" : GSON.toJson(o("errorMessage", "您的账号已在其他设备登录"));
        }
        return GSON.toJson(action(a, user()));
    }

    private JsonElement action(String a, State.User u) {
        switch (a) {
            case "login": {
                State.User x = s.find(p("user"));
                if (x == null || !x.pwd.equalsIgnoreCase(v("pwd"))) return o("errorMessage", "账号或密码错误");
                x.acode = token();
                x.ip = v("ip");
                return login(x);
            }
            case "login_qq":
            case "login_wx":
                for (State.User x : s.users.values()) {
                    String id = a.equals("login_qq") ? x.qqid : x.wxid;
                    if (id != null && (id.equals(p("unionid")) || id.equals(p("wxid")))) {
                        x.acode = token();
                        x.ip = v("ip");
                        return login(x);
                    }
                }
                return o("errorMessage", "该第三方账号未绑定，请用手机号登录");
            case "sendsms_n": {
                String m = p("mobile"), t = v("dotype"), c = p("codes");
                if (m == null || !(t.equals("reg") || t.equals("getPwd"))) return sms("参数错误");
                if (p("sign") != null && !p("sign").equalsIgnoreCase(md5(m + t + v("codes") + str(d, "smsKey")))) return sms("签名错误");
                if (t.equals("reg") && s.find(m) != null) return o("errorCode", "1", "errorMessage", "该手机号已被注册", "codes", ""); // 不是 -1：应用对此另有提示
                if (t.equals("getPwd") && s.find(m) == null) return sms("该账号不存在");
                if (c == null || !c.matches("\\d{6}")) c = String.format("%06d", RND.nextInt(1000000));
                s.codes.put(m + "|" + t, c);
                s.outbox.add(m + " " + c);
                return o("errorCode", "0", "errorMessage", "", "codes", "");
            }
            case "savereg": {
                String id = p("uid"), pwd = v("pwd");
                String err = id == null || !pwd.matches("[0-9a-fA-F]{32}") ? "参数错误" : s.find(id) != null ? "该手机号已被注册"
                        : !s.codes.containsKey(id + "|reg") ? "请先获取验证码" : null;
                if (err != null) return o("result", "失败", "Mycode", "", "errorCode", 1, "errorMessage", err);
                s.codes.remove(id + "|reg");
                State.User x = new State.User();
                x.username = id;
                x.mobile = id.contains("@") ? "" : id;
                x.email = id.contains("@") ? id : "";
                x.pwd = pwd.toLowerCase();
                x.zcode = s.nextZcode++;
                x.acode = token();
                x.mycode = "DY" + x.zcode;
                x.nickname = id;
                x.pic = str(d, "defaultPic");
                x.yhq_time = now(FULL);
                s.users.put(id, x);
                return o("result", "成功", "Mycode", x.mycode, "errorCode", 0, "errorMessage", "");
            }
            case "savenewpwd": {
                State.User x = s.find(p("uid"));
                String key = v("uid") + "|getPwd";
                String err = x == null ? "该账号不存在" : !v("codes").equals(s.codes.get(key)) ? "验证码错误"
                        : !v("newPwd").matches("[0-9a-fA-F]{32}") ? "密码格式错误" : null;
                if (err != null) return o("result", "fail", "errorMessage", err);
                s.codes.remove(key);
                x.pwd = v("newPwd").toLowerCase();
                x.acode = token();
                return o("result", "success", "errorMessage", "");
            }
            case "getuserinfo":
                if (u == null) return o("errorMessage", "请先登录");
                return o("Nicename", u.nickname, "Sex", u.sex, "Address", u.address, "Mobile", u.mobile, "Email", u.email,
                        "Jifen", u.jifen, "Money", u.money, "xueshi", u.xueshi, "HeadPic", u.pic, "YHQ", u.YHQ,
                        "taocan", u.taocan, "TKflag", u.TKflag, "yhq_time", u.yhq_time);
            case "saveuserinfo":
                if (u == null) return o("success", "失败", "errorMessage", "请先登录");
                if (p("nickname") != null) u.nickname = p("nickname");
                if (p("sex") != null) u.sex = p("sex");
                if (p("mobile") != null) u.mobile = p("mobile");
                if (p("address") != null) u.address = p("address");
                if (p("email") != null) u.email = p("email");
                return o("success", "成功");
            case "saveheadpic": {
                byte[] img = base64(p("picurl"));
                if (u == null || img == null) return o("result", "fail", "pic", "", "errorMessage", u == null ? "请先登录" : "图片为空");
                String path = "/uploads/avatar/" + u.zcode + ".jpg";
                s.uploads.put(path, img);
                u.pic = str(d, "base") + path + "?t=" + System.currentTimeMillis();
                return o("result", "success", "pic", u.pic);
            }
            case "applogin": {
                String t = p("t");
                if (u == null || t == null || !"".equals(s.webTokens.get(t))) return o("result", "fail");
                s.webTokens.put(t, u.username);
                return o("result", "success");
            }
            case "getexamdate": {
                String today = now("yyyy-MM-dd"), date = "";
                for (JsonElement e : d.getAsJsonArray("examDates")) {
                    date = e.getAsString();
                    if (date.compareTo(today) >= 0) break;
                }
                return o("date", date);
            }
            case "getindex_ad":
                return d.get("indexAD");
            case "gettestad":
                return d.get("testAD");
            case "getcoursead":
                return d.get("courseAD");
            case "checkupload":
                return d.get("version");
            case "getkemutesttype": {
                JsonArray r = new JsonArray();
                for (JsonObject g : list(d, "chapters")) {
                    if (!str(g, "types").equals(v("types"))) continue;
                    JsonArray kids = new JsonArray();
                    int sum = 0;
                    for (JsonObject c : list(g, "list")) {
                        int n = 0;
                        for (JsonObject q : list(d, "questions")) {
                            if (str(q, "fid").equals(str(c, "id"))) n++;
                        }
                        sum += n;
                        kids.add(chapter(c, n));
                    }
                    JsonObject x = chapter(g, sum);
                    x.add("list", kids);
                    r.add(x);
                }
                return r;
            }
            case "getkemutestshow": {
                JsonArray r = new JsonArray();
                Date since = null;
                try {
                    if (p("T") != null) since = new SimpleDateFormat(FULL).parse(p("T"));
                } catch (ParseException e) {
                    return r;
                }
                for (JsonObject g : list(d, "chapters")) {
                    if (!str(g, "types").equals(v("types"))) continue;
                    for (JsonObject c : list(g, "list")) {
                        if (!v("f_id").equals(str(g, "id")) && !v("f_id").equals(str(c, "id"))) continue;
                        for (JsonObject q : list(d, "questions")) {
                            String t = q.has("T") ? str(q, "T") : str(d, "oldT");
                            if (!str(q, "fid").equals(str(c, "id")) || !(v("leibie").matches("0?") || v("leibie").equals(str(q, "leibie")))) continue;
                            if (since != null && !parse(t).after(since)) continue;
                            JsonObject x = question(q, "option_A", "JIEXI");
                            x.addProperty("fid", str(q, "fid"));
                            x.addProperty("beizhu", str(c, "keys"));
                            x.addProperty("T", t);
                            r.add(x);
                        }
                    }
                }
                return r;
            }
            case "jiucuo":
                if (u == null || p("tid") == null || p("content") == null) return o("result", "fail");
                s.reports.add(o("uid", u.username, "tid", p("tid"), "content", p("content"), "time", now(FULL)));
                return o("result", "success");
            case "getshijuanlist": {
                JsonArray r = new JsonArray();
                for (JsonObject x : list(d, "papers")) {
                    if (str(x, "types").equals(v("types")) && str(x, "keys").equals(p("keys") == null ? "0" : p("keys"))) {
                        r.add(o("ID", str(x, "ID"), "title", str(x, "title"), "nums", String.valueOf(x.getAsJsonArray("qids").size()),
                                "time", str(x, "time"), "buy", paperOpen(u, x) ? "1" : "0"));
                    }
                }
                return o("list", r);
            }
            case "getshijuanshow": {
                JsonObject x = find(d.getAsJsonArray("papers"), "ID", p("id"));
                if (x == null || !paperOpen(u, x)) return o("errorMessage", x == null ? "试卷不存在" : "未购买", "list", new JsonArray());
                JsonArray r = new JsonArray();
                for (JsonElement id : x.getAsJsonArray("qids")) {
                    JsonObject q = question(find(d.getAsJsonArray("questions"), "id", id.getAsString()), "option_a", "jiexi");
                    q.addProperty("qzduicuo", "");   // 未作答：与重测后一样，不算错题（"0" 错、"1" 对）
                    r.add(q);
                }
                return o("danxuan_fen", str(x, "danxuan_fen"), "duoxuan_fen", str(x, "duoxuan_fen"), "panduan_fen", str(x, "panduan_fen"), "list", r);
            }
            case "getcourselist": {
                JsonArray r = new JsonArray();
                for (JsonObject c : list(d, "courses")) {
                    if (!str(c, "types").equals(v("types"))) continue;
                    JsonObject x = pick(c, "kc_id", "cname", "ren", "pic", "biaoqian", "money", "teacher", "flag");
                    x.addProperty("jie", String.valueOf(c.getAsJsonArray("files").size()));
                    r.add(x);
                }
                return o("list", r);
            }
            case "getcourseshow": {
                JsonObject c = find(d.getAsJsonArray("courses"), "kc_id", p("cid"));
                if (c == null) return o("buy", "0", "teacherid", "", "kc_info", "", "files", new JsonArray(), "errorMessage", "课程不存在");
                boolean buy = owns(u, "courses", str(c, "kc_id"));
                JsonArray r = new JsonArray();
                List<JsonObject> fs = list(c, "files");
                for (int i = 0; i < fs.size(); i++) {
                    String url = str(d, "base") + "/static/lesson.mp4?id=" + str(c, "kc_id") + "_" + (i + 1);
                    r.add(o("files", buy || str(fs.get(i), "free").equals("1") ? url : "", "filesname", str(fs.get(i), "name"),
                            "orderid", String.valueOf(i + 1), "timelength", str(fs.get(i), "len")));
                }
                return o("buy", buy ? "1" : "0", "teacherid", str(c, "teacherid"), "kc_info", str(c, "kc_info"), "files", r);
            }
            case "getcoursepl":
                return comments("coursePL");
            case "savecoursepl":
                return saveComment(u, "coursePL", "courses", "kc_id");
            case "getbuycourse": {
                if (u == null) return o("page_all", "0", "course", new JsonArray(), "errorMessage", "请先登录");
                List<JsonObject> all = new ArrayList<JsonObject>();
                for (JsonObject c : list(d, "courses")) {
                    if (owns(u, "courses", str(c, "kc_id"))) {
                        all.add(o("kc_id", str(c, "kc_id"), "title", str(c, "cname"), "img", str(c, "pic"), "money", str(c, "money"),
                                "jieshu", String.valueOf(c.getAsJsonArray("files").size()), "teacher", str(c, "teacher"), "flag", str(c, "flag")));
                    }
                }
                if (all.isEmpty()) return o("errorCode", "-1", "errorMessage", "没有已购买的课程");
                return o("page_all", String.valueOf(pages(all.size())), "course", slice(all));
            }
            case "getcoursebao": {
                JsonArray r = new JsonArray();
                for (JsonObject x : list(d, "plans")) {
                    r.add(o("typesname", str(x, "typesname"), "money", str(x, "money"), "url", str(x, "url"),
                            "buy", u != null && u.plans.contains(str(x, "id")) ? "1" : "0"));
                }
                return o("list", r);
            }
            case "savepayorder": {
                String no = p("out_trade_no");
                String err = u == null ? "请先登录" : no == null || s.orders.containsKey(no) ? "订单号无效" : num(p("money")) <= 0 ? "金额无效" : null;
                if (err != null) return o("errorMessage", err);
                State.Order x = new State.Order();
                x.no = no;
                x.uid = u.username;
                x.money = p("money");
                x.ip = v("ip");
                s.orders.put(no, x);
                JsonObject r = d.getAsJsonObject("alipay").deepCopy();
                r.addProperty("errorMessage", "");
                return r;
            }
            case "changepayorder": {
                State.Order x = s.orders.get(v("out_trade_no"));
                String err = u == null ? "请先登录" : x == null || !x.uid.equals(u.username) ? "订单不存在" : !x.paid ? "订单未支付"
                        : x.money != null && p("money") != null && Math.abs(num(p("money")) - num(x.money)) > 0.001 ? "订单金额不符" : null;
                if (err != null) return o("result", "fail", "errorMessage", err);
                x.alipayNo = p("alipay_no");
                return o("result", "success", "errorMessage", "");
            }
            case "unifiedorder_dy":
                return u == null ? o("errorCode", 1, "errorMessage", "请先登录") : d.getAsJsonObject("wxpay").deepCopy();
            case "selectorder": {
                String no = p("out_trade_no");
                if (u == null || no == null) return o("result", "fail", "errorMessage", u == null ? "请先登录" : "订单号无效");
                State.Order x = s.orders.get(no);
                if (x == null) {
                    x = new State.Order();
                    x.no = no;
                    x.uid = u.username;
                    s.orders.put(no, x);
                }
                String err = !x.uid.equals(u.username) ? "订单不存在" : !x.paid ? "订单未支付" : null;
                return o("result", err == null ? "success" : "fail", "errorMessage", err == null ? "" : err);
            }
            case "buycourse": {
                JsonObject c = find(d.getAsJsonArray("courses"), "kc_id", p("cid"));
                String err = pay(u, c, "money");
                if (err == null) u.courses.add(p("cid"));
                return paid(u, err);
            }
            case "buycoursebao": {
                JsonObject x = find(d.getAsJsonArray("plans"), "typesname", p("types"));
                if (x == null) x = find(d.getAsJsonArray("plans"), "id", p("types"));
                String err = pay(u, x, "money");
                if (err == null) {
                    u.plans.add(str(x, "id"));
                    u.taocan = str(x, "id");
                    u.TKflag = 1;
                    u.jiaocai = p("jiaocai") == null ? "1" : p("jiaocai");
                }
                return paid(u, err);
            }
            case "buykd": {
                String err = pay(u, find(d.getAsJsonArray("kdBooks"), "id", p("book_id")), "money");
                if (err == null) u.kd.add(p("book_id"));
                return paid(u, err);
            }
            case "buytiku": {
                String err = pay(u, d.getAsJsonObject("prices"), "buytiku");
                if (err == null) {
                    u.tiku.add(v("types"));
                    u.TKflag = 1;
                }
                return paid(u, err);
            }
            case "buyshiti": {
                String err = pay(u, d.getAsJsonObject("prices"), "buyshiti");
                if (err == null) {
                    u.TKflag = 1;
                    u.YHQ = 1;
                    u.yhq_time = now(FULL);
                }
                return paid(u, err);
            }
            case "savedyadress":
                if (u == null) return o("result", "fail", "errorMessage", "请先登录");
                u.shipAddress = v("uname") + " " + v("mobile") + " " + v("address") + " " + v("beizhu");
                return o("result", "success", "errorMessage", "");
            case "getlclist": {
                JsonArray r = new JsonArray();
                for (JsonObject x : list(d, "lcArticles")) {
                    if (str(x, "tid").equals(v("tid"))) r.add(pick(x, "id", "title", "info"));
                }
                return o("list", r);
            }
            case "getlcshow":
                return pick(find(d.getAsJsonArray("lcArticles"), "id", p("id")), "title", "content");
            case "getlctypes": {
                JsonArray r = new JsonArray();
                for (JsonObject x : list(d, "lcTypes")) r.add(pick(x, "name", "id"));
                return o("list", r);
            }
            case "getdagangshow": {
                JsonElement x = d.getAsJsonObject("dagang").get(v("keys"));
                return x == null ? o("title", v("keys"), "content", "") : x;
            }
            case "getjqlist": {
                List<JsonObject> all = new ArrayList<JsonObject>();
                for (JsonObject x : list(d, "jq")) all.add(pick(x, "id", "pic", "title", "info"));
                return o("page_all", String.valueOf(pages(all.size())), "list", slice(all));
            }
            case "getjqshow":
                return pick(find(d.getAsJsonArray("jq"), "id", p("id")), "title", "content", "teacherid");
            case "getdaoyoucilist": {
                List<JsonObject> all = new ArrayList<JsonObject>();
                String kw = p("keywords");
                for (JsonObject x : list(d, "daoyouci")) {
                    if (p("province") != null && !p("province").equals(str(x, "province"))) continue;
                    if (kw != null && !str(x, "title").contains(kw) && !str(x, "content").contains(kw)) continue;
                    JsonObject r = pick(x, "id", "title", "pic", "hit", "province");
                    r.addProperty("pl_num", String.valueOf(count(d.getAsJsonArray("daoyouciPL"), "cid", str(x, "id"))));
                    r.addProperty("audio", str(x, "mp3").isEmpty() ? "0" : "1");
                    all.add(r);
                }
                if (p("page") == null) return o("page_all", all.isEmpty() ? "0" : "1", "list", GSON.toJsonTree(all));
                return o("page_all", String.valueOf(pages(all.size())), "list", slice(all));
            }
            case "getdaoyoucishow": {
                JsonObject x = find(d.getAsJsonArray("daoyouci"), "id", p("ID"));
                if (x != null) x.addProperty("hit", String.valueOf(Integer.parseInt(str(x, "hit")) + 1));
                return pick(x, "title", "info", "content", "mp3", "teacherid");
            }
            case "getdaoyoucipl":
                return comments("daoyouciPL");
            case "savedaoyoucipl":
                return saveComment(u, "daoyouciPL", "daoyouci", "id");
            case "getkd": {
                JsonArray r = new JsonArray();
                for (JsonObject b : list(d, "kdBooks")) {
                    int zhang = 0, jie = 0;
                    for (JsonObject t : list(d, "kdTypes")) {
                        if (str(t, "book").equals(str(b, "id"))) {
                            zhang++;
                            jie += t.getAsJsonArray("list").size();
                        }
                    }
                    JsonObject x = pick(b, "id", "pic", "title", "money", "info", "flag");
                    x.addProperty("zhang_nums", String.valueOf(zhang));
                    x.addProperty("jie_num", String.valueOf(jie));
                    x.addProperty("buy", owns(u, "kd", str(b, "id")) ? "1" : "0");
                    r.add(x);
                }
                return o("list", r);
            }
            case "getkdtypes": {
                JsonArray r = new JsonArray();
                for (JsonObject t : list(d, "kdTypes")) {
                    if (str(t, "book").equals(v("c_id"))) r.add(pick(t, "id", "title", "info", "list"));
                }
                return r;
            }
            case "getkdlist": {
                List<JsonObject> all = new ArrayList<JsonObject>();
                for (JsonObject x : list(d, "kdArticles")) {
                    if (str(x, "sec").equals(v("typesid"))) all.add(pick(x, "id", "title"));
                }
                return o("allpage", pages(all.size()), "page", page(), "list", slice(all));
            }
            case "getkdshow": {
                JsonObject x = find(d.getAsJsonArray("kdArticles"), "id", p("id"));
                if (x == null) return o("errorCode", -1, "errorMessage", "考点不存在");
                boolean open = false;
                for (JsonObject t : list(d, "kdTypes")) {
                    JsonObject sec = find(t.getAsJsonArray("list"), "id", str(x, "sec"));
                    if (sec != null) open = str(sec, "free").equals("1") || owns(u, "kd", str(t, "book"));
                }
                if (!open) return o("errorCode", -4, "errorMessage", "未购买");
                JsonObject r = pick(x, "title", "flag", "content");
                r.addProperty("errorCode", 0);
                return r;
            }
            default:
                return o("errorCode", "-1", "errorMessage", "未知的 Action：" + a);
        }
    }

    /** 论坛 tz.php，uid 是数字的 zcode */
    private JsonElement forum(String a) {
        JsonObject f = d.getAsJsonObject("forum");
        JsonArray posts = f.getAsJsonArray("posts"), comments = f.getAsJsonArray("comments"), tags = f.getAsJsonArray("tags");
        State.User u = null;
        for (State.User x : s.users.values()) {
            if (String.valueOf(x.zcode).equals(p("uid")) && x.acode.equals(p("acode"))) u = x;
        }
        boolean circle = v("qz_id").equals(str(f, "qz_id"));
        switch (a) {
            case "fenlei":
                return o("result", circle ? f.get("fenlei") : new JsonArray());
            case "tzlist": {
                List<JsonObject> all = new ArrayList<JsonObject>();
                String kw = p("keyWords");
                for (JsonObject x : list(f, "posts")) {
                    if (!circle || (kw != null ? !str(x, "title").contains(kw) && !str(x, "content").contains(kw)
                            : p("fl_id") != null && !p("fl_id").equals(str(x, "fl_id")))) continue;
                    JsonObject r = pick(x, "id", "userpic", "addtime", "username", "title", "content", "pic", "mp3", "mp3_sc");
                    r.addProperty("zcs", String.valueOf(x.getAsJsonArray("zan").size()));
                    r.addProperty("plcs", String.valueOf(count(comments, "tz_id", str(x, "id"))));
                    all.add(0, r);
                }
                return o("page_all", String.valueOf(pages(all.size())), "page_now", String.valueOf(page()), "result", o("tz", slice(all)));
            }
            case "bq": {
                if (u == null) return o("code", "0001", "message", "请先登录", "result", new JsonArray());
                JsonArray r = new JsonArray();
                for (JsonObject x : list(f, "tags")) {
                    if (str(x, "zcode").isEmpty() || str(x, "zcode").equals(String.valueOf(u.zcode))) r.add(pick(x, "id", "title"));
                }
                return o("code", "0003", "message", "", "result", r);
            }
            case "tjbq":
                if (u == null) return o("code", "0001", "message", "请先登录");
                if (p("title") == null || p("title").length() > 6) return o("code", "0002", "message", "标签为1到6个字");
                tags.add(o("id", nextId(tags), "title", p("title"), "zcode", String.valueOf(u.zcode)));
                return o("code", "0003", "message", "添加成功");
            case "upload": {
                Matcher m = Pattern.compile("^data:image/(\\w+);base64,").matcher(v("pic"));
                byte[] b = base64(v("pic"));
                if (u == null || b == null) return o("code", u == null ? "0001" : "0002", "message", u == null ? "请先登录" : "上传失败", "result", "");
                String path = "/uploads/tz/" + (s.uploads.size() + 1) + "." + (m.find() ? m.group(1).toLowerCase() : "jpg");
                s.uploads.put(path, b);
                return o("code", "0003", "message", "上传成功", "result", str(d, "base") + path);
            }
            case "uploadmp3": {
                byte[] b = files.get("file");
                if (u == null || b == null || b.length == 0) return o("message", u == null ? "请先登录" : "上传失败", "result", "");
                String path = "/uploads/mp3/" + (s.uploads.size() + 1) + ".mp3";
                s.uploads.put(path, b);
                return o("message", "上传成功", "result", str(d, "base") + path);
            }
            case "tjtz": {
                if (u == null) return o("code", "0001", "message", "请先登录");
                if (p("title") == null || find(f.getAsJsonArray("fenlei"), "id", p("tz_type_id")) == null) return o("code", "0002", "message", "请填写标题并选择分类");
                JsonArray bq = new JsonArray();
                for (String id : v("bq_id").split(",")) {
                    if (!id.trim().isEmpty()) bq.add(id.trim());
                }
                posts.add(o("id", nextId(posts), "fl_id", p("tz_type_id"), "zcode", String.valueOf(u.zcode), "username", u.nickname,
                        "userpic", u.pic, "addtime", now(MIN), "title", p("title"), "content", v("content"), "pic", v("pic"), "mp3", v("mp3"),
                        "mp3_sc", p("mp3_sc") == null ? "0" : p("mp3_sc"), "bq", bq, "zan", new JsonArray(), "sc", new JsonArray(), "llcs", "0", "jinghua", "0"));
                return o("code", "0003", "message", "发帖成功");
            }
            case "pllist": {
                JsonArray r = new JsonArray();
                for (JsonObject c : list(f, "comments")) {
                    if (str(c, "pid").equals(v("pid")) && str(c, "tz_id").equals(v("tz_id"))) r.add(pick(c, "zs_name", "content"));
                }
                return o("result", r);
            }
            case "plzan": {
                JsonObject c = find(comments, "id", p("pl_id"));
                if (u == null || c == null) return o("code", u == null ? "0001" : "0002", "message", u == null ? "请先登录" : "评论不存在", "result", o("zcs", "0"));
                JsonArray zan = c.getAsJsonArray("zan");
                JsonPrimitive me = new JsonPrimitive(String.valueOf(u.zcode));
                boolean had = zan.contains(me);
                if (!had) zan.add(me);
                return o("code", had ? "0002" : "0003", "message", had ? "您已经赞过了" : "点赞成功", "result", o("zcs", String.valueOf(zan.size())));
            }
            case "tzxq": {
                JsonObject x = find(posts, "id", p("tz_id") != null ? p("tz_id") : p("id"));
                if (x == null) return o("code", "0002", "message", "帖子不存在");
                x.addProperty("llcs", String.valueOf(Integer.parseInt(str(x, "llcs")) + 1));
                JsonPrimitive me = new JsonPrimitive(u == null ? "" : String.valueOf(u.zcode));
                JsonArray bq = new JsonArray(), imgs = new JsonArray(), pl = new JsonArray();
                for (JsonElement id : x.getAsJsonArray("bq")) {
                    JsonObject t = find(tags, "id", id.getAsString());
                    if (t != null) bq.add(str(t, "title"));
                }
                for (String img : str(x, "pic").split(",")) {
                    if (!img.trim().isEmpty()) imgs.add(img.trim());
                }
                for (JsonObject c : list(f, "comments")) {
                    if (!str(c, "tz_id").equals(str(x, "id")) || !str(c, "pid").equals("0")) continue;
                    JsonArray kids = new JsonArray();
                    int n = 0;
                    for (JsonObject k : list(f, "comments")) {
                        if (str(k, "pid").equals(str(c, "id")) && n++ < 2) kids.add(pick(k, "zs_name", "content"));
                    }
                    JsonObject r = pick(c, "id", "zs_name", "zs_img", "addtime", "content");
                    r.addProperty("zcs", String.valueOf(c.getAsJsonArray("zan").size()));
                    r.addProperty("pl_hfs", String.valueOf(n));
                    r.addProperty("is_zan", c.getAsJsonArray("zan").contains(me) ? "1" : "0");
                    r.add("children", kids);
                    pl.add(r);
                }
                JsonObject r = pick(x, "title", "content", "addtime", "jinghua", "llcs", "mp3", "mp3_sc");
                r.addProperty("zh", str(x, "username"));
                r.addProperty("pic", str(x, "userpic"));
                r.addProperty("zcs", String.valueOf(x.getAsJsonArray("zan").size()));
                r.addProperty("sccs", String.valueOf(x.getAsJsonArray("sc").size()));
                r.addProperty("sc", x.getAsJsonArray("sc").contains(me) ? "1" : "0");
                r.addProperty("zan", x.getAsJsonArray("zan").contains(me) ? "1" : "0");
                r.addProperty("plzs", String.valueOf(count(comments, "tz_id", str(x, "id"))));
                r.add("bq", bq);
                r.add("imgList", imgs);
                r.add("tzpl", pl);
                return o("code", "0003", "message", "", "result", r);
            }
            case "tjpl": {
                String pid = p("pid") == null ? "0" : p("pid");
                if (u == null) return o("code", "0001", "message", "请先登录");
                if (find(posts, "id", p("tz_id")) == null || p("content") == null || (!pid.equals("0") && find(comments, "id", pid) == null)) {
                    return o("code", "0002", "message", "评论失败");
                }
                comments.add(o("id", nextId(comments), "tz_id", p("tz_id"), "pid", pid, "zs_name", u.nickname, "zs_img", u.pic,
                        "addtime", now(MIN), "content", p("content"), "zan", new JsonArray()));
                return o("code", "0003", "message", "评论成功");
            }
            default:
                return o("code", "0002", "message", "未知的 action：" + a);
        }
    }

    /** 静态文件、上传的文件和网页：{内容, Content-Type}；没有时为 null */
    Object[] file(String path, Map<String, String> params) {
        p = params;
        path = path.toLowerCase();
        JsonObject pages = d.getAsJsonObject("pages"), fs = d.getAsJsonObject("files");
        if (s.uploads.containsKey(path)) return new Object[]{s.uploads.get(path), type(path)};
        if (pages.has(path)) {
            State.User u = user();
            String html = str(pages, path).replace("{Mycode}", u == null ? "请先登录" : u.mycode);
            return new Object[]{html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"};
        }
        String name = fs.has(path) ? str(fs, path) : path.startsWith("/static/") ? path.substring(8) : "";
        InputStream in = name.matches("[\\w.]+") ? State.class.getResourceAsStream("files/" + name) : null;
        if (in == null) return null;
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            in.close();
            return new Object[]{b.toByteArray(), type(name)};
        } catch (IOException e) {
            return null;
        }
    }

    private static String type(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1);
        return ext.equals("png") ? "image/png" : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg" : ext.equals("mp4") ? "video/mp4"
                : ext.equals("mp3") ? "audio/mpeg" : ext.equals("pdf") ? "application/pdf" : "application/octet-stream";
    }

    private JsonObject login(State.User x) {
        return o("username", x.username, "acode", x.acode, "zcode", x.zcode, "jifen", x.jifen, "money", x.money, "pwd", x.pwd,
                "pic", x.pic, "YHQ", x.YHQ, "TKflag", x.TKflag, "taocan", x.taocan, "nickname", x.nickname, "yhq_time", x.yhq_time, "errorMessage", "");
    }

    private static JsonObject sms(String err) {
        return o("errorCode", "-1", "errorMessage", err, "codes", "");
    }

    private static JsonObject chapter(JsonObject c, int n) {
        return o("id", str(c, "id"), "title", str(c, "title"), "do_num", "0", "rightnum", "0", "all_num", String.valueOf(n), "keys", str(c, "keys"));
    }

    /** 题目：刷题用 option_A/JIEXI，试卷用 option_a/jiexi */
    private static JsonObject question(JsonObject q, String optionA, String jiexi) {
        JsonObject x = o("id", str(q, "id"), "leibie", str(q, "leibie"), "question", str(q, "q"), "answer", str(q, "answer"), jiexi, str(q, "jiexi"), "V", "0");
        JsonArray opt = q.has("opt") ? q.getAsJsonArray("opt") : new JsonArray();
        for (int i = 0; i < 6; i++) {
            x.addProperty(i == 0 ? optionA : "option_" + (char) ('A' + i), i < opt.size() ? opt.get(i).getAsString() : "");
        }
        return x;
    }

    private boolean paperOpen(State.User u, JsonObject x) {
        return str(x, "free").equals("1") || u != null && (u.tiku.contains("") || u.tiku.contains(str(x, "types")) || !u.plans.isEmpty());
    }

    /** 自己买的，或已购学习计划里包含的（courses / kd） */
    private boolean owns(State.User u, String key, String id) {
        if (u == null) return false;
        if ((key.equals("courses") ? u.courses : u.kd).contains(id)) return true;
        for (String plan : u.plans) {
            JsonObject x = find(d.getAsJsonArray("plans"), "id", plan);
            if (x != null && x.getAsJsonArray(key).contains(new JsonPrimitive(id))) return true;
        }
        return false;
    }

    /** 先用一笔已支付未使用的订单，否则从余额（先学币 Money，再积分 Jifen/100）扣；成功为 null */
    private String pay(State.User u, JsonObject item, String priceKey) {
        if (u == null) return "请先登录";
        if (item == null) return "商品不存在";
        BigDecimal need = new BigDecimal(str(item, priceKey));
        for (State.Order x : s.orders.values()) {
            if (x.uid.equals(u.username) && x.paid && !x.used && (x.money == null || new BigDecimal(x.money).compareTo(need) >= 0)) {
                x.used = true;
                return null;
            }
        }
        BigDecimal m = new BigDecimal(u.money), j = new BigDecimal(u.jifen), hundred = new BigDecimal(100);
        if (m.add(j.divide(hundred)).compareTo(need) < 0) return "余额不足";
        u.money = m.subtract(need.min(m)).stripTrailingZeros().toPlainString();
        u.jifen = j.subtract(need.subtract(m).max(BigDecimal.ZERO).multiply(hundred)).stripTrailingZeros().toPlainString();
        return null;
    }

    private static JsonObject paid(State.User u, String err) {
        return o("result", err == null ? "success" : "fail", "errorMessage", err == null ? "" : err,
                "jifen", u == null ? "0" : u.jifen, "xuebi", u == null ? "0" : u.money);
    }

    private JsonObject comments(String key) {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject c : list(d, key)) {
            if (str(c, "cid").equals(v("cid"))) {
                JsonObject x = c.deepCopy();
                x.remove("cid");
                all.add(0, x);
            }
        }
        return o("page_all", pages(all.size()), "pllist", slice(all));
    }

    private JsonObject saveComment(State.User u, String key, String items, String idKey) {
        if (u == null || find(d.getAsJsonArray(items), idKey, p("cid")) == null || p("Plcontent") == null) {
            return o("result", "fail", "errorMessage", u == null ? "请先登录" : "评论失败");
        }
        JsonObject c = o("cid", p("cid"), "nickname", u.nickname, "pl_time", now(MIN), "pc_content", p("Plcontent"), "userimg", u.pic);
        if (key.equals("coursePL")) c.addProperty("hf", "");
        d.getAsJsonArray(key).add(c);
        return o("result", "success");
    }

    private State.User user() {
        State.User u = s.users.get(p("uid"));
        return u != null && u.acode != null && u.acode.equals(p("acode")) ? u : null;
    }

    /** 参数；缺少、"" 和 "null" 都当作没有 */
    private String p(String k) {
        String x = p.get(k);
        return x == null || x.isEmpty() || x.equals("null") ? null : x;
    }

    private String v(String k) {
        String x = p(k);
        return x == null ? "" : x;
    }

    private int page() {
        try {
            return Math.max(1, Integer.parseInt(v("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private int pages(int n) {
        return (n + s.pageSize - 1) / s.pageSize;
    }

    private JsonArray slice(List<JsonObject> all) {
        JsonArray r = new JsonArray();
        for (int i = (page() - 1) * s.pageSize; i < Math.min(all.size(), page() * s.pageSize); i++) r.add(all.get(i));
        return r;
    }

    private static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object x = kv[i + 1];
            if (x instanceof JsonElement) r.add((String) kv[i], (JsonElement) x);
            else if (x instanceof Number) r.addProperty((String) kv[i], (Number) x);
            else r.addProperty((String) kv[i], x == null ? "" : x.toString());
        }
        return r;
    }

    /** 取出这些键（没有的为 ""） */
    private static JsonObject pick(JsonObject x, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.add(k, x != null && x.has(k) ? x.get(k).deepCopy() : new JsonPrimitive(""));
        return r;
    }

    private static String str(JsonObject x, String k) {
        return x != null && x.has(k) && !x.get(k).isJsonNull() ? x.get(k).getAsString() : "";
    }

    private static List<JsonObject> list(JsonObject x, String k) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (JsonElement e : x.getAsJsonArray(k)) r.add(e.getAsJsonObject());
        return r;
    }

    private static JsonObject find(JsonArray a, String k, String val) {
        if (val == null) return null;
        for (JsonElement e : a) {
            if (str(e.getAsJsonObject(), k).equals(val)) return e.getAsJsonObject();
        }
        return null;
    }

    private static int count(JsonArray a, String k, String val) {
        int n = 0;
        for (JsonElement e : a) {
            if (str(e.getAsJsonObject(), k).equals(val)) n++;
        }
        return n;
    }

    private static String nextId(JsonArray a) {
        int max = 0;
        for (JsonElement e : a) max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), "id")));
        return String.valueOf(max + 1);
    }

    private static byte[] base64(String s) {
        if (s == null) return null;
        try {
            byte[] b = Base64.getMimeDecoder().decode(s.substring(s.indexOf(',') + 1).replace(' ', '+'));
            return b.length == 0 ? null : b;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static Date parse(String t) {
        try {
            return new SimpleDateFormat(FULL).parse(t);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    private static String now(String fmt) {
        return new SimpleDateFormat(fmt).format(new Date());
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String md5(String s) {
        try {
            StringBuilder r = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) r.append(String.format("%02x", b));
            return r.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String lc(String s) {
        return s == null ? "" : s.toLowerCase();
    }
}
