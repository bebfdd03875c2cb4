/*
 * Renders live chat messages as one line of text each. The message's string attributes supply the
 * sender's role, nickname and avatar, and the avatar is loaded as a circle. The text reads
 * nickname, a full-width colon, then the message body. The nickname and colon are red for the
 * admin or helper role and green for every other role.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ChatMessageHolder;

import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;
import library.tools.glidetools.GlideCircleTransform;
import library.tools.glidetools.GlideUtils;
import library.tools.manager.AppManager;

public class ChatMessageAdapter extends BindingListAdapter<EMMessage, ChatMessageHolder> {
    public ChatMessageAdapter(Context context, int layoutId, List<EMMessage> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void bindItem(ChatMessageHolder holder, int i, EMMessage item) {
        // The cast assumes every message carries a text body; any other body type throws
        // ClassCastException here.
        EMTextMessageBody body = (EMTextMessageBody)item.getBody();
        // These defaults stay in place when an attribute lookup throws. A message without these
        // attributes still renders with the default nickname and the placeholder avatar.
        String roleType = "user";
        String nickName = "匿名";
        String avatarUrl = "";
        try {
            roleType = item.getStringAttribute("roleType");
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        try {
            nickName = item.getStringAttribute("nickName");
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        try {
            avatarUrl = item.getStringAttribute("avatar");
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        // Skips the avatar load when the current foreground activity has been destroyed, leaving
        // the image view as it was.
        if (!AppManager.getAppManager().currentActivity().isDestroyed()) {
            GlideUtils.loadImage(context, avatarUrl, holder.avatarView,
                    R.mipmap.pic_head_portrait, new GlideCircleTransform(context));
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(nickName + "：" + body.getMessage());
        if (TextUtils.equals("admin", roleType) || TextUtils.equals("helper", roleType)) {
            // The span ends at nickname length plus one so it also covers the colon. For "Ann" it
            // colors indices 0 to 3, that is "Ann：", and leaves the message body uncolored.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#f15454")), 0, ("" + nickName).length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#23c482")), 0, ("" + nickName).length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        holder.contentView.setText(ssb);
    }
}
