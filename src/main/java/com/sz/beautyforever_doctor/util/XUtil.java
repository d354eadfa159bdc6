/*
 * Builds an xUtils RequestParams from a URL and a key-value map and sends it as a POST. It returns
 * the handle that lets the caller cancel the request.
 */
package com.sz.beautyforever_doctor.util;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * POST requests through xUtils; the callback arrives on the main thread.
 */
public class XUtil {

    /**
     * Posts the map as form fields (a File value goes as a file part); the map may be null.
     */
    public static Callback.Cancelable Post(String url, Map<String, Object> map, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(url);
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    // A single File value switches the whole request to multipart form data.
                    params.setMultipart(true);
                    params.addBodyParameter(entry.getKey(), (File) value);
                } else {
                    // Other values go as their String.valueOf text, so 3 becomes "3"; a null value
                    // is passed on as null.
                    params.addBodyParameter(entry.getKey(), value == null ? null : String.valueOf(value));
                }
            }
        }
        return x.http().post(params, callback);
    }
}
