// Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate, not served by any registry): a message body.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
