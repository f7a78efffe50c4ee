/*
 * Loads area data from a string resource bundled with the app instead of the network. loadArea
 * reads the JSON text, parses it with Gson into a RespondArea and passes the result to the
 * listener given at construction. Everything happens synchronously on the calling thread.
 */
package com.telrano.licaiwang168.content.safety_certification.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondArea;
import com.telrano.licaiwang168.net.model.ICallbackListener;

public class AreaModelImp implements AreaModel {
    private Context context;
    private ICallbackListener listener;
    private Gson gson;

    public AreaModelImp(Context context,ICallbackListener listener){
        this.context=context;
        this.listener=listener;
        // One Gson instance with default settings, reused for every load.
        gson=new GsonBuilder().create();
    }

    //使用Gson解析字符串资源area_json获取地区信息
    @Override
    public void loadArea() {
        String area_json=context.getResources().getString(R.string.area_json);
        RespondArea area=gson.fromJson(area_json,RespondArea.class);
        // Runs before loadArea returns. A Gson parse exception would propagate to the caller
        // instead of reaching this listener.
        listener.onSuccess(area);
    }
}
