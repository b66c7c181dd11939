/*
 * Reads string settings from the app manifest's meta-data and uses them, plus a channel read by
 * reflection from an ad SDK, to choose an ad id. Most getters pass a fixed key to getMetaData,
 * which drops the first character of the stored string. getMetaDataValue instead returns the
 * stored value unchanged through toString. getSwAdId keeps its answer in a static field, so once
 * it is non-empty, later calls return it without reading again. getServerUrl replaces the scheme
 * and host of a URL with a configured server.
 */
package com.alrerix.ysdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppInfo {


    /**
     * Shared cache for getSwAdId; the empty string means "not yet worked out". It is only assigned
     * inside getSwAdId and never reset here, so a non-empty value lasts for the life of the
     * process.
     */
    private static String cachedAdId = "";


    /**
     * 广告SDK 名字
     *
     * @param context
     * @return
     */
    public static String getAdsdkName(Context context) {
        return getMetaData(context, "SW_ADSDK_NAME");
    }

    /**
     * 快手App 名字
     *
     * @param context
     * @return
     */
    public static String getKsAppName(Context context) {
        return getMetaData(context, "SW_KS_APP_NAME");

    }

    /**
     * 游戏id
     *
     * @param context
     * @return
     */
    public static String getGameId(Context context) {
        return getMetaData(context, "SW_GAME_ID");

    }

    /**
     * 平台，区分各大渠道
     *
     * @param context
     * @return
     */
    public static String getPlatform(Context context) {
        return getMetaData(context, "SW_PLATFORM");

    }

    /**
     * 头条 appId
     *
     * @param context
     * @return
     */
    public static String getTouTiaoAppId(Context context) {
        return getMetaData(context, "SW_TOU_TIAO_APP_ID");

    }

    /**
     * 百度 $actionSetId
     *
     * @param context
     * @return
     */
    public static String getBaiduActionSetId(Context context) {
        return getMetaData(context, "SW_BAIDU_ACTION_SET_ID");

    }


    /**
     * 获取MetaData中的值
     *
     * @param context
     * @param key:   Meta名称
     * @return Meta的值
     */
    public static String getMetaData(Context context, String key) {
        // Callers can get three kinds of result: null when the context, key, package manager,
        // application info or bundle is missing; "" when the key is absent or the read fails;
        // otherwise the stripped value.
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String metaValue = "";
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return null;
            }

            ApplicationInfo applicationInfo =
                    pm.getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            if (applicationInfo == null) {
                return null;
            }

            Bundle bundle = applicationInfo.metaData;
            if (bundle == null) {
                return null;
            }

            // Bundle.getString also yields null when the stored value is not a String, such as a
            // manifest value parsed as a number, so those keys read as "".
            String rawValue = bundle.getString(key);

            // 如果meta中配置的渠道是空，应返回空
            if (rawValue == null) {
                return "";
            }
            // 去掉配置值的首个字符
            metaValue = rawValue.substring(1);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return metaValue;
    }

    /**
     * uc ad appId
     *
     * @param context
     * @return
     */
    public static String getUcAdAppId(Context context) {
        return getMetaData(context, "SW_UC_AD_APP_ID");

    }

    /**
     * gdt appSecretKey
     *
     * @param context
     * @return
     */
    public static String getGdtAppSecretKey(Context context) {
        return getMetaData(context, "SW_GDT_APP_SECRET_KEY");

    }

    /**
     * Returns the raw value with no first-character stripping, and Bundle.get keeps numbers and
     * booleans, which toString turns into text. The context must not be null, because only
     * NameNotFoundException is caught; every other miss returns "".
     */
    public static String getMetaDataValue(Context context, String metaKey) {
        String value = "";
        ApplicationInfo info;
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return value;
        }

        if (info == null || info.metaData == null) {
            return value;
        }
        Object storedValue = info.metaData.get(metaKey);
        if (storedValue == null) {
            return value;
        }
        return storedValue.toString();
    }

    public static String getBaiduSecretKey(Context context) {
        return getMetaData(context, "SW_BAIDU_SECRET_KEY");

    }


    /**
     * 是否开启调试
     *
     * @param context
     * @return
     */
    public static boolean isDebug(Context context) {
        String isTest = getMetaData(context, "SW_DEBUG");
        // True only when the stripped value is "true" in any case. For example, a stored "xTRUE"
        // gives "TRUE" and so true; a missing key gives null or "" and so false.
        return !TextUtils.isEmpty(isTest) && "true".equalsIgnoreCase(isTest);
    }


    /**
     * 是否显示悬浮窗，未配置时默认显示
     *
     * @param context
     * @return
     */
    public static boolean isShowFloatView(Context context) {
        String show = getMetaData(context, "SW_SHOW_FLOAT_VIEW");
        // A missing key or bundle gives null or "", which means show. Otherwise the stripped value
        // must equal "true" exactly in case, so a stored "xfalse" hides the view.
        return TextUtils.isEmpty(show) || show.equals("true");
    }

    public static String getGdtUserActionSetId(Context context) {
        return getMetaData(context, "SW_GDT_USER_ACTION_SET_ID");

    }


    public static String getUcAdAppName(Context context) {
        return getMetaData(context, "SW_UC_AD_APP_NAME");

    }


    public static String getSwAdId(Context context) {
        // A cached non-empty id wins over any change in meta-data or SDK channel.
        if (!TextUtils.isEmpty(cachedAdId)) {
            Log.i("xqx-test", "1 getSwAdId: currentAdidValue -> " + cachedAdId);
            return cachedAdId;
        }
        //先取头条channel,如果头条没接入则去app的adid
        String sdkAdName = getAdsdkName(context);
        if (!TextUtils.isEmpty(sdkAdName)) {
            // The SDK class is looked up by name and its static getChannel(Context) is called. If
            // the class is absent, the exception is caught and the method falls through to the
            // SW_ADID fallback below.
            if ("SWTouTiaoActionSDK".equals(sdkAdName)) {
                try {
                    Class classObj = Class.forName("com.bytedance.hume.readapk.HumeSDK");
                    Method sdkMethod = classObj.getDeclaredMethod("getChannel", Context.class);
                    Object invoke = sdkMethod.invoke(null, context);
                    // The channel "bytedance_hume" is treated as no channel: the cache is left as
                    // it was and the meta-data fallback applies.
                    if (invoke != null && !"bytedance_hume".equals((String) invoke)) {
                        cachedAdId = (String) invoke;
                        Log.i("xqx-test", "getSwAdId: getChannel -> " + cachedAdId);
                        String platform = AppInfo.getPlatform(context);
                        // On the "cycps" platform the channel itself is used as a meta-data key.
                        // If a value is stored under that key, it replaces the channel and is
                        // returned at once.
                        if ("cycps".equalsIgnoreCase(platform)) {
                            String cyChannelJson = getMetaDataValue(context,  cachedAdId);
                            if (!TextUtils.isEmpty(cyChannelJson)) {
                                Log.i("cycps", "cyChannelJson -> " + cyChannelJson);
                                cachedAdId = cyChannelJson;
                                Log.i("cycps", "currentAdidValue -> " + cachedAdId);
                                return cachedAdId;
                            }else {
                                Log.i("cycps", "配置文件没有匹配的值 ： -> " + cachedAdId);
                                // With no mapped value, a channel containing "_" (such as "abc_1")
                                // is swapped for the package's SW_ADID. A channel without "_" is
                                // returned as is, unless it is empty.
                                if (cachedAdId.contains("_")) {
                                    cachedAdId = getMetaData(context, "SW_ADID");
                                    Log.i("cycps", "头条的值带有_，返回包的adid ： -> " + cachedAdId);
                                }else {
                                    Log.i("cycps", "头条的值没有带_，返回头条SDK拿到的channel ： -> " + cachedAdId);
                                    if (!TextUtils.isEmpty(cachedAdId)) {
                                        return cachedAdId;
                                    }
                                }
                            }

                            // Reached after the "_" swap. If SW_ADID was missing, the empty check
                            // below reads it again and caches that result.
                            Log.i("cycps", "配置文件没有匹配的值 ： -> " + cachedAdId);


                        }
                    }
                } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            if ("SWGDTActionSDK".equals(sdkAdName)) {
                try {
                    Class classObj = Class.forName("com.tencent.vasdolly.helper.ChannelReaderUtil");
                    Method sdkMethod = classObj.getDeclaredMethod("getChannel", Context.class);
                    Object invoke = sdkMethod.invoke(null, context);
                    // Any non-null channel is cached, even an empty one; an empty one is then
                    // replaced by SW_ADID below.
                    if (invoke != null) {
                        cachedAdId = (String) invoke;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // This fallback also covers the case where no ad SDK name is configured.
        if (TextUtils.isEmpty(cachedAdId)) {
            cachedAdId = getMetaData(context, "SW_ADID");
        }
        Log.i("xqx-test", "2 getSwAdId: currentAdidValue -> " + cachedAdId);
        return cachedAdId;
    }

    public static String getKsAppId(Context context) {
        return getMetaData(context, "SW_KS_APP_ID");
    }

    /**
     * 服务器地址: 配置了 meta-data SW_SERVER_URL 时, 用它替换写死地址的协议和主机, 路径不变.
     */
    public static String getServerUrl(Context context, String url) {
        // A null context or an unset SW_SERVER_URL returns url unchanged. The server value is read
        // raw, without stripping its first character.
        String server = context == null ? "" : getMetaDataValue(context, "SW_SERVER_URL");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return server + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    public static boolean hasVideoPath(Context context) {
        String metaDataValue = getMetaDataValue(context, "SW_VIDEO_PATH");
        return !TextUtils.isEmpty(metaDataValue);
    }
}
