// Stand-in for the maker's HaoConnect HaoResult: written from its callers in this app.
package com.sylatia.HaoConnect;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * One API reply. Paths are names joined by ">" read from results ("results>" is results itself,
 * "results>name" or "name" is results.name, a number picks an array item).
 */
public class HaoResult {
    public int errorCode;
    public String errorStr;
    public int resultCount;
    public JsonElement results;

    public boolean isResultsOK() {
        return errorCode == 0;
    }

    /** A reply object {"errorCode","errorStr","resultCount","results"}. */
    public static HaoResult parse(JsonObject o) {
        HaoResult h = create(o.get("results"));
        h.errorCode = o.has("errorCode") ? o.get("errorCode").getAsInt() : -1;
        h.errorStr = o.has("errorStr") ? o.get("errorStr").getAsString() : "";
        h.resultCount = o.has("resultCount") ? o.get("resultCount").getAsInt() : 0;
        return h;
    }

    /** A HaoResult, or the results.* class named by the object's "modelType". */
    public static HaoResult create(JsonElement r) {
        HaoResult h = null;
        if (r != null && r.isJsonObject() && r.getAsJsonObject().has("modelType")) {
            try {
                h = (HaoResult) Class.forName("com.sylatia.HaoConnect.results."
                        + r.getAsJsonObject().get("modelType").getAsString()).newInstance();
            } catch (Exception e) {
                h = null;
            }
        }
        if (h == null) h = new HaoResult();
        h.results = r;
        return h;
    }

    public JsonElement find(String path) {
        JsonElement e = results;
        String[] keys = path == null ? new String[0] : path.split(">");
        for (int i = 0; i < keys.length && e != null; i++) {
            String k = keys[i].trim();
            if (k.isEmpty() || (i == 0 && k.equals("results"))) continue;
            if (e.isJsonObject()) {
                e = e.getAsJsonObject().get(k);
            } else if (e.isJsonArray() && k.matches("\\d+") && Integer.parseInt(k) < e.getAsJsonArray().size()) {
                e = e.getAsJsonArray().get(Integer.parseInt(k));
            } else {
                e = null;
            }
        }
        return e == null || e.isJsonNull() ? null : e;
    }

    /** null when the path is missing. */
    public String findAsString(String path) {
        JsonElement e = find(path);
        if (e == null) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** 0 when the path is missing or not a number. */
    public int findAsInt(String path) {
        try {
            return (int) Double.parseDouble(findAsString(path));
        } catch (Exception e) {
            return 0;
        }
    }

    /** Items of the array at path: objects become HaoResult (or their modelType class), values strings. */
    public ArrayList<Object> findAsList(String path) {
        JsonElement e = find(path);
        if (e == null) return null;
        ArrayList<Object> list = new ArrayList<>();
        if (!e.isJsonArray()) {
            list.add(e.isJsonPrimitive() ? e.getAsString() : create(e));
            return list;
        }
        for (JsonElement item : e.getAsJsonArray()) {
            list.add(item.isJsonPrimitive() ? item.getAsString() : create(item));
        }
        return list;
    }
}
