// Stand-in for the ad mediation SDK (com.bytedance.msdk): app download info of a native ad.
package com.bytedance.msdk.api.nativeAd;

import java.util.Map;

public class TTNativeAdAppInfo {
    private final String appName;
    private final String authorName;
    private final long packageSizeBytes;
    private final String permissionsUrl;
    private final String privacyAgreement;
    private final String versionName;
    private final Map<String, String> permissionsMap;

    public TTNativeAdAppInfo(String appName, String authorName, long packageSizeBytes, String permissionsUrl,
                             String privacyAgreement, String versionName, Map<String, String> permissionsMap) {
        this.appName = appName;
        this.authorName = authorName;
        this.packageSizeBytes = packageSizeBytes;
        this.permissionsUrl = permissionsUrl;
        this.privacyAgreement = privacyAgreement;
        this.versionName = versionName;
        this.permissionsMap = permissionsMap;
    }

    public String getAppName() {
        return appName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public long getPackageSizeBytes() {
        return packageSizeBytes;
    }

    public String getPermissionsUrl() {
        return permissionsUrl;
    }

    public String getPrivacyAgreement() {
        return privacyAgreement;
    }

    public String getVersionName() {
        return versionName;
    }

    public Map<String, String> getPermissionsMap() {
        return permissionsMap;
    }
}
