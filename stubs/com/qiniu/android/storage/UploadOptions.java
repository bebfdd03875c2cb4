// Stand-in for the Qiniu upload SDK (com.qiniu, not served by any registry; the cloud is out of reach).
// Extra upload settings: the mime type of the file (null = application/octet-stream).
package com.qiniu.android.storage;

public class UploadOptions {
    final String mimeType;

    public UploadOptions(String mimeType) {
        this.mimeType = mimeType;
    }
}
