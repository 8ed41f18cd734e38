// Stand-in for the ad mediation SDK (com.bytedance.msdk): the older view binder, usable wherever a
// GMViewBinder is expected.
package com.bytedance.msdk.api.nativeAd;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;

public class TTViewBinder extends GMViewBinder {
    protected TTViewBinder(int layoutId, int titleId, int descriptionTextId, int sourceId, int mainImageId,
                           int iconImageId, int callToActionId, int logoLayoutId) {
        super(layoutId, titleId, descriptionTextId, sourceId, mainImageId, iconImageId, callToActionId,
                logoLayoutId, 0);
    }

    public static class Builder {
        private final int layoutId;
        private int titleId;
        private int descriptionTextId;
        private int sourceId;
        private int mainImageId;
        private int iconImageId;
        private int callToActionId;
        private int logoLayoutId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder descriptionTextId(int id) {
            descriptionTextId = id;
            return this;
        }

        public Builder sourceId(int id) {
            sourceId = id;
            return this;
        }

        public Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder logoLayoutId(int id) {
            logoLayoutId = id;
            return this;
        }

        public TTViewBinder build() {
            return new TTViewBinder(layoutId, titleId, descriptionTextId, sourceId, mainImageId, iconImageId,
                    callToActionId, logoLayoutId);
        }
    }
}
