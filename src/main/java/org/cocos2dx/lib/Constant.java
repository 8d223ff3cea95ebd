/*
 * Declares shared string keys and one timeout as compile-time constants in an interface, so other
 * classes can read them as Constant.X or inherit them by implementing it. Most string values
 * simply repeat their own constant name; the exceptions are noted below. Nothing here holds state
 * or runs code, so changing a value changes what every referencing class compares against or
 * writes.
 */
package org.cocos2dx.lib;

public interface Constant {
    /**
     * 1000 * 60 * 5 evaluates to 300000, which is five minutes when read as milliseconds.
     */
    int PARAM_CACHE_TIMEOUT = 1000 * 60 * 5;
    /**
     * The five cache-time keys have distinct values, so entries stored under them cannot overwrite
     * each other.
     */
    String KEY_BASE_INFO_CACHE_TIME = "key_base_info_cache_time";
    String KEY_DEV_INFO_CACHE_TIME = "key_dev_info_cache_time";
    String KEY_INFO_CACHE_TIME = "key_info_cache_time";
    String KEY_SECURITY_INFO_CACHE_TIME = "key_security_info_cache_time";
    String KEY_ENV_INFO_CACHE_TIME = "key_env_info_cache_time";

    String secret = "secret";
    String userSecret = "userSecret";
    String cityId = "cityId";
    String provinceId = "provinceId";
    String uuid = "uuid";
    String planId = "planId";
    String neighboringLac = "neighboringLac";
    String eventTime = "eventTime";
    String eventCode = "eventCode";
    String eventAction = "eventAction";
    String platform = "platform";
    String extra = "extra";
    String sdkUID = "sdkUID";
    String geoName = "geoName";
    String appVersionName = "appVersionName";
    String appVersionCode = "appVersionCode";
    String packageName = "packageName";
    String cname = "cname";
    String updateTime = "updateTime";
    String appName = "appName";
    String longitude = "longitude";
    String latitude = "latitude";
    String serial = "serial";
    String areaId = "areaId";
    String imei = "imei";
    String imsi = "imsi";
    String mac = "mac";
    String ip = "ip";
    String isp = "isp";
    String net = "net";
    String sim = "sim";
    String userAgent = "userAgent";
    String oaid = "oaid";
    String osRom = "osRom";
    String model = "model";
    String brand = "brand";
    String isUsb = "isUsb";
    String isLockScreen = "isLockScreen";
    String resolution = "resolution";
    String density = "density";
    String language = "language";
    String isWifiProxy = "isWifiProxy";
    String sessionID = "sessionID";
    String appKey = "appKey";
    String screenWidth = "screenWidth";
    String screenHeight = "screenHeight";
    String screenSize = "screenSize";
    String event_init_success = "event_init_success";

    /**
     * These three values differ from the event_http_* constants declared below, which do not carry
     * the http_event_* text.
     */
    String http_event_strategy = "http_event_strategy";
    String http_event_delay_report = "http_event_delay_report";
    String http_event_instant_report = "http_event_instant_report";

    String event_schedule_param_exp = "event_schedule_param_exp";
    String event_schedule_upload_exp = "event_schedule_upload_exp";
    /**
     * These three constants all hold "event_schedule_upload_exp", the same value as
     * event_schedule_upload_exp, so an equals check cannot tell any of these four apart.
     */
    String event_http_event_strategy = "event_schedule_upload_exp";
    String event_http_event_delay_report = "event_schedule_upload_exp";
    String event_http_event_instant_report = "event_schedule_upload_exp";

    /**
     * Values here are case-sensitive, so "androidID" and a lowercase spelling would count as
     * different keys.
     */
    String androidID = "androidID";

    String developerMode = "developerMode";
    String root = "root";
    String debugSystem = "debugSystem";

    String bootTime = "bootTime";
    String cpu = "cpu";
    String diskSpace = "diskSpace";
    String useSpace = "useSpace";
    String battery = "battery";
    String installTime = "installTime";
    String isBluetooth = "isBluetooth";
    String isCamera = "isCamera";
    String isLightSensor = "isLightSensor";
    String isDistanceSensor = "isDistanceSensor";
    String isVpn = "isVpn";
    String osVersion = "osVersion";
    String isSimulator = "isSimulator";
    String devType = "devType";
    String isDebugApk = "isDebugApk";
    String isDebugConnected = "isDebugConnected";
    String channel = "channel";
 }
