/*
 * Receives push messages as a service, parses the JSON "body" extra into a UMessage, logs its
 * fields and records a click with UTrack. It then reads a "topic" from the custom payload. For the
 * start topic it starts NotificationService if it is not running, and for the stop topic it stops
 * the service if it is. Any parsing or service failure is caught and logged, so a bad message is
 * dropped without effect.
 */
package com.telrano.licaiwang168;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;
import com.telrano.licaiwang168.util.Logg;

import org.json.JSONObject;

public class MyPushIntentService extends UmengMessageService {
    private final static String logTag = MyPushIntentService.class.getName();

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            //取得消息体
            String message = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(message));
            Logg.d(logTag, "message=" + message); //消息体
            Logg.d(logTag, "custom=" + msg.custom); //自定义消息的内容
            Logg.d(logTag, "title=" + msg.title); //通知标题
            Logg.d(logTag, "text=" + msg.text); //通知内容

            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);

            // msg.custom must itself be JSON that contains a "topic" string; otherwise getString
            // throws and the catch below logs the error.
            JSONObject json = new JSONObject(msg.custom);
            String topic = json.getString("topic");
            Logg.d(logTag, "topic=" + topic);

            //如果topic属性的值为"appName:startService"，启动notification服务
            if (null != topic && topic.equals("appName:startService")) {
                //先判断服务是否已启动，没启动则启动
                if (!ServiceUtils.isServiceRunning(context, NotificationService.class.getName())) {
                    Intent startServIntent = new Intent();
                    startServIntent.setClass(context, NotificationService.class);
                    context.startService(startServIntent);
                }
            } else if (null != topic && topic.equals("appName:stopService")) {
                //先判断服务是否已停止，没停止则停止
                if (ServiceUtils.isServiceRunning(context, NotificationService.class.getName())) {
                    Intent stopServIntent = new Intent();
                    stopServIntent.setClass(context, NotificationService.class);
                    context.stopService(stopServIntent);
                }
            }

        } catch (Exception e) {
            Logg.e(logTag, e.getMessage());
        }
    }

}
