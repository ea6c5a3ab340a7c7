/*
 * Models a small bus and metro network of one city in memory and answers questions about it by
 * arithmetic on the clock. A static block loads stops, points of interest and lines from packed
 * strings. Each line becomes two Patterns, the stop list and its reverse, with cumulative running
 * minutes, and gets a fleet spread evenly around a fixed out-and-back cycle. Positions, waits and
 * arrivals are all derived from that cycle by phase(), and nothing here changes the network after
 * loading. plan() builds journeys from access legs, one or two rides and an egress leg, keeps the
 * best plan per route chain, then drops dominated ones.
 */
package stubs.server;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The small transit network behind the stand-in server: stops of one city, bus and metro lines as
 * ordered stop sequences run in both directions, the vehicles on them (moving with the clock), fares
 * by number of stops, and a journey planner over all of it. Times are minutes since the epoch.
 */
final class Net {
    /**
     * All wall-clock conversions (at, fmt) use this zone; epoch-minute values themselves are
     * zone-free.
     */
    static final ZoneId ZONE = ZoneId.of("Asia/Kolkata");
    /**
     * Speeds in km/h: BUS and METRO set Pattern running times, WALK sets walkMin and AUTO sets
     * auto legs.
     */
    static final double BUS_KMH = 15, METRO_KMH = 33, WALK_KMH = 4.5, AUTO_KMH = 20;

    /**
     * metro is true exactly for ids of 200 and up, as set when the static block parses the stop
     * table.
     */
    record Stop(int id, String name, double lat, double lon, boolean metro) {}

    record Poi(String kind, String name, double lat, double lon) {}

    static final class Line {
        String name, agency, color;
        boolean metro;
        Pattern up, down;
        final List<Vehicle> fleet = new ArrayList<>();
        /**
         * Minutes a vehicle waits at each terminus before turning back.
         */
        double layover() { return metro ? 4 : 6; }
        /**
         * Out along up, layover, back along down, layover. down.trip is not read because it covers
         * the same stop gaps in reverse, so it matches up.trip. Example: trip 30 plus a bus
         * layover of 6 gives a 72-minute cycle.
         */
        double cycle() { return 2 * (up.trip + layover()); }
    }

    /** One direction of a line. off[i] = minutes from the first stop to stop i. */
    static final class Pattern {
        Line line;
        int dir;
        String longName;
        Stop[] stops;
        double[] off;
        double trip;
        /**
         * Linear scan giving the first position of the stop, or -1 when this direction does not
         * serve it.
         */
        int index(int stopId) {
            for (int i = 0; i < stops.length; i++) if (stops[i].id == stopId) return i;
            return -1;
        }
        Stop last() { return stops[stops.length - 1]; }
    }

    /**
     * slot is the 0-based position in the fleet and sets the phase offset; ac is true for every
     * metro car and for even-numbered buses.
     */
    record Vehicle(String id, Line line, boolean ac, int slot) {}

    /** Where a vehicle is: on pattern p, minutes a into its trip, between stop next-1 and next. */
    record Pos(Vehicle v, Pattern p, double a, int next, double lat, double lon, float bearing) {}

    /**
     * place(Stop) fills stop with the stop itself.
     */
    record Place(String name, double lat, double lon, Stop stop) {}

    /**
     * t0 and t1 are epoch minutes. For walk and auto legs p and v are null and i, j are 0; for
     * rides i < j are stop indices in p.
     */
    record Leg(String mode, Pattern p, int i, int j, Vehicle v, double t0, double t1, Place a, Place b, double fare, double km) {}

    /**
     * start is the requested departure time, not the first leg's start, so waiting before the
     * first leg counts as part of the journey.
     */
    record Plan(List<Leg> legs, double start, double end) {
        double fare() { return legs.stream().mapToDouble(Leg::fare).sum(); }
        /**
         * Sums every non-ride leg, so auto rides count as walking here.
         */
        double walk() { return legs.stream().filter(l -> l.p == null).mapToDouble(l -> l.t1 - l.t0).sum(); }
        long rides() { return legs.stream().filter(l -> l.p != null).count(); }
        /** No later, no more rides, fare or walking, and better in one of them. */
        boolean beats(Plan o) {
            // End times and walking compare with a 0.01-minute tolerance so rounding noise cannot
            // make a plan beat its near twin; rides and fare compare exactly.
            return end <= o.end + 0.01 && rides() <= o.rides() && fare() <= o.fare() && walk() <= o.walk() + 0.01
                    && (end < o.end - 0.01 || rides() < o.rides() || fare() < o.fare() || walk() < o.walk() - 0.01);
        }
    }

