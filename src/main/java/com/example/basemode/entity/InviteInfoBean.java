/*
 * Gson data object for the inviteConfig response data: plain fields with getters and setters and
 * no logic. There are no annotations, so Gson matches each JSON key to the field of the same name,
 * and renaming a field stops that key from parsing. A key missing from the JSON leaves a number at
 * zero and an object or list null, so readers of the lists must check for null.
 */
package com.example.basemode.entity;

import java.util.List;

public class InviteInfoBean {
    /**
     * Kept as int, so the JSON value must be a number; a JSON boolean fails to parse.
     */
    private int canBeInvitat;
    private String inviteUrl;
    private String code;
    /**
     * Counts and amounts held as double accept fractions; friendsNum and waitNum are int, so a
     * fractional value there fails to parse.
     */
    private double num;
    private int friendsNum;
    private int waitNum;
    /**
     * Same Friend type as the list entries below.
     */
    private Friend inviter;
    /**
     * Each list holds Friend entries and is null, not empty, when its key is missing.
     */
    private List<Friend> waitfriends;
    private List<Friend> friends;
    private List<Friend> indirectfriends;
    private double annualAmount;
    private double todayAmount;
    private double friendsAmount;
    private double indirectAmount;
    private double balanceNum;
    public int getCanBeInvitat() {
        return canBeInvitat;
    }

    public void setCanBeInvitat(int canBeInvitat) {
        this.canBeInvitat = canBeInvitat;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public int getFriendsNum() {
        return friendsNum;
    }

    public void setFriendsNum(int friendsNum) {
        this.friendsNum = friendsNum;
    }

    public int getWaitNum() {
        return waitNum;
    }

    public void setWaitNum(int waitNum) {
        this.waitNum = waitNum;
    }

    public Friend getInviter() {
        return inviter;
    }

    public void setInviter(Friend inviter) {
        this.inviter = inviter;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<Friend> getWaitfriends() {
        return waitfriends;
    }

    public void setWaitfriends(List<Friend> waitfriends) {
        this.waitfriends = waitfriends;
    }

    public List<Friend> getFriends() {
        return friends;
    }

    public void setFriends(List<Friend> friends) {
        this.friends = friends;
    }

    public List<Friend> getIndirectfriends() {
        return indirectfriends;
    }

    public void setIndirectfriends(List<Friend> indirectfriends) {
        this.indirectfriends = indirectfriends;
    }

    public double getAnnualAmount() {
        return annualAmount;
    }

    public void setAnnualAmount(double annualAmount) {
        this.annualAmount = annualAmount;
    }

    public double getTodayAmount() {
        return todayAmount;
    }

    public void setTodayAmount(double todayAmount) {
        this.todayAmount = todayAmount;
    }

    public double getFriendsAmount() {
        return friendsAmount;
    }

    public void setFriendsAmount(double friendsAmount) {
        this.friendsAmount = friendsAmount;
    }

    public double getIndirectAmount() {
        return indirectAmount;
    }

    public void setIndirectAmount(double indirectAmount) {
        this.indirectAmount = indirectAmount;
    }

    public double getBalanceNum() {
        return balanceNum;
    }

    public void setBalanceNum(double balanceNum) {
        this.balanceNum = balanceNum;
    }

    /**
     * Used for inviter, the three lists, and the result of getInvite in PlayApi.
     */
    public class Friend
    {
        /**
         * Time is kept as the raw JSON string; nothing here parses it.
         */
        private String createTime;

        private String icon;

        private String nickName;

        private String usersecret;

        /**
         * Double like the outer num field, so fractional values parse.
         */
        private double num;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public double getNum() {
            return num;
        }

        public void setNum(double num) {
            this.num = num;
        }

        public String getUsersecret() {
            return usersecret;
        }

        public void setUsersecret(String usersecret) {
            this.usersecret = usersecret;
        }
    }
}
