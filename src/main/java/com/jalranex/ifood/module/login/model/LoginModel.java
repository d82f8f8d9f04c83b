/*
 * Holds the logged-in user's data in a static LoginResponseBean cache, with the SharedPreferences
 * table "UserInfo" as the fallback. getResponse fills the cache from login JSON, and initUserInfo
 * rebuilds it from storage when it is empty. The static getters read the cache first and storage
 * second. setJpushTags keeps one uid tag in a comma-separated push-tag string, which it stores in
 * the "JpushTag" table.
 */
package com.jalranex.ifood.module.login.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.integration.jpush.JpushTag;
import com.jalranex.ifood.module.login.bean.LoginResponseBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginModel {

    /**
     * Shared across the whole process. It stays null until getResponse or initUserInfo sets it.
     */
    public static LoginResponseBean loginResponseBean;

    private static LoginModel loginModel;

    private LoginModel() {

    }

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static LoginModel getInstance() {
        if (loginModel == null) {
            loginModel = new LoginModel();
        }
        return loginModel;
    }

    /**
     * Each call overwrites the static cache, even when parsing yields null.
     */
    public LoginResponseBean getResponse(String response) {
        loginResponseBean = JSON.parseObject(response,
                new TypeReference<LoginResponseBean>() {
                });
        return loginResponseBean;
    }

    /**
     * 获取电话号码
     */
    public static String getPhone(Context context) {
        String phone;
        // When the cache is null, the value comes from the stored "account" key, and a missing key
        // gives an empty string.
        if (loginResponseBean != null) {
            phone = loginResponseBean.getLoginName();
        } else {
            Object object = readUserInfo(context).get("account");
            phone = object == null ? "" : object.toString();
        }
        return phone;
    }

    /**
     * 返回sid
     */
    public static String getSid(Context context) {
        String sid;
        if (loginResponseBean != null) {
            sid = loginResponseBean.getSid();
        } else {
            Object object = readUserInfo(context).get("sid");
            sid = object == null ? "" : object.toString();
        }
        return sid;
    }

    /**
     * 返回密码
     */
    public static Object getPwd(Context context) {
        // Always reads from storage and never from the cache. The value is a String, returned with
        // the declared type Object.
        Object object = readUserInfo(context).get("pwd");
        String pwd = object == null ? "" : object.toString();
        return pwd;
    }

    /**
     * 返回登录方式
     */
    public static String getLoginType(Context context) {
        String loginType;
        if (loginResponseBean != null) {
            loginType = loginResponseBean.loginType;
        } else {
            Object object = readUserInfo(context).get("loginType");
            // Unlike the other getters, a missing stored value falls back to "normal" rather than
            // to an empty string.
            loginType = object == null ? "normal" : object.toString();
        }
        return loginType;
    }

    private static Map<String, Object> readUserInfo(Context context) {
        // The key "wehat" must match the spelling used when these values were saved, so it is kept
        // exactly as written.
        String[] key = new String[]{"sid", "account", "pwd", "uid", "sex", "email", "money", "score", "note", "mailbox", "wehat", "isSignIn", "loginType"};
        String tableName = "UserInfo";
        Map<String, Object> map = SharedPreferencesUtil.getInstance().read(context, tableName, key);
        return map;
    }

    /**
     * 加载登录信息
     */
    public static void initUserInfo(Context context) {
        Map<String, Object> map = readUserInfo(context);
        // Rebuilds the cache only when it is empty and the stored sid is non-empty. Otherwise the
        // cache is left as it is.
        if (loginResponseBean == null && map != null) {
            String sid = notNull(map.get("sid"));
            if (!TextUtils.isEmpty(sid)) {
                loginResponseBean = new LoginResponseBean();
                String account = notNull(map.get("account"));
                // The stored password is read but never placed on the bean.
                notNull(map.get("pwd"));
                String uid = notNull(map.get("uid"));
                String sex = notNull(map.get("sex"));
                String email = notNull(map.get("email"));
                String money = notNull(map.get("money"));
                String score = notNull(map.get("score"));
                String note = notNull(map.get("note"));
                String mailbox = notNull(map.get("mailbox"));
                String wechat = notNull(map.get("wehat"));
                String isSignIn = notNull(map.get("isSignIn"));
                String loginType = notNull(map.get("loginType"));
                loginResponseBean.setSid(sid);
                loginResponseBean.setLoginName(account);
                loginResponseBean.setUid(uid);
                loginResponseBean.setSex(sex);
                loginResponseBean.setEmail(email);
                loginResponseBean.setMoney(money);
                loginResponseBean.setScore(score);
                loginResponseBean.setNote(note);
                loginResponseBean.setMailbox(mailbox);
                loginResponseBean.setWechat(wechat);
                loginResponseBean.setIsSignIn(isSignIn);
                loginResponseBean.loginType = loginType;
            }
        }
    }

    public static void saveUserPhone(Context context, String account) {
        String tableName = "UserInfo";
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        SharedPreferencesUtil.getInstance().save(context, tableName, params);
    }

    /**
     * Only String values come through. null and non-String values, such as stored numbers or
     * booleans, become "".
     */
    private static String notNull(Object object) {
        String s;
        if (object == null) {
            s = "";
        } else if (object instanceof String) {
            s = (String) object;
            if (TextUtils.isEmpty(s)) {
                s = "";
            }
        } else {
            s = "";
        }
        return s;
    }

    /**
     * 设置极光推送，标示
     */
    public void setJpushTags(Context context, String uid) {
        StringBuffer tagValue = new StringBuffer();
        Map<String, Object> map = readTagInfo(context);
        String tagInfo = (String) map.get("JPUSHTAG");
        if (tagInfo != null) {
            // split drops trailing empty parts. A stored "vip,uid42," gives ["vip","uid42"], so
            // "uid42" is removed and "vip," is kept. Any tag whose first three characters are
            // "uid" is dropped, and a tag shorter than three characters is compared whole.
            String[] sArray = tagInfo.split(",");
            for (int i = 0; i < sArray.length; i++) {
                String tags = sArray[i];
                String contrastValue = tags.length() >= 3 ? tags.substring(0, 3) : tags;
                if (!"uid".equals(contrastValue)) {
                    tagValue.append(tags).append(",");
                }
            }
        }

        // With uid "7", the example above becomes "vip,uid7,", which always ends with a comma.
        tagValue.append("uid" + uid).append(",");
        String tagValueString = tagValue.toString();
        Log.i("zy", "tagValueString=" + tagValueString);
        JpushTag.getInstance().setTag(context, tagValueString);
        // Saving the new string lets the next call find and replace this uid tag instead of adding
        // a second one.
        saveTagInfo(context, tagValueString);
    }

    private Map<String, Object> readTagInfo(Context context) {
        String[] key = new String[]{"JPUSHTAG"};
        String tableName = "JpushTag";
        Map<String, Object> map = SharedPreferencesUtil.getInstance().read(context, tableName, key);
        return map;
    }

    private boolean saveTagInfo(Context context, String tagValueString) {
        String tableName = "JpushTag";
        Map<String, Object> params = new HashMap<>();
        params.put("JPUSHTAG", tagValueString);
        return SharedPreferencesUtil.getInstance().save(context, tableName, params);
    }

}
