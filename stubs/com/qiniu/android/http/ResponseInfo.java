// Stand-in for the Qiniu upload SDK (com.qiniu, not served by any registry; the cloud is out of reach).
// The outcome of an upload: statusCode 200 stored, 614 the key exists already, 401 a bad token,
// -1 network error, -3 the file cannot be read.
package com.qiniu.android.http;

public final class ResponseInfo {
    public final int statusCode;
    public final String error;
    public final String path;

    public ResponseInfo(int statusCode, String error, String path) {
        this.statusCode = statusCode;
        this.error = error;
        this.path = path;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", path:" + path + ", error:" + error + "}";
    }
}