    /**
     * Keyed by stop id in load order; line() looks stops up here, so stops must be loaded before
     * any line.
     */
    static final Map<Integer, Stop> STOPS = new LinkedHashMap<>();
    static final List<Line> LINES = new ArrayList<>();
    static final List<Poi> POIS = new ArrayList<>();

    static {
        // Records are id|name|lat|lon joined by semicolons; bus stops use 1xx ids and metro
        // stations 2xx.
        String bus = "101|Kashmere Gate ISBT|28.6670|77.2285;102|Red Fort|28.6562|77.2410;103|Daryaganj|28.6400|77.2400;"
                + "104|ITO|28.6285|77.2410;105|Pragati Maidan|28.6180|77.2450;106|India Gate|28.6129|77.2295;"
                + "107|Mandi House|28.6258|77.2340;108|Connaught Place|28.6315|77.2167;109|Patel Chowk|28.6225|77.2135;"
                + "110|Central Secretariat|28.6150|77.2120;111|Lodhi Road|28.5910|77.2270;112|Jangpura|28.5840|77.2400;"
                + "113|Lajpat Nagar|28.5700|77.2370;114|Moolchand|28.5650|77.2340;115|Andrews Ganj|28.5640|77.2190;"
                + "116|AIIMS|28.5672|77.2100;117|Green Park|28.5590|77.2030;118|Hauz Khas|28.5440|77.2060;"
                + "119|Malviya Nagar|28.5330|77.2110;120|Saket|28.5210|77.2150;121|Greater Kailash|28.5380|77.2250;"
                + "122|Nehru Place|28.5490|77.2520;123|Kalkaji|28.5390|77.2590;124|Okhla|28.5300|77.2710;"
                + "125|Ashram|28.5720|77.2590;126|Sarai Kale Khan|28.5890|77.2560;127|Nizamuddin|28.5900|77.2480;"
                + "128|Karol Bagh|28.6440|77.1900;129|Jhandewalan|28.6440|77.2000;130|RK Ashram|28.6390|77.2080";
        String metro = "201|Kashmere Gate|28.6675|77.2280;202|Chandni Chowk|28.6580|77.2300;203|Chawri Bazar|28.6490|77.2260;"
                + "204|Paharganj|28.6430|77.2220;205|Rajiv Chowk|28.6330|77.2195;206|Patel Chowk|28.6230|77.2140;"
                + "207|Central Secretariat|28.6148|77.2118;208|Lok Kalyan Marg|28.5970|77.2100;209|INA|28.5750|77.2100;"
                + "210|AIIMS|28.5680|77.2080;211|Green Park|28.5590|77.2065;212|Hauz Khas|28.5433|77.2067;"
                + "213|Malviya Nagar|28.5282|77.2057;214|Saket|28.5206|77.2012;215|Karol Bagh|28.6440|77.1890;"
                + "216|Jhandewalan|28.6445|77.2000;217|RK Ashram Marg|28.6395|77.2085;218|Barakhamba Road|28.6300|77.2250;"
                + "219|Mandi House|28.6258|77.2345;220|Pragati Maidan|28.6230|77.2450;221|Indraprastha|28.6200|77.2500;"
                + "222|Khan Market|28.6030|77.2280;223|JLN Stadium|28.5900|77.2330;224|Jangpura|28.5840|77.2395;"
                + "225|Lajpat Nagar|28.5705|77.2365;226|Moolchand|28.5645|77.2345;227|Kailash Colony|28.5550|77.2420;"
                + "228|Nehru Place|28.5510|77.2510;229|Kalkaji Mandir|28.5500|77.2590";
        for (String[] set : new String[][] {bus.split(";"), metro.split(";")})
            for (String r : set) {
                String[] f = r.split("\\|");
                int id = Integer.parseInt(f[0]);
                STOPS.put(id, new Stop(id, f[1], Double.parseDouble(f[2]), Double.parseDouble(f[3]), id >= 200));
            }
        // Stop ids in the up direction, space separated; each must exist in STOPS, or pattern()
        // fails on a null stop.
        line("534", "DTC", "#d32f2f", false, "101 102 103 104 105 127 126 125 122 123 124");
        line("522", "DIMTS", "#1565c0", false, "128 129 130 108 107 106 111 112 113 114 121 122");
        line("511", "DIMTS", "#1565c0", false, "108 109 110 116 117 118 119 120");
        line("460", "DTC", "#d32f2f", false, "124 123 122 121 119 118 116 115 114 113 112 127");
        line("YELLOW", "DMRC", "#fbc02d", true, "201 202 203 204 205 206 207 208 209 210 211 212 213 214");
        line("BLUE", "DMRC", "#1e88e5", true, "215 216 217 205 218 219 220 221");
        line("VIOLET", "DMRC", "#8e24aa", true, "207 222 223 224 225 226 227 228 229");
        // Points of interest as kind|name|lat|lon records.
        String pois = "Hospital|AIIMS Hospital|28.5659|77.2090;Hospital|Safdarjung Hospital|28.5685|77.2065;"
                + "Market|Khan Market|28.6002|77.2270;Market|Lajpat Nagar Market|28.5677|77.2433;"
                + "Market|Chandni Chowk Market|28.6506|77.2303;Market|Connaught Place Inner Circle|28.6328|77.2197;"
                + "Monument|Red Fort|28.6562|77.2410;Monument|India Gate|28.6129|77.2295;Monument|Humayun's Tomb|28.5933|77.2507;"
                + "Mall|Select Citywalk|28.5286|77.2190;Railway|Main Railway Station|28.6430|77.2190;"
                + "Railway|Nizamuddin Railway Station|28.5887|77.2537";
        for (String r : pois.split(";")) {
            String[] f = r.split("\\|");
            POIS.add(new Poi(f[0], f[1], Double.parseDouble(f[2]), Double.parseDouble(f[3])));
        }
    }

