/*
 * Holds a page of vouchers: paging counters as ints, a url string and a list of ListEntity
 * records. getSize guards the list through HelperUtils.isListEmpty. Several ListEntity getters
 * substitute "0" for empty strings, so callers reading money or start and end times get a
 * non-empty string even when the values were absent. ListEntity is a static nested class, so it
 * can be created and used without a RespondVoucher instance, as RespondSimpleInfoDetail does for
 * its voucher list.
 */
package com.telrano.licaiwang168.net.bean.respond;

import android.text.TextUtils;

import com.telrano.licaiwang168.tools.HelperUtils;

import java.util.List;

public class RespondVoucher extends RespondBase {

    /**
     * epage, page, total and total_page are primitive ints, so each reads 0 when absent.
     */
    private int epage;
    private List<ListEntity> list;
    private int page;
    private int total;
    private int total_page;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setEpage(int epage) {
        this.epage = epage;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public int getTotal_page() {
        return total_page;
    }

    public int getPage() {
        return page;
    }

    public int getEpage() {
        return epage;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Returns 0 when HelperUtils.isListEmpty reports the list empty, otherwise list.size(), so an
     * absent list counts as zero entries.
     */
    public int getSize() {
        return !HelperUtils.isListEmpty(list) ? list.size() : 0;
    }

    public static class ListEntity {

        private String addtime;
        private String endtime;
        private String id;
        private String money;
        private String period_max;
        private String period_min;
        private String remark;
        private String res_type;
        private String starttime;
        private int status;
        private String event_name;
        /**
         * Primitive double, unlike the string money field, so it reads 0.0 when not set.
         */
        private double tender_money;
        private String value_name;
        private String limit_name;
        private String note;
        private String voucher_desc;
        private int app_use;// 1 启用 0 未启用

        public String getVoucher_desc() {
            return voucher_desc;
        }

        public void setVoucher_desc(String voucher_desc) {
            this.voucher_desc = voucher_desc;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getLimit_name() {
            return limit_name;
        }

        public void setLimit_name(String limit_name) {
            this.limit_name = limit_name;
        }

        public String getEvent_name() {
            return event_name;
        }

        public void setEvent_name(String event_name) {
            this.event_name = event_name;
        }


        public void setId(String id) {
            this.id = id;
        }

        public void setValue_name(String value_name) {
            this.value_name = value_name;
        }

        public void setTender_money(double tender_money) {
            this.tender_money = tender_money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setRes_type(String res_type) {
            this.res_type = res_type;
        }

        public void setPeriod_min(String period_min) {
            this.period_min = period_min;
        }

        public void setPeriod_max(String period_max) {
            this.period_max = period_max;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getId() {
            return id;
        }

        public String getValue_name() {
            return value_name;
        }

        public double getTender_money() {
            return tender_money;
        }

        /**
         * TextUtils.isEmpty treats null and "" alike, so either yields "0", while a value like
         * "50" is returned unchanged. The field itself keeps the original null or empty value.
         */
        public String getMoney() {
            return TextUtils.isEmpty(money) ? "0" : money;
        }

        public int getStatus() {
            return status;
        }

        public String getRes_type() {
            return res_type;
        }

        public String getPeriod_min() {
            return period_min;
        }

        public String getPeriod_max() {
            return period_max;
        }

        /**
         * Unlike starttime and endtime, addtime is returned as stored, so it can be null or empty.
         */
        public String getAddtime() {
            return addtime;
        }

        /**
         * Same substitution as getMoney: a missing start time reads as "0", and getEndtime below
         * does the same, so code comparing or parsing these strings never receives null from them.
         */
        public String getStarttime() {
            return TextUtils.isEmpty(starttime) ? "0" : starttime;
        }

        public String getEndtime() {
            return TextUtils.isEmpty(endtime) ? "0" : endtime;
        }

        public String getRemark() {
            return remark;
        }

        public int getApp_use() {
            return app_use;
        }

        /**
         * True only for exactly 1; any other value, including 2, gives false, and getApp_use
         * returns the raw int.
         */
        public boolean isApp_use() {
            return app_use == 1 ;
        }

        public void setApp_use(int app_use) {
            this.app_use = app_use;
        }
    }
}
