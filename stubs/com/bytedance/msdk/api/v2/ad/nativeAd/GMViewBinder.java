// Stand-in for the ad mediation SDK (com.bytedance.msdk): the layout and view ids of a
// self-rendered native ad (kept as plain values).
package com.bytedance.msdk.api.v2.ad.nativeAd;

public class GMViewBinder {
    public final int layoutId;
    public final int titleId;
    public final int descriptionTextId;
    public final int sourceId;
    public final int mainImageId;
    public final int iconImageId;
    public final int callToActionId;
    public final int logoLayoutId;
    public final int mediaViewId;

    protected GMViewBinder(int layoutId, int titleId, int descriptionTextId, int sourceId, int mainImageId,
                           int iconImageId, int callToActionId, int logoLayoutId, int mediaViewId) {
        this.layoutId = layoutId;
        this.titleId = titleId;
        this.descriptionTextId = descriptionTextId;
        this.sourceId = sourceId;
        this.mainImageId = mainImageId;
        this.iconImageId = iconImageId;
        this.callToActionId = callToActionId;
        this.logoLayoutId = logoLayoutId;
        this.mediaViewId = mediaViewId;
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
        private int mediaViewId;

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

        public Builder mediaViewIdId(int id) {
            mediaViewId = id;
            return this;
        }

        public GMViewBinder build() {
            return new GMViewBinder(layoutId, titleId, descriptionTextId, sourceId, mainImageId, iconImageId,
                    callToActionId, logoLayoutId, mediaViewId);
        }
    }
}
