/*
 * Stand-in for the app's backend server, which cannot be had here: every address of the app's
 * url/Urls.java (base_url + "api/getvalues/NAME" by GET, base_url + "api/postvalues/NAME" by POST
 * with the body "data=" + JSON), plus the update host (GET /get/update/verDate.json and the file
 * it names) and a silent sink for the crash-report SDK (POST /rqd/async). It is a small working
 * replacement: every answer is computed from the sample data in resources backend/data.json and
 * from the request; users, their province choice and their intentions live in memory while the
 * server runs. Sign-in codes are printed on System.out ("code for <phone>: <code>") in place of
 * the SMS gateway, which is not rebuilt. It listens on 127.0.0.1 only.
 *
 * Start: java -cp <classes>:<resources>:gson.jar backend.Server [port]   (port 8089 by default)
 * With -Dxgk.verify=true it also checks the Token/TimeStr request signature of the app.
 */
package backend;

import backend.Data.Group;
import backend.Data.Major;
import backend.Data.Named;
import backend.Data.Offer;
import backend.Data.Place;
import backend.Data.School;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static backend.Data.filter;
import static backend.Data.majorIds;
import static backend.Data.map;
import static backend.Data.readable;
import static backend.Data.schoolIds;

public final class Server {
    private static final String GET = "/api/getvalues/", POST = "/api/postvalues/", UPDATE = "/get/update/";
    private static final String JSON = "application/json; charset=utf-8";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** List-row ids of the intention lists: "my intentions" and "all" (locations and categories use their own ids). */
    private static final int MINE = -1, ALL = 0;
    /** The app signs out on any answer containing TIMEOUT: the answer to an unknown DataKey or User_id. */
    private static final Map<String, Object> SIGNED_OUT = row("State", "TIMEOUT", "msg", "登录已失效，请重新登录");

    /** Who a call must come from: nobody, a DataKey if one is known, a known DataKey, a known User_id. */
    private enum Auth { NONE, OPTIONAL, KEY, UID }

    private interface Handler { Object answer(Req q); }

    private static final class Route {
        final Auth auth; final Handler handler;
        Route(Auth auth, Handler handler) { this.auth = auth; this.handler = handler; }
    }

    /** A signed-in user and the changes they made (intentions per Place id), kept while the server runs. */
    private static final class User {
        final int id; final String phone; final String name; String key; int place, year;
        final Map<Integer, TreeSet<Integer>> schools = new HashMap<>(), majors = new HashMap<>();
        User(int id, String phone, Place p) { this.id = id; this.phone = phone; this.name = "用户" + phone.substring(phone.length() - 4); place = p.id; year = p.year; }
        TreeSet<Integer> schools(int place) { return schools.computeIfAbsent(place, k -> new TreeSet<>()); }
        TreeSet<Integer> majors(int place) { return majors.computeIfAbsent(place, k -> new TreeSet<>()); }
    }

