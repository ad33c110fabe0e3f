package com.calvero.common.network;

/**
 * The account as the account screen shows it.
 */
public class ShowableUserInfo {
    private String qdid;
    private String phone;
    private String email;
    private String uncertificateEmail;

    public String getAccountId() {
        return qdid;
    }

    public void setQdid(String qdid) {
        this.qdid = qdid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUncertificateEmail(String uncertificateEmail) {
        this.uncertificateEmail = uncertificateEmail;
    }

    /** The account's email, empty when the user has bound none. */
    public String getAccount() {
        return email == null ? "" : email;
    }
}
