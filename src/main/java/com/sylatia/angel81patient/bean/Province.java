/*
 * Builds provinces from a JSON array whose elements may be id/name objects or bare name strings,
 * and supplies the name to the province list.
 */
package com.sylatia.angel81patient.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 省级行政区域：{"id":"1","name":"北京"}
 */
public class Province implements Serializable {
    private String provinceId;
    private String provinceName;

    public List<Province> parseData(JsonArray array) {
        List<Province> list = new ArrayList<Province>();
        for (JsonElement e : array) {
            Province item = new Province();
            // A bare string element becomes the name and leaves provinceId null, while an object
            // missing a key gets an empty string for it.
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                item.provinceId = o.has("id") ? o.get("id").getAsString() : "";
                item.provinceName = o.has("name") ? o.get("name").getAsString() : "";
            } else {
                item.provinceName = e.getAsString();
            }
            list.add(item);
        }
        return list;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
