package com.example.basemode.entity;

/**
 * The logged-in user, filled by Gson from the /play/login reply and kept by UserManager. Field
 * names are the JSON keys. money is in hundredths of a yuan.
 */
public class UserInfo {
    private String openid;
    private String usersecret;
    private String code;
    private String nickName;
    private String invitationCode;
    private String userIcon;
    private String companyName;
    private String codeURL;
    private double money;

    public String getOpenid() {
        return openid;
    }

    public String getUsersecret() {
        return usersecret;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNickName() {
        return nickName;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCodeURL() {
        return codeURL;
    }

    public void setCodeURL(String codeURL) {
        this.codeURL = codeURL;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
