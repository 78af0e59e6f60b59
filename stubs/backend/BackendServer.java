// Stands in for the app's PHP back end (SalemanV3.php, EditData.php, NewLead.php,
// GetSalesDeprtmentData.php, GetUserData.php), which is not available. A local test server that
// answers the calls of retrofitSetup/GetData.java; it is not part of the app.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * In-memory replacement of the app's back end. Every script answers under both
 * {@code /EnquiryApp/API/<script>} and {@code /<script>}; the form field {@code flag} picks the action.
 * Replies are HTTP 200 with a JSON object carrying {@code res} and {@code msg}, unless a test has set
 * {@link #answerWithStatus}.
 */
public class BackendServer {

    private static final List<String> SCRIPTS = Arrays.asList("SalemanV3.php", "EditData.php", "NewLead.php",
            "ForgotPasswordSales.php", "GetSalesDeprtmentData.php", "GetUserData.php");
    private static final List<String> TABLES = Arrays.asList("salesmen", "customers", "followups", "history",
            "leads", "districts", "remarks", "conflicts", "durations", "contacts", "sellers");
    // Keys of getAllCustomer.DataItem, all sent as strings.
    private static final List<String> CUSTOMER_KEYS = Arrays.asList("id", "s_id", "name", "firm_name",
            "mobile_no1", "mobile_no2", "whatsapp", "type", "source", "state", "district", "pincode", "reachable",
            "remark", "remark1", "products", "fill_status", "date", "time", "modified_date", "repeat_entry",
            "data_type", "isTime", "conflict_remark", "conflict_date", "isResolve");
    // AddUser form keys stored on the customer (whatsapp_no is stored as whatsapp).
    private static final List<String> ADD_USER_KEYS = Arrays.asList("name", "firm_name", "state", "district",
            "pincode", "mobile_no1", "mobile_no2", "whatsapp_no", "source", "type", "distance", "remark1",
            "reachable", "remark", "products", "fill_status", "entry_type");
    private static final List<String> EDIT_USER_KEYS = Arrays.asList("name", "firm_name", "state", "district",
            "pincode", "mobile_no1", "mobile_no2", "whatsapp_no", "source", "type", "distance");
    private static final List<String> LOST_KEYS = Arrays.asList("id", "s_id", "name", "firm_name", "mobile_no1",
            "mobile_no2", "whatsapp_no", "type", "source", "state", "district", "pincode", "distance", "date",
            "time");
    private static final List<String> LOST_TYPES = Arrays.asList("Wrong Number", "Out of Trade", "Out Of Delivery");
    private static final List<String> FOLLOW_UP_KEYS = Arrays.asList("reachable", "type", "next_follow_up_date",
            "remark1", "remark2", "reach_count");
    // Reports key -> customer type counted under it.
    private static final String[][] REPORT_KEYS = {{"Shop Keeper", "Shop Keeper"}, {"Builder", "Builder"},
            {"Contractor", "Contractor"}, {"Mason", "Mason"}, {"Plumber", "Plumber"},
            {"Electrician", "Electrician"}, {"Painter", "Painter"}, {"Self Use", "Self Use"},
            {"manufacture", "Manufacturer"}, {"Wrong Number", "Wrong Number"}, {"Out of Trade", "Out of Trade"},
            {"Out Of Delivery", "Out Of Delivery"}};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, JsonArray> tables = new HashMap<>();
    private final Map<String, Long> lastIds = new HashMap<>();
    private final String seedPath;
    private final HttpServer http;
    private int errorStatus;

    private BackendServer(int port, String seedPath) throws IOException {
        this.seedPath = seedPath;
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Binds 127.0.0.1 ({@code port} 0 = any free port) and seeds from {@code stub.seed}. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port, System.getProperty("stub.seed", "stubs/seed.json"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(Integer.getInteger("stub.port", 8089));
        System.out.println("Back end stand-in on http://127.0.0.1:" + server.port() + "/");
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Tests: answers every later call with this HTTP status and no body, as a failing script does; reset() ends it. */
    public synchronized void answerWithStatus(int status) {
        errorStatus = status;
    }

    /** Reloads every store from the seed file. */
    public synchronized void reset() {
        errorStatus = 0;
        try (Reader in = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            JsonObject seed = new JsonParser().parse(in).getAsJsonObject();
            tables.clear();
            for (String name : TABLES) {
                tables.put(name, seed.has(name) ? seed.getAsJsonArray(name) : new JsonArray());
                lastIds.put(name, rows(name).stream().mapToLong(r -> Long.parseLong(str(r, "id"))).max()
                        .orElse(0));
            }
            for (String name : Arrays.asList("customers", "conflicts", "history")) {
                rows(name).forEach(BackendServer::fillCustomer);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A copy of one store (see TABLES), for tests asserting server state. */
    public synchronized JsonArray table(String name) {
        return tables.get(name).deepCopy();
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(readAll(ex.getRequestBody()));
        String path = ex.getRequestURI().getPath();
        String script = path.startsWith("/EnquiryApp/API/") ? path.substring(16) : path.substring(1);
        JsonObject reply;
        synchronized (this) {
            if (errorStatus != 0) {
                ex.sendResponseHeaders(errorStatus, -1);
                ex.close();
                return;
            }
            try {
                reply = SCRIPTS.contains(script) ? handle(script, field(form, "flag"), form) : fail("Unknown script");
            } catch (RuntimeException e) {
                reply = fail("Server error: " + e);
            }
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return form;
    }

    private static String field(Map<String, String> form, String key) {
        String v = form.get(key);
        return v == null ? "" : v;
    }

    private JsonObject handle(String script, String flag, Map<String, String> f) {
        switch (script + " " + flag) {
            case "SalemanV3.php Login": return login(f);
            case "SalemanV3.php ChangeStatus": return changeStatus(f);
            case "SalemanV3.php GetActiveDuration": return activeDuration(f);
            case "SalemanV3.php GetLostCustomers": return lostCustomers(f);
            case "SalemanV3.php GetCallDetails": return callDetails(f);
            case "SalemanV3.php GetSelfDetails": return selfDetails(f);
            case "SalemanV3.php AddUser": return addUser(f);
            case "SalemanV3.php GetUser":
            case "SalemanV3.php GetUsers":
            case "SalemanV3.php GetRepeatUser": return customers(flag, f);
            case "SalemanV3.php GetDistrict":
                return list(filter("districts", d -> str(d, "state").equalsIgnoreCase(field(f, "state"))),
                        "No district found");
            case "SalemanV3.php AddFollowUp": return addFollowUp(f);
            case "SalemanV3.php GetConflictData": return conflicts(f);
            case "SalemanV3.php GetRemarks": return list(rows("remarks"), "No remark found");
            case "SalemanV3.php GetTodayUsersById":
                return list(page(newestFirst(filter("customers", c -> str(c, "s_id").equals(field(f, "number"))
                        && dayMatches(f, c, "date"))), f), "No customer found");
            case "SalemanV3.php GetHistory":
                return list(newestFirst(filter("history", h -> str(h, "user_id").equals(field(f, "user_id")))),
                        "No history found");
            case "SalemanV3.php getUserDeatils":
            case "SalemanV3.php getHistoryUserDeatils": return userDetails(flag, field(f, "id"));
            case "SalemanV3.php Reports": return reports(f);
            case "SalemanV3.php GetTimeZone":
                return list(filter("customers", c -> str(c, "s_id").equals(field(f, "sales_id"))
                        && Dates.sameDay(str(c, "date"), field(f, "date"))), "No customer found");
            case "EditData.php EditUser": return editUser(f);
            case "EditData.php GetFollowUpData":
                return list(newestFirst(filter("followups", u -> str(u, "user_id").equals(field(f, "user_id")))),
                        "No follow up found");
            case "EditData.php EditFollowUp": return editFollowUp(f);
            case "EditData.php DeleteUser": return remove("customers", field(f, "id"), "Customer deleted");
            case "EditData.php DeleteFollowUp": return remove("followups", field(f, "id"), "Follow up deleted");
            case "EditData.php ChangeResolveStatus": return resolve(f);
            case "NewLead.php GetLeads": return leads(f);
            case "NewLead.php SetCount": return setCount(f);
            case "NewLead.php Delete": return remove("leads", field(f, "id"), "Lead deleted");
            case "GetSalesDeprtmentData.php GetUser":
                return list(filter("contacts", c -> hasNumber(c, field(f, "mobile"), "mobile_no1", "mobile_no2",
                        "whatsapp_no")), "No data found");
            case "GetUserData.php GetUser":
                return list(filter("sellers", s -> str(s, "district").equalsIgnoreCase(field(f, "dist"))),
                        "No seller found");
            default: return fail("Unknown flag");
        }
    }

    // ---- SalemanV3.php ----

    private JsonObject login(Map<String, String> f) {
        JsonObject s = first(filter("salesmen", m -> str(m, "mobile").equals(field(f, "mobile"))
                && str(m, "password").equals(field(f, "password"))));
        if (s == null) {
            return fail("Invalid mobile or password");
        }
        JsonObject r = ok("Login successful");
        r.addProperty("id", str(s, "id"));
        return r;
    }

    private JsonObject changeStatus(Map<String, String> f) {
        String id = field(f, "id");
        if ("true".equals(field(f, "status"))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", nextId("durations"));
            row.addProperty("user_id", id);
            row.addProperty("date", Dates.today());
            row.addProperty("check_in", Dates.now());
            tables.get("durations").add(row);
            return ok("Checked in");
        }
        List<JsonObject> open = filter("durations",
                d -> str(d, "user_id").equals(id) && str(d, "check_out").isEmpty());
        if (open.isEmpty()) {
            return fail("Not checked in");
        }
        JsonObject row = open.get(open.size() - 1);
        long seconds = Duration.between(Dates.at(str(row, "date"), str(row, "check_in")), LocalDateTime.now())
                .getSeconds();
        row.addProperty("check_out", Dates.now());
        row.addProperty("duration", Math.round(seconds / 60.0 * 100) / 100.0);
        return ok("Checked out");
    }

    private JsonObject activeDuration(Map<String, String> f) {
        LocalDate from = Dates.parse(field(f, "date"));
        LocalDate to = field(f, "end_date").isEmpty() ? from : Dates.parse(field(f, "end_date"));
        List<JsonObject> found = filter("durations", d -> str(d, "user_id").equals(field(f, "id"))
                && Dates.inRange(str(d, "date"), from, to));
        double total = 0;
        for (JsonObject d : found) {
            if (!str(d, "duration").isEmpty()) {
                total += Double.parseDouble(str(d, "duration"));
            }
        }
        JsonObject r = list(found, "No record found");
        r.addProperty("duration", Math.round(total * 100) / 100.0);
        return r;
    }

    private JsonObject lostCustomers(Map<String, String> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : newestFirst(filter("customers", c -> str(c, "s_id").equals(field(f, "number"))
                && LOST_TYPES.contains(str(c, "type")) && dayMatches(f, c, "date")))) {
            JsonObject row = new JsonObject();
            for (String k : LOST_KEYS) {
                row.addProperty(k, str(c, k.equals("whatsapp_no") ? "whatsapp" : k));
            }
            out.add(row);
        }
        return list(out, "No customer found");
    }

    private JsonObject callDetails(Map<String, String> f) {
        String salesId = field(f, "sales_id");
        List<JsonObject> out = new ArrayList<>();
        for (String raw : field(f, "numbers").split(",")) {
            String number = raw.trim();
            if (number.isEmpty()) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("number", number);
            row.addProperty("status", "false");
            row.addProperty("name", "");
            row.addProperty("firm_name", "");
            row.addProperty("address", "");
            row.addProperty("id", "");
            List<JsonObject> known = filter("customers", c -> hasNumber(c, number, "mobile_no1", "mobile_no2",
                    "whatsapp"));
            // Own customers come first; only one with a follow-up is on the salesman's follow-up list.
            known.sort(Comparator.comparing((JsonObject c) -> !str(c, "s_id").equals(salesId)));
            JsonObject followed = first(known.stream().filter(c -> str(c, "s_id").equals(salesId)
                    && !filter("followups", u -> str(u, "user_id").equals(str(c, "id"))).isEmpty())
                    .collect(Collectors.toList()));
            JsonObject lead = first(filter("leads", l -> str(l, "Number").equals(number)));
            if (followed != null) {
                fillCallRow(row, "true", str(followed, "name"), followed);
            } else if (!known.isEmpty()) {
                JsonObject c = known.get(0);
                JsonObject owner = find("salesmen", str(c, "s_id"));
                String ownerName = owner == null ? "" : str(owner, "name");
                fillCallRow(row, ownerName + "BALAJI" + str(c, "s_id"), ownerName, c);
            } else if (lead != null) {
                row.addProperty("status", "newLead");
                row.addProperty("name", str(lead, "name"));
            }
            out.add(row);
        }
        return list(out, "No number sent");
    }

    private static void fillCallRow(JsonObject row, String status, String name, JsonObject c) {
        row.addProperty("status", status);
        row.addProperty("name", name);
        row.addProperty("firm_name", str(c, "firm_name"));
        row.addProperty("address", str(c, "district") + ", " + str(c, "state") + " " + str(c, "pincode"));
        row.addProperty("id", str(c, "id"));
    }

    private JsonObject selfDetails(Map<String, String> f) {
        JsonObject s = find("salesmen", field(f, "id"));
        JsonObject r = s == null ? fail("No data found") : ok("data found");
        JsonObject data = new JsonObject();
        if (s != null) {
            data.addProperty("mobile", str(s, "mobile"));
        }
        r.add("data", data);
        return r;
    }

    private JsonObject addUser(Map<String, String> f) {
        String salesId = field(f, "sals_id");
        boolean edit = "edit".equals(field(f, "status")) && !field(f, "user_id").isEmpty();
        JsonObject c = edit ? find("customers", field(f, "user_id")) : new JsonObject();
        if (c == null) {
            return fail("Customer not found");
        }
        for (String k : ADD_USER_KEYS) {
            if (f.containsKey(k) || !edit) {
                c.addProperty(k.equals("whatsapp_no") ? "whatsapp" : k, field(f, k));
            }
        }
        c.addProperty("modified_date", Dates.today());
        if (edit) {
            addHistory(c, salesId);
        } else {
            c.addProperty("id", nextId("customers"));
            c.addProperty("s_id", salesId);
            c.addProperty("date", Dates.today());
            c.addProperty("time", Dates.now());
            fillCustomer(c);
            tables.get("customers").add(c);
            // A lead the salesman turned into a customer leaves his leads list.
            JsonObject salesman = find("salesmen", salesId);
            String mobile = salesman == null ? "" : str(salesman, "mobile");
            for (JsonObject l : filter("leads", l -> str(l, "Salesperson_number").equals(mobile)
                    && hasNumber(c, str(l, "Number"), "mobile_no1", "mobile_no2"))) {
                remove("leads", str(l, "id"), "");
            }
        }
        JsonObject r = ok(edit ? "Customer updated successfully" : "Customer added successfully");
        r.addProperty("id", str(c, "id"));
        return r;
    }

    private JsonObject customers(String flag, Map<String, String> f) {
        String salesId = field(f, "sales_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : newestFirst(filter("customers", c -> str(c, "s_id").equals(salesId)))) {
            if (flag.equals("GetUsers")) {
                JsonObject last = first(newestFirst(filter("followups",
                        u -> str(u, "user_id").equals(str(c, "id")))));
                if (last == null || !field(f, "date").isEmpty()
                        && !Dates.sameDay(str(last, "next_follow_up_date"), field(f, "date"))) {
                    continue;
                }
            } else if (!field(f, "date").isEmpty() && !Dates.sameDay(str(c, "date"), field(f, "date"))
                    && !Dates.sameDay(str(c, "modified_date"), field(f, "date"))) {
                continue;
            }
            if (flag.equals("GetRepeatUser")) {
                long entries = rows("customers").stream()
                        .filter(o -> str(o, "mobile_no1").equals(str(c, "mobile_no1"))).count();
                if (entries < 2) {
                    continue;
                }
                JsonObject copy = c.deepCopy();
                copy.addProperty("repeat_entry", "Entered " + entries + " times");
                found.add(copy);
            } else {
                found.add(c);
            }
        }
        found.removeIf(c -> !matches(f, c, "type", "source", "state", "district")
                || !field(f, "number").isEmpty() && !hasNumber(c, field(f, "number"), "mobile_no1", "mobile_no2",
                "whatsapp"));
        return list(page(found, f), "No customer found");
    }

    private JsonObject addFollowUp(Map<String, String> f) {
        if (find("customers", field(f, "user_id")) == null) {
            return fail("Customer not found");
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId("followups"));
        u.addProperty("user_id", field(f, "user_id"));
        for (String k : FOLLOW_UP_KEYS) {
            u.addProperty(k, field(f, k));
        }
        u.addProperty("date", Dates.today());
        u.addProperty("time", Dates.now());
        tables.get("followups").add(u);
        return ok("Follow up added successfully");
    }

    private JsonObject conflicts(Map<String, String> f) {
        String number = field(f, "number");
        String status = field(f, "status");
        return list(newestFirst(filter("conflicts", c -> str(c, "s_id").equals(field(f, "sales_id"))
                && (number.isEmpty() || hasNumber(c, number, "mobile_no1", "mobile_no2", "whatsapp")
                || str(c, "conflict_remark").split("CONFLICTDATA")[0].equals(number))
                && (field(f, "date").isEmpty() || Dates.sameDay(str(c, "conflict_date"), field(f, "date")))
                && (status.isEmpty() || status.equals("1") == str(c, "isResolve").equals("true")))),
                "No conflict found");
    }

    private JsonObject userDetails(String flag, String id) {
        JsonObject customer = find("customers", id);
        if (customer == null) {
            JsonObject conflict = find("conflicts", id);
            customer = conflict == null ? null : find("customers", str(conflict, "user_id"));
            customer = customer == null ? conflict : customer;
        }
        JsonObject history = find("history", id);
        JsonObject row = flag.equals("getUserDeatils") ? (customer != null ? customer : history)
                : (history != null ? history : customer);
        return list(row == null ? new ArrayList<>() : Arrays.asList(row), "No data found");
    }

    private JsonObject reports(Map<String, String> f) {
        LocalDate from = Dates.parse(field(f, "date1"), true);
        LocalDate to = Dates.parse(field(f, "date2"), true);
        List<JsonObject> found = filter("customers", c -> str(c, "s_id").equals(field(f, "id"))
                && (from == null && to == null || Dates.inRange(str(c, "date"), from, to)));
        JsonObject data = new JsonObject();
        int named = 0;
        for (String[] key : REPORT_KEYS) {
            long n = found.stream().filter(c -> str(c, "type").equals(key[1])).count();
            data.addProperty(key[0], String.valueOf(n));
            named += n;
        }
        data.addProperty("Other", String.valueOf(found.size() - named));
        data.addProperty("total", String.valueOf(found.size()));
        JsonObject r = ok("Report found");
        r.add("data", data);
        return r;
    }

    // ---- EditData.php ----

    private JsonObject editUser(Map<String, String> f) {
        JsonObject c = find("customers", field(f, "id"));
        if (c == null) {
            return fail("Customer not found");
        }
        for (String k : EDIT_USER_KEYS) {
            if (!(k.equals("type") && field(f, k).isEmpty())) {
                c.addProperty(k.equals("whatsapp_no") ? "whatsapp" : k, field(f, k));
            }
        }
        c.addProperty("modified_date", Dates.today());
        addHistory(c, str(c, "s_id"));
        return ok("Customer updated successfully");
    }

    private JsonObject editFollowUp(Map<String, String> f) {
        JsonObject u = find("followups", field(f, "id"));
        if (u == null) {
            return fail("Follow up not found");
        }
        for (String k : FOLLOW_UP_KEYS) {
            u.addProperty(k, field(f, k));
        }
        return ok("Follow up updated successfully");
    }

    private JsonObject resolve(Map<String, String> f) {
        JsonObject c = find("conflicts", field(f, "id"));
        if (c == null) {
            return fail("Conflict not found");
        }
        c.addProperty("isResolve", field(f, "status"));
        return ok("Status changed");
    }

    // ---- NewLead.php ----

    private JsonObject leads(Map<String, String> f) {
        List<JsonObject> found = filter("leads", l -> str(l, "Salesperson_number").equals(field(f, "number"))
                && dayMatches(f, l, "Creation_date") && matches(f, l, "source")
                && (field(f, "nrCount").isEmpty() || str(l, "counting").equals(field(f, "nrCount").trim())));
        found.sort(Comparator.comparing((JsonObject l) -> {
            LocalDate d = Dates.parse(str(l, "Creation_date"));
            return d == null ? LocalDate.MIN : d;
        }).thenComparing(l -> Long.parseLong(str(l, "id"))).reversed());
        return list("Five".equals(field(f, "filter")) && found.size() > 5 ? found.subList(0, 5) : found,
                "No lead found");
    }

    private JsonObject setCount(Map<String, String> f) {
        JsonObject l = find("leads", field(f, "id"));
        if (l == null) {
            return fail("Lead not found");
        }
        l.addProperty("counting", field(f, "count"));
        return ok("Count updated");
    }

    // ---- stores ----

    private List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : tables.get(table)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private List<JsonObject> filter(String table, Predicate<JsonObject> test) {
        return rows(table).stream().filter(test).collect(Collectors.toList());
    }

    private JsonObject find(String table, String id) {
        return first(filter(table, r -> str(r, "id").equals(id)));
    }

    private static JsonObject first(List<JsonObject> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /** Ids are never reused, so rows of a deleted record never attach to a new one. */
    private String nextId(String table) {
        return String.valueOf(lastIds.merge(table, 1L, Long::sum));
    }

    private JsonObject remove(String table, String id, String msg) {
        JsonObject row = find(table, id);
        if (row == null) {
            return fail("Not found");
        }
        tables.get(table).remove(row);
        return ok(msg);
    }

    private void addHistory(JsonObject customer, String salesId) {
        JsonObject salesman = find("salesmen", salesId);
        JsonObject h = customer.deepCopy();
        h.addProperty("id", nextId("history"));
        h.addProperty("user_id", str(customer, "id"));
        h.addProperty("s_id", salesId);
        h.addProperty("sals_name", salesman == null ? "" : str(salesman, "name"));
        h.addProperty("modified_date", Dates.today());
        tables.get("history").add(h);
    }

    private static void fillCustomer(JsonObject c) {
        for (String k : CUSTOMER_KEYS) {
            if (!c.has(k) || c.get(k).isJsonNull()) {
                c.addProperty(k, k.equals("data_type") ? "old" : k.equals("isTime") ? "false" : "");
            }
        }
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort(Comparator.comparing((JsonObject r) -> Long.parseLong(str(r, "id"))).reversed());
        return list;
    }

    /** Offset paging: {@code page} = rows to skip, {@code count} = rows to return (empty = all). */
    private static List<JsonObject> page(List<JsonObject> list, Map<String, String> f) {
        int from = Math.min(list.size(), field(f, "page").isEmpty() ? 0 : Integer.parseInt(field(f, "page")));
        int to = field(f, "count").isEmpty() ? list.size()
                : Math.min(list.size(), from + Integer.parseInt(field(f, "count")));
        return list.subList(from, to);
    }

    private static boolean matches(Map<String, String> f, JsonObject row, String... keys) {
        for (String k : keys) {
            if (!field(f, k).isEmpty() && !field(f, k).equalsIgnoreCase(str(row, k))) {
                return false;
            }
        }
        return true;
    }

    private static boolean dayMatches(Map<String, String> f, JsonObject row, String key) {
        return field(f, "date").isEmpty() || Dates.sameDay(str(row, key), field(f, "date"));
    }

    private static boolean hasNumber(JsonObject row, String number, String... keys) {
        for (String k : keys) {
            if (!number.isEmpty() && str(row, k).equals(number)) {
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ---- replies ----

    private static JsonObject ok(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("res", "success");
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("res", "failure");
        r.addProperty("msg", msg);
        return r;
    }

    /** A list reply: success with rows, or failure with {@code emptyMsg} and an empty data array. */
    private JsonObject list(List<JsonObject> found, String emptyMsg) {
        JsonObject r = found.isEmpty() ? fail(emptyMsg) : ok("data found");
        JsonArray data = new JsonArray();
        for (JsonObject row : found) {
            data.add(row.deepCopy());
        }
        r.add("data", data);
        return r;
    }
}
