/*
 * Response wrapper that carries a single message's detail object under the data field.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondMessageContent extends RespondBase {

    private RespondMessageDetail data;

    public RespondMessageDetail getData() {
        return data;
    }

    public void setData(RespondMessageDetail data) {
        this.data = data;
    }
}
