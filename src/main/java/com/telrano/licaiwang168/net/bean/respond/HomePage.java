/*
 * Holds the home page reply: a list of RespondHomeLayoutGonggaoListItem entries and one
 * LayoutListBean object. That object carries two lists, DataBean entries with image, name, title
 * and url, and TongjiBean name and number pairs. Every field here is read-only, so a list that was
 * never filled reads as null.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;
import java.util.List;

public class HomePage extends RespondBase {
    private ArrayList<RespondHomeLayoutGonggaoListItem> gonggaoList;
    /**
     * This is a single object, not a list; the lists live in its data and tongji fields.
     */
    private LayoutListBean layoutList;

    public ArrayList<RespondHomeLayoutGonggaoListItem> getGonggaoList() {
        return gonggaoList;
    }

    public LayoutListBean getLayoutList() {
        return layoutList;
    }

    public static class LayoutListBean {
        private List<LayoutListBean.DataBean> data;
        private List<LayoutListBean.TongjiBean> tongji;

        public List<LayoutListBean.DataBean> getData() {
            return data;
        }

        public List<LayoutListBean.TongjiBean> getTongji() {
            return tongji;
        }

        public static class DataBean {
            private String img;
            private String name;
            private String title;
            private String url;

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class TongjiBean {
            private String name;
            /**
             * number is kept as a String, so any arithmetic on it needs parsing first.
             */
            private String number;

            public String getName() {
                return name;
            }

            public String getNumber() {
                return number;
            }
        }
    }
}