    private static void line(String name, String agency, String color, boolean metro, String ids) {
        Line l = new Line();
        l.name = name; l.agency = agency; l.color = color; l.metro = metro;
        String[] s = ids.split(" ");
        Stop[] st = new Stop[s.length];
        for (int i = 0; i < s.length; i++) st[i] = STOPS.get(Integer.parseInt(s[i]));
        Stop[] rev = new Stop[st.length];
        for (int i = 0; i < st.length; i++) rev[i] = st[st.length - 1 - i];
        l.up = pattern(l, 0, st);
        l.down = pattern(l, 1, rev);
        // Example: a 72-minute bus cycle gives ceil(72/12) = 6 buses. The cycle is at least twice
        // the layover, so every fleet has at least one vehicle.
        int n = (int) Math.ceil(l.cycle() / (metro ? 5 : 12)); // a vehicle every 5 (metro) or 12 (bus) minutes
        for (int k = 1; k <= n; k++)
            l.fleet.add(new Vehicle(metro ? name.substring(0, 2) + String.format("%02d", k)
                    : String.format("DL1P%s%04d", agency.equals("DTC") ? "C" : "D", Integer.parseInt(name) * 10 + k), l, metro || k % 2 == 0, k - 1));
        LINES.add(l);
    }

    /**
     * Each stop adds a dwell (0.5 metro, 0.4 bus) plus the straight gap, stretched 1.2 for bus
     * roads, at line speed. Example: bus stops 1 km apart add 0.4 + 1.2/15*60 = 5.2 minutes; metro
     * stations 1 km apart add 0.5 + 60/33 ≈ 2.32.
     */
    private static Pattern pattern(Line l, int dir, Stop[] st) {
        Pattern p = new Pattern();
        p.line = l; p.dir = dir; p.stops = st; p.off = new double[st.length];
        // Metro names read like YELLOW_Kashmere Gate to Saket; bus names are 534UP or 534DOWN.
        p.longName = l.metro ? l.name + "_" + st[0].name + " to " + st[st.length - 1].name : l.name + (dir == 0 ? "UP" : "DOWN");
        for (int i = 1; i < st.length; i++)
            p.off[i] = p.off[i - 1] + (l.metro ? 0.5 : 0.4)
                    + dist(st[i - 1].lat, st[i - 1].lon, st[i].lat, st[i].lon) * (l.metro ? 1 : 1.2) / 1000 / (l.metro ? METRO_KMH : BUS_KMH) * 60;
        p.trip = p.off[st.length - 1];
        return p;
    }

