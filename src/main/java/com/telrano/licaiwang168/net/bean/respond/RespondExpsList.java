/*
 * Holds a public list of RespondExps; because the field is public, code can read or replace it
 * without going through the accessors.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.List;

/**
 * @description 数据详细接口返回数据
 */

public class RespondExpsList  {
    public List<RespondExps> list;

    public List<RespondExps> getList() {
        return list;
    }

    public void setList(List<RespondExps> list) {
        this.list = list;
    }

}
