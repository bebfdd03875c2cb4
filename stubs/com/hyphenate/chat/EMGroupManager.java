// Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate, not served by any registry): groups are not
// used beyond loading them; this process keeps none.
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
