/*
 * Result listener for RestAPI calls: success receives the parsed JSON object, and failed covers
 * any error.
 */
package com.quavolix.api;

import org.json.JSONObject;

public interface RestApiCallBack {
    public void success(JSONObject data);

    public void failed();
}
