/*
 * RespondBase subclass with an int level and a list of LogBean entries.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.List;

public class RespondReward extends RespondBase {
    private int level;
    private List<LogBean> log;

    public int getLevel() {
        return level;
    }

    public List<LogBean> getLog() {
        return log;
    }

    /**
     * This is a static nested class, so entries can exist without an outer RespondReward. Each
     * entry holds addtime and money as Strings.
     */
    public static class LogBean {
        private String addtime;
        private String money;

        public String getAddtime() {
            return addtime;
        }

        public String getMoney() {
            return money;
        }
    }
}
