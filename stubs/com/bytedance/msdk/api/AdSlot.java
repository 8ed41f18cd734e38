// Stand-in for the ad mediation SDK (com.bytedance.msdk): the old-style ad slot (only its builder's
// setAdCount is used, and the result is discarded).
package com.bytedance.msdk.api;

public class AdSlot {
    private AdSlot() {
    }

    public static class Builder {
        public Builder setAdCount(int adCount) {
            return this;
        }
    }
}
