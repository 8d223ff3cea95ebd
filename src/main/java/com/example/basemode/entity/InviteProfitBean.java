/*
 * Gson data object for profitDetails responses: a list of ProfitDetail rows, with getters and
 * setters only.
 */
package com.example.basemode.entity;

import java.util.List;

public class InviteProfitBean {
    /**
     * Null, not empty, when the JSON has no profitDetails key.
     */
    private List<ProfitDetail> profitDetails;

    public List<ProfitDetail> getProfitDetails() {
        return profitDetails;
    }

    public void setProfitDetails(List<ProfitDetail> profitDetails) {
        this.profitDetails = profitDetails;
    }

    /**
     * Every value here, amounts included, is held as a String, so sums or comparisons need parsing
     * first; a JSON number still parses into these fields.
     */
    public class ProfitDetail
    {
        private String day;

        private String friendsAmount;

        private String indirectAmount;

        private String sumAmount;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getFriendsAmount() {
            return friendsAmount;
        }

        public void setFriendsAmount(String friendsAmount) {
            this.friendsAmount = friendsAmount;
        }

        public String getIndirectAmount() {
            return indirectAmount;
        }

        public void setIndirectAmount(String indirectAmount) {
            this.indirectAmount = indirectAmount;
        }

        public String getSumAmount() {
            return sumAmount;
        }

        public void setSumAmount(String sumAmount) {
            this.sumAmount = sumAmount;
        }
    }
}
