// State of the backend stand-in: content from data.json plus accounts, orders, codes and uploads kept in memory.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class State {

    /** 账号 */
    public static class User {
        public String username, pwd, acode, mycode, nickname, sex = "男", address = "", mobile, email = "", pic;
        public String jifen = "0", money = "0", taocan = "0", yhq_time, ip = "", qqid, wxid, jiaocai, shipAddress;
        public int zcode, YHQ, TKflag;
        public double xueshi;
        public final Set<String> courses = new LinkedHashSet<String>();
        public final Set<String> plans = new LinkedHashSet<String>();
        public final Set<String> kd = new LinkedHashSet<String>();
        /** 已购题库的科目，"" 表示全部科目 */
        public final Set<String> tiku = new LinkedHashSet<String>();
    }

    /** 订单：没有支付服务，所以只有测试代码能把 paid 置为 true */
    public static class Order {
        public String no, uid, money, ip, alipayNo;
        public boolean paid, used;
    }

    /** data.json 的内容（题库、课程、评论、帖子……），评论和帖子直接追加在这里 */
    public final JsonObject data;
    public final Map<String, User> users = new LinkedHashMap<String, User>();
    public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    /** "手机号|dotype" -> 验证码 */
    public final Map<String, String> codes = new HashMap<String, String>();
    /** 发出的短信 "手机号 验证码" */
    public final List<String> outbox = new ArrayList<String>();
    /** 网页扫码登录的 token -> 已授权的账号（未授权为 ""） */
    public final Map<String, String> webTokens = new HashMap<String, String>();
    public final List<JsonObject> reports = new ArrayList<JsonObject>();
    /** 上传的文件：路径 -> 内容 */
    public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    public int pageSize = 5;
    public int nextZcode = 10001;

    public State(JsonObject data) {
        this.data = data;
    }

    public static State load() {
        try {
            InputStreamReader in = new InputStreamReader(State.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8);
            try {
                return new State(JsonParser.parseReader(in).getAsJsonObject());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException("server/data.json", e);
        }
    }

    /** 按手机号或邮箱找账号 */
    public User find(String name) {
        if (name == null) return null;
        if (users.containsKey(name)) return users.get(name);
        for (User u : users.values()) {
            if (name.equalsIgnoreCase(u.email)) return u;
        }
        return null;
    }
}
