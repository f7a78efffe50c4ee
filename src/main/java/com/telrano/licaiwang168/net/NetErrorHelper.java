/*
 * Maps a login response code from the server to a Chinese message for display: codes 10000 and
 * 10009 to 10015 each have one, and 10012 and 10015 share the same text.
 */
package com.telrano.licaiwang168.net;

public class NetErrorHelper {

  public static String getLoginErrorMessage(int loginResp) {
    // Any code with no case returns this empty string, never null, so callers can test for
    // isEmpty().
    String errorString = "";
    switch (loginResp) {
      case 10000: {
        errorString = "输入的帐号不存在，请重新输入";
        break;
      }

      case 10009: {
        errorString = "参数错误";
        break;
      }
      case 10011: {
        errorString = "登入失败";
        break;
      }
      case 10012: {
        errorString = "用户信息获取失败";
        break;
      }
      case 10013: {
        errorString = " 用户注册失败";
        break;
      }
      case 10014: {
        errorString = "授权失败";
        break;
      }
      case 10015: {
        errorString = "用户信息获取失败";
        break;
      }
      case 10010: {
        errorString = "对不起,您的帐号已被锁定,请联系在线客服";
        break;
      }
    }

    return errorString;
  }
}
