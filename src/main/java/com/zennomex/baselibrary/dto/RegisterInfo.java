/*
 * A write-only registration body holding phone, international code, email and password; nothing in
 * this class reads the values back.
 */
package com.zennomex.baselibrary.dto;

public class RegisterInfo {
    private String phone;
    private String email;
    private String internationalTelCode;
    private String password;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setInternationalTelCode(String internationalTelCode) {
        this.internationalTelCode = internationalTelCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
