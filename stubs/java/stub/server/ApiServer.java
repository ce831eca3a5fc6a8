// Stand-in for the SDK's API server and its uploader: an in-process HTTP server whose answers come from its state.
package stub.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    public static class Item { public int id; public String price; public int stock; public int redeemWay; transient int startStock; }

    public static class Redeem {
        public int goodsId, costType;
        public String userInfo, remark, payAccount, payAccountType;
        public List<String> redeemImage;
    }

    public String currency;
    public BigDecimal cash;
    public long recoveryTime;
    public List<Item> goods = new ArrayList<>();
    public List<Map<String, Object>> events = new ArrayList<>();
    public List<Redeem> redeems = new ArrayList<>();
    public Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    public List<String> statistics = new CopyOnWriteArrayList<>();
    public String uploadKey, uploadSecret;

    private final transient Gson mGson;
    private transient HttpServer mServer;
    private transient String mAddress;
    private transient long mOutSince;

    /** Starting state from JSON with snake_case keys (see stubs/server-data.json). */
    public ApiServer(String dataJson) {
        GsonBuilder builder = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        builder.registerTypeAdapter(ApiServer.class, (InstanceCreator<ApiServer>) type -> this).create().fromJson(dataJson, ApiServer.class);
        mGson = builder.create();
        goods.forEach(g -> g.startStock = g.stock);
    }

    public static ApiServer fromFile(String path) throws IOException {
        return new ApiServer(new String(Files.readAllBytes(Paths.get(path)), UTF_8));
    }

    /** Binds 127.0.0.1 on a free port; answers the base address. */
    public String start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        recover();
        mServer.start();
        return mAddress = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath();
        int status = 200;
        Object answer;
        long recoveryLeft = recover();
        switch (path) {
            case "/api/v1/goods":
                answer = !goods.isEmpty() && goods.stream().allMatch(g -> g.stock <= 0) ? error(10013, "out of stock") : ok(goods);
                break;
            case "/api/v1/user/stock":
                answer = ok(Map.of("user", Map.of("cash", cash.toPlainString(), "currency", currency), "goods", goods));
                break;
            case "/api/v1/goods/recovery":
                answer = ok(Map.of("recovery_time", recoveryLeft));
                break;
            case "/api/v1/lottery":
                answer = ok(events);
                break;
            case "/api/v1/statistic":
                statistics.add(mGson.fromJson(new String(body, UTF_8), JsonObject.class).get("event").getAsString());
                answer = ok("");
                break;
            case "/api/v2/redeem":
                answer = redeem(mGson.fromJson(new String(body, UTF_8), Redeem.class));
                break;
            case "/upload":
                String query = ex.getRequestURI().getRawQuery();
                boolean keyOk = query != null && Arrays.stream(query.split("&")).map(p -> URLDecoder.decode(p, UTF_8)).anyMatch(("api_key=" + uploadKey)::equals);
                if (keyOk && sign(query, body).equals(ex.getRequestHeaders().getFirst("X-Signature"))) {
                    answer = Map.of("url", mAddress + "/files/" + store(ex.getRequestHeaders().getFirst("Content-Type"), body));
                } else {
                    status = 403;
                    answer = Map.of("msg", "bad api_key or signature");
                }
                break;
            default:
                byte[] file = path.startsWith("/files/") ? uploads.get(path.substring(7)) : null;
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file);
                return;
        }
        send(ex, status, mGson.toJson(answer).getBytes(UTF_8));
    }

    /**
     * A recovery starts when a goods is out; once recoveryTime has passed, the goods that are out get their
     * starting stock back (one when they started out), and the next run-out starts a new one. Answers the ms left.
     */
    private long recover() {
        long now = System.currentTimeMillis();
        if (mOutSince > 0 && now - mOutSince >= recoveryTime) {
            goods.forEach(g -> g.stock = g.stock > 0 ? g.stock : Math.max(g.startStock, 1));
            mOutSince = 0;
        }
        if (mOutSince == 0 && goods.stream().anyMatch(g -> g.stock <= 0)) {
            mOutSince = now;
        }
        return mOutSince == 0 ? recoveryTime : mOutSince + recoveryTime - now;
    }

    private Object redeem(Redeem r) {
        Item item = goods.stream().filter(g -> g.id == r.goodsId).findFirst().orElse(null);
        if (item == null || item.stock <= 0) {
            return error(10013, "out of stock");
        }
        BigDecimal price = new BigDecimal(item.price);
        if (cash.compareTo(price) < 0) {
            return error(10014, "not enough cash");
        }
        item.stock--;
        cash = cash.subtract(price);
        redeems.add(r);
        recover();
        return ok(Map.of("redeem_id", redeems.size()));
    }

    /** Keeps the form's file under a new name; answers the name. */
    private String store(String contentType, byte[] body) {
        String text = new String(body, ISO_8859_1);
        String boundary = "\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        int at = text.indexOf("filename=\"") + 10;
        String name = (uploads.size() + 1) + "-" + text.substring(at, text.indexOf('"', at)).replaceAll("[^\\w.-]", "_");
        int start = text.indexOf("\r\n\r\n", at) + 4;
        uploads.put(name, text.substring(start, text.indexOf(boundary, start)).getBytes(ISO_8859_1));
        return name;
    }

    private String sign(String query, byte[] body) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(uploadSecret.getBytes(UTF_8), "HmacSHA256"));
            mac.update(query.getBytes(UTF_8));
            return String.format("%064x", new BigInteger(1, mac.doFinal(body)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> ok(Object data) {
        return Map.of("code", 0, "msg", "", "data", data);
    }

    private static Map<String, Object> error(int code, String msg) {
        return Map.of("code", code, "msg", msg);
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
