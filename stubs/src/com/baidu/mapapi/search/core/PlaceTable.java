/*
 * Part of the Baidu map search stand-ins (not a class of the SDK): the small table of places that
 * GeoCoder and SuggestionSearch answer from, in place of Baidu's map data.
 *
 * The table is the JSON file named by the system property "ifood.places" (default
 * "stubs/server/places.json", relative to the working directory), an array of
 * {"name", "city", "address", "lat", "lng"}. It is read again at each query, so a test may point
 * the property at its own file. A missing or unreadable file counts as an empty table.
 */
package com.baidu.mapapi.search.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class PlaceTable {

    public static final String PLACES_PROPERTY = "ifood.places";
    public static final String DEFAULT_PATH = "stubs/server/places.json";

    /** Reverse geocoding finds nothing farther than this from the point (metres). */
    static final double MAX_REVERSE_DISTANCE = 50000;

    public static class Place {
        public final String name;
        public final String city;
        public final String address;
        public final double lat;
        public final double lng;

        Place(String name, String city, String address, double lat, double lng) {
            this.name = name;
            this.city = city;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
        }
    }

    public static List<Place> load() {
        List<Place> places = new ArrayList<Place>();
        File file = new File(System.getProperty(PLACES_PROPERTY, DEFAULT_PATH));
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // getDouble throws when an entry has no numeric lat or lng, and the catch below
                // then ends the reading at that entry. Places read before it are kept and the rest
                // are dropped. A missing name, city or address becomes an empty string instead.
                places.add(new Place(o.optString("name"), o.optString("city"), o.optString("address"),
                        o.getDouble("lat"), o.getDouble("lng")));
            }
        } catch (Exception e) {
            // no table: every query answers "not found"
        }
        return places;
    }

    /** Whether a place lies in the asked city ("北京" and "北京市" both match 北京市); an empty city matches all. */
    public static boolean inCity(Place place, String city) {
        if (city == null || city.trim().length() == 0) {
            return true;
        }
        String c = city.trim();
        // A place whose city is empty matches every asked city, because any text starts with the
        // empty string. An asked city of "北京市海淀区" also matches a place in "北京市", through the last
        // test.
        return place.city.equals(c) || place.city.startsWith(c) || c.startsWith(place.city);
    }

    /**
     * Forward geocoding: the place in the city whose name or address equals the text; else one whose
     * name or address the text contains, or that contains the text (the longest such name wins).
     * Null when nothing matches.
     */
    public static Place geocode(String city, String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        String t = text.trim();
        Place best = null;
        for (Place p : load()) {
            if (!inCity(p, city)) {
                continue;
            }
            // An exact name or address match returns at once and beats any partial match found
            // before or after it. This comparison is case-sensitive, unlike suggest.
            if (p.name.equals(t) || p.address.equals(t)) {
                return p;
            }
            boolean partial = t.contains(p.name) || t.contains(p.address) || p.name.contains(t) || p.address.contains(t);
            // The longest partial name wins, and on a tie the first one seen stays. For the text
            // "北京南站东门", a place named "北京南站" beats one named "北京". A place with an empty name or
            // address partly matches every text.
            if (partial && (best == null || p.name.length() > best.name.length())) {
                best = p;
            }
        }
        return best;
    }

    /** Reverse geocoding: the nearest place within MAX_REVERSE_DISTANCE, else null. */
    public static Place nearest(double lat, double lng) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : load()) {
            double d = distance(lat, lng, p.lat, p.lng);
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        // With an empty table, bestDistance stays at Double.MAX_VALUE, so null comes back. A
        // nearest place 60 km away is refused as well.
        return bestDistance <= MAX_REVERSE_DISTANCE ? best : null;
    }

    /** Suggestions: the places in the city whose name or address starts with the keyword. */
    public static List<Place> suggest(String city, String keyword) {
        List<Place> result = new ArrayList<Place>();
        if (keyword == null || keyword.trim().length() == 0) {
            return result;
        }
        String k = keyword.trim().toLowerCase();
        for (Place p : load()) {
            if (inCity(p, city) && (p.name.toLowerCase().startsWith(k) || p.address.toLowerCase().startsWith(k))) {
                result.add(p);
            }
        }
        return result;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // This is the haversine formula on a sphere of radius 6371 km. Math.min keeps the asin
        // argument at no more than 1 when rounding pushes it over. For example, 0.01 degree of
        // latitude gives about 1112 m.
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
