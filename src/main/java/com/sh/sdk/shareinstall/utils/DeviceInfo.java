package com.sh.sdk.shareinstall.utils;

import android.os.Build;

public class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return instance;
    }

    /**
     * "小米", "华为", "OPPO" or "VIVO" for those makers (the names NotificationHelper compares),
     * else Build.MANUFACTURER as it is.
     */
    public String getManufacturer() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        if ("xiaomi".equalsIgnoreCase(maker)) return "小米";
        if ("huawei".equalsIgnoreCase(maker)) return "华为";
        if ("oppo".equalsIgnoreCase(maker)) return "OPPO";
        if ("vivo".equalsIgnoreCase(maker)) return "VIVO";
        return maker;
    }
}
