/*
 * Parses JSON with Gson into generic Java types: objects become maps, arrays become lists and
 * numbers become Double.
 */
package com.calmero.sdk.net.utilss.json;

import com.google.gson.Gson;

/**
 * json 字符串转为 Map / List / 基本值
 */
public class JsonSerializer {

    private Gson gson = new Gson();

    public Object deSerialize(String json) {
        return gson.fromJson(json, Object.class);
    }
}