    /** Thrown by a handler to answer with this body instead (an error_id object or the TIMEOUT signal). */
    private static final class Answer extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final Object body;
        Answer(Object body) { super(null, null, false, false); this.body = body; }
    }

    /** The parameters of a call: the GET query or the POST JSON, read by name (exact, else ignoring case). */
    static final class Req {
        final JsonObject p; User user;
        Req(JsonObject p) { this.p = p; }
        JsonElement find(String k) {
            if (p.has(k)) return p.get(k);
            for (Map.Entry<String, JsonElement> e : p.entrySet()) if (e.getKey().equalsIgnoreCase(k)) return e.getValue();
            return null;
        }
        String str(String k) {
            JsonElement e = find(k);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }
        int num(String k) {
            try { return (int) Double.parseDouble(str(k)); } catch (NumberFormatException e) { return 0; }
        }
        boolean has(String k) { return !str(k).isEmpty(); }
        int place() { return num("Place_id"); }
        String query() { return str("Query_Name"); }
    }

    private final Data data = Data.load();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<String, User> byKey = new HashMap<>(), byPhone = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final boolean verify = Boolean.getBoolean("xgk.verify");
    private volatile boolean log;
    private HttpServer http;
    private ExecutorService pool;

    // ---- life cycle -----------------------------------------------------------------------------

    /** Binds 127.0.0.1:port (0 = any free port, see {@link #port()}), starts serving and returns the server. */
    public static Server start(int port) {
        Server s = new Server();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "xgk-backend"); t.setDaemon(true); return t; });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() { return http.getAddress().getPort(); }

    /** The sign-in code last made for this phone by Urls.get_code and not used yet, or null. */
    public synchronized String codeFor(String phone) { return codes.get(phone); }

    public static void main(String[] args) {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        s.log = true;
        String base = "http://127.0.0.1:" + s.port() + "/";
        System.out.println("backend stand-in listening on " + base + "  (update: " + base + "get/update/verDate.json)");
    }

    // ---- the addresses --------------------------------------------------------------------------

    private Server() {
        get("time", Auth.NONE, q -> String.valueOf(System.currentTimeMillis()));
        get("place", Auth.NONE, q -> map(data.places, this::placeRow));
        get("province", Auth.NONE, q -> {
            List<Offer> os = data.offers(q.place(), q.num("Edu_id"));
            return concat(list(row("id", s(ALL), "name", "全部", "school_count", s(schoolIds(os).size()))), byLocation(os));
        });
        get("edu", Auth.NONE, q -> map(data.edu, e -> {
            List<Offer> os = data.offers(q.place(), e.id);
            return row("id", s(e.id), "name", e.name, "school_count", s(schoolIds(os).size()),
                    "major_count", s(majorIds(os).size()), "volunteer_count", s(os.size()));
        }));
        get("majorType", Auth.NONE, q -> {
            List<Offer> os = data.offers(q.place(), q.num("Edu_id"));
            return concat(list(row("id", s(ALL), "name", "全部", "major_count", s(majorIds(os).size()))), byType(os));
        });
        get("school/analyze", Auth.NONE, q -> analyze(filter(data.offers(q.place(), 0), o -> o.school.id == q.num("School_id")), true));
        get("major/analyze", Auth.NONE, q -> analyze(filter(data.offers(q.place(), 0), o -> o.major.id == q.num("Major_id")), false));
        get("intention/province", Auth.UID, q -> schoolRows(q.user, q.place(), 0));
        get("intention/majorType", Auth.UID, q -> majorRows(q.user, q.place(), 0));
        get("update/province", Auth.OPTIONAL, q -> {
            Place p = data.place(q.num("Province_id"));
            if (p == null) throw fail("没有这个省份的数据");
            if (q.user != null) { q.user.place = p.id; q.user.year = p.year; }
            return ok();
        });
        get("update/year", Auth.KEY, q -> {
            if (!years(0).contains(q.num("Year"))) throw fail("没有这个年份的数据");
            q.user.year = q.num("Year");
            return ok();
        });
        get("Year", Auth.NONE, q -> map(years(q.place()), y -> row("id", s(y), "name", y + "年")));
        get("user/information", Auth.KEY, q -> list(userRow(q.user)));
        get("intention/analyze/intention/count", Auth.KEY, q -> list(intentionCount(q.user, q.place())));
        get("intention/analyze/group", Auth.KEY, q -> {
            int start = q.has("Start") ? q.num("Start") : 3;
            List<Offer> os = filter(data.offers(q.place(), 0), intention(q.user, q.place(), start));
            return row("data", map(data.groups, g -> {
                List<Offer> r = readable(os, g);
                return row("group_id", g.id, "school_count", schoolIds(r).size(), "major_count", majorIds(r).size(), "volunteer_count", r.size());
            }), "Intention_Count", list(intentionCount(q.user, q.place())));
        });
        get("intention/analyze", Auth.OPTIONAL, q -> {
            List<Offer> os = data.offers(q.place(), 0);
            return row("Subject_Data", subjectRows(), "Group_Data", map(data.groups, g -> {
                List<Offer> r = readable(os, g);
                return row("id", g.id, "subject_group_name", g.name, "school_count", schoolIds(r).size(),
                        "major_count", majorIds(r).size(), "volunteer_count", r.size());
            }));
        });
        get("intention/group/classify/static", Auth.NONE, q -> map(data.edu, e -> {
            List<Offer> os = data.offers(q.place(), e.id), r = readable(os, data.group(q.num("Group_id")));
            return row("edu_id", s(e.id), "edu_name", e.name, "school_count", schoolIds(r).size(), "major_count", majorIds(r).size(),
                    "school_all_count", s(schoolIds(os).size()), "major_all_count", s(majorIds(os).size()),
                    "volunteer_count", r.size(), "volunteer_all_count", os.size());
        }));
        get("intention/group/province", Auth.KEY, q -> schoolRows(q.user, q.place(), q.num("Edu_id")));
        get("intention/group/majorType", Auth.KEY, q -> majorRows(q.user, q.place(), q.num("Edu_id")));
        get("json", Auth.NONE, q -> row("places", map(data.places, this::placeRow), "edu", map(data.edu, e -> row("id", s(e.id), "name", e.name)),
                "subjects", subjectRows(), "groups", map(data.groups, g -> row("id", g.id, "subject_group_name", g.name))));
        get("code", Auth.NONE, this::makeCode);
        get("login/phone", Auth.NONE, this::login);

        post("school", Auth.NONE, q -> {
            List<Offer> os = data.offers(q.place(), q.num("Edu_id"));
            return page(map(pickSchools(os, q.num("School_Type"), q.query(), null), s -> schoolRow(s, os)), q);
        });
        post("major", Auth.NONE, q -> {
            List<Offer> os = data.offers(q.place(), q.num("Edu_id"));
            return page(map(pickMajors(os, q.num("Major_Type"), q.query(), null), m -> majorRow(m, os)), q);
        });
        post("major/school", Auth.NONE, q -> volunteers(q, o -> o.major.id == q.num("Major_id"), null));
        post("school/major", Auth.NONE, q -> volunteers(q, o -> o.school.id == q.num("School_id"), null));
        post("school/subject/group/major", Auth.NONE, q -> volunteers(q, o -> o.school.id == q.num("School_id"), groupOf(q)));
        post("major/subject/group/school", Auth.NONE, q -> volunteers(q, o -> o.major.id == q.num("Major_id"), groupOf(q)));
        post("add/school/intention", Auth.UID, q -> change(q.user.schools(q.place()), q.num("School_id"), schoolIds(data.offers(q.place(), 0)), true));
        post("delete/school/intention", Auth.UID, q -> change(q.user.schools(q.place()), q.num("School_id"), null, false));
        post("add/major/intention", Auth.UID, q -> change(q.user.majors(q.place()), q.num("Major_id"), majorIds(data.offers(q.place(), 0)), true));
        post("delete/major/intention", Auth.UID, q -> change(q.user.majors(q.place()), q.num("Major_id"), null, false));
        post("intention/school", Auth.UID, q -> {
            List<Offer> os = data.offers(q.place(), q.num("Edu_id"));
            Set<Integer> mine = q.user.schools(q.place());
            return row("DataTable", page(map(pickSchools(os, q.num("School_Type"), q.query(), mine), s -> {
                Map<String, Object> r = schoolRow(s, os);
                r.put("is_intention", mine.contains(s.id) ? 1 : 0);
                return r;
            }), q));
        });
        post("intention/major", Auth.UID, q -> {
            List<Offer> os = data.offers(q.place(), q.num("Edu_id"));
            Set<Integer> mine = q.user.majors(q.place());
            return page(map(pickMajors(os, q.num("Major_Type"), q.query(), mine), m -> {
                Map<String, Object> r = majorRow(m, os);
                r.put("is_intention", mine.contains(m.id) ? 1 : 0);
                return r;
            }), q);
        });
        post("intention/group/classify", Auth.KEY, this::classify);
        post("intention/group/school", Auth.KEY, this::groupSchools);
        post("intention/group/major", Auth.KEY, this::groupMajors);
        post("intention/group/intention", Auth.KEY, this::intentionVolunteers);
        post("intention/group/intention/page", Auth.KEY, q -> map(intentionOffers(q, o -> o.school.id == q.num("id")), o -> volunteerRow(o, groupOf(q))));
    }

    private void get(String name, Auth auth, Handler h) { routes.put("GET " + GET + name, new Route(auth, h)); }
    private void post(String name, Auth auth, Handler h) { routes.put("POST " + POST + name, new Route(auth, h)); }

    // ---- sign-in --------------------------------------------------------------------------------

    private Object makeCode(Req q) {
        String phone = q.str("Phone");
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("code for " + phone + ": " + code);
        return ok();
    }

    /** Checks Phone and Code, makes the user on first sign-in (province: Place_id if given, else the first Place), issues a fresh DataKey. */
    private Object login(Req q) {
        String phone = q.str("Phone"), code = codes.get(phone);
        if (code == null || !code.equals(q.str("Code"))) throw fail("验证码错误，请重新获取");
        codes.remove(phone);
        User u = byPhone.get(phone);
        if (u == null) {
            u = new User(users.size() + 1, phone, data.places.get(0));
            users.put(u.id, u);
            byPhone.put(phone, u);
        }
        Place chosen = data.place(q.num("Place_id"));
        if (chosen != null) { u.place = chosen.id; u.year = chosen.year; }
        if (u.key != null) byKey.remove(u.key);
        byte[] b = new byte[16];
        random.nextBytes(b);
        u.key = hex(b);
        byKey.put(u.key, u);
        Place p = data.place(u.place);
        return list(row("id", s(u.id), "user_name", u.name, "default_province", s(u.place), "province_name", p.name,
                "enrollment_year", s(u.year), "intention_school_count", s(u.schools(u.place).size()),
                "intention_major_count", s(u.majors(u.place).size()), "datakey", u.key));
    }

    private User auth(Auth a, Req q) {
        if (a == Auth.NONE) return null;
        if (a == Auth.UID) {
            if (q.num("User_id") <= 0) throw fail("请先登录");
            User u = users.get(q.num("User_id"));
            if (u == null) throw new Answer(SIGNED_OUT);
            return u;
        }
        User u = byKey.get(q.str("DataKey"));
        if (u != null || a == Auth.OPTIONAL) return u;
        if (!q.has("DataKey")) throw fail("请先登录");
        throw new Answer(SIGNED_OUT);
    }

    // ---- computations ---------------------------------------------------------------------------

    private Map<String, Object> placeRow(Place p) {
        List<Offer> os = data.offers(p.id, 0);
        return row("id", s(p.id), "name", p.name, "school_count", s(schoolIds(os).size()), "major_count", s(majorIds(os).size()),
                "volunteer_count", s(os.size()), "enrollment_year", p.year);
    }

    private List<Integer> years(int place) {
        return data.places.stream().filter(p -> place == 0 || p.id == place).map(p -> p.year).distinct().sorted().collect(Collectors.toList());
    }

    private List<Object> subjectRows() { return map(data.subjects, s -> row("id", s.id, "subject_name", s.name, "abbreviation", s.abbr)); }

    /** One row per school location having schools among the offers. */
    private List<Object> byLocation(List<Offer> os) {
        List<Object> rows = new ArrayList<>();
        for (Named l : data.locations) {
            int n = schoolIds(filter(os, o -> o.school.loc == l.id)).size();
            if (n > 0) rows.add(row("id", s(l.id), "name", l.name, "school_count", s(n)));
        }
        return rows;
    }

    /** One row per major category having majors among the offers (no school_count: the app would show it instead). */
    private List<Object> byType(List<Offer> os) {
        List<Object> rows = new ArrayList<>();
        for (Named t : data.majorTypes) {
            int n = majorIds(filter(os, o -> o.major.type == t.id)).size();
            if (n > 0) rows.add(row("id", s(t.id), "name", t.name, "major_count", s(n)));
        }
        return rows;
    }

    /** The intention screens' left list: [0] my intention schools, [1] all, then the locations. Names are bare: the app appends 院校 or 专业. */
    private List<Object> schoolRows(User u, int place, int edu) {
        List<Offer> os = data.offers(place, edu);
        Set<Integer> all = schoolIds(os);
        long mine = u.schools(place).stream().filter(all::contains).count();
        return concat(list(row("id", s(MINE), "name", "我的意向", "school_count", s(mine)),
                row("id", s(ALL), "name", "全部", "school_count", s(all.size()))), byLocation(os));
    }

    private List<Object> majorRows(User u, int place, int edu) {
        List<Offer> os = data.offers(place, edu);
        Set<Integer> all = majorIds(os);
        long mine = u.majors(place).stream().filter(all::contains).count();
        return concat(list(row("id", s(MINE), "name", "我的意向", "major_count", s(mine)),
                row("id", s(ALL), "name", "全部", "major_count", s(all.size()))), byType(os));
    }

    /** Schools among the offers chosen by a list row (-1 the user's intentions, 0 all, else a location id) and by name. */
    private List<School> pickSchools(List<Offer> os, int type, String query, Set<Integer> mine) {
        List<School> out = new ArrayList<>();
        for (int id : schoolIds(os)) {
            School s = data.school(id);
            boolean inRow = type == MINE ? mine != null && mine.contains(id) : type == ALL || s.loc == type;
            if (inRow && s.name.contains(query)) out.add(s);
        }
        return out;
    }

    private List<Major> pickMajors(List<Offer> os, int type, String query, Set<Integer> mine) {
        List<Major> out = new ArrayList<>();
        for (int id : majorIds(os)) {
            Major m = data.major(id);
            boolean inRow = type == MINE ? mine != null && mine.contains(id) : type == ALL || m.type == type;
            if (inRow && m.name.contains(query)) out.add(m);
        }
        return out;
    }

    private Map<String, Object> schoolRow(School s, List<Offer> os) {
        return row("school_id", s.id, "school_name", s.name, "province_name", data.locName(s.loc),
                "major_count", majorIds(filter(os, o -> o.school.id == s.id)).size());
    }

    private Map<String, Object> majorRow(Major m, List<Offer> os) {
        return row("major_id", m.id, "major_name", m.name, "class_name", m.cls, "type_id", m.type, "type_name", data.typeName(m.type),
                "school_count", schoolIds(filter(os, o -> o.major.id == m.id)).size());
    }

    /** A VolunteerDetailBean: one offer with its requirement; readable says whether group g may apply (1 without a group). */
    private Map<String, Object> volunteerRow(Offer o, Group g) {
        School s = o.school;
        return row("school_id", s.id, "school_name", s.name, "province_id", s.loc, "province_name", data.locName(s.loc),
                "school_edu_id", s.edu, "school_edu_name", data.eduName(s.edu), "school_985", flag(s.tags.contains("985")),
                "school_211", flag(s.tags.contains("211")), "school_doublefirst", flag(s.tags.contains("双一流")),
                "major_id", o.major.id, "major_name", o.major.name, "major_doublefirst", flag(s.firsts.contains(o.major.id)),
                "class_name", o.cls, "type_id", o.major.type, "type_name", data.typeName(o.major.type),
                "combine_subject", o.subjectText(), "combine_explain", o.explain(), "readable", o.readableBy(g) ? 1 : 0);
    }

    private Object volunteers(Req q, Predicate<Offer> which, Group g) {
        List<Offer> os = filter(data.offers(q.place(), q.num("Edu_id")), which);
        os.sort((a, b) -> a.school.id != b.school.id ? Integer.compare(a.school.id, b.school.id) : Integer.compare(a.major.id, b.major.id));
        return page(map(os, o -> volunteerRow(o, g)), q);
    }

    private Group groupOf(Req q) { return data.group(q.num("Group_id") != 0 ? q.num("Group_id") : q.num("Subject_Group_Id")); }

    private Object change(Set<Integer> set, int id, Set<Integer> allowed, boolean add) {
        if (add && !allowed.contains(id)) throw fail("该项不在本省招生");
        if (add) set.add(id); else set.remove(id);
        return ok();
    }

    /** The offers the Start code keeps: 0 intention school and major, 1 intention major, 2 intention school, else all. */
    private static Predicate<Offer> intention(User u, int place, int start) {
        Set<Integer> s = u.schools(place), m = u.majors(place);
        switch (start) {
            case 0: return o -> s.contains(o.school.id) && m.contains(o.major.id);
            case 1: return o -> m.contains(o.major.id);
            case 2: return o -> s.contains(o.school.id);
            default: return o -> true;
        }
    }

    private Map<String, Object> intentionCount(User u, int place) {
        List<Offer> os = data.offers(place, 0);
        Set<Integer> schools = schoolIds(os), majors = majorIds(os);
        return row("major_count", u.majors(place).stream().filter(majors::contains).count(),
                "school_count", u.schools(place).stream().filter(schools::contains).count());
    }

    private Map<String, Object> userRow(User u) {
        Map<String, Object> counts = intentionCount(u, u.place);
        long s = (Long) counts.get("school_count"), m = (Long) counts.get("major_count");
        int start = s > 0 && m > 0 ? 0 : s > 0 ? 2 : m > 0 ? 1 : -1;
        int matched = start < 0 ? 0 : filter(data.offers(u.place, 0), intention(u, u.place, start)).size();
        return row("id", u.id, "user_name", u.name, "default_province", u.place, "province_name", data.place(u.place).name,
                "enrollment_year", u.year, "intention_school_count", s, "intention_major_count", m, "intention_count", matched);
    }

    /** The analyze screens: per subject group the readable majors of a school (or schools of a major), per subject how many require it. */
    private Map<String, Object> analyze(List<Offer> os, boolean perSchool) {
        String key = perSchool ? "major_count" : "school_count";
        java.util.function.Function<List<Offer>, Integer> count = l -> (perSchool ? majorIds(l) : schoolIds(l)).size();
        int total = count.apply(os);
        return row("group_Data", map(data.groups, g -> row("id", g.id, "subject_group_name", g.name, key, s(count.apply(readable(os, g))))),
                "subject_Data", subjectRows(),
                "analysis_Data", map(data.subjects, sub -> {
                    int n = count.apply(filter(os, o -> o.mentions(sub.name)));
                    return row("subject_name", sub.name, key, n, "tatio", total == 0 ? "0%" : Math.round(100.0 * n / total) + "%");
                }));
    }

    private Object classify(Req q) {
        Group g = data.group(q.num("Group_id"));
        int place = q.place(), start = q.num("Start_id");
        List<Object> out = new ArrayList<>();
        for (Named e : data.edu) {
            if (q.num("Edu_id") != 0 && q.num("Edu_id") != e.id) continue;
            List<Offer> all = filter(data.offers(place, e.id), intention(q.user, place, start)), r = readable(all, g);
            long s = start == 0 || start == 2 ? schoolIds(r).stream().filter(q.user.schools(place)::contains).count() : 0;
            long m = start == 0 || start == 1 ? majorIds(r).stream().filter(q.user.majors(place)::contains).count() : 0;
            out.add(row("edu_id", s(e.id), "edu_name", e.name, "volunteer_all_count", all.size(), "volunteer_count", r.size(),
                    "school_count", s, "major_count", m));
        }
        return out;
    }

    private Object groupSchools(Req q) {
        Group g = data.group(q.num("Group_id"));
        List<Offer> os = data.offers(q.place(), q.num("Edu_id"));
        List<Object> hit = new ArrayList<>();
        int other = 0;
        for (School s : pickSchools(os, q.num("School_Type"), q.query(), q.user.schools(q.place()))) {
            List<Offer> so = filter(os, o -> o.school.id == s.id);
            int ok = majorIds(readable(so, g)).size();
            if ((ok > 0) != (q.num("Readable_id") == 1)) { other++; continue; }
            hit.add(row("school_id", s.id, "school_name", s.name, "province_name", data.locName(s.loc),
                    "major_all_count", majorIds(so).size(), "major_count", ok));
        }
        List<Object> page = page(hit, q);
        return row("RecordCount", hit.size(), "OppositeCount", other, "Data", page, "data", page);
    }

    private Object groupMajors(Req q) {
        Group g = data.group(q.num("Group_id"));
        List<Offer> os = data.offers(q.place(), q.num("Edu_id"));
        List<Object> hit = new ArrayList<>();
        int other = 0;
        for (Major m : pickMajors(os, q.num("Major_Type"), q.query(), q.user.majors(q.place()))) {
            List<Offer> mo = filter(os, o -> o.major.id == m.id);
            int ok = schoolIds(readable(mo, g)).size();
            if ((ok > 0) != (q.num("Readable_id") == 1)) { other++; continue; }
            hit.add(row("major_id", m.id, "major_name", m.name, "province_name", m.cls, "class_name", m.cls,
                    "school_all_count", schoolIds(mo).size(), "school_count", ok));
        }
        List<Object> page = page(hit, q);
        return row("RecordCount", hit.size(), "OppositeCount", other, "Data", page, "data", page);
    }

    /** The user's intention volunteers kept by Start_id, readable by Group_id (0 = any), at Edu_id (0 = any). */
    private List<Offer> intentionOffers(Req q, Predicate<Offer> which) {
        List<Offer> os = readable(filter(data.offers(q.place(), q.num("Edu_id")), intention(q.user, q.place(), q.num("Start_id"))), groupOf(q));
        return filter(os, which);
    }

    private Object intentionVolunteers(Req q) {
        List<Offer> os = intentionOffers(q, o -> true);
        List<Object> out = new ArrayList<>();
        for (Named l : data.locations) {
            List<Object> schools = map(schoolIds(filter(os, o -> o.school.loc == l.id)), id -> row("school_id", id,
                    "school_name", data.school(id).name, "province_name", l.name, "volunteer_count", filter(os, o -> o.school.id == id).size()));
            if (!schools.isEmpty()) out.add(row("province_name", l.name, "school_count", schools.size(), "school_list", schools));
        }
        return out;
    }

    // ---- transport ------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            String body = new String(readAll(ex), StandardCharsets.UTF_8);
            if (path.equals("/rqd/async")) {
                send(ex, 200, "text/plain", new byte[0]);
            } else if (path.startsWith(UPDATE)) {
                update(ex, path.substring(UPDATE.length()));
            } else {
                Route r = routes.get(method + " " + path);
                boolean post = "POST".equals(method);
                Object out;
                if (r == null) {
                    out = error("没有这个接口");
                } else if (verify && !path.equals(GET + "time") && !signed(ex, post, body)) {
                    out = error("签名错误");
                } else {
                    Req q = new Req(post ? parseBody(body) : parseQuery(ex.getRequestURI().getRawQuery()));
                    synchronized (this) {
                        try {
                            q.user = auth(r.auth, q);
                            out = r.handler.answer(q);
                        } catch (Answer a) {
                            out = a.body;
                        }
                    }
                }
                boolean text = out instanceof String;
                send(ex, r == null ? 404 : 200, text ? "text/plain; charset=utf-8" : JSON, (text ? (String) out : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, JSON, GSON.toJson(error("服务器内部错误")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The update description (its url made absolute on this server, from the Host header) and the file it names. */
    private void update(HttpExchange ex, String name) throws IOException {
        JsonObject desc = Data.json("verDate.json");
        JsonObject d = desc.getAsJsonObject("data");
        String file = d.get("url").getAsString();
        String host = ex.getRequestHeaders().getFirst("Host");
        if (name.equals("verDate.json")) {
            if (!file.isEmpty() && !file.contains("://"))
                d.addProperty("url", "http://" + (host != null ? host : "127.0.0.1:" + port()) + UPDATE + file);
            send(ex, 200, JSON, GSON.toJson(desc).getBytes(StandardCharsets.UTF_8));
        } else if (name.equals(file) && Data.resource(file) != null) {
            send(ex, 200, "application/vnd.android.package-archive", Data.resource(file));
        } else {
            send(ex, 404, JSON, GSON.toJson(error("没有这个文件")).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        if (log) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status + " " + bytes.length + "B");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static JsonObject parseQuery(String raw) {
        JsonObject o = new JsonObject();
        if (raw == null) return o;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            o.addProperty(decode(i < 0 ? pair : pair.substring(0, i)), decode(i < 0 ? "" : pair.substring(i + 1)));
        }
        return o;
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8"); } catch (Exception e) { return s; }
    }

    private static final Pattern PAIR = Pattern.compile("\"(\\w+)\"\\s*:\\s*(-?\\d+|\"[0-9A-Za-z]*\")");

    /** The body is "data=" + JSON, never URL-encoded. JSON broken by a [ or ] typed into Query_Name keeps its numbers and DataKey and finds nothing. */
    static JsonObject parseBody(String body) {
        String json = body.startsWith("data=") ? body.substring(5) : body;
        try {
            JsonElement e = JsonParser.parseString(json);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // salvaged below
        }
        JsonObject o = new JsonObject(), paging = new JsonObject();
        for (Matcher m = PAIR.matcher(json); m.find(); )
            (m.group(1).startsWith("Page") ? paging : o).addProperty(m.group(1), m.group(2).replace("\"", ""));
        o.add("Paging", paging);
        o.addProperty("Query_Name", "\"]");
        return o;
    }

    // ---- request signature (the app's tools/Encryption) -----------------------------------------

    private static boolean signed(HttpExchange ex, boolean post, String body) {
        String t = ex.getRequestHeaders().getFirst("TimeStr"), token = ex.getRequestHeaders().getFirst("Token");
        if (t == null || token == null || !t.matches("\\d{13,18}")) return false;
        String query = ex.getRequestURI().getQuery();
        String payload = post ? (body.startsWith("data=") ? body.substring(5) : body) : query == null ? "" : "?" + query;
        return token(t, payload).equals(token);
    }

    static String token(String t, String payload) {
        long[] p = {digit(t, 4), digit(t, 6), digit(t, 10), digit(t, 12)};
        return md5(secretDate(Long.parseLong(t.substring(10)), p, 2) + payload);
    }

    private static long digit(String t, int i) { long d = t.charAt(i) - '0'; return d == 0 ? 1 : d; }

    private static long secretDate(long x, long[] p, int c) {
        if (c > 0) return (x ^ p[0]) % p[1] == 0 ? ((x ^ p[0]) * p[2]) ^ p[3] : secretFact(x - 1, p, c);
        return (x ^ (p[3] * p[2])) ^ p[1];
    }

    private static long secretFact(long x, long[] p, int c) {
        if (c > 0) return (x ^ p[2]) % p[3] != 0 ? secretDate(x, p, c - 1) : ((x ^ p[2]) * p[0]) ^ p[1];
        return (x ^ (p[1] * p[0])) ^ p[2];
    }

    private static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- small helpers --------------------------------------------------------------------------

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static List<Object> list(Object... items) { return new ArrayList<>(Arrays.asList(items)); }

    static List<Object> concat(List<Object> a, List<Object> b) { a.addAll(b); return a; }

    private static String s(Object o) { return String.valueOf(o); }

    private static String flag(boolean b) { return b ? "1" : "0"; }

    private static List<Object> ok() { return list(row("State", "OK")); }

    private static Map<String, Object> error(String msg) { return row("error_id", 1, "error_msg", msg); }

    private static Answer fail(String msg) { return new Answer(error(msg)); }

    /** Offset paging by Paging.PageCurrent (from 1) and Paging.PageSize (20 if unset); no Paging object = everything. */
    static <T> List<T> page(List<T> rows, Req q) {
        JsonElement p = q.find("Paging");
        if (p == null || !p.isJsonObject()) return rows;
        Req pr = new Req(p.getAsJsonObject());
        int size = pr.num("PageSize") > 0 ? pr.num("PageSize") : 20;
        long from = (long) (Math.max(1, pr.num("PageCurrent")) - 1) * size;
        return from >= rows.size() ? new ArrayList<T>() : new ArrayList<>(rows.subList((int) from, (int) Math.min(rows.size(), from + size)));
    }
}
