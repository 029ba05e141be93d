/*
 * Builds the SDK's HTTP requests from the addresses in SdkUrlBean and the app, channel, device and
 * user values held by SydeDexSdkRepository, and hands them to HttpTool. Every signed request uses
 * one scheme: the fields are joined as key=value pairs with '&', the app key is appended with no
 * separator, and the lowercase MD5 of that string is sent as sign beside the same fields in a POST
 * map. Results reach the caller only through the callback passed in; reportData passes none.
 */
package com.sydedex.sdk.manager;

import android.util.Log;

import com.sydedex.sdk.bean.RoleInfo;
import com.sydedex.sdk.bean.SdkUrlBean;
import com.sydedex.sdk.callback.HttpRequsetCallback;
import com.sydedex.sdk.helper.Preferenceshelper;
import com.sydedex.sdk.helper.SydeDexSdkLogHelper;
import com.sydedex.sdk.repository.SydeDexSdkRepository;
import com.sydedex.sdk.tool.EncryptionTool;
import com.sydedex.sdk.tool.HttpTool;

import java.util.HashMap;
import java.util.Map;

public class HttpManager {

    /**
     * Fetches the map endpoint under the main URL with a fixed query string; nothing is signed
     * here.
     */
    public static void map(HttpRequsetCallback callback) {
        HttpTool.get(1, SdkUrlBean.getMainUrl() + "/index.php?g=api&m=index&a=map", callback);
    }

    public static void heartBeat(HttpRequsetCallback callback) {
        Log.d("HttpManager", "心跳接口");
        String url = SdkUrlBean.getHeartBeat();
        String uid = SydeDexSdkRepository.getInstance().getUid();
        Log.e("请求心跳地址", url + "&uid=" + uid);
        // The uid is appended with '&', so the heartbeat URL from SdkUrlBean is expected to carry
        // a query string already; a null uid is sent as the text null.
        HttpTool.get(1, url + "&uid=" + uid, callback);
    }

    public static void doInit(HttpRequsetCallback callback, String ext) {
        String url = SdkUrlBean.getDoInit();
        StringBuilder sb = new StringBuilder();
        String appId = SydeDexSdkRepository.getInstance().getAppId();
        String appKey = SydeDexSdkRepository.getInstance().getAppKey();
        String channelCode = SydeDexSdkRepository.getInstance().getChannel();
        String machine_code = SydeDexSdkRepository.getInstance().getMachineCode();
        SydeDexSdkLogHelper.d(appId + " , " + channelCode);
        // The signed string covers only appid, channel, version, system and machine_code, in this
        // order; for example appid=7&channel=c&version=1.0&system=1&machine_code=m followed by the
        // key is hashed. The android_id, imei, is_first_boot and ext values are sent but not
        // signed, so changing this order or set changes the sign.
        sb.append("appid=" + appId + "&");
        sb.append("channel=" + channelCode + "&");
        sb.append("version=" + SydeDexSdkRepository.getInstance().getVersionName() + "&");
        sb.append("system=1&");
        sb.append("machine_code=" + machine_code);
        sb.append(appKey);
        String sign = EncryptionTool.getMD5(sb.toString()).toLowerCase();
        Map<String, Object> params = new HashMap<>(9);
        params.put("appid", appId);
        params.put("channel", channelCode);
        params.put("version", SydeDexSdkRepository.getInstance().getVersionName());
        params.put("system", "1");
        params.put("machine_code", machine_code);
        params.put("android_id", SydeDexSdkRepository.getInstance().getAndroidId());
        // imei carries the same machine code as machine_code.
        params.put("imei", machine_code);
        // isFirstBoot is read here and again for the log line, giving 1 or 0.
        params.put("is_first_boot", Preferenceshelper.isFirstBoot() ? "1" : "0");
        params.put("ext", ext);
        params.put("sign", sign);

        // Built only for the log line below. The request itself is the POST of params.
        String logUrl = url + "&appid=" + appId + "&channel=" + channelCode +
                "&version=" + SydeDexSdkRepository.getInstance().getVersionName() +
                "&system=1&machine_code=" + machine_code +
                "&android_id=" + SydeDexSdkRepository.getInstance().getAndroidId() +
                "&imei=" + machine_code +
                "&ext=" + ext +
                "&is_first_boot=" + (Preferenceshelper.isFirstBoot() ? "1" : "0") +
                "&sign=" + sign;
        Log.w("doInitV2", logUrl);

        HttpTool.post(1, url, params, callback);
    }


    public static void reportData(RoleInfo roleInfo) {
        String url = SdkUrlBean.getSubmitExtra();
        String appKey = SydeDexSdkRepository.getInstance().getAppKey();
        String channel = SydeDexSdkRepository.getInstance().getChannel();
        String userID = SydeDexSdkRepository.getInstance().getUid();
        String appId = SydeDexSdkRepository.getInstance().getAppId();
        String deviceID = SydeDexSdkRepository.getInstance().getImei();
        StringBuilder sb = new StringBuilder();
        // All twelve role fields are signed, in the same order they are put into the map, with the
        // app key appended right after vip.
        sb.append("type=" + roleInfo.getDataType() + "&");
        sb.append("channel=" + channel + "&");
        sb.append("appid=" + appId + "&");
        sb.append("deviceID=" + deviceID + "&");
        sb.append("userID=" + userID + "&");
        sb.append("serverID=" + roleInfo.getServerID() + "&");
        sb.append("serverName=" + roleInfo.getServerNAME() + "&");
        sb.append("roleID=" + roleInfo.getRoleID() + "&");
        sb.append("roleName=" + roleInfo.getRoleNAME() + "&");
        sb.append("roleLevel=" + roleInfo.getRoleLevel() + "&");
        sb.append("money=" + roleInfo.getMoneyNum() + "&");
        sb.append("vip=" + roleInfo.getVipLevel());
        sb.append(appKey);
        String sign = EncryptionTool.getMD5(sb.toString()).toLowerCase();
        Map<String, Object> params = new HashMap<>(9);
        params.put("type", roleInfo.getDataType());
        params.put("channel", channel);
        params.put("appid", appId);
        params.put("deviceID", deviceID);
        params.put("userID", userID);
        params.put("serverID", roleInfo.getServerID());
        params.put("serverName", roleInfo.getServerNAME());
        params.put("roleID", roleInfo.getRoleID());
        params.put("roleName", roleInfo.getRoleNAME());
        params.put("roleLevel", roleInfo.getRoleLevel());
        params.put("money", roleInfo.getMoneyNum());
        params.put("vip", roleInfo.getVipLevel());
        params.put("sign", sign);
        // No callback is passed, so the result of the report is not delivered to any caller.
        HttpTool.post(2, url, params,null);
    }

    public static void queryOrder(String orderID, HttpRequsetCallback callback) {
        String url = SdkUrlBean.getQueryOrderUrl();
        StringBuilder sb = new StringBuilder();
        // For orderID 42 the hashed string is orderID=42 followed directly by the app key.
        sb.append("orderID=" + orderID);
        sb.append(SydeDexSdkRepository.getInstance().getAppKey());
        String sign = EncryptionTool.getMD5(sb.toString()).toLowerCase();
        Map<String, Object> params = new HashMap<>(9);
        params.put("orderID", orderID);
        params.put("sign", sign);
        HttpTool.post(1, url, params, callback);
    }

}
