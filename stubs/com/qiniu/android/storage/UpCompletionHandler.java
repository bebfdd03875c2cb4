// Stand-in for the Qiniu upload SDK (com.qiniu, not served by any registry; the cloud is out of reach).
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
