/*
 * Renders stored chat history records in the same nickname-plus-message style as live messages,
 * red for admin or helper and green otherwise. Role, nickname, avatar and text come from a nested
 * payload object instead of message attributes.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ChatMessageHolder;
import com.jalrodex.medicine.model.ChatRecord;

import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;
import library.tools.glidetools.GlideCircleTransform;
import library.tools.glidetools.GlideUtils;

public class ChatRecordAdapter extends BindingListAdapter<ChatRecord, ChatMessageHolder> {
    public ChatRecordAdapter(Context context, int layoutId, List<ChatRecord> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void bindItem(ChatMessageHolder holder, int i, ChatRecord item) {
        String roleType = "user";
        String nickName = "匿名";
        String avatarUrl = "";
        String msg = "";
        // Each field is read in its own try, so a broken link in the chain, such as a null ext,
        // only makes that one field fall back to its default.
        try {
            roleType = item.getChatRecor().getPayload().getExt().getRoleType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            nickName = item.getChatRecor().getPayload().getExt().getNickName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            avatarUrl = item.getChatRecor().getPayload().getExt().getAvatar();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only the first body's text is shown; an empty or null bodies list throws and leaves
            // msg empty.
            msg = item.getChatRecor().getPayload().getBodies().get(0).getMsg();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No destroyed-activity check is made here before the avatar load.
        GlideUtils.loadImage(context, avatarUrl, holder.avatarView,
                R.mipmap.pic_head_portrait, new GlideCircleTransform(context));
        SpannableStringBuilder ssb = new SpannableStringBuilder(nickName + "：" + msg);
        if (TextUtils.equals("admin", roleType) || TextUtils.equals("helper", roleType)) {
            // The colored range is nickname length plus one, covering the nickname and the
            // full-width colon. A null nickname becomes "null" in both the text and the length, so
            // the range still matches.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#f15454")), 0, ("" + nickName).length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#23c482")), 0, ("" + nickName).length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        holder.contentView.setText(ssb);
    }
}
