/*
 * A message bean parsed from JSON that crosses screens through JsonParcelable as a single JSON
 * string. Its nested entry lists travel inside the same string. Only read has a setter, so marking
 * a message read is the one change made after parsing.
 */
package com.zennomex.baselibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A message: UI type 3 holds rich text entries, type 4 url entries.
 */
public class Message extends JsonParcelable {
    /**
     * Parcelable looks for a public static CREATOR; this one parses the JSON text back into a
     * Message.
     */
    public static final Creator<Message> CREATOR = creator(Message.class);
    private String messageId;
    private String title;
    private String summary;
    private String channel;
    private String sendDate;
    private String url;
    private String tenantId;
    /**
     * A change made with setRead before parceling is carried in the JSON to the receiving screen.
     */
    private boolean read;
    private String shareTo;
    private boolean preview;
    private String expire;
    private String forward;
    /**
     * Filled from the uiType field; a missing field reads as 0, which is neither 3 nor 4.
     */
    private int uiType;
    /**
     * Null when the JSON has no such list, and still null in the parceled copy.
     */
    private ArrayList<RichTextMsg> rtMsgs;
    private ArrayList<UrlMsg> urlMsgs;

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getChannel() {
        return channel;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getUrl() {
        return url;
    }

    public String getTenantId() {
        return tenantId;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getShareTo() {
        return shareTo;
    }

    public boolean isPreview() {
        return preview;
    }

    public String getExpire() {
        return expire;
    }

    public String getForward() {
        return forward;
    }

    public int getUIType() {
        return uiType;
    }

    public ArrayList<RichTextMsg> getRtMsgs() {
        return rtMsgs;
    }

    public ArrayList<UrlMsg> getUrlMsgs() {
        return urlMsgs;
    }

    /**
     * Serializable, though inside a Message these entries cross screens as part of the JSON.
     */
    public static class RichTextMsg implements Serializable {
        private String coverUrl;
        private String rtMsgUrl;
        private String title;
        private String summary;

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getRtMsgUrl() {
            return rtMsgUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }
    }

    /**
     * Same shape as RichTextMsg, with redirectUrl in place of rtMsgUrl.
     */
    public static class UrlMsg implements Serializable {
        private String coverUrl;
        private String redirectUrl;
        private String title;
        private String summary;

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }
    }
}
