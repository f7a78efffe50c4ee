/*
 * Wraps a package-private list of RespondAreaProvince entries; nothing here creates it, so getArea
 * returns null until setArea runs.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

public class RespondArea {
    ArrayList<RespondAreaProvince> area;

    public ArrayList<RespondAreaProvince> getArea() {
        return area;
    }

    public void setArea(ArrayList<RespondAreaProvince> area) {
        this.area = area;
    }
}
