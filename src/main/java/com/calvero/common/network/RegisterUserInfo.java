/*
 * Carries what the registration screens collect, serializable so one screen can hand it to the
 * next. Plain getters and setters hold the fields. The birth year, month and day are derived from
 * birthday through one Calendar helper, and the locale is read live from the device, not stored.
 */
package com.calvero.common.network;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * What the registration screens collect, handed from one screen to the next.
 */
public class RegisterUserInfo implements Serializable {
    private String email;
    private String forgetTips;
    private String phone;
    private int areaIndex;
    private String country;
    private String areaCode;
    private String password;
    private String gender;
    /**
     * Must be set before any getBirth* call; Calendar.setTime throws on a null date.
     */
    private Date birthday;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getForgetTips() {
        return forgetTips;
    }

    public void setForgetTips(String forgetTips) {
        this.forgetTips = forgetTips;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getAreaIndex() {
        return areaIndex;
    }

    public void setAreaIndex(int areaIndex) {
        this.areaIndex = areaIndex;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public String getBirthYear() {
        return "" + birthdayField(Calendar.YEAR);
    }

    /** 1 for January. */
    public String getBirthMonth() {
        // Calendar months count from 0, so a March date gives 2 and this returns "3".
        return "" + (birthdayField(Calendar.MONTH) + 1);
    }

    public String getBirthDay() {
        return "" + birthdayField(Calendar.DAY_OF_MONTH);
    }

    /**
     * Uses a new default-zone calendar on each call, so the fields follow the device's time zone.
     */
    private int birthdayField(int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(birthday);
        return calendar.get(field);
    }

    /** The device's locale, such as "en_US". */
    public String getUserLocal() {
        return Locale.getDefault().toString();
    }
}
