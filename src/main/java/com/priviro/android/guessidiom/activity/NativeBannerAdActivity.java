package com.priviro.android.guessidiom.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.nativeAd.TTNativeAdAppInfo;
import com.bytedance.msdk.api.v2.GMAdDislike;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.priviro.android.guessidiom.tx.R;
import com.priviro.android.guessidiom.AppActivity;
import com.priviro.android.guessidiom.MyApplication;
import com.priviro.android.guessidiom.NebulaPlay;
import com.priviro.android.guessidiom.util.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class NativeBannerAdActivity extends Activity {
    private static NativeBannerAdActivity mInstace;
    /**
     * Built with new on first use and shared afterwards. Its views and resources come from the
     * AppActivity passed to initAd, not from this object.
     */
    public static NativeBannerAdActivity getInstance() {
        if (mInstace == null) {
            mInstace = new NativeBannerAdActivity();
        }
        return mInstace;
    }

    private GMUnifiedNativeAd mTTAdNative;
    /**
     * Static so loadNativeAd and closeNative can reach the host container. It is null until initAd
     * runs.
     */
    public static FrameLayout mContainer;
    /**
     * Every ad received is kept here so onDestroy and closeNative can destroy it, not just the one
     * on screen.
     */
    private List<GMNativeAd> mAds = new ArrayList<>();
    /**
     * 穿山甲信息流广告ID
     */
    private String mAdUnitId = MyApplication.mPlacementId_nativeBanner;
    /**
     * 广告样式类型
     */
    private int mAdStyle = 1;
    private MyAdapter myAdapter;
    /**
     * Backing list of the adapter. It holds at most one ad after a load and is empty after a
     * dislike removes it.
     */
    private List<GMNativeAd> mDataList;
    public static AppActivity mActivity;
    private int adViewWidth = 0;
    /**
     * 监听config配置的获取，获取到config后再加载广告
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.e(TAG, "load ad 在config 回调中加载广告");
            loadListAd();
        }
    };

    /**
     * mDataList and the adapter are created before loading starts, because the load callback
     * writes to both.
     */
    public void initAd(AppActivity activity, FrameLayout container) {
        mActivity = activity;
        mContainer = activity.findViewById(R.id.nativeBanner_container);
        mDataList = new ArrayList<>();

        myAdapter = new MyAdapter(mActivity, mDataList);

        //加载广告信息流广告
        loadListAdWithCallback();

        // dip2px(0) gives 0, since 0 * scale + 0.5 truncates to 0. adViewWidth therefore equals
        // the screen width, e.g. 1080 px.
        int padding = dip2px(0);
        int sWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        adViewWidth = sWidth - 2 * padding;
        // A 120 dp banner. At density 3.0 this is 120 * 3.0 + 0.5 = 360.5, truncated to 360 px.
        int height = dip2px(120);
        // Relies on the container already having layout params from the host layout.
        mContainer.getLayoutParams().width = adViewWidth;
        mContainer.getLayoutParams().height = height;

        // Stays hidden until loadNativeAd finds at least one stored ad.
        mContainer.setVisibility(View.GONE);

    }
    /**
     * Loads at once when config exists; otherwise loading is deferred to mSettingConfigCallback.
     */
    private void loadListAdWithCallback() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadListAd();
        } else {
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            //请求config,在config回调中去处理广告加载
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }
    private static String TAG = "NativeBanner";
    /**
     * 加载信息流广告
     */
    private void loadListAd() {
        // Each call replaces mTTAdNative with a new loader. closeNative destroys the previous
        // loader before calling this.
        mTTAdNative =  new GMUnifiedNativeAd(mActivity, mAdUnitId);
        //优量汇自渲染原生广告主动设置LOGO区域的Layout参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                UIUtils.dip2px(mActivity.getApplicationContext(), 40.0F),
                UIUtils.dip2px(mActivity.getApplicationContext(), 13.0F),
                Gravity.RIGHT | Gravity.TOP);
        GMAdSlotGDTOption.Builder builder = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(params);
        GMAdSlotNative adSlotNative = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(builder.build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(mAdStyle)
                .setImageAdSize((int) UIUtils.getScreenWidthDp(mActivity.getApplicationContext()), 0)
                .setAdCount(3)
                .build();
        new AdSlot.Builder().setAdCount(2);

        // 请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadAd(adSlotNative, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {

                // Bidding details are only logged; they do not affect which ad is shown.
                List<GMAdEcpmInfo> gmAdEcpmInfos =  mTTAdNative.getMultiBiddingEcpm();
                if (gmAdEcpmInfos != null){
                    for (GMAdEcpmInfo gmAdEcpmInfo : gmAdEcpmInfos){
                        Log.e(TAG,  "多阶+client相关信息" +
                                " AdNetworkPlatformId" + gmAdEcpmInfo.getAdNetworkPlatformId() +
                                "  AdNetworkRitId:" + gmAdEcpmInfo.getAdNetworkRitId() +
                                "  ReqBiddingType:" + gmAdEcpmInfo.getReqBiddingType() +
                                "  PreEcpm:" + gmAdEcpmInfo.getPreEcpm()+
                                "  LevelTag:" + gmAdEcpmInfo.getLevelTag()+
                                "  ErrorMsg:" +gmAdEcpmInfo.getErrorMsg() );
                    }
                }

                // A null or empty result only logs. The container and list keep whatever they held
                // before.
                if (ads != null && !ads.isEmpty()) {
                    for (GMNativeAd item : ads) {
                        Log.e(TAG,  "   ");
                        Log.e(TAG, "adNetworkPlatformId: " + item.getAdNetworkPlatformId() + "   adNetworkRitId：" + item.getAdNetworkRitId() + "   preEcpm: " + item.getPreEcpm());
                    }

                    //将广告集合存入到mAds，以便使用
                    if(mAds != null) {
                        // mAds is null after onDestroy, so ads loaded later are not stored for
                        // destruction.
                        mAds.addAll(ads);
                    }

                    //只显示第一条广告
                    mDataList.clear();
                    // The list is cleared and refilled with exactly one entry, the first ad of
                    // this load. Position 0 is therefore the only index that getView and getItem
                    // are asked for below.
                    mDataList.add(null);
                    mDataList.set(0,ads.get(0));
                    mContainer.removeAllViews();
                    // sumCount mirrors the list size. A dislike selection lowers it by one, and
                    // onDestroy and closeNative reset it to 0.
                    sumCount = mDataList.size();
                    myAdapter.notifyDataSetChanged();
                    mContainer.removeAllViews();
                    // getView is called directly with no convertView and no parent, so a fresh
                    // item view is inflated on every load. With a null parent, LayoutInflater
                    // drops the root layout params from the item XML.
                    mContainer.addView(myAdapter.getView(0,null,null));

                    // The script engine runs on the GL thread, so the ecpm call is posted there
                    // instead of running on this load callback's thread. getItem(0) is read when
                    // the runnable executes, not when it is posted.
                    mActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // Builds a call such as totalEcpm('12.5','') with the first ad's
                            // preEcpm as a quoted string and an empty second argument.
                            Cocos2dxJavascriptJavaBridge.evalString("totalEcpm('"+myAdapter.getItem(0).getPreEcpm() + "','')");
                        }
                    });
                    if (mTTAdNative != null) {
                        Log.d(TAG,  "feed adLoadInfos: " + mTTAdNative.getAdLoadInfoList().toString());
                    }

                } else {
                    Log.e(TAG,  "on FeedAdLoaded: ad is null!"  );
                }
            }

            @Override
            public void onAdLoadedFail(AdError error) {
                // On failure nothing is retried here, and the container is left as it was.
                Log.e(TAG, "load feed ad error : " + error.code + ", " + error.message);
                if (mTTAdNative != null) {
                    Log.d(TAG,  "feed adLoadInfos: " + mTTAdNative.getAdLoadInfoList().toString());
                }
            }
        });
    }

    private static int sumCount;
    /**
     * Static nested adapter with no outer reference. It maps each ad to an item view by layout
     * type and reads the static mActivity and sumCount.
     */
    private static class MyAdapter extends BaseAdapter {
        /**
         * Every type must stay within 0 to getViewTypeCount() - 1 and be distinct, as BaseAdapter
         * requires.
         */
        private static final int ITEM_VIEW_TYPE_EXPRESS_AD = 6;
        private static final int ITEM_VIEW_TYPE_GROUP_PIC_AD = 1;
        private static final int ITEM_VIEW_TYPE_LARGE_PIC_AD = 3;
        private static final int ITEM_VIEW_TYPE_NORMAL = 0;
        private static final int ITEM_VIEW_TYPE_SMALL_PIC_AD = 2;
        private static final int ITEM_VIEW_TYPE_VERTICAL_IMG = 5;
        private static final int ITEM_VIEW_TYPE_VIDEO = 4;
        private static final int ITEM_VIEW_TYPE_VIDEO_VERTICAL = 7;

        private List<GMNativeAd> mData;
        private Context mContext;

        public MyAdapter(Context context, List<GMNativeAd> data) {
            mContext = context;
            this.mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public GMNativeAd getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // 8 covers the type constants 0 through 7.
            return 8;
        }

        @Override
        public int getItemViewType(int position) {
            // The express check comes first. A null entry falls back to the plain item rather than
            // reaching the image-mode checks.
            GMNativeAd ad = getItem(position);
            if (ad != null && ad.isExpressAd()) {
                return ITEM_VIEW_TYPE_EXPRESS_AD;
            }
            if (ad == null) {
                return ITEM_VIEW_TYPE_NORMAL;
            }
            //按广告的图片模式映射到对应的条目类型
            if (ad.getAdImageMode() == 2) {
                return ITEM_VIEW_TYPE_SMALL_PIC_AD;
            } else if (ad.getAdImageMode() == 3) {
                return ITEM_VIEW_TYPE_LARGE_PIC_AD;
            } else if (ad.getAdImageMode() == 4) {
                return ITEM_VIEW_TYPE_GROUP_PIC_AD;
            } else if (ad.getAdImageMode() == 5) {
                return ITEM_VIEW_TYPE_VIDEO;
            } else if (ad.getAdImageMode() == 16) {
                return ITEM_VIEW_TYPE_VERTICAL_IMG;
            } else if (ad.getAdImageMode() == 15) {
                return ITEM_VIEW_TYPE_VIDEO_VERTICAL;
            } else {
                return ITEM_VIEW_TYPE_NORMAL;
            }
        }

        /**
         * 返回不同的View对象
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GMNativeAd ad = getItem(position);
            int type = getItemViewType(position);
            switch (type) {
                case ITEM_VIEW_TYPE_NORMAL:
                    return getNormalView(convertView, parent, position);
                case ITEM_VIEW_TYPE_GROUP_PIC_AD:
                    return getGroupAdView(convertView, parent, ad);
                case ITEM_VIEW_TYPE_LARGE_PIC_AD:
                    return getLargeAdView(convertView, parent, ad);
                case ITEM_VIEW_TYPE_SMALL_PIC_AD:
                    return getSmallAdView(convertView, parent, ad);
                case ITEM_VIEW_TYPE_VIDEO:
                    return getVideoView(convertView, parent, ad);
                case ITEM_VIEW_TYPE_VERTICAL_IMG:
                    return getVerticalAdView(convertView, parent, ad);
                case ITEM_VIEW_TYPE_VIDEO_VERTICAL:
                    // The vertical video type reuses the same video layout and binder as the
                    // landscape one.
                    return getVideoView(convertView, parent, ad);
                case ITEM_VIEW_TYPE_EXPRESS_AD:
                    return getExpressAdView(convertView, parent, ad);
            }
            // Reached only for a type not handled above. getItemViewType returns none today.
            return getNormalView(convertView, parent, position);
        }

        /**
         * 返回模版广告View
         */
        private View getExpressAdView(View convertView, ViewGroup parent, @NonNull GMNativeAd ad) {
            // Any exception is printed and swallowed, so the returned view may be an empty
            // container.
            try {
                ExpressAdViewHolder expressAdViewHolder;
                if (convertView == null) {
                    expressAdViewHolder = new ExpressAdViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_native_express, parent, false);

                    expressAdViewHolder.mAdContainerView = convertView.findViewById(R.id.iv_listitem_express);
                    convertView.setTag(expressAdViewHolder);
                } else {
                    expressAdViewHolder = (ExpressAdViewHolder) convertView.getTag();
                }

                //设置dislike回调
                if (ad.hasDislike()) {
                    // Picking a dislike reason removes this ad from the adapter list and lowers
                    // sumCount.
                    ad.setDislikeCallback((Activity) mContext, new GMDislikeCallback() {

                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int i, String s) {
                            mData.remove(ad);
                            sumCount--;
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onCancel() {
                            Log.d(TAG, "dislike 点击了取消");
                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                }
                final ExpressAdViewHolder finalExpressAdViewHolder = expressAdViewHolder;
                ad.setNativeAdListener(new GMNativeExpressAdListener() {
                    @Override
                    public void onAdClick() {
                        String[] strings = new String[3];
                        strings[0] = ad.getPreEcpm();
                        strings[1] = ad.getAdNetworkPlatformId() + "";
                        strings[2] = ad.getAdNetworkRitId() + "";
                        // isClick is static and nothing here sets it back to false. Only the first
                        // express-ad click in the process is reported; later clicks are only
                        // logged.
                        if(!isClick) {
                            isClick = true;
                            NebulaPlay.getInstance().UserVideoLogPost(73, strings, MyApplication.mPlacementId_nativeBanner, mActivity);
                        }

                        Log.d(TAG, "onAdClick");
                    }

                    @Override
                    public void onAdShow() {

                        String[] strings = new String[3];
                        strings[0] = ad.getPreEcpm();
                        strings[1] = ad.getAdNetworkPlatformId() + "";
                        strings[2] = ad.getAdNetworkRitId() + "";

                            // Unlike clicks, every show is reported, with no check for repeats.
                            NebulaPlay.getInstance().UserVideoLogPost(3, strings, MyApplication.mPlacementId_nativeBanner, mActivity);


                        Log.e(TAG, "adNetworkPlatformId: " + ad.getAdNetworkPlatformId() + "   adNetworkRitId：" + ad.getAdNetworkRitId() + "   preEcpm: " + ad.getPreEcpm());
                        Log.d(TAG, "onAdShow");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d(TAG, "onRenderFail   code=" + code + ",msg=" + msg);
                    }

                    @Override
                    public void onRenderSuccess(float width, float height) {
                        Log.d(TAG, "onRenderSuccess");
                        if (finalExpressAdViewHolder.mAdContainerView != null) {
                            View adView = ad.getExpressView();
                            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. When the SDK reports
                            // exactly that pair, the adaptive params are used as they are.
                            int realWidth = FrameLayout.LayoutParams.MATCH_PARENT;
                            int realHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
                            //宽高为 -1 / -2 时直接使用自适应布局参数
                            if (!(width == -1f && height == -2f)) {
                                // Otherwise the view fills the screen width and keeps the reported
                                // aspect ratio. For example, 640x360 reported on a 1080 px screen
                                // gives 1080 * 360 / 640 = 607 px high.
                                realWidth = UIUtils.getScreenWidth(mContext);
                                realHeight = (int) (realWidth * height / width);
                            }
                            if (adView != null) {
                                // The express view is detached from any earlier parent first,
                                // because addView throws when a view already has a parent.
                                UIUtils.removeFromParent(adView);
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(realWidth, realHeight);
                                finalExpressAdViewHolder.mAdContainerView.removeAllViews();
                                finalExpressAdViewHolder.mAdContainerView.addView(adView, layoutParams);
                            }
                        }
                    }
                });
                ad.setVideoListener(new GMVideoListener() {
                    @Override
                    public void onVideoStart() {
                        Log.d(TAG, "onVideoStart");
                    }

                    @Override
                    public void onVideoPause() {
                        Log.d(TAG, "onVideoPause");
                    }

                    @Override
                    public void onVideoResume() {
                        Log.d(TAG, "onVideoResume");
                    }

                    @Override
                    public void onVideoCompleted() {
                        Log.d(TAG, "onVideoCompleted");
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        Log.d(TAG, "onVideoError");
                    }
                });
                // render is called last, after every listener is attached. The container is filled
                // only in onRenderSuccess.
                ad.render();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * 返回竖版图片广告View
         */
        private View getVerticalAdView(View convertView, ViewGroup parent, @NonNull GMNativeAd ad) {
            VerticalAdViewHolder verticalViewHolder;
            GMViewBinder binder;
            if (convertView == null) {
                verticalViewHolder = new VerticalAdViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_vertical_pic, parent, false);
                verticalViewHolder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
                verticalViewHolder.mSource = convertView.findViewById(R.id.tv_listitem_ad_source);
                verticalViewHolder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
                verticalViewHolder.mVerticalImage = convertView.findViewById(R.id.iv_listitem_image);
                verticalViewHolder.mIcon = convertView.findViewById(R.id.iv_listitem_icon);
                verticalViewHolder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike);
                verticalViewHolder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);
                verticalViewHolder.mLogo = convertView.findViewById(R.id.tt_ad_logo);
                verticalViewHolder.app_info = convertView.findViewById(R.id.app_info);
                verticalViewHolder.app_name = convertView.findViewById(R.id.app_name);
                verticalViewHolder.author_name = convertView.findViewById(R.id.author_name);
                verticalViewHolder.package_size = convertView.findViewById(R.id.package_size);
                verticalViewHolder.permissions_url = convertView.findViewById(R.id.permissions_url);
                verticalViewHolder.permissions_content = convertView.findViewById(R.id.permissions_content);
                verticalViewHolder.privacy_agreement = convertView.findViewById(R.id.privacy_agreement);
                verticalViewHolder.version_name = convertView.findViewById(R.id.version_name);
                binder = new GMViewBinder.Builder(R.layout.listitem_ad_vertical_pic).titleId(R.id.tv_listitem_ad_title)
                        .descriptionTextId(R.id.tv_listitem_ad_desc)
                        .mainImageId(R.id.iv_listitem_image)
                        .iconImageId(R.id.iv_listitem_icon)
                        .callToActionId(R.id.btn_listitem_creative)
                        .sourceId(R.id.tv_listitem_ad_source)
                        .logoLayoutId(R.id.tt_ad_logo)
                        .build();
                verticalViewHolder.viewBinder = binder;
                convertView.setTag(verticalViewHolder);
            } else {
                verticalViewHolder = (VerticalAdViewHolder) convertView.getTag();
                binder = verticalViewHolder.viewBinder;
            }
            bindData(convertView, verticalViewHolder, ad, binder);
            // The image is loaded after bindData. A null URL skips the load, so a reused view
            // keeps its previous image.
            if (ad.getImageUrl() != null) {
                Glide.with(mContext).load(ad.getImageUrl()).into(verticalViewHolder.mVerticalImage);
            }
            return convertView;
        }

        /**
         * 返回视频广告View
         */
        private View getVideoView(View convertView, ViewGroup parent, @NonNull GMNativeAd ad) {
            try {
                VideoAdViewHolder videoViewHolder;
                GMViewBinder binder;
                if (convertView == null) {
                    videoViewHolder = new VideoAdViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_large_video, parent, false);
                    videoViewHolder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
                    videoViewHolder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
                    videoViewHolder.mSource = convertView.findViewById(R.id.tv_listitem_ad_source);
                    videoViewHolder.videoView = convertView.findViewById(R.id.iv_listitem_video);
                    videoViewHolder.mIcon = convertView.findViewById(R.id.iv_listitem_icon);
                    videoViewHolder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike);
                    videoViewHolder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);
                    videoViewHolder.mLogo = convertView.findViewById(R.id.tt_ad_logo);
                    videoViewHolder.app_info = convertView.findViewById(R.id.app_info);
                    videoViewHolder.app_name = convertView.findViewById(R.id.app_name);
                    videoViewHolder.author_name = convertView.findViewById(R.id.author_name);
                    videoViewHolder.package_size = convertView.findViewById(R.id.package_size);
                    videoViewHolder.permissions_url = convertView.findViewById(R.id.permissions_url);
                    videoViewHolder.permissions_content = convertView.findViewById(R.id.permissions_content);
                    videoViewHolder.privacy_agreement = convertView.findViewById(R.id.privacy_agreement);
                    videoViewHolder.version_name = convertView.findViewById(R.id.version_name);
                    binder = new GMViewBinder.Builder(R.layout.listitem_ad_large_video).titleId(R.id.tv_listitem_ad_title)
                            .sourceId(R.id.tv_listitem_ad_source)
                            .descriptionTextId(R.id.tv_listitem_ad_desc)
                            .mediaViewIdId(R.id.iv_listitem_video)
                            .callToActionId(R.id.btn_listitem_creative)
                            .logoLayoutId(R.id.tt_ad_logo)
                            .iconImageId(R.id.iv_listitem_icon)
                            .build();
                    videoViewHolder.viewBinder = binder;
                    convertView.setTag(videoViewHolder);
                } else {
                    videoViewHolder = (VideoAdViewHolder) convertView.getTag();
                    binder = videoViewHolder.viewBinder;
                }
                // The video listener is attached before bindData registers the views.
                ad.setVideoListener(new GMVideoListener() {
                    @Override
                    public void onVideoStart() {
                        Log.d(TAG, "onVideoStart");
                    }

                    @Override
                    public void onVideoPause() {
                        Log.d(TAG, "onVideoPause");
                    }

                    @Override
                    public void onVideoResume() {
                        Log.d(TAG, "onVideoResume");
                    }

                    @Override
                    public void onVideoCompleted() {
                        Log.d(TAG, "onVideoCompleted");
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        Log.d(TAG, "onVideoError");
                    }
                });
                bindData(convertView, videoViewHolder, ad, binder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * 返回大图广告View
         */
        private View getLargeAdView(View convertView, ViewGroup parent, @NonNull GMNativeAd ad) {
            LargeAdViewHolder largeViewHolder;
            GMViewBinder binder;
            if (convertView == null) {
                largeViewHolder = new LargeAdViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_large_pic, parent, false);
                largeViewHolder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
                largeViewHolder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
                largeViewHolder.mSource = convertView.findViewById(R.id.tv_listitem_ad_source);
                largeViewHolder.mLargeImage = convertView.findViewById(R.id.iv_listitem_image);
                largeViewHolder.mIcon = convertView.findViewById(R.id.iv_listitem_icon);
                largeViewHolder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike);
                largeViewHolder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);
                largeViewHolder.mLogo = convertView.findViewById(R.id.tt_ad_logo);
                largeViewHolder.app_info = convertView.findViewById(R.id.app_info);
                largeViewHolder.app_name = convertView.findViewById(R.id.app_name);
                largeViewHolder.author_name = convertView.findViewById(R.id.author_name);
                largeViewHolder.package_size = convertView.findViewById(R.id.package_size);
                largeViewHolder.permissions_url = convertView.findViewById(R.id.permissions_url);
                largeViewHolder.permissions_content = convertView.findViewById(R.id.permissions_content);
                largeViewHolder.privacy_agreement = convertView.findViewById(R.id.privacy_agreement);
                largeViewHolder.version_name = convertView.findViewById(R.id.version_name);
                binder = new GMViewBinder.Builder(R.layout.listitem_ad_large_pic)
                        .titleId(R.id.tv_listitem_ad_title)
                        .descriptionTextId(R.id.tv_listitem_ad_desc)
                        .sourceId(R.id.tv_listitem_ad_source)
                        .mainImageId(R.id.iv_listitem_image)
                        .callToActionId(R.id.btn_listitem_creative)
                        .logoLayoutId(R.id.tt_ad_logo)
                        .iconImageId(R.id.iv_listitem_icon)
                        .build();
                largeViewHolder.viewBinder = binder;
                convertView.setTag(largeViewHolder);
            } else {
                largeViewHolder = (LargeAdViewHolder) convertView.getTag();
                binder = largeViewHolder.viewBinder;
            }
            bindData(convertView, largeViewHolder, ad, binder);
            if (ad.getImageUrl() != null) {
                Glide.with(mContext).load(ad.getImageUrl()).into(largeViewHolder.mLargeImage);
            }
            return convertView;
        }

        /**
         * 返回组图广告View
         */
        private View getGroupAdView(View convertView, ViewGroup parent, @NonNull GMNativeAd ad) {
            GroupAdViewHolder groupViewHolder;
            GMViewBinder binder;
            if (convertView == null) {
                groupViewHolder = new GroupAdViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_group_pic, parent, false);
                groupViewHolder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
                groupViewHolder.mSource = convertView.findViewById(R.id.tv_listitem_ad_source);
                groupViewHolder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
                groupViewHolder.mGroupImage1 = convertView.findViewById(R.id.iv_listitem_image1);
                groupViewHolder.mGroupImage2 = convertView.findViewById(R.id.iv_listitem_image2);
                groupViewHolder.mGroupImage3 = convertView.findViewById(R.id.iv_listitem_image3);
                groupViewHolder.mIcon = convertView.findViewById(R.id.iv_listitem_icon);
                groupViewHolder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike);
                groupViewHolder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);
                groupViewHolder.mLogo = convertView.findViewById(R.id.tt_ad_logo);
                groupViewHolder.app_info = convertView.findViewById(R.id.app_info);
                groupViewHolder.app_name = convertView.findViewById(R.id.app_name);
                groupViewHolder.author_name = convertView.findViewById(R.id.author_name);
                groupViewHolder.package_size = convertView.findViewById(R.id.package_size);
                groupViewHolder.permissions_url = convertView.findViewById(R.id.permissions_url);
                groupViewHolder.permissions_content = convertView.findViewById(R.id.permissions_content);
                groupViewHolder.privacy_agreement = convertView.findViewById(R.id.privacy_agreement);
                groupViewHolder.version_name = convertView.findViewById(R.id.version_name);
                binder = new GMViewBinder.Builder(R.layout.listitem_ad_group_pic)
                        .titleId(R.id.tv_listitem_ad_title)
                        .descriptionTextId(R.id.tv_listitem_ad_desc)
                        .sourceId(R.id.tv_listitem_ad_source)
                        .mainImageId(R.id.iv_listitem_image1)
                        .logoLayoutId(R.id.tt_ad_logo)
                        .callToActionId(R.id.btn_listitem_creative)
                        .iconImageId(R.id.iv_listitem_icon)
                        .build();
                groupViewHolder.viewBinder = binder;
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupAdViewHolder) convertView.getTag();
                binder = groupViewHolder.viewBinder;
            }
            bindData(convertView, groupViewHolder, ad, binder);
            // All three URLs are needed. With fewer than three none are loaded, and each null URL
            // is skipped on its own.
            if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
                String url1 = ad.getImageList().get(0);
                String url2 = ad.getImageList().get(1);
                String url3 = ad.getImageList().get(2);
                if (url1 != null) {
                    Glide.with(mContext).load(url1).into(groupViewHolder.mGroupImage1);
                }
                if (url2 != null) {
                    Glide.with(mContext).load(url2).into(groupViewHolder.mGroupImage2);
                }
                if (url3 != null) {
                    Glide.with(mContext).load(url3).into(groupViewHolder.mGroupImage3);
                }
            }
            return convertView;
        }

        /**
         * 返回小图广告View
         */
        private View getSmallAdView(View convertView, ViewGroup parent, @NonNull GMNativeAd ad) {
            SmallAdViewHolder smallViewHolder;
            GMViewBinder binder;
            if (convertView == null) {
                smallViewHolder = new SmallAdViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_small_pic, parent, false);
                smallViewHolder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
                smallViewHolder.mSource = convertView.findViewById(R.id.tv_listitem_ad_source);
                smallViewHolder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
                smallViewHolder.mSmallImage = convertView.findViewById(R.id.iv_listitem_image);

                smallViewHolder.mIcon = convertView.findViewById(R.id.iv_listitem_icon);
                smallViewHolder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike);
                smallViewHolder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);
                smallViewHolder.app_info = convertView.findViewById(R.id.app_info);
                smallViewHolder.app_name = convertView.findViewById(R.id.app_name);
                smallViewHolder.author_name = convertView.findViewById(R.id.author_name);
                smallViewHolder.package_size = convertView.findViewById(R.id.package_size);
                smallViewHolder.permissions_url = convertView.findViewById(R.id.permissions_url);
                smallViewHolder.permissions_content = convertView.findViewById(R.id.permissions_content);
                smallViewHolder.privacy_agreement = convertView.findViewById(R.id.privacy_agreement);
                smallViewHolder.version_name = convertView.findViewById(R.id.version_name);
                binder = new GMViewBinder.Builder(R.layout.listitem_ad_small_pic).titleId(R.id.tv_listitem_ad_title)
                        .sourceId(R.id.tv_listitem_ad_source)
                        .descriptionTextId(R.id.tv_listitem_ad_desc)
                        .mainImageId(R.id.iv_listitem_image)
                        .logoLayoutId(R.id.tt_ad_logo)
                        .callToActionId(R.id.btn_listitem_creative)
                        .iconImageId(R.id.iv_listitem_icon)
                        .build();
                smallViewHolder.viewBinder = binder;
                convertView.setTag(smallViewHolder);
            } else {
                smallViewHolder = (SmallAdViewHolder) convertView.getTag();
                binder = smallViewHolder.viewBinder;
            }
            bindData(convertView, smallViewHolder, ad, binder);
            if (ad.getImageUrl() != null) {
                Glide.with(mContext).load(ad.getImageUrl()).into(smallViewHolder.mSmallImage);
            }
            return convertView;
        }

        /**
         * 返回普通View
         */
        @SuppressLint("SetTextI18n")
        private View getNormalView(View convertView, ViewGroup parent, int position) {
            NormalViewHolder normalViewHolder;
            if (convertView == null) {
                normalViewHolder = new NormalViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_normal, parent, false);
                normalViewHolder.idle = convertView.findViewById(R.id.text_idle);
                convertView.setTag(normalViewHolder);
            } else {
                normalViewHolder = (NormalViewHolder) convertView.getTag();
            }
            // Placeholder text such as "ListView item 0".
            normalViewHolder.idle.setText("ListView item " + position);
            return convertView;
        }

        /**
         * 对广告View的绑定，不同类型广告通用
         */
        private void bindData(View convertView, AdViewHolder adViewHolder, final GMNativeAd ad, GMViewBinder binder) {
            //绑定dislike，此为可选方法
            if (ad.hasDislike()) {
                // The dialog is created once per bind. Its callback is set on each click, right
                // after the dialog is shown.
                final GMAdDislike ttAdDislike = ad.getDislikeDialog((Activity) mContext);
                adViewHolder.mDislike.setVisibility(View.VISIBLE);
                adViewHolder.mDislike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ttAdDislike.showDislikeDialog();
                        ttAdDislike.setDislikeCallback(new GMDislikeCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onSelected(int i, String s) {
                                mData.remove(ad);
                                sumCount--;
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onRefuse() {

                            }
                        });
                    }

                });
            } else if (adViewHolder.mDislike != null) {
                // When the ad has no dislike, the button is hidden, if this layout has one.
                adViewHolder.mDislike.setVisibility(View.GONE);
            }
            setDownLoadAppInfo(ad, adViewHolder);

            //设置ad的交互类型监听
            ad.setNativeAdListener(mTTNativeAdListener);

            //设置ad和显示的view进行绑定
            List<View> clickViews = new ArrayList<>();
            // The whole item and its text, icon and image views are click areas. The creative
            // button is passed separately as the creative view.
            clickViews.add(convertView);
            List<View> creativeViews = new ArrayList<>();

            //注册多种点击views （非必须）
            clickViews.add(adViewHolder.mSource);
            clickViews.add(adViewHolder.mTitle);
            clickViews.add(adViewHolder.mDescription);
            clickViews.add(adViewHolder.mIcon);

            //添加所有显示的图片控件，用于接收反馈
            if (adViewHolder instanceof LargeAdViewHolder) {
                clickViews.add(((LargeAdViewHolder) adViewHolder).mLargeImage);
            } else if (adViewHolder instanceof SmallAdViewHolder) {
                clickViews.add(((SmallAdViewHolder) adViewHolder).mSmallImage);
            } else if (adViewHolder instanceof VerticalAdViewHolder) {
                clickViews.add(((VerticalAdViewHolder) adViewHolder).mVerticalImage);
            } else if (adViewHolder instanceof VideoAdViewHolder) {
                clickViews.add(((VideoAdViewHolder) adViewHolder).videoView);
            } else if (adViewHolder instanceof GroupAdViewHolder) {
                clickViews.add(((GroupAdViewHolder) adViewHolder).mGroupImage1);
                clickViews.add(((GroupAdViewHolder) adViewHolder).mGroupImage2);
                clickViews.add(((GroupAdViewHolder) adViewHolder).mGroupImage3);
            }

            //创意按钮区域
            creativeViews.add(adViewHolder.mCreativeButton);
            // Registration happens only after both view lists are complete.
            ad.registerView((ViewGroup) convertView, clickViews, creativeViews, binder);

            //渲染标题
            adViewHolder.mTitle.setText(ad.getTitle());

            //渲染描述信息
            adViewHolder.mDescription.setText(ad.getDescription());

            //渲染来源
            adViewHolder.mSource.setText(TextUtils.isEmpty(ad.getSource()) ? "广告来源" : ad.getSource());

            String iconUrl = ad.getIconUrl();
            if (iconUrl != null) {
                Glide.with(mContext).load(iconUrl).into(adViewHolder.mIcon);
            }
            //按交互类型显示创意按钮
            Button creativeButton = adViewHolder.mCreativeButton;
            // Types 4, 2 and 3 show the ad's action text, with a fixed fallback when it is empty.
            // Type 5 always shows its fixed text, and any other type hides the button.
            switch (ad.getInteractionType()) {
                case 4:
                    creativeButton.setVisibility(View.VISIBLE);
                    creativeButton.setText(TextUtils.isEmpty(ad.getActionText()) ? "立即下载" : ad.getActionText());
                    break;
                case 5:
                    creativeButton.setVisibility(View.VISIBLE);
                    creativeButton.setText("立即拨打");
                    break;
                case 2:
                case 3:
                    creativeButton.setVisibility(View.VISIBLE);
                    creativeButton.setText(TextUtils.isEmpty(ad.getActionText()) ? "查看详情" : ad.getActionText());
                    break;
                default:
                    creativeButton.setVisibility(View.GONE);
            }

        }

        /**
         * 下载信息位置
         */
        private void setDownLoadAppInfo(GMNativeAd ad, AdViewHolder adViewHolder) {
            // A null holder is ignored. An ad without app info hides the whole info block.
            if (adViewHolder == null) {
                return;
            }
            if (ad == null || ad.getNativeAdAppInfo() == null) {
                adViewHolder.app_info.setVisibility(View.GONE);
                return;
            }
            adViewHolder.app_info.setVisibility(View.VISIBLE);
            TTNativeAdAppInfo appInfo = ad.getNativeAdAppInfo();
            adViewHolder.app_name.setText("应用名称：" + appInfo.getAppName());
            adViewHolder.author_name.setText("开发者：" + appInfo.getAuthorName());
            // Shown as raw bytes with no unit, e.g. 10485760.
            adViewHolder.package_size.setText("包大小：" + appInfo.getPackageSizeBytes());
            adViewHolder.permissions_url.setText("权限url:" + appInfo.getPermissionsUrl());
            adViewHolder.privacy_agreement.setText("隐私url：" + appInfo.getPrivacyAgreement());
            adViewHolder.version_name.setText("版本号：" + appInfo.getVersionName());
            String permissionsInfo = "权限内容:" + getPermissionsContent(appInfo.getPermissionsMap());
            adViewHolder.permissions_content.setText(permissionsInfo);
        }

        /**
         * 广告权限内容
         */
        private String getPermissionsContent(Map<String, String> map) {
            // A null map yields an empty string, leaving only the label.
            if (map == null) {
                return "";
            }

            StringBuffer stringBuffer = new StringBuffer();

            for (String key : map.keySet()) {
                // Each entry becomes "key : value " plus a newline, in the map's own iteration
                // order.
                stringBuffer.append(key + " : " + map.get(key) + " \n");
            }
            return stringBuffer.toString();
        }

        /**
         * 穿山甲广告交互监听类【可选】
         */
        GMNativeAdListener mTTNativeAdListener = new GMNativeAdListener() {
            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick");
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
            }
        };

        private static class NormalViewHolder {
            TextView idle;
        }

        /**
         * Fields are filled by the builder methods. Any view not found in a layout stays null.
         */
        private static class AdViewHolder {
            LinearLayout app_info;
            TextView app_name;
            TextView author_name;
            TextView package_size;
            TextView permissions_url;
            TextView permissions_content;
            TextView version_name;
            TextView privacy_agreement;
            TextView mSource;
            TextView mTitle;
            TextView mDescription;
            ImageView mIcon;
            ImageView mDislike;
            Button mCreativeButton;
            RelativeLayout mLogo;
            GMViewBinder viewBinder;
        }

        private static class LargeAdViewHolder extends AdViewHolder {
            ImageView mLargeImage;
        }

        private static class SmallAdViewHolder extends AdViewHolder {
            ImageView mSmallImage;
        }

        private static class VideoAdViewHolder extends AdViewHolder {

            FrameLayout videoView;
        }

        private static class VerticalAdViewHolder extends AdViewHolder {

            ImageView mVerticalImage;
        }

        private static class GroupAdViewHolder extends AdViewHolder {

            ImageView mGroupImage1;
            ImageView mGroupImage2;
            ImageView mGroupImage3;
        }

        /**
         * Not an AdViewHolder, so express ads never go through bindData.
         */
        private static class ExpressAdViewHolder {
            FrameLayout mAdContainerView;
        }
    }


    /**
     * 将dp值按屏幕密度转换为px
     */

    public int dip2px(float dpValue) {
        // Needs mActivity, so this is valid only after initAd. It rounds to the nearest pixel,
        // e.g. 13 dp at 2.75 gives 36.25, which becomes 36.
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        Log.e("dip2px",String.valueOf(scale));
        return (int) (dpValue * scale + 0.5f);
    }



    @Override
    protected void onDestroy() {
        // The config callback is unregistered so a deferred load cannot start after this. Every
        // stored ad is then destroyed.
        super.onDestroy();
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if (mAds != null) {
            for (GMNativeAd ad: mAds) {
                ad.destroy();
            }
        }
        // With mAds null, later loads skip storing ads.
        mAds = null;
        sumCount = 0;
    }

    private static boolean isClick;
    public void loadNativeAd() {
        // Only reveals the container; no request is made. At least one ad must already be stored.
        if (mContainer != null && mAds.size() > 0) {
            mContainer.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Destroys all stored ads and the loader, clears the container and starts a fresh request for
     * the next show, then hides the container.
     */
    public void closeNative() {

        if(mAds.size() > 0)
        {
            for (GMNativeAd ad: mAds) {
                ad.destroy();
            }
            mAds.clear();
            sumCount = 0;
        }


        if ( mContainer != null) {
            // The old loader is destroyed before loadListAd replaces the field.
            if(mTTAdNative != null) {
                mTTAdNative.destroy();
            }

            mContainer.removeAllViews();
            // Runs only when the container exists. The new request bypasses the config check in
            // loadListAdWithCallback.
            loadListAd();
            mContainer.setVisibility(View.GONE);

        }
    }
}
