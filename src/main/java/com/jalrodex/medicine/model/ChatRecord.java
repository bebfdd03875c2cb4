/*
 * Models a stored chat message as four nested Serializable classes. The record holds a body, the
 * body holds a payload, and the payload holds the sender attributes in ext and the text parts in
 * bodies. Reading a message's text walks getChatRecor().getPayload().getBodies() and then calls
 * getMsg() on each entry. Any link in that chain may be null, since no constructor fills them.
 */
package com.jalrodex.medicine.model;

import java.io.Serializable;
import java.util.List;

/**
 * One chat message of a finished live, as the chat history stores it.
 */
public class ChatRecord implements Serializable {
    /**
     * Null on a new record, so it must be set before the payload can be read through it.
     */
    private ChatRecordBody chatRecor;

    public ChatRecordBody getChatRecor() {
        return chatRecor;
    }

    public void setChatRecor(ChatRecordBody chatRecor) {
        this.chatRecor = chatRecor;
    }

    /** The stored message. */
    public static class ChatRecordBody implements Serializable {
        private ChatRecordPayload payload;

        public ChatRecordPayload getPayload() {
            return payload;
        }

        public void setPayload(ChatRecordPayload payload) {
            this.payload = payload;
        }

        /** Sender attributes and text parts. */
        public static class ChatRecordPayload implements Serializable {
            private ChatRecordExt ext;
            /**
             * Text parts are kept in list order and the list is null until set; for the record to
             * serialize, the list must be a Serializable implementation.
             */
            private List<ChatRecordMessage> bodies;

            public ChatRecordExt getExt() {
                return ext;
            }

            public void setExt(ChatRecordExt ext) {
                this.ext = ext;
            }

            public List<ChatRecordMessage> getBodies() {
                return bodies;
            }

            public void setBodies(List<ChatRecordMessage> bodies) {
                this.bodies = bodies;
            }

            /** One text part. */
            public static class ChatRecordMessage implements Serializable {
                private String msg;

                public String getMsg() {
                    return msg;
                }

                public void setMsg(String msg) {
                    this.msg = msg;
                }
            }

            /** Sender attributes. */
            public static class ChatRecordExt implements Serializable {
                /**
                 * All three sender fields are plain strings, and no set of allowed values is
                 * checked here.
                 */
                private String roleType;
                private String nickName;
                private String avatar;

                public String getRoleType() {
                    return roleType;
                }

                public void setRoleType(String roleType) {
                    this.roleType = roleType;
                }

                public String getNickName() {
                    return nickName;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }
            }
        }
    }
}
