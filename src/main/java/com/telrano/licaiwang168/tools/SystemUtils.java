/*
 * Checks whether a session id is stored and opens the login screen.
 */
package com.telrano.licaiwang168.tools;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

public class SystemUtils {
    //因为某种原因sessionid返回空，去登录
    public static boolean isSessionEmpty(){

        String session = SharedPreferenceUtil.getSessionID();
        // Null and the empty string both count as no session.
        if(TextUtils.isEmpty(session)){
           return true;
        }else{
            return false;
        }
    }
    public static void  goLogin(Context context){
        Intent intent = new Intent();
        // Passes type 3 as an int extra for LoginActivity to read.
        intent.putExtra("type", 3);
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }
}
