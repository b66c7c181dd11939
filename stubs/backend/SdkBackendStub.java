// 替身: 代替 SDK 自己的后台 (登录与计费服务, BaseRequest 的 /common/?ct=..&ac=.., /rebate/?ct=..&ac=..,
// http2 的 /api, 悬浮球图标 /assets/..). 本机 127.0.0.1 空闲端口上的 HTTP 服务, 按代码的报文格式验签, 由请求算出回复:
// 内存账号表, 订单表 (只有测试自己调 markPaid 才算已支付), 身份证算年龄. 每个请求打印一行.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SdkBackendStub {
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    // 公共参数, 打印时略去
    private static final String BASE = " gameid adid platform body appversion packagename packagesize deviceid imei oaid mac"
            + " androidid os osversion sdkversion lang brand firstinstalltime time operators isemulator applist sign ";

    private static class Order {
        String rid, price, paytype, paytime;
    }

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, List<JSONObject>> requests = new HashMap<>();
    private final Map<String, String> refusals = new HashMap<>();
    private final Map<String, Map<String, String>> answers = new HashMap<>();
    private final Set<String> badSigns = new HashSet<>();
    private final Map<String, String[]> users = new HashMap<>(); // username -> {rid, token}
    private final Map<String, String> idCards = new HashMap<>(); // rid -> 身份证号
    private final Map<String, Order> orders = new HashMap<>();
    private int seq;

    private SdkBackendStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, new byte[0], "text/plain");
                } finally {
                    ex.close();
                }
            }
        });
        server.setExecutor(pool);
        server.start();
    }

    public static SdkBackendStub start() {
        try {
            return new SdkBackendStub();
        } catch (IOException e) {
            throw new IllegalStateException("替身后台启动失败", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public synchronized void markPaid(String cno) {
        Order o = orders.get(cno);
        if (o == null) {
            throw new IllegalArgumentException("没有这个订单: " + cno);
        }
        o.paytime = now();
    }

    /**
     * H5 登录页自己的服务端登录 (页面再把结果交给 SDK): 建立或取回账号, 回复与登录接口相同, 含发放的 token.
     */
    public synchronized JSONObject pageLogin(String username) {
        try {
            JSONObject d = new JSONObject();
            login(d, username);
            return d;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void refuse(String ctAc, String msg) {
        if (msg == null) {
            refusals.remove(ctAc);
        } else {
            refusals.put(ctAc, msg);
        }
    }

    public synchronized void answer(String ctAc, String key, String value) {
        if (!answers.containsKey(ctAc)) {
            answers.put(ctAc, new HashMap<String, String>());
        }
        answers.get(ctAc).put(key, value);
    }

    public synchronized void badSign(String ctAc, boolean on) {
        if (on) {
            badSigns.add(ctAc);
        } else {
            badSigns.remove(ctAc);
        }
    }

    public synchronized List<JSONObject> requests(String ctAc) {
        List<JSONObject> list = requests.get(ctAc);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<>(list);
    }

    private void serve(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        // The float icon is read from the project's own drawable, resolved against the working
        // directory, so a run started from any other directory gets 404 here.
        if ("GET".equals(ex.getRequestMethod()) && path.matches("/assets/(rebate_)?sdk_float_icon\\.png")) {
            File icon = new File("src/main/res/drawable/sw_png_float_icon.png");
            System.out.println("[SdkBackendStub] GET " + path + (icon.isFile() ? "" : " 404"));
            send(ex, icon.isFile() ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_NOT_FOUND, icon.isFile() ? Files.readAllBytes(icon.toPath()) : new byte[0], "image/png");
            return;
        }
        Map<String, String> form = form(read(ex.getRequestBody()));
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        String reply;
        if (path.endsWith("/api")) {
            // http2: 表单明文, sign = md5(appid + time + 盐)
            JSONObject p = new JSONObject(form);
            boolean ok = md5(p.optString("appid") + p.optString("time") + "YOUR_SIGN_SALT").equals(p.optString("sign"));
            log(path, "api", p);
            reply = new JSONObject().put("code", ok ? 1 : 0).put("msg", ok ? "成功" : "签名错误").toString();
        } else if (query.containsKey("ct")) {
            String call = query.get("ct") + "&" + query.get("ac");
            JSONObject p;
            try {
                p = new JSONObject(new String(Base64.getDecoder().decode(form.get("data")), "UTF-8"));
            } catch (Exception e) {
                p = new JSONObject(); // 无法解码: 验签不过, 答签名错误
            }
            log(path, call, p);
            reply = reply(call, p);
        } else {
            System.out.println("[SdkBackendStub] " + ex.getRequestMethod() + " " + path + " 404");
            send(ex, HttpURLConnection.HTTP_NOT_FOUND, new byte[0], "text/plain");
            return;
        }
        send(ex, HttpURLConnection.HTTP_OK, reply.getBytes("UTF-8"), "application/json; charset=utf-8");
    }

    private synchronized void log(String path, String call, JSONObject p) throws JSONException {
        if (!requests.containsKey(call)) {
            requests.put(call, new ArrayList<JSONObject>());
        }
        requests.get(call).add(p);
        JSONObject brief = new JSONObject();
        for (Iterator<String> it = p.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!BASE.contains(" " + k + " ")) {
                brief.put(k, p.opt(k));
            }
        }
        String s = brief.toString();
        System.out.println("[SdkBackendStub] POST " + path + " " + call + " " + (s.length() > 200 ? s.substring(0, 200) + "…" : s));
    }

    private synchronized String reply(String call, JSONObject p) throws JSONException {
        JSONObject data = new JSONObject();
        // A refusal set through refuse() is applied before the signature check, so the call fails
        // with that message even when its sign is wrong.
        String err = refusals.get(call);
        if (err == null) {
            err = sign(p).equals(p.optString("sign")) ? compute(call, p, data) : "签名错误";
        }
        JSONObject r = new JSONObject().put("code", err == null ? 1 : 0).put("state", err == null ? 1 : 0)
                .put("msg", err == null ? "成功" : err);
        if (err == null) {
            // Overrides from answer() are added after compute() and before signing, so replaced
            // values still carry a matching sign unless badSign is on for the call.
            Map<String, String> over = answers.get(call);
            if (over != null) {
                for (Map.Entry<String, String> e : over.entrySet()) {
                    data.put(e.getKey(), e.getValue());
                }
            }
            // 按客户端解析回复后 optString 得到的值签名
            data.put("sign", badSigns.contains(call) ? md5("bad") : sign(new JSONObject(data.toString())));
            r.put("data", data);
        }
        return r.toString();
    }

    /**
     * 按接口算出回复 data, 成功返回 null, 拒绝返回提示文字.
     */
    private String compute(String call, JSONObject p, JSONObject d) throws JSONException {
        String rid = p.optString("rid");
        String gid = p.optString("gameid");
        switch (call) {
            case "system&init":
            case "system&fusionInit":
                // Init always reports success with anti-addiction off, whatever the game sends.
                put(d, "initstatus", "1", "initstatusmsg", "初始化成功", "isantiaddiction", "0", "timepoint", "0");
                return null;
            case "system&activate":
            case "system&activateLogin":
            case "user&registerReport":
            case "role&create":
            case "role&login":
            case "role&level":
            case "message&logsTimePoint":
            case "message&timePoint":
            case "system&adReport":
            case "system&crash":
                // 上报类: 记下即可
                put(d, "deviceid", p.optString("deviceid"), "time", now());
                return null;
            case "info&intro":
                // These addresses point back at this stub, but serve() has no /h5 route, so
                // loading the pages from here gives 404.
                String h5 = url() + "/h5/index.html?gameid=" + gid + "&type=";
                put(d, "loginurl", h5 + "swLogin", "centerurl", h5 + "swUserCenter", "payurl", h5 + "swPayCenter",
                        "normalcenterurl", h5 + "swUserCenter", "normalfloaturl", h5 + "swFloat",
                        "rebatefloaturl", h5 + "rebateFloat", "nativepay", "0");
                return null;
            case "info&richnotice":
            case "info&notice":
                put(d, "hasnotice", "0", "content", "");
                return null;
            case "info&advParams":
                String pos = gid + "01";
                // Ad ids and keys are md5 digests of the game id, so each game id always gets the
                // same values; no ad account stands behind them.
                put(d, "app_id", "a" + md5(gid).substring(0, 13), "app_key", md5("key" + gid), "list", new JSONArray()
                        .put(new JSONObject().put("part", "1").put("config", "b" + md5(pos).substring(0, 13)).put("code", pos)).toString());
                return null;
            case "info&rebateParams":
                put(d, "rebatestatus", "0", "hid", "");
                return null;
            case "rebatev3&initNew":
                put(d, "hid", p.optString("hid"), "serverid", p.optString("serverid"));
                return null;
            case "system&gameExtends":
                put(d, "agetype", "1");
                return null;
            case "info&gameConfig":
                put(d, "questionnaire", "");
                return null;
            case "info&externalArgs":
                put(d, "args", new JSONObject().put("params", new JSONObject().put("syAppId", "").put("useTapLogin", "false")
                        .toString()).toString());
                return null;
            case "info&customerService":
                put(d, "qq", "", "info", new JSONObject().put("QQGroupKey", md5("qq" + gid)).put("workWeixin", "").toString());
                return null;
            case "info&minigameList":
                put(d, "minigamestatus", "1", "minigameshow", "0".equals(p.optString("check")) ? "1" : "0");
                return null;
            case "gift&userGift":
                put(d, "giftlist", "[]");
                return null;
            case "pay&couponList":
                put(d, "couponlist", "[]");
                return null;
            case "info&forceUpdate":
                put(d, "isforceupdate", "0", "content", "", "url", "");
                return null;
            case "info&sdkContent":
                put(d, "site", "", "content", "");
                return null;
            case "pay&product":
            case "pay&order":
            case "pay&fusionOrder": {
                String pid = p.optString("productid");
                Matcher m = Pattern.compile("(\\d+)\\D*$").matcher(pid);
                if (!m.find()) {
                    return "商品不存在";
                }
                // 价格取商品 id 末尾的数字, 如 gold60 为 60 元
                String price = new BigInteger(m.group(1)).toString();
                put(d, "productid", pid, "productname", price + "元礼包", "price", price);
                if ("pay&product".equals(call)) {
                    put(d, "param", "");
                    return null;
                }
                if (rid.isEmpty()) {
                    return "用户未登录";
                }
                Order o = new Order();
                o.rid = rid;
                o.price = price;
                o.paytype = p.optString("paytype");
                // The order number is SW, then a 14-digit local timestamp, then the shared request
                // counter padded to four digits.
                String cno = String.format("SW%tY%<tm%<td%<tH%<tM%<tS%04d", new Date(), ++seq);
                orders.put(cno, o);
                put(d, "cno", cno, "paytype", o.paytype);
                if ("pay&order".equals(call)) {
                    // serve() has no /pay route either, so this payment page also answers 404
                    // here; an order becomes paid only through markPaid.
                    put(d, "url", url() + "/pay/?cno=" + cno);
                } else {
                    put(d, "change", "0", "paykey", md5("midas" + gid));
                }
                return null;
            }
            case "pay&statusNew":
            case "pay&YsdkCallback": {
                String cno = p.optString("pay&statusNew".equals(call) ? "cno" : "orderId");
                Order o = orders.get(cno);
                if (o == null) {
                    return "订单不存在";
                }
                boolean paid = o.paytime != null;
                if (!paid && "pay&YsdkCallback".equals(call)) {
                    return "订单未支付";
                }
                put(d, "cno", cno, "price", o.price, "paytype", o.paytype, "status", paid ? "1" : "0", "paytime", paid ? o.paytime : "");
                if (paid) {
                    put(d, "report", new JSONArray().put(new JSONObject().put("money", o.price).put("delay", 0)).toString());
                }
                return null;
            }
            case "pay&totalPay": {
                // Adds up every paid order of this rid across all game ids, since an Order keeps
                // no game id.
                BigDecimal sum = BigDecimal.ZERO;
                for (Order o : orders.values()) {
                    if (o.paytime != null && o.rid.equals(rid)) {
                        sum = sum.add(new BigDecimal(o.price));
                    }
                }
                put(d, "totalpay", sum.toPlainString());
                return null;
            }
            case "user&tokenLogin": {
                String name = p.optString("username");
                String[] u = users.get(name);
                if (u == null || !u[1].equals(p.optString("token"))) {
                    return "登录已失效，请重新登录";
                }
                login(d, name);
                return null;
            }
            case "user&flashLogin":
                if (p.optString("token").isEmpty()) {
                    return "一键登录token为空";
                }
                // The OneKeyLoginManager stub hands out a fresh random token on each call, so
                // every one-key login against this stub registers a new account.
                login(d, "sy" + md5(p.optString("token")).substring(0, 10));
                return null;
            case "user&fusionLogin":
                if (p.optString("uid").isEmpty()) {
                    return "缺少用户标识";
                }
                login(d, p.optString("fusionplatform", p.optString("platform")) + "_" + p.optString("uid"));
                return null;
            case "user&realName": {
                String id = p.optString("idcard");
                if (rid.isEmpty()) {
                    return "用户未登录";
                }
                if (p.optString("cname").isEmpty()) {
                    return "请输入真实姓名";
                }
                if (age(id) < 0) {
                    return "身份证号码有误";
                }
                idCards.put(rid, id);
                return compute("user&realNameState", p, d); // 认证成功后回复与查询相同
            }
            case "user&realNameState": {
                int age = age(idCards.get(rid));
                // With no ID card stored, age() gives -1, which is reported as age 0 and not
                // adult.
                put(d, "state", idCards.containsKey(rid) ? "1" : "0", "adult", age >= 18 ? "1" : "0", "age", String.valueOf(Math.max(age, 0)));
                return null;
            }
            default:
                return "未知接口: " + call;
        }
    }

    /**
     * 未知用户名即注册 (isnew 为 1), 之后登录 isnew 为 0; token 注册时发放.
     */
    private void login(JSONObject d, String name) throws JSONException {
        String[] u = users.get(name);
        boolean isNew = u == null;
        if (isNew) {
            // Role ids count up from 100001 in registration order; the random token is set once
            // here and kept for later logins.
            u = new String[]{String.valueOf(100001 + users.size()), md5(UUID.randomUUID().toString())};
            users.put(name, u);
        }
        int age = age(idCards.get(u[0]));
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        put(d, "rid", u[0], "username", name, "token", u[1], "isnew", isNew ? "1" : "0", "age", String.valueOf(Math.max(age, 0)),
                "adult", age >= 18 ? "1" : "0", "time", time, "vsign", md5(u[0] + name + time + SIGN_KEY), "clientstatus", "0");
    }

    /**
     * 18 位身份证第 7-14 位为出生日期, 算到今天的周岁; 号码不对返回 -1.
     */
    private static int age(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            LocalDate today = LocalDate.now();
            // Birth dates in the future or before 1900 count as invalid; a date that cannot exist,
            // such as month 13, fails the parse and also gives -1.
            return birth.isAfter(today) || birth.getYear() < 1900 ? -1 : Period.between(birth, today).getYears();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 与客户端相同: 按键排序拼接非空值 (sign 除外) 加签名 key 后 md5.
     */
    private static String sign(JSONObject o) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!"sign".equals(k) && !o.optString(k).isEmpty()) {
                keys.add(k);
            }
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append(o.optString(k));
        }
        return md5(sb + SIGN_KEY);
    }

    private static void put(JSONObject d, String... kv) throws JSONException {
        for (int i = 0; i < kv.length; i += 2) {
            d.put(kv[i], kv[i + 1]);
        }
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s != null) {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        return m;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toString("UTF-8");
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }
}
