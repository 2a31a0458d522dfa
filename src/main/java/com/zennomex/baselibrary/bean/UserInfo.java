/*
 * Holds a user's id, nickname, phone with its international dialling code, email and image url.
 */
package com.zennomex.baselibrary.bean;

public class UserInfo extends JsonParcelable {
    /**
     * The creator comes from JsonParcelable for this class and serves as the Parcelable CREATOR.
     */
    public static final Creator<UserInfo> CREATOR = creator(UserInfo.class);
    private String id;
    private String nickName;
    private String phone;
    private String internationalTelCode;
    private String email;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Only the nickname can be changed after the object is built; every other field is read-only
     * here.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getInternationalTelCode() {
        return internationalTelCode;
    }

    public String getEmail() {
        return email;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
