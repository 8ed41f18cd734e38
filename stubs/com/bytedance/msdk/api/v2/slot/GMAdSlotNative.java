// Stand-in for the ad mediation SDK (com.bytedance.msdk): request of native feed ads. Only the ad
// count and the style type (1 = express, else self-rendered) matter to the stand-in.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdmobNativeAdOptions;

public class GMAdSlotNative {
    private final int adCount;
    private final int adStyleType;

    private GMAdSlotNative(int adCount, int adStyleType) {
        this.adCount = adCount;
        this.adStyleType = adStyleType;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getAdStyleType() {
        return adStyleType;
    }

    public static class Builder {
        private int adCount = 1;
        private int adStyleType = 2;

        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) {
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            return this;
        }

        public Builder setAdmobNativeAdOptions(GMAdmobNativeAdOptions options) {
            return this;
        }

        public Builder setAdStyleType(int adStyleType) {
            this.adStyleType = adStyleType;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public GMAdSlotNative build() {
            return new GMAdSlotNative(adCount, adStyleType);
        }
    }
}
