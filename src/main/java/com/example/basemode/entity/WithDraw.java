package com.example.basemode.entity;

import java.util.List;

/**
 * Reply of /play/invitation/withdrawalconfig: the withdrawal options. Field names are the JSON
 * keys.
 */
public class WithDraw {
    private List<WithDrawal> invitationWithdrawals;

    public List<WithDrawal> getInvitationWithdrawals() {
        return invitationWithdrawals;
    }

    /**
     * One withdrawal option. money is in hundredths of a yuan; only status 1 can be chosen.
     * checked and canWithDraw are set on the client.
     */
    public static class WithDrawal {
        private int id;
        private int money;
        private int status;
        private boolean checked;
        private boolean canWithDraw;
        private String promptInfo;
        private String countDownTime;

        public int getId() {
            return id;
        }

        public int getMoney() {
            return money;
        }

        public int getStatus() {
            return status;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setCanWithDraw(boolean canWithDraw) {
            this.canWithDraw = canWithDraw;
        }

        public String getPromptInfo() {
            return promptInfo;
        }

        public String getCountDownTime() {
            return countDownTime;
        }
    }

    /**
     * Local record of one option's withdrawals, kept as JSON by WithDrawManager: the option id
     * (index), how many times it was used and when (milliseconds).
     */
    public static class Control {
        private int index;
        private int number;
        private long time;

        public void setIndex(int index) {
            this.index = index;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
