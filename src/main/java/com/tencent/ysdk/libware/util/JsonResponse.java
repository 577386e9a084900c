package com.tencent.ysdk.libware.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server reply parsed as a JSON object.
 */
public class JsonResponse extends JSONObject {

    /**
     * Throws JSONException when body is not a JSON object.
     */
    public JsonResponse(String body) throws JSONException {
        super(body);
    }
}