    // ---- geometry, time, fares ----

    static double dist(double la1, double lo1, double la2, double lo2) {
        // Haversine great-circle distance in metres on a sphere of radius 6371 km.
        double r = 6371000, dLa = Math.toRadians(la2 - la1), dLo = Math.toRadians(lo2 - lo1);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2)
                + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    static double dist(Stop a, double lat, double lon) { return dist(a.lat, a.lon, lat, lon); }

    /**
     * Initial great-circle bearing from point 1 to point 2 in degrees clockwise from north; adding
     * 360 before the modulo keeps it in [0, 360).
     */
    static float bearing(double la1, double lo1, double la2, double lo2) {
        double y = Math.sin(Math.toRadians(lo2 - lo1)) * Math.cos(Math.toRadians(la2));
        double x = Math.cos(Math.toRadians(la1)) * Math.sin(Math.toRadians(la2))
                - Math.sin(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.cos(Math.toRadians(lo2 - lo1));
        return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    /**
     * Fractional minutes since the epoch, the unit of every time t in this class.
     */
    static double now() { return System.currentTimeMillis() / 60000.0; }

    /** "HH:mm[:ss]" today (local) as epoch minutes; null or bad text gives now. */
    static double at(String hhmm) {
        try {
            // A five-character HH:mm gets :00 so LocalTime.parse accepts it; a null text throws
            // inside the try and so also falls back to now.
            return LocalDate.now(ZONE).atTime(LocalTime.parse(hhmm.length() == 5 ? hhmm + ":00" : hhmm)).atZone(ZONE).toEpochSecond() / 60.0;
        } catch (Exception e) {
            return now();
        }
    }

    static String fmt(double t, String pattern) {
        // Epoch minutes go back to milliseconds, printed in ZONE with English month and day names.
        return DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH).withZone(ZONE).format(Instant.ofEpochMilli((long) (t * 60000)));
    }

    static int busFare(int stops, boolean ac) {
        // Band 0 up to 3 stops, 1 up to 10, 2 beyond. Example: 5 stops is band 1, costing 15 on an
        // AC bus and 10 otherwise.
        int b = stops <= 3 ? 0 : stops <= 10 ? 1 : 2;
        return ac ? new int[] {10, 15, 25}[b] : new int[] {5, 10, 15}[b];
    }

    static int metroFare(int stops) { return stops <= 2 ? 10 : stops <= 5 ? 20 : stops <= 10 ? 30 : 40; }

    /**
     * Base 25 plus 10 per km, rounded: 3.2 km gives 57.
     */
    static int autoFare(double km) { return (int) Math.round(25 + 10 * km); }

    /**
     * The stop count is j - i; a bus ride with no known vehicle is priced at the AC rate.
     */
    static double fare(Pattern p, int i, int j, Vehicle v) { return p.line.metro ? metroFare(j - i) : busFare(j - i, v == null || v.ac); }

    // ---- lookups ----

    static String norm(String s) { return s == null ? "" : s.toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9]", ""); }

    static List<Pattern> patterns() {
        List<Pattern> r = new ArrayList<>();
        for (Line l : LINES) { r.add(l.up); r.add(l.down); }
        return r;
    }

    /** A pattern by long name ("534UP", "534_DOWN", "YELLOW_A to B"); a bare line name gives its first direction. */
    static Pattern pattern(String name) {
        String n = norm(name);
        if (n.isEmpty()) return null;
        // Exact long-name match first; norm drops case and non-alphanumerics, so 534_DOWN equals
        // 534DOWN.
        for (Pattern p : patterns()) if (norm(p.longName).equals(n)) return p;
        for (Line l : LINES)
            if (norm(l.name).equals(n) || l.metro && n.startsWith(norm(l.name))) return l.up;
        return null;
    }

    static Vehicle vehicle(String reg) {
        // Linear search over all fleets with the same normalisation, so dl1pc 5341 matches
        // DL1PC5341.
        for (Line l : LINES) for (Vehicle v : l.fleet) if (norm(v.id).equals(norm(reg))) return v;
        return null;
    }

    /**
     * radius is in metres and a null metro keeps both kinds; the result is sorted nearest first.
     */
    static List<Stop> near(double lat, double lon, double radius, Boolean metro) {
        List<Stop> r = new ArrayList<>();
        for (Stop s : STOPS.values()) if ((metro == null || s.metro == metro) && dist(s, lat, lon) <= radius) r.add(s);
        r.sort(Comparator.comparingDouble(s -> dist(s, lat, lon)));
        return r;
    }

    static List<Pattern> through(int stopId) {
        List<Pattern> r = new ArrayList<>();
        for (Pattern p : patterns()) if (p.index(stopId) >= 0) r.add(p);
        return r;
    }

    // ---- vehicles ----

    static double phase(Vehicle v, double t) {
        // Position of v in its cycle at t, in [0, c). Slot k is shifted by k*c/fleet size to
        // spread vehicles evenly; the double modulo turns the negative results of Java % positive.
        double c = v.line.cycle();
        return ((t + v.slot * c / v.line.fleet.size()) % c + c) % c;
    }

    /**
     * The cycle runs up over [0,T), far layover [T,T+L), down over [T+L,2T+L), home layover to
     * 2T+2L. In a layover a is 0 at the next run's first stop. Example: T=30, L=6, phase 40 gives
     * down with a=4.
     */
    static Pos pos(Vehicle v, double t) {
        Line l = v.line;
        double T = l.up.trip, L = l.layover(), ph = phase(v, t);
        Pattern p = ph < T || ph >= 2 * T + L ? l.up : l.down;
        double a = ph < T ? ph : ph < T + L || ph >= 2 * T + L ? 0 : ph - T - L;
        int n = 1;
        while (n < p.stops.length - 1 && p.off[n] <= a) n++;
        Stop s0 = p.stops[n - 1], s1 = p.stops[n];
        // Fraction along the segment, clamped to [0, 1]; the position is a straight line between
        // the two stops and the bearing is that segment's.
        double f = Math.max(0, Math.min(1, (a - p.off[n - 1]) / (p.off[n] - p.off[n - 1])));
        return new Pos(v, p, a, n, s0.lat + (s1.lat - s0.lat) * f, s0.lon + (s1.lon - s0.lon) * f, bearing(s0.lat, s0.lon, s1.lat, s1.lon));
    }

    /** Minutes until vehicle v next reaches stop i of pattern p, from time t. */
    static double wait(Vehicle v, Pattern p, int i, double t) {
        // start is where this direction's run begins in the cycle, so the vehicle passes stop i at
        // start+off[i]. Example: cycle 72, down start 36, off 10, phase 50 gives (46-50) mod 72 =
        // 68 minutes; a vehicle at the stop gives 0.
        double c = v.line.cycle(), start = p.dir == 0 ? 0 : p.line.up.trip + p.line.layover();
        return ((start + p.off[i] - phase(v, t)) % c + c) % c;
    }

    /** Vehicles of pattern p reaching stop i after t, soonest first, as [wait, vehicle]. */
    static List<Object[]> arrivals(Pattern p, int i, double t) {
        List<Object[]> r = new ArrayList<>();
        // Every vehicle of the line serves both directions, so each appears once with its own
        // wait.
        for (Vehicle v : p.line.fleet) r.add(new Object[] {wait(v, p, i, t), v});
        r.sort(Comparator.comparingDouble(o -> (double) o[0]));
        return r;
    }

    static double headway(Line l, Boolean ac) {
        // Cycle divided by matching vehicles; a null ac counts all, and none gives 0. Example:
        // cycle 72 with 3 AC buses gives 24.
        long n = l.fleet.stream().filter(v -> ac == null || v.ac == ac).count();
        return n == 0 ? 0 : l.cycle() / n;
    }

    // ---- journeys ----

    static double walkMin(double m) { return m * 1.25 / 1000 / WALK_KMH * 60; }

    /**
     * Under 30 m no leg is made and callers keep the time unchanged. With lastMile, gaps over 800
     * m become an auto ride on 1.3 times the straight distance; otherwise a walk on 1.25 times it,
     * so 1000 m takes about 16.7 minutes.
     */
    private static Leg access(Place a, Place b, double t, boolean lastMile) {
        double m = dist(a.lat, a.lon, b.lat, b.lon);
        if (m < 30) return null;
        if (lastMile && m > 800) return auto(a, b, t, m * 1.3 / 1000);
        return new Leg("walk", null, 0, 0, null, t, t + walkMin(m), a, b, 0, m * 1.25 / 1000);
    }

    /** An auto-rickshaw ride: 4 min to arrive, then the road distance at auto speed. */
    static Leg auto(Place a, Place b, double t, double km) {
        // Example: 2 km takes 4 + 6 = 10 minutes and costs 45.
        return new Leg("rapido", null, 0, 0, null, t, t + 4 + km / AUTO_KMH * 60, a, b, autoFare(km), km);
    }

    static Place place(Stop s) { return new Place(s.name, s.lat, s.lon, s); }

    /** A ride on p from stop i to j on the first vehicle reaching i after t. */
    private static Leg ride(Pattern p, int i, int j, double t) {
        // Fleets are never empty, so get(0) always exists.
        Object[] first = arrivals(p, i, t).get(0);
        return seg(p, i, j, (Vehicle) first[1], t + (double) first[0]);
    }

    private static Leg seg(Pattern p, int i, int j, Vehicle v, double dep) {
        // km sums the straight gaps between consecutive stops, without the bus road factor used
        // for running time.
        double km = 0;
        for (int k = i + 1; k <= j; k++) km += dist(p.stops[k - 1].lat, p.stops[k - 1].lon, p.stops[k].lat, p.stops[k].lon) / 1000;
        return new Leg(p.line.metro ? "metro" : "bus", p, i, j, v, dep, dep + p.off[j] - p.off[i], place(p.stops[i]), place(p.stops[j]), fare(p, i, j, v), km);
    }

    /** Best journeys from o to d leaving at t, using bus and/or metro, with up to one change. */
    static List<Plan> plan(Place o, Place d, double t, boolean bus, boolean metro, boolean lastMile) {
        // With lastMile, stops up to 4 km away qualify because long gaps become auto rides;
        // otherwise 1.3 km.
        double radius = lastMile ? 4000 : 1300;
        // One plan per chain of ride patterns, keyed in finish().
        Map<String, Plan> best = new HashMap<>();
        List<Pattern> ps = new ArrayList<>();
        for (Pattern p : patterns()) if (p.line.metro ? metro : bus) ps.add(p);
        for (Pattern p : ps)
            for (int i = 0; i < p.stops.length - 1; i++) {
                Stop b = p.stops[i];
                if (dist(b, o.lat, o.lon) > radius) continue;
                List<Leg> pre = new ArrayList<>();
                Leg acc = access(o, place(b), t, lastMile);
                if (acc != null) pre.add(acc);
                // Riding to the end only fixes the vehicle and departure; each shorter ride on it
                // is cut from that with seg.
                Leg r1 = ride(p, i, p.stops.length - 1, acc == null ? t : acc.t1);
                for (int j = i + 1; j < p.stops.length; j++) {
                    Leg seg = seg(p, i, j, r1.v, r1.t0);
                    finish(best, o, d, t, pre, seg, lastMile);
                    // Transfer candidates: stops within 400 m of the alighting stop, itself
                    // included, on another line where the stop is not the terminus.
                    for (Stop q : near(p.stops[j].lat, p.stops[j].lon, 400, null))
                        for (Pattern p2 : ps) {
                            int k = p2.index(q.id);
                            if (p2.line == p.line || k < 0 || k == p2.stops.length - 1) continue;
                            List<Leg> mid = new ArrayList<>(pre);
                            mid.add(seg);
                            // Transfer walks never use an auto; the extra minute added below is a
                            // boarding margin after the walk or arrival.
                            Leg w = access(place(p.stops[j]), place(q), seg.t1, false);
                            if (w != null) mid.add(w);
                            Leg r2 = ride(p2, k, p2.stops.length - 1, (w == null ? seg.t1 : w.t1) + 1);
                            for (int l = k + 1; l < p2.stops.length; l++)
                                if (dist(p2.stops[l], d.lat, d.lon) <= radius) finish(best, o, d, t, mid, seg(p2, k, l, r2.v, r2.t0), lastMile);
                        }
                }
            }
        // A walk-only plan is added when origin and destination are under 1.5 km apart and
        // lastMile is off.
        if (!lastMile && dist(o.lat, o.lon, d.lat, d.lon) < 1500) {
            Leg w = access(o, d, t, false);
            if (w != null) best.put("walk", new Plan(List.of(w), t, w.t1));
        }
        List<Plan> all = new ArrayList<>(best.values()), r = new ArrayList<>();
        // Drops any plan some other plan beats; plans that merely tie all survive.
        for (Plan p : all) if (all.stream().noneMatch(q -> q.beats(p))) r.add(p);
        // Earliest arrival first, fewer legs on ties, at most four returned.
        r.sort(Comparator.comparingDouble((Plan p) -> p.end).thenComparingInt(p -> p.legs.size()));
        return r.subList(0, Math.min(4, r.size()));
    }

    /**
     * Appends the egress leg to make a full plan. For the same key the earlier arrival wins, and
     * within 0.01 minutes the cheaper fare.
     */
    private static void finish(Map<String, Plan> best, Place o, Place d, double t, List<Leg> pre, Leg last, boolean lastMile) {
        if (dist(last.b.lat, last.b.lon, d.lat, d.lon) > (lastMile ? 4000 : 1300)) return;
        List<Leg> legs = new ArrayList<>(pre);
        legs.add(last);
        Leg egress = access(last.b, d, last.t1, lastMile);
        if (egress != null) legs.add(egress);
        StringBuilder key = new StringBuilder();
        // A key looks like 534UP>YELLOW_Kashmere Gate to Saket>; walk and auto legs add nothing to
        // it.
        for (Leg l : legs) if (l.p != null) key.append(l.p.longName).append('>');
        Plan plan = new Plan(legs, t, legs.get(legs.size() - 1).t1);
        Plan old = best.get(key.toString());
        if (old == null || plan.end < old.end - 0.01 || Math.abs(plan.end - old.end) < 0.01 && plan.fare() < old.fare())
            best.put(key.toString(), plan);
    }

    // ---- polyline (precision 5) ----

    static String polyline(List<double[]> pts) {
        // Encoded polyline format at precision 5: each point is stored as the rounded difference
        // from the previous one, the first from 0,0.
        StringBuilder sb = new StringBuilder();
        long pa = 0, po = 0;
        for (double[] p : pts) {
            long a = Math.round(p[0] * 1e5), o = Math.round(p[1] * 1e5);
            enc(sb, a - pa); enc(sb, o - po);
            pa = a; po = o;
        }
        return sb.toString();
    }

    private static void enc(StringBuilder sb, long v) {
        // Zigzag: shift left and invert negatives so the low bit carries the sign, then write
        // 5-bit groups low first, 0x20 on all but the last, each plus 63. Example: 17 becomes 34,
        // written a then @; -1 becomes 1, written @.
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) { sb.append((char) ((0x20 | (v & 0x1f)) + 63)); v >>= 5; }
        sb.append((char) (v + 63));
    }

    /**
     * Straight segments through stops i to j inclusive, for drawing one ride.
     */
    static String polyline(Stop[] st, int i, int j) {
        List<double[]> pts = new ArrayList<>();
        for (int k = i; k <= j; k++) pts.add(new double[] {st[k].lat, st[k].lon});
        return polyline(pts);
    }
}
