/*
 * Stand-in for the app's own backend, https://<zone>.backend.example/api/main/v15/ (see
 * com.norneno.data.ws.network.API and NetworkUtility), which cannot be reached from here.
 * It serves every method of API.kt over HTTP on 127.0.0.1, reading its catalogue data from the
 * JSON files in stubs/backend/data/ and keeping what clients send (orders, web orders, feedback,
 * addresses, favourites, registrations) in memory, per server instance. It also stands in for the
 * picture host: the pictures that the data names (images/<file>, relative to the base URL) are the
 * PNG files beside the data, served on the server's own address.
 * Point the app at it with -Dnorneno.api.url=<baseUrl()>.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    /** Path prefix of every endpoint, as in the app's base URL. */
    public static final String API_PATH = "/api/main/v15/";

    /** Data directory, relative to the project root (the working directory of tests and the start command). */
    public static final String DEFAULT_DATA_DIR = "stubs/backend/data";

    /** Path prefix, relative to the base URL, of the pictures that the data names. */
    private static final String PICTURES = "images/";

    /** Same pattern as NetworkUtility's Gson date format. */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final String STATUS_NEW_ORDER = "not_processed";
    private static final String STATUS_WAITING_PAYMENT = "waiting_payment";

    /** The feedback kinds the app sends as status (FeedBackType). */
    private static final List<String> FEEDBACK_TYPES = Arrays.asList("positive", "neutral", "negative");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final int requestedPort;
    private final Path dataDir;
    private HttpServer server;

    // Catalogue data, read once at start.
    private JsonObject locations;
    private JsonObject menu;
    private JsonObject delivery;
    private JsonObject regional;
    private JsonObject sales;
    private JsonObject about;
    private JsonObject notifications;
    private JsonObject application;

    // State kept in memory for this instance.
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> webOrders = new ArrayList<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final Map<Integer, byte[]> feedbackImages = new HashMap<>();
    private final List<JsonObject> addresses = new ArrayList<>();
    private final Map<String, JsonArray> favorites = new HashMap<>();
    private final Map<String, JsonObject> registrations = new LinkedHashMap<>();
    private int nextOrderId = 1;
    private int nextTransactionId = 1001;
    private int nextFeedbackId = 1;
    private int nextAddressId = 1;
    /** Change times (epoch milliseconds) of the lists that clients change, per uuid (+ branch). */
    private final Map<String, Long> changed = new HashMap<>();

    public BackendServer() {
        this(0);
    }

    /** @param port the port to listen on, 0 for an ephemeral one */
    public BackendServer(int port) {
        this(port, Paths.get(System.getProperty("norneno.backend.data", DEFAULT_DATA_DIR)));
    }

    public BackendServer(int port, Path dataDir) {
        this.requestedPort = port;
        this.dataDir = dataDir;
    }

    /** Loads the data files, starts listening on 127.0.0.1 and returns the base URL. */
    public synchronized String start() throws IOException {
        if (server != null) return baseUrl();
        locations = load("locations.json");
        menu = load("menu.json");
        delivery = load("delivery.json");
        regional = load("regional_settings.json");
        sales = load("sales.json");
        about = load("about.json");
        notifications = load("notifications.json");
        application = load("application.json");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext(API_PATH, this::handle);
        server.start();
        return baseUrl();
    }

    /** Stops outside the lock, since HttpServer.stop waits for a request that may be waiting for it. */
    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = server;
            server = null;
        }
        if (running != null) running.stop(0);
    }

    /** The URL the app's Retrofit resolves its relative paths against, ending in "/". */
    public synchronized String baseUrl() {
        if (server == null) throw new IllegalStateException("server not started");
        return "http://127.0.0.1:" + server.getAddress().getPort() + API_PATH;
    }

    /** The devices registered for pushes (application/?action=registration), one per uuid. */
    public synchronized List<JsonObject> getRegistrations() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject device : registrations.values()) list.add(device.deepCopy());
        return list;
    }

    /** Starts a server on the port given as first argument (default: ephemeral) and prints its base URL. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer backend = new BackendServer(port);
        System.out.println(backend.start());
    }

    private JsonObject load(String name) throws IOException {
        return new JsonParser().parse(new String(read(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private byte[] read(String name) throws IOException {
        Path file = dataDir.resolve(name);
        if (Files.exists(file)) return Files.readAllBytes(file);
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data/" + name)) {
            if (in == null) throw new IOException("data file not found: " + file.toAbsolutePath());
            return readAll(in);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Dispatch

    private static final class Request {
        String method;
        String path;
        Map<String, String> query = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        String contentType;
        byte[] body;

        String uuid() {
            String uuid = headers.get("uuid");
            return uuid == null ? "" : uuid;
        }
    }

    /** A handler's answer: JSON for the app, or a page for the web payment screen. */
    private static final class Reply {
        final int code;
        final String contentType;
        final byte[] body;

        Reply(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static final class BadRequest extends Exception {
        BadRequest(String message) {
            super(message);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = parse(exchange);
            synchronized (this) {
                reply = route(request);
            }
        } catch (BadRequest e) {
            reply = json(error(e.getMessage()));
        } catch (RuntimeException e) {
            reply = json(error("server error: " + e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath().substring(API_PATH.length());
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        request.path = path;
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                request.query.put(key, value);
            }
        }
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        request.contentType = request.headers.get("content-type");
        try (InputStream in = exchange.getRequestBody()) {
            request.body = readAll(in);
        }
        return request;
    }

    private Reply route(Request r) throws BadRequest {
        String action = r.query.get("action");
        if (r.path.startsWith(PICTURES)) return picture(r.path.substring(PICTURES.length()));
        switch (r.path) {
            case "application":
                if ("version".equals(action)) return json(version(r));
                if ("settings".equals(action)) return json(settings(r));
                if ("registration".equals(action)) return json(registration(r));
                if ("unregistration".equals(action)) return json(unregistration(r));
                break;
            case "firm/branch":
                return json(branch(r));
            case "firm/special_offers":
                return json(sales(r));
            case "firm/about":
                return json(about(r));
            case "firm/feedback":
                if ("new".equals(action)) return json(newFeedback(r));
                if ("image".equals(action)) return feedbackImage(r);
                return json(feedbackList(r));
            case "firm/locations":
                return json(locations(r));
            case "firm/pickup_addresses":
                return json(pickupAddresses(r));
            case "firm/notifications":
                return json(notifications(r));
            case "firm/order":
                if ("POST".equals(r.method)) return json(newOrder(r));
                break;
            case "client/history_orders":
                return json(orderHistory(r));
            case "client/addresses":
                return json(addresses(r));
            case "client/address":
                if ("delete".equals(action)) return json(deleteAddress(r));
                if ("POST".equals(r.method)) return json(saveAddress(r));
                break;
            case "client/favorite_items":
                if ("POST".equals(r.method)) return json(updateFavorites(r));
                return json(favorites(r));
            case "payment":
                if ("POST".equals(r.method)) return json(newWebOrder(r));
                return paymentPage(r);
            default:
                break;
        }
        return new Reply(404, "application/json; charset=UTF-8",
                gson.toJson(error("unknown method: " + r.method + " " + r.path)).getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------------------------------
    // application/

    /** Deprecated when the sent app version is below the minimum in application.json. */
    private JsonObject version(Request r) throws BadRequest {
        String os = required(r, "current_version_os");
        String app = required(r, "current_version_app");
        String minimum = string(application, "min_version_app");
        String current = string(application, "current_version_app");
        JsonObject data = new JsonObject();
        data.addProperty("is_deprecated", compareVersions(app, minimum) < 0);
        data.addProperty("need_update", current != null && compareVersions(app, current) < 0);
        data.addProperty("current_version_app", current);
        data.addProperty("min_version_app", minimum);
        data.addProperty("current_version_os", os);
        return ok(data);
    }

    /** The settings of the chain the interceptor names in chain_id. */
    private JsonObject settings(Request r) throws BadRequest {
        int chainId = requiredInt(r, "chain_id");
        JsonObject chain = find(array(application, "settings"), "chain_id", chainId);
        if (chain == null) throw new BadRequest("unknown chain_id " + chainId);
        return ok(withoutKey(chain, "chain_id"));
    }

    private JsonObject registration(Request r) throws BadRequest {
        int branchId = requiredInt(r, "branch_id");
        String token = present(r, "token");
        String language = required(r, "language");
        requireBranch(branchId);
        JsonObject device = new JsonObject();
        device.addProperty("uuid", r.uuid());
        device.addProperty("branch_id", branchId);
        device.addProperty("token", token);
        device.addProperty("language", language);
        device.addProperty("platform", r.headers.get("platform"));
        device.addProperty("date", now());
        boolean updated = registrations.put(r.uuid(), device) != null;
        JsonObject data = device.deepCopy();
        data.addProperty("updated", updated);
        return ok(data);
    }

    private JsonObject unregistration(Request r) {
        JsonObject data = new JsonObject();
        data.addProperty("uuid", r.uuid());
        data.addProperty("unregistered", registrations.remove(r.uuid()) != null);
        return ok(data);
    }

    // ------------------------------------------------------------------------------------------
    // firm/

    private JsonObject locations(Request r) throws BadRequest {
        long timestamp = requiredLong(r, "timestamp");
        if (notChanged(timestamp, changedAt(locations))) return notModified();
        JsonObject data = new JsonObject();
        data.add("countries", array(locations, "countries").deepCopy());
        return ok(data);
    }

    /** Menu of the branch, delivery info of the district, regional settings of the branch. */
    private JsonObject branch(Request r) throws BadRequest {
        long timestamp = requiredLong(r, "timestamp");
        int branchId = requiredInt(r, "branch_id");
        int districtId = requiredInt(r, "district_id");
        requireDistrictOfBranch(branchId, districtId);
        JsonObject branchMenu = find(array(menu, "branches"), "branch_id", branchId);
        JsonObject districtDelivery = find(array(delivery, "districts"), "district_id", districtId);
        JsonObject branchSettings = find(array(regional, "branches"), "branch_id", branchId);
        if (branchMenu == null) throw new BadRequest("no menu for branch_id " + branchId);
        if (districtDelivery == null) throw new BadRequest("no delivery info for district_id " + districtId);
        long changedAt = Math.max(changedAt(menu), Math.max(changedAt(delivery), changedAt(regional)));
        if (notChanged(timestamp, changedAt)) return notModified();
        JsonObject data = new JsonObject();
        data.add("delivery_info", districtDelivery.get("delivery_info").deepCopy());
        data.add("regional_settings", branchSettings == null ? JsonNull.INSTANCE
                : branchSettings.get("regional_settings").deepCopy());
        data.add("categories", copyOrEmpty(branchMenu, "categories"));
        data.add("items", pictures(copyOrEmpty(branchMenu, "items")));
        data.add("modifiers_groups", copyOrEmpty(branchMenu, "modifiers_groups"));
        data.add("labels", copyOrEmpty(branchMenu, "labels"));
        return ok(data);
    }

    private JsonObject sales(Request r) throws BadRequest {
        long timestamp = requiredLong(r, "timestamp");
        int branchId = requiredInt(r, "branch_id");
        requireBranch(branchId);
        if (notChanged(timestamp, changedAt(sales))) return notModified();
        JsonObject branchSales = find(array(sales, "branches"), "branch_id", branchId);
        JsonObject data = new JsonObject();
        data.add("sales", branchSales == null ? new JsonArray() : pictures(copyOrEmpty(branchSales, "sales")));
        return ok(data);
    }

    private JsonObject about(Request r) throws BadRequest {
        long timestamp = requiredLong(r, "timestamp");
        int branchId = requiredInt(r, "branch_id");
        int districtId = requiredInt(r, "district_id");
        requireDistrictOfBranch(branchId, districtId);
        JsonObject branchAbout = find(array(about, "branches"), "branch_id", branchId);
        if (branchAbout == null) throw new BadRequest("no about for branch_id " + branchId);
        if (notChanged(timestamp, changedAt(about))) return notModified();
        JsonObject data = new JsonObject();
        data.add("about", branchAbout.get("about").deepCopy());
        return ok(data);
    }

    private JsonObject pickupAddresses(Request r) throws BadRequest {
        long timestamp = requiredLong(r, "timestamp");
        int branchId = requiredInt(r, "branch_id");
        requireBranch(branchId);
        JsonObject branchAbout = find(array(about, "branches"), "branch_id", branchId);
        if (notChanged(timestamp, changedAt(about))) return notModified();
        JsonObject data = new JsonObject();
        JsonElement list = branchAbout == null ? null : branchAbout.getAsJsonObject("about").get("pickup_addresses");
        data.add("pickup_addresses", list == null ? new JsonArray() : list.deepCopy());
        return ok(data);
    }

    private JsonObject notifications(Request r) throws BadRequest {
        int branchId = requiredInt(r, "branch_id");
        long timestamp = requiredLong(r, "timestamp");
        int limit = requiredLimit(r);
        String lastId = r.query.get("last_receive_id");
        requireBranch(branchId);
        JsonObject branchNotifications = find(array(notifications, "branches"), "branch_id", branchId);
        if (lastId == null && notChanged(timestamp, changedAt(notifications))) return notModified();
        List<JsonObject> list = new ArrayList<>();
        if (branchNotifications != null) {
            for (JsonElement e : array(branchNotifications, "notifications")) list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> string(b, "date").compareTo(string(a, "date")));
        JsonObject data = new JsonObject();
        data.add("notifications", page(list, lastId, limit));
        return ok(data);
    }

    // ------------------------------------------------------------------------------------------
    // Feedback

    private JsonObject feedbackList(Request r) throws BadRequest {
        int branchId = requiredInt(r, "branch_id");
        int limit = requiredLimit(r);
        long timestamp = requiredLong(r, "timestamp");
        String lastId = r.query.get("last_receive_id");
        requireBranch(branchId);
        String key = "feedback_" + r.uuid() + "_" + branchId;
        if (lastId == null && notChanged(timestamp, changed.getOrDefault(key, 0L))) return notModified();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject feedback : feedbacks) {
            if (feedback.get("branch_id").getAsInt() == branchId && r.uuid().equals(string(feedback, "uuid"))) {
                list.add(0, withoutKey(feedback, "uuid"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("feedbacks", page(list, lastId, limit));
        return ok(data);
    }

    /** Text and status come as query values; an image, when sent, is the multipart body's file part. */
    private JsonObject newFeedback(Request r) throws BadRequest {
        int branchId = requiredInt(r, "branch_id");
        String text = required(r, "text");
        String status = required(r, "status");
        requireBranch(branchId);
        if (text.trim().isEmpty()) throw new BadRequest("text is empty");
        if (!FEEDBACK_TYPES.contains(status)) throw new BadRequest("unknown status " + status);
        byte[] image = null;
        if ("POST".equals(r.method)) {
            image = multipartFile(r);
            if (image == null || image.length == 0) throw new BadRequest("image part is missing");
        }
        int id = nextFeedbackId++;
        JsonObject feedback = new JsonObject();
        feedback.addProperty("id", String.valueOf(id));
        feedback.addProperty("uuid", r.uuid());
        feedback.addProperty("branch_id", branchId);
        feedback.addProperty("text", text);
        feedback.addProperty("type", status);
        feedback.addProperty("date", now());
        if (image != null) {
            feedbackImages.put(id, image);
            feedback.addProperty("image", baseUrl() + "firm/feedback/?action=image&id=" + id);
        } else {
            feedback.add("image", JsonNull.INSTANCE);
        }
        feedbacks.add(feedback);
        changed.put("feedback_" + r.uuid() + "_" + branchId, System.currentTimeMillis());
        JsonObject data = withoutKey(feedback, "uuid");
        data.addProperty("success", true);
        return ok(data);
    }

    private Reply feedbackImage(Request r) throws BadRequest {
        int id = requiredInt(r, "id");
        byte[] image = feedbackImages.get(id);
        if (image == null) return new Reply(404, "text/plain", new byte[0]);
        return new Reply(200, "image/jpeg", image);
    }

    // ------------------------------------------------------------------------------------------
    // Pictures (images/<file>)

    private Reply picture(String name) {
        try {
            return new Reply(200, "image/png", read(name));
        } catch (IOException e) {
            return new Reply(404, "text/plain", new byte[0]);
        }
    }

    /**
     * Puts the base URL in front of the pictures of each item or sale, which the data names relative
     * to it: its "image", or the "portrait" and "landscape" inside it.
     */
    private JsonArray pictures(JsonArray list) {
        for (JsonElement item : list) {
            JsonElement image = item.getAsJsonObject().get("image");
            JsonObject holder = image != null && image.isJsonObject() ? image.getAsJsonObject() : item.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : holder.entrySet()) {
                JsonElement value = entry.getValue();
                if (value.isJsonPrimitive() && value.getAsString().startsWith(PICTURES)) {
                    entry.setValue(new JsonPrimitive(baseUrl() + value.getAsString()));
                }
            }
        }
        return list;
    }

    // ------------------------------------------------------------------------------------------
    // Orders and payment

    private JsonObject newOrder(Request r) throws BadRequest {
        JsonObject order = jsonBody(r);
        JsonObject stored = storeOrder(r, order, STATUS_NEW_ORDER);
        JsonObject data = new JsonObject();
        data.addProperty("id", string(stored, "id"));
        data.addProperty("number", string(stored, "number"));
        data.addProperty("status", string(stored, "status"));
        return ok(data);
    }

    /** Stores the web order (also listed in the history, waiting for payment) and answers its transaction id. */
    private JsonObject newWebOrder(Request r) throws BadRequest {
        JsonObject order = jsonBody(r);
        JsonObject stored = storeOrder(r, order, STATUS_WAITING_PAYMENT);
        int transactionId = nextTransactionId++;
        JsonObject web = new JsonObject();
        web.addProperty("transaction_id", transactionId);
        web.addProperty("order_id", string(stored, "id"));
        web.addProperty("branch_id", stored.get("branch_id").getAsInt());
        webOrders.add(web);
        JsonObject data = new JsonObject();
        data.addProperty("transaction_id", transactionId);
        data.addProperty("order_id", string(stored, "id"));
        return ok(data);
    }

    /**
     * The page the web payment screen opens for a transaction: its links go to the return URLs of
     * the branch's online payment (regional settings).
     */
    private Reply paymentPage(Request r) throws BadRequest {
        int transactionId = requiredInt(r, "transaction_id");
        JsonObject web = find(webOrders, "transaction_id", transactionId);
        if (web == null) {
            return new Reply(404, "text/html; charset=UTF-8",
                    "<html><body>Unknown transaction</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        JsonObject urlBack = onlineUrlBack(web.get("branch_id").getAsInt());
        String success = urlBack == null ? null : string(urlBack, "success_url");
        String fail = urlBack == null ? null : string(urlBack, "fail_url");
        String html = "<html><head><meta charset=\"UTF-8\"><title>Payment</title></head><body>"
                + "<h1>Payment for order " + string(web, "order_id") + "</h1>"
                + "<p>Transaction " + transactionId + "</p>"
                + "<a id=\"pay\" href=\"" + escape(success) + "\">Pay</a> "
                + "<a id=\"cancel\" href=\"" + escape(fail) + "\">Cancel</a>"
                + "</body></html>";
        return new Reply(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject onlineUrlBack(int branchId) {
        JsonObject branchSettings = find(array(regional, "branches"), "branch_id", branchId);
        if (branchSettings == null) return null;
        for (JsonElement e : array(branchSettings.getAsJsonObject("regional_settings"), "payments")) {
            JsonObject payment = e.getAsJsonObject();
            if ("ONLINE".equalsIgnoreCase(string(payment, "type")) && payment.get("url_back") != null
                    && payment.get("url_back").isJsonObject()) {
                return payment.getAsJsonObject("url_back");
            }
        }
        return null;
    }

    /**
     * Keeps the posted fields, adds id, number, date and status, and turns the posted lines into
     * the cart_order the history lists.
     */
    private JsonObject storeOrder(Request r, JsonObject order, String status) throws BadRequest {
        int branchId = order.has("branch_id") ? intOf(order, "branch_id") : requiredInt(r, "branch_id");
        requireBranch(branchId);
        JsonArray items = orderItems(order);
        if (items == null || items.size() == 0) throw new BadRequest("order has no items");
        requireOrderFields(branchId, order);
        JsonObject stored = order.deepCopy();
        int id = nextOrderId++;
        stored.addProperty("id", String.valueOf(id));
        stored.addProperty("number", String.valueOf(1000 + id));
        stored.addProperty("uuid", r.uuid());
        stored.addProperty("branch_id", branchId);
        stored.addProperty("status", status);
        stored.addProperty("date", now());
        stored.addProperty("timestamp_countdown", String.valueOf(nowSeconds()));
        if (!stored.has("delivery_time") && order.has("district_id")) {
            JsonObject districtDelivery = find(array(delivery, "districts"), "district_id", intOf(order, "district_id"));
            JsonElement time = districtDelivery == null ? null : districtDelivery.getAsJsonObject("delivery_info").get("time_delivery");
            if (time != null) stored.addProperty("delivery_time", time.getAsString());
        }
        JsonObject cartOrder = new JsonObject();
        cartOrder.add("items", items.deepCopy());
        stored.add("cart_order", cartOrder);
        orders.add(stored);
        return stored;
    }

    /**
     * The fields the branch's order form marks as required must be filled, under the keys the
     * order carries them (OrderManager): the sender as name/phone, the others in lower case; the
     * address fields only for delivery. The payment comes as its own object.
     */
    private void requireOrderFields(int branchId, JsonObject order) throws BadRequest {
        if (!order.has("payment") || !order.get("payment").isJsonObject()) throw new BadRequest("payment is missing");
        boolean pickup = order.has("is_pickup") && order.get("is_pickup").getAsBoolean();
        if (pickup && (!order.has("pickup_address") || !order.get("pickup_address").isJsonObject())) {
            throw new BadRequest("pickup_address is missing");
        }
        JsonObject branchSettings = find(array(regional, "branches"), "branch_id", branchId);
        if (branchSettings == null) return;
        for (JsonElement e : array(branchSettings.getAsJsonObject("regional_settings"), "fields")) {
            JsonObject field = e.getAsJsonObject();
            if (!field.has("required") || !field.get("required").getAsBoolean()) continue;
            if (pickup && "ADDRESS".equals(string(field, "group"))) continue;
            String key = orderKey(string(field, "name"));
            if (key == null) continue;
            String value = string(order, key);
            if (value == null || value.trim().isEmpty()) throw new BadRequest(key + " is missing");
        }
    }

    /** The key a form field has in a posted order; null for fields sent otherwise (payment, time, choices). */
    private static String orderKey(String fieldName) {
        switch (fieldName) {
            case "SENDER_NAME": return "name";
            case "SENDER_PHONE": return "phone";
            case "RECIPIENT_NAME": case "RECIPIENT_PHONE": case "ZIP_CODE": case "STREET": case "HOME":
            case "HOUSING": case "ENTRANCE": case "ENTRANCE_CODE": case "FLOOR": case "APARTMENT":
            case "CHANGE": case "PERSONS": case "DISCOUNT": case "COMMENT": case "POSTCARD":
                return fieldName.toLowerCase(java.util.Locale.US);
            default: return null;
        }
    }

    private static JsonArray orderItems(JsonObject order) {
        if (order.has("cart_order") && order.get("cart_order").isJsonObject()) {
            JsonElement items = order.getAsJsonObject("cart_order").get("items");
            if (items != null && items.isJsonArray()) return items.getAsJsonArray();
        }
        JsonElement items = order.get("items");
        return items != null && items.isJsonArray() ? items.getAsJsonArray() : null;
    }

    /** The client's orders of the branch, newest first. */
    private JsonObject orderHistory(Request r) throws BadRequest {
        int branchId = requiredInt(r, "branch_id");
        int limit = requiredLimit(r);
        String lastId = r.query.get("last_receive_id");
        requireBranch(branchId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : orders) {
            if (order.get("branch_id").getAsInt() == branchId && r.uuid().equals(string(order, "uuid"))) {
                list.add(0, withoutKey(order, "uuid"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("orders", page(list, lastId, limit));
        return ok(data);
    }

    // ------------------------------------------------------------------------------------------
    // Addresses and favourites

    private JsonObject addresses(Request r) throws BadRequest {
        long timestamp = requiredLong(r, "timestamp");
        int branchId = requiredInt(r, "branch_id");
        int cityId = requiredInt(r, "city_id");
        requireBranch(branchId);
        if (findCity(cityId) == null) throw new BadRequest("unknown city_id " + cityId);
        if (notChanged(timestamp, changed.getOrDefault("addresses_" + r.uuid(), 0L))) return notModified();
        JsonArray list = new JsonArray();
        for (JsonObject address : addresses) {
            if (r.uuid().equals(string(address, "uuid")) && cityId == cityOfDistrict(intOf(address, "district_id"))) {
                list.add(withoutKey(address, "uuid"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("addresses", list);
        return ok(data);
    }

    /** An address with the id of a stored one changes it; one without an id (or 0) is added with a new id. */
    private JsonObject saveAddress(Request r) throws BadRequest {
        JsonObject address = jsonBody(r);
        if (!address.has("district_id") || address.get("district_id").isJsonNull()) throw new BadRequest("district_id is missing");
        if (cityOfDistrict(intOf(address, "district_id")) < 0) throw new BadRequest("unknown district_id");
        JsonObject stored = null;
        if (address.has("id") && intOf(address, "id") > 0) {
            stored = findAddress(r.uuid(), intOf(address, "id"));
            if (stored == null) throw new BadRequest("unknown address id " + address.get("id"));
        }
        JsonObject saved = address.deepCopy();
        if (stored == null) {
            saved.addProperty("id", nextAddressId++);
            saved.addProperty("uuid", r.uuid());
            addresses.add(saved);
        } else {
            saved.addProperty("id", intOf(stored, "id"));
            saved.addProperty("uuid", r.uuid());
            addresses.set(addresses.indexOf(stored), saved);
        }
        changed.put("addresses_" + r.uuid(), System.currentTimeMillis());
        JsonObject data = new JsonObject();
        data.add("address", withoutKey(saved, "uuid"));
        return ok(data);
    }

    private JsonObject deleteAddress(Request r) throws BadRequest {
        int addressId = requiredInt(r, "address_id");
        requireBranch(requiredInt(r, "branch_id"));
        JsonObject stored = findAddress(r.uuid(), addressId);
        if (stored == null) throw new BadRequest("unknown address_id " + addressId);
        addresses.remove(stored);
        changed.put("addresses_" + r.uuid(), System.currentTimeMillis());
        JsonObject data = new JsonObject();
        data.addProperty("id", addressId);
        return ok(data);
    }

    private JsonObject findAddress(String uuid, int id) {
        for (JsonObject address : addresses) {
            if (uuid.equals(string(address, "uuid")) && intOf(address, "id") == id) return address;
        }
        return null;
    }

    private JsonObject favorites(Request r) throws BadRequest {
        int branchId = requiredInt(r, "branch_id");
        requireBranch(branchId);
        JsonArray list = favorites.get(r.uuid() + "_" + branchId);
        JsonObject data = new JsonObject();
        data.add("favorite_items", list == null ? new JsonArray() : list.deepCopy());
        return ok(data);
    }

    /** The posted list of food ids replaces the client's favourites of the branch. */
    private JsonObject updateFavorites(Request r) throws BadRequest {
        JsonObject body = jsonBody(r);
        int branchId = body.has("branch_id") ? intOf(body, "branch_id") : requiredInt(r, "branch_id");
        requireBranch(branchId);
        JsonElement items = body.get("items");
        if (items == null || !items.isJsonArray()) throw new BadRequest("items is missing");
        JsonArray ids = new JsonArray();
        for (JsonElement e : items.getAsJsonArray()) {
            int id = e.isJsonObject() ? intOf(e.getAsJsonObject(), "id") : e.getAsInt();
            if (!ids.contains(new JsonPrimitive(id))) ids.add(id);
        }
        favorites.put(r.uuid() + "_" + branchId, ids);
        JsonObject data = new JsonObject();
        data.add("favorite_items", ids.deepCopy());
        return ok(data);
    }

    // ------------------------------------------------------------------------------------------
    // Location checks

    private JsonObject findCity(int cityId) {
        for (JsonElement country : array(locations, "countries")) {
            JsonObject city = find(array(country.getAsJsonObject(), "city_list"), "id", cityId);
            if (city != null) return city;
        }
        return null;
    }

    private int cityOfDistrict(int districtId) {
        for (JsonElement country : array(locations, "countries")) {
            for (JsonElement city : array(country.getAsJsonObject(), "city_list")) {
                if (find(array(city.getAsJsonObject(), "districts"), "id", districtId) != null) {
                    return intOf(city.getAsJsonObject(), "id");
                }
            }
        }
        return -1;
    }

    private void requireBranch(int branchId) throws BadRequest {
        for (JsonElement country : array(locations, "countries")) {
            if (find(array(country.getAsJsonObject(), "city_list"), "branch_id", branchId) != null) return;
        }
        throw new BadRequest("unknown branch_id " + branchId);
    }

    private void requireDistrictOfBranch(int branchId, int districtId) throws BadRequest {
        requireBranch(branchId);
        for (JsonElement country : array(locations, "countries")) {
            for (JsonElement city : array(country.getAsJsonObject(), "city_list")) {
                JsonObject c = city.getAsJsonObject();
                if (intOf(c, "branch_id") == branchId && find(array(c, "districts"), "id", districtId) != null) return;
            }
        }
        throw new BadRequest("district_id " + districtId + " is not served by branch_id " + branchId);
    }

    // ------------------------------------------------------------------------------------------
    // Answers

    /** Fresh data: what BaseResponse reads (is_error, is_cache, data) plus the server time. */
    private JsonObject ok(JsonObject data) {
        JsonObject response = new JsonObject();
        response.addProperty("is_error", false);
        response.addProperty("is_cache", false);
        response.addProperty("timestamp", nowSeconds());
        response.add("data", data);
        return response;
    }

    /** "Nothing changed since your timestamp": the client keeps its cached answer. */
    private JsonObject notModified() {
        JsonObject response = new JsonObject();
        response.addProperty("is_error", false);
        response.addProperty("is_cache", true);
        response.addProperty("timestamp", nowSeconds());
        response.add("data", JsonNull.INSTANCE);
        return response;
    }

    private static JsonObject error(String message) {
        JsonObject response = new JsonObject();
        response.addProperty("is_error", true);
        response.addProperty("is_cache", false);
        response.addProperty("message", message);
        response.add("data", JsonNull.INSTANCE);
        return response;
    }

    private Reply json(JsonObject response) {
        return new Reply(200, "application/json; charset=UTF-8", gson.toJson(response).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The client's timestamp is the time of its cached answer, in seconds or milliseconds; data
     * changed after it (or nothing cached: 0) gets fresh data.
     */
    private static boolean notChanged(long timestamp, long changedAtMillis) {
        if (timestamp <= 0) return false;
        long millis = timestamp > 100_000_000_000L ? timestamp : timestamp * 1000;
        return millis > changedAtMillis;
    }

    /** A data file's change time ("changed_at", epoch seconds) in milliseconds. */
    private static long changedAt(JsonObject file) {
        JsonElement value = file.get("changed_at");
        return value == null ? 0L : value.getAsLong() * 1000;
    }

    /** Items after the one with id lastId (all when null), at most limit of them. */
    private static JsonArray page(List<JsonObject> list, String lastId, int limit) throws BadRequest {
        int start = 0;
        if (lastId != null && !lastId.isEmpty()) {
            start = -1;
            for (int i = 0; i < list.size(); i++) {
                if (lastId.equals(string(list.get(i), "id"))) {
                    start = i + 1;
                    break;
                }
            }
            if (start < 0) throw new BadRequest("unknown last_receive_id " + lastId);
        }
        JsonArray page = new JsonArray();
        for (int i = start; i < list.size() && page.size() < limit; i++) page.add(list.get(i).deepCopy());
        return page;
    }

    // ------------------------------------------------------------------------------------------
    // Request values

    private static String required(Request r, String name) throws BadRequest {
        String value = r.query.get(name);
        if (value == null || value.isEmpty()) throw new BadRequest(name + " is missing");
        return value;
    }

    /** A value that must be sent but may be empty. */
    private static String present(Request r, String name) throws BadRequest {
        String value = r.query.get(name);
        if (value == null) throw new BadRequest(name + " is missing");
        return value;
    }

    private static int requiredInt(Request r, String name) throws BadRequest {
        try {
            return Integer.parseInt(required(r, name));
        } catch (NumberFormatException e) {
            throw new BadRequest(name + " is not a number");
        }
    }

    private static long requiredLong(Request r, String name) throws BadRequest {
        try {
            return Long.parseLong(required(r, name));
        } catch (NumberFormatException e) {
            throw new BadRequest(name + " is not a number");
        }
    }

    private static int requiredLimit(Request r) throws BadRequest {
        int limit = requiredInt(r, "limit");
        if (limit <= 0) throw new BadRequest("limit must be positive");
        return limit;
    }

    private static JsonObject jsonBody(Request r) throws BadRequest {
        if (r.body == null || r.body.length == 0) throw new BadRequest("body is missing");
        try {
            JsonElement body = new JsonParser().parse(new String(r.body, StandardCharsets.UTF_8));
            if (!body.isJsonObject()) throw new BadRequest("body is not a JSON object");
            return body.getAsJsonObject();
        } catch (RuntimeException e) {
            throw new BadRequest("body is not JSON");
        }
    }

    /** Bytes of the first part of a multipart/form-data body that carries a file name (or of the only part). */
    private static byte[] multipartFile(Request r) throws BadRequest {
        String type = r.contentType;
        if (type == null || !type.startsWith("multipart/")) throw new BadRequest("multipart body is missing");
        int at = type.indexOf("boundary=");
        if (at < 0) throw new BadRequest("multipart boundary is missing");
        String boundary = type.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        byte[] first = null;
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int partStart = pos + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            int next = indexOf(body, delimiter, partStart);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8).toLowerCase();
            int contentEnd = next - 2; // CRLF before the delimiter
            byte[] content = new byte[Math.max(0, contentEnd - (headersEnd + 4))];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            if (headers.contains("filename=")) return content;
            if (first == null) first = content;
            pos = next;
        }
        return first;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------------------------------
    // JSON helpers

    private static JsonArray array(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static JsonArray copyOrEmpty(JsonObject object, String name) {
        return array(object, name).deepCopy();
    }

    private static JsonObject find(Iterable<? extends JsonElement> list, String key, int value) {
        for (JsonElement e : list) {
            if (e.isJsonObject()) {
                JsonElement v = e.getAsJsonObject().get(key);
                if (v != null && v.isJsonPrimitive() && v.getAsString().equals(String.valueOf(value))) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int intOf(JsonObject object, String name) {
        JsonElement value = object.get(name);
        if (value == null || value.isJsonNull()) return -1;
        try {
            return Integer.parseInt(value.getAsString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject withoutKey(JsonObject object, String key) {
        JsonObject copy = object.deepCopy();
        copy.remove(key);
        return copy;
    }

    /** Compares dotted versions ("1.10.2" > "1.9") or plain version codes numerically. */
    static int compareVersions(String a, String b) {
        if (b == null) return 0;
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? leadingNumber(x[i]) : 0;
            long q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    private static long leadingNumber(String s) {
        int end = 0;
        while (end < s.length() && Character.isDigit(s.charAt(end))) end++;
        return end == 0 ? 0 : Long.parseLong(s.substring(0, end));
    }

    private static String now() {
        return new SimpleDateFormat(DATE_PATTERN).format(new Date());
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    private static String escape(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
