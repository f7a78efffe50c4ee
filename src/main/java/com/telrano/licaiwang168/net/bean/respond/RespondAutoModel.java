/*
 * Holds one model entry of six values. isopen is an int and is the only value with a setter, so it
 * is the single value a caller can change after the object is built.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondAutoModel {
    private String apar;
    private int isopen;
    private String month;
    private String name;
    private String type;
    private String unit;

    public String getApar() {
        return apar;
    }

    public int getIsopen() {
        return isopen;
    }

    public void setIsopen(int isopen) {
        this.isopen = isopen;
    }

    public String getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }
}
