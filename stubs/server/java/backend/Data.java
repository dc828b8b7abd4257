/*
 * Parses the data.json resource with Gson into lists, then checks it while building the derived
 * parts: each group string must split on + into three distinct known subject names, and each offer
 * must name a loaded Place, School and Major and require only known subjects, else load throws
 * IllegalStateException. Offers are kept per Place id, and offers(place, eduId) filters them by
 * the school's education level. The static helpers then narrow them by subject group or reduce
 * them to sorted school or major id sets for counting. Look-ups by id scan the lists linearly and
 * give null, or an empty name, when nothing matches.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The read-only data behind every answer of {@link Server}, loaded from the classpath resource
 * backend/data.json: enrollment provinces (Place), education levels, school locations, schools,
 * major categories, majors, the 20 subject groups and the offers (志愿: one school-major option of
 * a Place, with its class name and subject requirement).
 */
final class Data {
    static final class Named { int id; String name; }
    static final class Subject { int id; String name, abbr; }
    static final class Place { int id; String name; int year; }
    static final class School { int id; String name; int loc; int edu; List<String> tags = new ArrayList<>(); List<Integer> firsts = new ArrayList<>(); }
    static final class Major { int id; String name; int type; String cls; }

    /** A subject group: id 1..20 in the order of data.json, a name like 物理+化学+生物. */
    static final class Group {
        final int id; final String name; final Set<String> subjects;
        Group(int id, String name, Set<String> subjects) { this.id = id; this.name = name; this.subjects = subjects; }
    }

    /** One school-major option of a Place. The requirement "A、B" needs any one, "A+B" needs all, "" none. */
    static final class Offer {
        final int place; final School school; final Major major; final String cls, req;
        final List<String> needs; final boolean all;
        Offer(int place, School school, Major major, String cls, String req) {
            this.place = place; this.school = school; this.major = major; this.cls = cls; this.req = req.trim();
            this.all = this.req.contains("+");
            this.needs = this.req.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(this.req.split(all ? "\\+" : "、"));
        }
        /** Whether a student with these three subjects may apply; a null group (no group chosen) always may. */
        boolean readableBy(Group g) {
            if (g == null || needs.isEmpty()) return true;
            return all ? g.subjects.containsAll(needs) : needs.stream().anyMatch(g.subjects::contains);
        }
        boolean mentions(String subject) { return needs.contains(subject); }
        String subjectText() { return req.isEmpty() ? "不限" : req; }
        String explain() {
            if (needs.isEmpty()) return "不提科目要求，选考任何科目均可报考";
            if (needs.size() == 1) return "须选考" + needs.get(0);
            return all ? "须同时选考" + String.join("和", needs) : String.join("、", needs) + "中选考任一门即可";
        }
    }

    List<Subject> subjects = new ArrayList<>();
    List<Group> groups = new ArrayList<>();
    List<Named> edu = new ArrayList<>(), locations = new ArrayList<>(), majorTypes = new ArrayList<>();
    List<Place> places = new ArrayList<>();
    List<School> schools = new ArrayList<>();
    List<Major> majors = new ArrayList<>();
    final Map<Integer, List<Offer>> offers = new HashMap<>();

    /** Raw shape of data.json for Gson (offers and groups are converted by hand). */
    private static final class Raw {
        List<Subject> subjects; List<String> groups; List<Named> edu, locations, majorTypes; List<Place> places;
        List<School> schools; List<JsonObject> majors; JsonObject offers;
    }

    static Data load() {
        String text = new String(resource("data.json"), StandardCharsets.UTF_8);
        if (text.contains("TIMEOUT") || text.contains("error_id")) throw new IllegalStateException("data.json may not contain TIMEOUT or error_id");
        Raw raw = new Gson().fromJson(text, Raw.class);
        Data d = new Data();
        d.subjects = raw.subjects; d.edu = raw.edu; d.locations = raw.locations; d.majorTypes = raw.majorTypes;
        d.places = raw.places; d.schools = raw.schools;
        Set<String> names = d.subjects.stream().map(s -> s.name).collect(Collectors.toSet());
        for (String g : raw.groups) {
            Set<String> parts = new LinkedHashSet<>(Arrays.asList(g.split("\\+")));
            if (parts.size() != 3 || !names.containsAll(parts)) throw new IllegalStateException("bad group " + g);
            d.groups.add(new Group(d.groups.size() + 1, g, parts));
        }
        for (JsonObject m : raw.majors) {
            Major major = new Major();
            major.id = m.get("id").getAsInt(); major.name = m.get("name").getAsString();
            major.type = m.get("type").getAsInt(); major.cls = m.get("class").getAsString();
            d.majors.add(major);
        }
        for (Map.Entry<String, JsonElement> e : raw.offers.entrySet()) {
            int place = Integer.parseInt(e.getKey());
            if (d.place(place) == null) throw new IllegalStateException("offers of unknown place " + place);
            List<Offer> list = new ArrayList<>();
            for (JsonElement t : e.getValue().getAsJsonArray()) {
                JsonArray a = t.getAsJsonArray();
                School s = d.school(a.get(0).getAsInt()); Major m = d.major(a.get(1).getAsInt());
                if (s == null || m == null) throw new IllegalStateException("bad offer " + a);
                Offer o = new Offer(place, s, m, a.get(2).getAsString(), a.get(3).getAsString());
                if (!names.containsAll(o.needs)) throw new IllegalStateException("bad requirement " + a);
                list.add(o);
            }
            d.offers.put(place, list);
        }
        return d;
    }

    static byte[] resource(String name) {
        try (InputStream in = Data.class.getResourceAsStream(name)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static JsonObject json(String resourceName) {
        return JsonParser.parseString(new String(resource(resourceName), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ---- look-ups -------------------------------------------------------------------------------

    Place place(int id) { return places.stream().filter(p -> p.id == id).findFirst().orElse(null); }
    School school(int id) { return schools.stream().filter(s -> s.id == id).findFirst().orElse(null); }
    Major major(int id) { return majors.stream().filter(m -> m.id == id).findFirst().orElse(null); }
    Group group(int id) { return id >= 1 && id <= groups.size() ? groups.get(id - 1) : null; }
    String locName(int id) { return locations.stream().filter(n -> n.id == id).map(n -> n.name).findFirst().orElse(""); }
    String typeName(int id) { return majorTypes.stream().filter(n -> n.id == id).map(n -> n.name).findFirst().orElse(""); }
    String eduName(int id) { return edu.stream().filter(n -> n.id == id).map(n -> n.name).findFirst().orElse(""); }

    /** The offers of a Place at an education level (0 = every level). */
    List<Offer> offers(int place, int eduId) {
        return filter(offers.getOrDefault(place, Collections.<Offer>emptyList()), o -> eduId == 0 || o.school.edu == eduId);
    }

    // ---- small collection helpers ---------------------------------------------------------------

    static <T> List<T> filter(Collection<T> items, Predicate<? super T> p) {
        return items.stream().filter(p).collect(Collectors.toList());
    }

    static <T> List<Object> map(Collection<T> items, Function<? super T, ?> f) {
        return items.stream().map(f).collect(Collectors.toList());
    }

    static List<Offer> readable(Collection<Offer> os, Group g) { return filter(os, o -> o.readableBy(g)); }
    static TreeSet<Integer> schoolIds(Collection<Offer> os) { return os.stream().map(o -> o.school.id).collect(Collectors.toCollection(TreeSet::new)); }
    static TreeSet<Integer> majorIds(Collection<Offer> os) { return os.stream().map(o -> o.major.id).collect(Collectors.toCollection(TreeSet::new)); }
}
