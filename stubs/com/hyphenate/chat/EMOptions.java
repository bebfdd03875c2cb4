// Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate, not served by any registry): client options.
package com.hyphenate.chat;

public class EMOptions {
    boolean acceptInvitationAlways = true;
    boolean autoTransferMessageAttachments;
    boolean autoDownloadThumbnail;
    boolean autoLogin = true;

    public void setAcceptInvitationAlways(boolean b) { acceptInvitationAlways = b; }
    public void setAutoTransferMessageAttachments(boolean b) { autoTransferMessageAttachments = b; }
    public void setAutoDownloadThumbnail(boolean b) { autoDownloadThumbnail = b; }
    public void setAutoLogin(boolean b) { autoLogin = b; }
}
