/*
 * Loads native feed ads through the mediation SDK, shows one of them in a fixed-size container
 * inside the game activity, and reports to the Cocos2d-x JavaScript layer. initAd must run first:
 * it stores the activity, container and adapter in static fields, sizes the container, and starts
 * a load, which waits for the SDK config callback if the config is not ready yet. A successful
 * load makes the first returned ad the adapter's only item, adds that ad's view to the
 * still-hidden container, and sends the ad's pre-eCPM to JavaScript. loadNativeAd later reveals
 * the container, or tells JavaScript that nothing is available. closeNative destroys the loaded
 * ads and the loader, starts a fresh load and hides the container, while MyAdapter builds an
 * express-template or self-rendered layout for each ad and binds it.
 */
package com.priviro.android.guessidiom2.activity;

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
import com.priviro.android.guessidiom2.AppActivity;
import com.priviro.android.guessidiom.MyApplication;
import com.priviro.android.guessidiom2.NebulaPlay;
import com.priviro.android.guessidiom2.util.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class NativeAdActivity extends Activity {
    /**
     * Created lazily by getInstance with a plain constructor; the ad state that matters lives in
     * the static fields below, which are shared no matter which instance touches them.
     */
    private static NativeAdActivity mInstace;
    private static String TAG = NativeAdActivity.class.getSimpleName();
    /**
     * Backing list of the adapter; after each successful load it holds exactly one element, the
     * first ad of that load.
     */
    private static List<GMNativeAd> mDataList;
    /**
     * Every ad delivered by every load accumulates here, not only the displayed one, so all of
     * them can be destroyed together; its size is what loadNativeAd checks to decide whether there
     * is anything to show, and onDestroy sets it to null.
     */
    private static List<GMNativeAd> mAds = new ArrayList<>();
    /**
     * Tracks the adapter list size: set after a load, decremented when the user dislikes an ad,
     * reset to 0 on close or destroy; in this class it is read only for logging.
     */
    private static int sumCount;
    /**
     * Set by initAd and used for resources, the GL-thread posts to JavaScript and the log posts;
     * everything below needs initAd to have run first.
     */
    public static AppActivity mActivity;
    /**
     * The view in the activity layout that receives the ad view, hidden until loadNativeAd runs.
     */
    public static FrameLayout mContainer;
    /**
     * The current loader; loadListAd replaces it on each call, and closeNative destroys it before
     * starting the next load.
     */
    private GMUnifiedNativeAd mTTAdNative;
    /**
     * Static and only ever set to true, so only the first express-ad click in the process is
     * posted as a click log; later clicks are only logged locally.
     */
    private static boolean isClick = false;
    // 要申请的广告位id
    private String mAdUnitId = MyApplication.mPlacementId_native;
    // 广告位样式
    private int mAdStyle = 1;
    private String curAdUnitId = "";
    /**
     * Width and height of the ad area in pixels, computed in initAd; the width also sets the image
     * size requested in loadListAd.
     */
    private  int adViewWidth = 0;
    private   int adViewHeight = 0;
    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static NativeAdActivity getInstance() {
        if (mInstace == null) {
            mInstace = new NativeAdActivity();
        }
        return mInstace;
    }
    /**
     * Created in initAd and null until then; onAdLoaded calls it directly to build the ad view.
     */
    private MyAdapter myAdapter;

    /**
     * Looks the container up in the activity's layout by id instead of using the passed container,
     * then sizes it and leaves it hidden so that loadNativeAd decides when it becomes visible.
     */
    public void initAd(AppActivity activity, FrameLayout fl_container) {

        mActivity = activity;
        mContainer = activity.findViewById(R.id.native_container);
        mDataList = new ArrayList<>();
        myAdapter = new MyAdapter(mActivity,mDataList);
        // Example at density 3 on a 1080 px wide screen: mar = (int)(35*3+0.5) = 105, width = 1080
        // - 2*105 = 870 px, height = (int)(280*3+0.5) = 840 px.
        int mar=dip2px(35);
        adViewWidth = mActivity.getResources().getDisplayMetrics().widthPixels-mar*2;
        adViewHeight = dip2px(280);
        // The load reads adViewWidth, so it starts once the width is known.
        //加载
        loadListAdWithCallback();
        // The existing layout params object is edited in place; this works because the container
        // comes from an inflated layout that already has params.
        mContainer.getLayoutParams().width=adViewWidth;
        mContainer.getLayoutParams().height=adViewHeight;
        mContainer.setVisibility(View.GONE);

    }

    /**
     * Loads right away when the SDK config is already available; otherwise it registers
     * mSettingConfigCallback, whose configLoad does the load once the config arrives.
     */
    private void loadListAdWithCallback() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadListAd();
        } else {
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * Kept in a field so that onDestroy can unregister the same instance it registered.
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.e(TAG, "load ad 在config 回调中加载广告");
            loadListAd();
        }
    };
    //加载信息流广告
    private void loadListAd() {

        // A fresh loader for each load; the callback below reads bidding and load info from
        // whatever mTTAdNative holds when it fires.
        mTTAdNative = new GMUnifiedNativeAd(mActivity, mAdUnitId);

        // Position and size of the network logo overlay: 40 x 13 dp, pinned to the top-right
        // corner, passed only to that network's slot options.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                UIUtils.dip2px(mActivity.getApplicationContext(), 40),
                UIUtils.dip2px(mActivity.getApplicationContext(), 13), Gravity.RIGHT | Gravity.TOP);
        GMAdSlotGDTOption.Builder adSlotGDTOptionBuilder  = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(layoutParams);
        // Per-network options plus style, size and count go into one slot request; the width is
        // turned back into dp, for example 870 px / density 3 = 290 dp, and a height of 0 is
        // passed, and three ads are requested.
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                //百度
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                //优量汇
                .setGMAdSlotGDTOption(adSlotGDTOptionBuilder.build())
                //admob
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions()) //admob 配置
                .setAdStyleType(mAdStyle)
                .setImageAdSize((int) (adViewWidth/mActivity.getResources().getDisplayMetrics().density),0)//广告宽度(dp)
                .setAdCount(3)
                .build();
        new AdSlot.Builder()
                .setAdCount(2);
        mTTAdNative.loadAd(adSlot, new GMNativeAdLoadCallback() {

            @Override

            public void onAdLoaded(List<GMNativeAd> list) {
                // Bidding tier details are only logged for diagnostics; they do not affect which
                // ad is shown.
                List<GMAdEcpmInfo> multiBiddingEcpms = mTTAdNative.getMultiBiddingEcpm();

                if (multiBiddingEcpms != null) {
                    for (GMAdEcpmInfo info : multiBiddingEcpms) {
                        Log.e(TAG, "多阶+client相关信息 AdNetworkPlatformId" + info.getAdNetworkPlatformId() + "  AdNetworkRitId:" + info.getAdNetworkRitId() + "  ReqBiddingType:" + info.getReqBiddingType()+ "  PreEcpm:" + info.getPreEcpm() + "  LevelTag:" + info.getLevelTag() + "  ErrorMsg:" + info.getErrorMsg());
                    }
                }

                // With no ads, nothing changes: the container, the adapter list and mAds keep what
                // they held before.
                if (list == null || list.isEmpty()) {
                    Log.e(TAG, "on FeedAdLoaded: ad is null!");
                    return;
                }
                // All returned ads are kept so that closeNative or onDestroy can destroy them,
                // even though only the first one is displayed.
                if (mAds != null) {
                    mAds.addAll(list);
                }

                // These three steps leave the list with exactly the first ad; for example, a load
                // of 3 ads gives mDataList = [ad0], mAds grows by 3, and sumCount = 1.
                mDataList.clear();
                mDataList.add(null);
                mDataList.set(0, list.get(0));
                mContainer.removeAllViews();//避免添加多次
                sumCount = mDataList.size();

                myAdapter.notifyDataSetChanged();
                // The container is emptied right before the add, so repeated loads replace the
                // previous ad view and never stack a second one.
                mContainer.removeAllViews();//避免添加多次
                // Because getView is called with a null convertView, a new row is always inflated
                // here; because the parent is null, the inflated root gets no layout params from a
                // parent.
                mContainer.addView(myAdapter.getView(0,null,null));
                //显示价格
                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("totalEcpm('"+ myAdapter.getItem(0).getPreEcpm() +"','')");
                    }
                });
                //输出广告加载信息
                if (mTTAdNative != null) {
                    Log.d(TAG, "feed adLoadInfos: " + mTTAdNative.getAdLoadInfoList().toString());
                }
            }

            @Override

            public void onAdLoadedFail(AdError adError) {

                // A failed load only logs: the container stays as it was, and if no ad was ever
                // loaded, loadNativeAd will report nothing to show.
                Log.e(TAG, "load feed ad error : " + adError.code + ", " + adError.message);
                //输出广告加载信息
                if (mTTAdNative != null) {
                    Log.d(TAG, "feed adLoadInfos: " + mTTAdNative.getAdLoadInfoList().toString());
                }

            }

        });

    }

    /**
     * Converts dp to pixels and rounds to the nearest value by adding 0.5 before truncating; for
     * example, 35 dp at density 2.75 gives 96.25 + 0.5 = 96.75, which becomes 96. It reads
     * mActivity, so initAd must have set it.
     */
    public  int dip2px(float dpValue) {
        float scale = mActivity.getResources().getDisplayMetrics().density;
        Log.e("dip2px", String.valueOf(scale));
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if (NativeAdActivity.mAds != null) {
           for (GMNativeAd ad :NativeAdActivity.mAds){
               ad.destroy();
           }
        }
        NativeAdActivity.mAds = null;
        sumCount = 0;
    }

    /**
     * Does nothing before initAd has set the container; otherwise it shows the container if any ad
     * is loaded, or else calls companyVx('true') in JavaScript to signal that no ad is available.
     */
    public void loadNativeAd() {
        if (mContainer != null) {
            Log.e("NativeBanner sumCount", String.valueOf(sumCount));
            if (mAds.size() > 0) {
            mContainer.setVisibility(View.VISIBLE);
            }
            else {
                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("companyVx('true')");
                    }
                });
            }
        }
    }

    /**
     * Releases the current ads and loader, then immediately requests the next ad so that one can
     * be ready for the next loadNativeAd; the container is hidden and JavaScript receives
     * companyVx('false').
     */
    public void closeNative() {

        // The counter is reset only when there were ads to destroy; with an empty list, sumCount
        // keeps its value.
        if (mAds.size() > 0) {
            for (GMNativeAd ad : mAds) {
                ad.destroy();
            }
            mAds.clear();
            sumCount = 0;
        }
        if (mContainer != null) {
            // The old loader is destroyed here, before loadListAd replaces the field with a new
            // one.
            if (mTTAdNative != null) {
                mTTAdNative.destroy();
            }
            mContainer.removeAllViews();
            // This calls the loader directly and skips the config check, so it relies on the
            // config having been available for an earlier load.
            loadListAd();
            mContainer.setVisibility(View.GONE);
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("companyVx('false')");
                }
            });
        }

    }

    /**
     * Maps each GMNativeAd to a view; in this class, getView is called directly from onAdLoaded
     * with position 0 rather than by a list widget.
     */
    private static class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<GMNativeAd> mData;
        //加载模板广告
        private static final int ITEM_VIEW_TYPE_EXPRESS_AD = 6;
        private static final int ITEM_VIEW_TYPE_NORMAL = 0;
        private static final int ITEM_VIEW_TYPE_LARGE_PIC_AD = 3;
        private static final int ITEM_VIEW_TYPE_SMALL_PIC_AD = 2;
        private static final int ITEM_VIEW_TYPE_GROUP_PIC_AD = 1;
        private static final int ITEM_VIEW_TYPE_VIDEO = 4;
        private static final int ITEM_VIEW_TYPE_VERTICAL_IMG = 5;
        private static final int ITEM_VIEW_TYPE_VIDEO_VERTICAL = 7;

        /**
         * Shared listener for self-rendered ads set in bindData; it only logs. Express ads get
         * their own listener, which also posts show and click logs.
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

        public MyAdapter(Context context, List<GMNativeAd> data) {
            this.mContext = context;
            this.mData = data;
        }

        @Override
        public int getCount() {
            // Equals the size of mDataList, which is 1 after each load and 0 once the user has
            // disliked the ad.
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
            // BaseAdapter requires each type from getItemViewType to fall in 0..count-1, so this
            // must stay larger than the largest constant, 7.
            return 8;
        }

        /**
         * Express ads are checked first; a null item or an unrecognised image mode falls back to
         * the placeholder row. Otherwise image modes 2, 3, 4, 5, 16 and 15 select the small,
         * large, group, video, vertical-image and vertical-video layouts.
         */
        @Override
        public int getItemViewType(int position) {
            GMNativeAd ad = getItem(position);
            if (ad != null && ad.isExpressAd()) {
                return ITEM_VIEW_TYPE_EXPRESS_AD;
            } else if (ad == null) {
                return ITEM_VIEW_TYPE_NORMAL;
            } else {

                // 按广告图片模式选择布局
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
                }
            }
            return ITEM_VIEW_TYPE_NORMAL;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            GMNativeAd ad = getItem(position);
            int type = getItemViewType(position);
            switch (type) {
                case ITEM_VIEW_TYPE_SMALL_PIC_AD:
                    view = getSmallAdView(convertView, parent, ad);
                    break;
                case ITEM_VIEW_TYPE_LARGE_PIC_AD:
                    view = getLargeAdView(convertView, parent, ad);
                    break;
                case ITEM_VIEW_TYPE_GROUP_PIC_AD:
                    view = getGroupAdView(convertView, parent, ad);
                    break;
                case ITEM_VIEW_TYPE_VIDEO:
                case ITEM_VIEW_TYPE_VIDEO_VERTICAL:
                    view = getVideoView(convertView, parent, ad);
                    break;
                case ITEM_VIEW_TYPE_VERTICAL_IMG:
                    view = getVerticalAdView(convertView, parent, ad);
                    break;
                case ITEM_VIEW_TYPE_NORMAL:
                default:
                    view = getNormalView(convertView, parent, position);
                    break;
                case ITEM_VIEW_TYPE_EXPRESS_AD:
                    view = getExpressAdView(convertView, parent, ad);
                    break;
            }
            return view;
        }

        /**
         * Reuses the holder from convertView when it has one, attaches the dislike, ad and video
         * listeners, then renders; the ad's own express view is placed into the holder's container
         * only in onRenderSuccess. Any exception is printed and the row is returned without ad
         * content.
         */
        private View getExpressAdView(View convertView, ViewGroup parent, @NonNull final GMNativeAd ad) {
            View loadedView = convertView;
            try {
                ExpressAdViewHolder hodler;
                if (loadedView == null) {
                    loadedView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_native_express, parent, false);
                    hodler = new ExpressAdViewHolder();
                    hodler.mAdContainerView = loadedView.findViewById(R.id.iv_listitem_express);
                    loadedView.setTag(hodler);
                } else {
                    hodler = (ExpressAdViewHolder) loadedView.getTag();
                }
                final ExpressAdViewHolder adViewHolder = hodler ;
                if (ad.hasDislike()) {
                    ad.setDislikeCallback(((Activity) mContext), new GMDislikeCallback() {
                        @Override
                        public void onSelected(int position, String value) {
                            // The ad is removed from the adapter list only; it stays in mAds, so
                            // closeNative or onDestroy still destroys it.
                            mData.remove(ad);
                            sumCount--;
                            notifyDataSetChanged();

                        }

                        @Override
                        public void onRefuse() {

                        }

                        @Override
                        public void onCancel() {
                            Log.d(TAG,"dislike 点击了取消");

                        }

                        @Override
                        public void onShow() {

                        }
                    });
                }

                ad.setNativeAdListener(new GMNativeExpressAdListener() {
                    @Override
                    public void onAdClick() {
                        // Log payload order: pre-eCPM, network platform id, network rit id; the
                        // click event is posted with code 73 and the show event with code 3, using
                        // the native placement id.
                        String[] UserLog_value = {ad.getPreEcpm(), ad.getAdNetworkPlatformId()+"", ad.getAdNetworkRitId()+""};
                        if (!isClick) {
                            isClick = true;
                            NebulaPlay.getInstance().UserVideoLogPost(73, UserLog_value, MyApplication.mPlacementId_native, mActivity);
                        }
                        Log.d(TAG, "onAdClick");
                    }

                    @Override
                    public void onAdShow() {
                        String[] UserLog_value = {ad.getPreEcpm(), ad.getAdNetworkPlatformId()+"", ad.getAdNetworkRitId()+""};
                        NebulaPlay.getInstance().UserVideoLogPost(3, UserLog_value, MyApplication.mPlacementId_native, mActivity);
                        Log.e(TAG, "adNetworkPlatformId: " + ad.getAdNetworkPlatformId() + "   adNetworkRitId：" + ad.getAdNetworkRitId()+"   preEcpm: "+ad.getPreEcpm());
                        Log.d(TAG, "onAdShow");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d(TAG, "onRenderFail" + "   code=" + code + ",msg=" + msg);

                    }

                    @Override
                    public void onRenderSuccess(float width, float height) {
                        Log.d(TAG, "onRenderSuccess");

                        if (adViewHolder.mAdContainerView != null) {
                            final View adView = ad.getExpressView();
                            final int displayHeight;
                            final int displayWidth;
                            // -1 and -2 equal MATCH_PARENT and WRAP_CONTENT, so a render size
                            // reported in those values is used as layout sizes directly; otherwise
                            // the aspect ratio is kept at full screen width, for example 1080 px
                            // wide with a render of 600 x 300 gives a height of 540 px.
                            if (width == -1 && height == -2) {
                                displayHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                                displayWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                            }else {
                                displayWidth = UIUtils.getScreenWidth(mContext);
                                displayHeight = (int) (displayWidth * height/width);

                            }
                            if (adView != null) {
                                // Android's addView throws when the child already has a parent, so
                                // the express view is handed to UIUtils.removeFromParent before it
                                // is added to this row's container.
                                UIUtils.removeFromParent(adView);
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(displayWidth,
                                        displayHeight);
                                adViewHolder.mAdContainerView.removeAllViews();
                                adViewHolder.mAdContainerView.addView(adView, params);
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
                // Called after every listener has been set, so the render callbacks and video
                // events reach the listeners above.
                ad.render();
            }catch (Exception e){
             e.printStackTrace();

            }

            return loadedView;
        }

        /**
         * Inflates and looks up the views once per new row, builds a binder for that layout and
         * keeps both in the tag; a reused row takes them back from the tag, then the shared
         * bindData runs and the main image is loaded with Glide.
         */
        private View getVerticalAdView(View convertView, ViewGroup parent, @NonNull GMNativeAd ad) {
            VerticalAdViewHolder holder;
            View loadedView = convertView;
            GMViewBinder viewBinder;
            if (loadedView == null) {
                loadedView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_vertical_pic, parent, false);
                holder = new VerticalAdViewHolder();
                holder.mTitle = loadedView.findViewById(R.id.tv_listitem_ad_title);
                holder.mSource = loadedView.findViewById(R.id.tv_listitem_ad_source);
                holder.mDescription = loadedView.findViewById(R.id.tv_listitem_ad_desc);
                holder.mVerticalImage = loadedView.findViewById(R.id.iv_listitem_image);
                holder.mIcon = loadedView.findViewById(R.id.iv_listitem_icon);
                holder.mDislike = loadedView.findViewById(R.id.iv_listitem_dislike);
                holder.mCreativeButton = loadedView.findViewById(R.id.btn_listitem_creative);
                holder.mLogo = loadedView.findViewById(R.id.tt_ad_logo);
                holder.app_info = loadedView.findViewById(R.id.app_info);
                holder.app_name = loadedView.findViewById(R.id.app_name);
                holder.author_name = loadedView.findViewById(R.id.author_name);
                holder.package_size = loadedView.findViewById(R.id.package_size);
                holder.permissions_url = loadedView.findViewById(R.id.permissions_url);
                holder.permissions_content = loadedView.findViewById(R.id.permissions_content);
                holder.privacy_agreement = loadedView.findViewById(R.id.privacy_agreement);
                holder.version_name = loadedView.findViewById(R.id.version_name);
                viewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_vertical_pic)
                        .titleId(R.id.tv_listitem_ad_title)
                        .descriptionTextId(R.id.tv_listitem_ad_desc)
                        .mainImageId(R.id.iv_listitem_image)
                        .iconImageId(R.id.iv_listitem_icon)
                        .callToActionId(R.id.btn_listitem_creative)
                        .sourceId(R.id.tv_listitem_ad_source)
                        .logoLayoutId(R.id.tt_ad_logo)
                        .build();

                holder.viewBinder = viewBinder;
                loadedView.setTag(holder);
            } else {
                holder = (VerticalAdViewHolder) loadedView.getTag();
                viewBinder = holder.viewBinder;
            }
            bindData(loadedView, holder, ad, viewBinder);

            if (ad.getImageUrl() != null) {
                Glide.with(mContext).load(ad.getImageUrl()).into(holder.mVerticalImage);
            }
            return loadedView;
        }

        /**
         * Like the image layouts, but the binder names a media view frame instead of a main image
         * and no image is loaded; a video listener that only logs is attached, and exceptions are
         * printed and swallowed.
         */
        private View getVideoView(View convertView, ViewGroup parent, @NonNull GMNativeAd ad) {
            View loadedView = convertView;
          try{
              VideoAdViewHolder holder;
              GMViewBinder viewBinder;
              if (loadedView == null) {
                  loadedView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_large_video, parent, false);
                  holder = new VideoAdViewHolder();
                  holder.mTitle = loadedView.findViewById(R.id.tv_listitem_ad_title);
                  holder.mDescription = loadedView.findViewById(R.id.tv_listitem_ad_desc);
                  holder.mSource = loadedView.findViewById(R.id.tv_listitem_ad_source);
                  holder.videoView = loadedView.findViewById(R.id.iv_listitem_video);
                  holder.mIcon = loadedView.findViewById(R.id.iv_listitem_icon);
                  holder.mDislike = loadedView.findViewById(R.id.iv_listitem_dislike);
                  holder.mCreativeButton = loadedView.findViewById(R.id.btn_listitem_creative);
                  holder.mLogo = loadedView.findViewById(R.id.tt_ad_logo);
                  holder.app_info = loadedView.findViewById(R.id.app_info);
                  holder.app_name = loadedView.findViewById(R.id.app_name);
                  holder.author_name = loadedView.findViewById(R.id.author_name);
                  holder.package_size = loadedView.findViewById(R.id.package_size);
                  holder.permissions_url = loadedView.findViewById(R.id.permissions_url);
                  holder.permissions_content = loadedView.findViewById(R.id.permissions_content);
                  holder.privacy_agreement = loadedView.findViewById(R.id.privacy_agreement);
                  holder.version_name = loadedView.findViewById(R.id.version_name);

                  viewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_large_video)
                          .titleId(R.id.tv_listitem_ad_title)
                          .sourceId(R.id.tv_listitem_ad_source)
                          .descriptionTextId(R.id.tv_listitem_ad_desc)
                          .mediaViewIdId(R.id.iv_listitem_video)
                          .callToActionId(R.id.btn_listitem_creative)
                          .logoLayoutId(R.id.tt_ad_logo)
                          .iconImageId(R.id.iv_listitem_icon)
                          .build();
                  holder.viewBinder = viewBinder;
                  loadedView.setTag(holder);
              } else {

                  holder = (VideoAdViewHolder) loadedView.getTag();
                  viewBinder = holder.viewBinder;

              }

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
              bindData(loadedView, holder, ad, viewBinder);
          }catch (Exception e){
              e.printStackTrace();
          }
            return loadedView;
        }

        /**
         * Same holder and binder caching as the other self-rendered layouts; the single main image
         * is loaded into the large image view when the ad has an image URL.
         */
        private View getLargeAdView(View convertView, ViewGroup parent, @NonNull GMNativeAd ad) {
            LargeAdViewHolder holder;
            View loadedView = convertView;
            GMViewBinder viewBinder;
            if (loadedView == null) {
                loadedView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_large_pic, parent, false);
                holder = new LargeAdViewHolder();
                holder.mTitle = loadedView.findViewById(R.id.tv_listitem_ad_title);
                holder.mDescription = loadedView.findViewById(R.id.tv_listitem_ad_desc);
                holder.mSource = loadedView.findViewById(R.id.tv_listitem_ad_source);
                holder.mLargeImage = loadedView.findViewById(R.id.iv_listitem_image);
                holder.mIcon = loadedView.findViewById(R.id.iv_listitem_icon);
                holder.mDislike = loadedView.findViewById(R.id.iv_listitem_dislike);
                holder.mCreativeButton = loadedView.findViewById(R.id.btn_listitem_creative);
                holder.mLogo = loadedView.findViewById(R.id.tt_ad_logo);
                holder.app_info = loadedView.findViewById(R.id.app_info);
                holder.app_name = loadedView.findViewById(R.id.app_name);
                holder.author_name = loadedView.findViewById(R.id.author_name);
                holder.package_size = loadedView.findViewById(R.id.package_size);
                holder.permissions_url = loadedView.findViewById(R.id.permissions_url);
                holder.permissions_content = loadedView.findViewById(R.id.permissions_content);
                holder.privacy_agreement = loadedView.findViewById(R.id.privacy_agreement);
                holder.version_name = loadedView.findViewById(R.id.version_name);

                viewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_large_pic)
                        .titleId(R.id.tv_listitem_ad_title)
                        .descriptionTextId(R.id.tv_listitem_ad_desc)
                        .sourceId(R.id.tv_listitem_ad_source)
                        .mainImageId(R.id.iv_listitem_image)
                        .callToActionId(R.id.btn_listitem_creative)
                        .logoLayoutId(R.id.tt_ad_logo)
                        .iconImageId(R.id.iv_listitem_icon)
                        .build();
                holder.viewBinder = viewBinder;
                loadedView.setTag(holder);
            } else {
                holder = (LargeAdViewHolder) loadedView.getTag();
                viewBinder = holder.viewBinder;

            }
            bindData(loadedView, holder, ad, viewBinder);
            if (ad.getImageUrl() != null) {
                Glide.with(mContext).load(ad.getImageUrl()).into(holder.mLargeImage);
            }
            return loadedView;
        }

        /**
         * The binder registers only the first of the three images as the main image; all three are
         * loaded only when the ad has at least three image URLs, and with fewer, none of the group
         * images is set.
         */
        private View getGroupAdView(View convertView, ViewGroup parent, @NonNull GMNativeAd ad) {
            GroupAdViewHolder holder;
            GMViewBinder viewBinder;
            View loadedView = convertView;
            if (loadedView == null) {
                loadedView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_group_pic, parent, false);
                holder = new GroupAdViewHolder();
                holder.mTitle = loadedView.findViewById(R.id.tv_listitem_ad_title);
                holder.mSource = loadedView.findViewById(R.id.tv_listitem_ad_source);
                holder.mDescription = loadedView.findViewById(R.id.tv_listitem_ad_desc);
                holder.mGroupImage1 = loadedView.findViewById(R.id.iv_listitem_image1);
                holder.mGroupImage2 = loadedView.findViewById(R.id.iv_listitem_image2);
                holder.mGroupImage3 = loadedView.findViewById(R.id.iv_listitem_image3);
                holder.mIcon = loadedView.findViewById(R.id.iv_listitem_icon);
                holder.mDislike = loadedView.findViewById(R.id.iv_listitem_dislike);
                holder.mCreativeButton = loadedView.findViewById(R.id.btn_listitem_creative);
                holder.mLogo = loadedView.findViewById(R.id.tt_ad_logo);
                holder.app_info = loadedView.findViewById(R.id.app_info);
                holder.app_name = loadedView.findViewById(R.id.app_name);
                holder.author_name = loadedView.findViewById(R.id.author_name);
                holder.package_size = loadedView.findViewById(R.id.package_size);
                holder.permissions_url = loadedView.findViewById(R.id.permissions_url);
                holder.permissions_content = loadedView.findViewById(R.id.permissions_content);
                holder.privacy_agreement = loadedView.findViewById(R.id.privacy_agreement);
                holder.version_name = loadedView.findViewById(R.id.version_name);
                viewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_group_pic)
                        .titleId(R.id.tv_listitem_ad_title)
                        .descriptionTextId(R.id.tv_listitem_ad_desc)
                        .sourceId(R.id.tv_listitem_ad_source)
                        .mainImageId(R.id.iv_listitem_image1)
                        .logoLayoutId(R.id.tt_ad_logo)
                        .callToActionId(R.id.btn_listitem_creative)
                        .iconImageId(R.id.iv_listitem_icon)
                        .build();

                holder.viewBinder = viewBinder;
                loadedView.setTag(holder);
            } else {
                holder = (GroupAdViewHolder) loadedView.getTag();
                viewBinder = holder.viewBinder;
            }
            bindData(loadedView, holder, ad, viewBinder);
            if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
                String image1 = ad.getImageList().get(0);
                String image2 = ad.getImageList().get(1);
                String image3 = ad.getImageList().get(2);
                if (image1 != null) {
                    Glide.with(mContext).load(image1).into(holder.mGroupImage1);
                }
                if (image2 != null) {
                    Glide.with(mContext).load(image2).into(holder.mGroupImage2);
                }
                if (image3 != null) {
                    Glide.with(mContext).load(image3).into(holder.mGroupImage3);
                }
            }
            return loadedView;
        }

        /**
         * Same caching pattern with the small-image layout; the holder's logo field is not looked
         * up here, although the binder still names the logo layout id.
         */
        private View getSmallAdView(View convertView, ViewGroup parent, @NonNull GMNativeAd ad) {
            SmallAdViewHolder holder;
            GMViewBinder viewBinder;
            View loadedView = convertView;
            if (loadedView == null) {

                loadedView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_small_pic, parent, false);
                holder = new SmallAdViewHolder();
                holder.mTitle = loadedView.findViewById(R.id.tv_listitem_ad_title);
                holder.mSource = loadedView.findViewById(R.id.tv_listitem_ad_source);
                holder.mDescription = loadedView.findViewById(R.id.tv_listitem_ad_desc);
                holder.mSmallImage = loadedView.findViewById(R.id.iv_listitem_image);
                holder.mIcon = loadedView.findViewById(R.id.iv_listitem_icon);
                holder.mDislike = loadedView.findViewById(R.id.iv_listitem_dislike);
                holder.mCreativeButton = loadedView.findViewById(R.id.btn_listitem_creative);
                holder.app_info = loadedView.findViewById(R.id.app_info);
                holder.app_name = loadedView.findViewById(R.id.app_name);
                holder.author_name = loadedView.findViewById(R.id.author_name);
                holder.package_size = loadedView.findViewById(R.id.package_size);
                holder.permissions_url = loadedView.findViewById(R.id.permissions_url);
                holder.permissions_content = loadedView.findViewById(R.id.permissions_content);
                holder.privacy_agreement = loadedView.findViewById(R.id.privacy_agreement);
                holder.version_name = loadedView.findViewById(R.id.version_name);
                viewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_small_pic)
                        .titleId(R.id.tv_listitem_ad_title)
                        .sourceId(R.id.tv_listitem_ad_source)
                        .descriptionTextId(R.id.tv_listitem_ad_desc)
                        .mainImageId(R.id.iv_listitem_image)
                        .logoLayoutId(R.id.tt_ad_logo)
                        .callToActionId(R.id.btn_listitem_creative)
                        .iconImageId(R.id.iv_listitem_icon)
                        .build();
                holder.viewBinder = viewBinder;
                loadedView.setTag(holder);
            } else {
                holder = (SmallAdViewHolder) loadedView.getTag();
                viewBinder = holder.viewBinder;
            }
            bindData(loadedView, holder, ad, viewBinder);
            if (ad.getImageUrl() != null) {
                Glide.with(mContext).load(ad.getImageUrl()).into(holder.mSmallImage);
            }
            return loadedView;
        }

        @SuppressLint("SetTextI18n")
        private View getNormalView(View convertView, ViewGroup parent, int position) {
            NormalViewHolder holder;
            View view = convertView;
            if (view == null) {
                holder = new NormalViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.listitem_normal, parent, false);
                holder.idle = view.findViewById(R.id.text_idle);
                view.setTag(holder);
            } else {
                holder = (NormalViewHolder) view.getTag();
            }
            holder.idle.setText("ListView item " + position);
            return view;
        }

        /**
         * Shared binding for every self-rendered layout: dislike button, app info section, ad
         * listener, then click views registered with the SDK, and finally text, icon and
         * call-to-action button.
         */
        private void bindData(View convertView, AdViewHolder adHolder, GMNativeAd ad, GMViewBinder viewBinder) {
            if (ad.hasDislike()) {
                // The dislike dialog is created once per bind; each tap shows it and then sets the
                // callback that removes the ad from the list.
                GMAdDislike dislike = ad.getDislikeDialog((Activity) mContext);
                adHolder.mDislike.setVisibility(View.VISIBLE);
                adHolder.mDislike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //用户选择不喜欢原因后，移除广告展示
                        dislike.showDislikeDialog();
                        dislike.setDislikeCallback(new GMDislikeCallback() {
                            @Override
                            public void onSelected(int position, String value) {
                                // Removes the ad from the adapter list and refreshes the adapter;
                                // the ad stays in mAds until closeNative or onDestroy destroys it.
                                mData.remove(ad);
                                sumCount--;
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onRefuse() {

                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onShow() {

                            }
                        });

                    }
                });
            } else {
                // Hides the dislike icon when the ad has none; the null check covers layouts that
                // do not have that view.
                if (adHolder.mDislike != null) {
                    adHolder.mDislike.setVisibility(View.GONE);
                }
            }
            setDownLoadAppInfo(ad, adHolder);
            ad.setNativeAdListener(mTTNativeAdListener);

            // The whole row, its text fields, the icon and the holder-specific image or video
            // views all count as general click areas; only the button is registered as the
            // creative (call-to-action) view.
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(convertView);
            clickViewList.add(adHolder.mSource);
            clickViewList.add(adHolder.mTitle);
            clickViewList.add(adHolder.mDescription);
            clickViewList.add(adHolder.mIcon);
            if (adHolder instanceof LargeAdViewHolder) {
                clickViewList.add(((LargeAdViewHolder) adHolder).mLargeImage);
            } else if (adHolder instanceof SmallAdViewHolder) {
                clickViewList.add(((SmallAdViewHolder) adHolder).mSmallImage);
            } else if (adHolder instanceof VerticalAdViewHolder) {
                clickViewList.add(((VerticalAdViewHolder) adHolder).mVerticalImage);
            } else if (adHolder instanceof VideoAdViewHolder) {
                clickViewList.add(((VideoAdViewHolder) adHolder).videoView);
            } else if (adHolder instanceof GroupAdViewHolder) {
                GroupAdViewHolder temAdHodler = ((GroupAdViewHolder) adHolder);
                clickViewList.add(temAdHodler.mGroupImage1);
                clickViewList.add(temAdHodler.mGroupImage2);
                clickViewList.add(temAdHodler.mGroupImage3);
            }

            List<View> creativeViewList = new ArrayList<>();
            creativeViewList.add(adHolder.mCreativeButton);

            // The row root is cast to ViewGroup, so each layout used here must have a ViewGroup as
            // its root view.
            ad.registerView(((ViewGroup) convertView), clickViewList, creativeViewList,viewBinder);

            adHolder.mTitle.setText(ad.getTitle());
            adHolder.mDescription.setText(ad.getDescription());
            // An empty or null source falls back to a fixed label.
            adHolder.mSource.setText(TextUtils.isEmpty(ad.getSource()) ? "广告来源" : ad.getSource());
            String iconUrl = ad.getIconUrl();
            if (iconUrl != null) {
                Glide.with(mContext).load(iconUrl).into(adHolder.mIcon);
            }
            Button creativeButton = adHolder.mCreativeButton;
            // 按交互类型设置创意按钮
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
                    break;

            }
        }

        /**
         * A null holder leaves everything unchanged; an ad without app info hides the whole info
         * section; otherwise each field is filled with a fixed prefix, and the package size is
         * shown as the raw byte count.
         */
        private void setDownLoadAppInfo(GMNativeAd ttFeedAd, AdViewHolder adHolder) {
            if (adHolder == null) {
                return;
            }

            if (ttFeedAd == null || ttFeedAd.getNativeAdAppInfo() == null) {
                adHolder.app_info.setVisibility(View.GONE);
            } else {
                adHolder.app_info.setVisibility(View.VISIBLE);
                TTNativeAdAppInfo appInfo = ttFeedAd.getNativeAdAppInfo();
                adHolder.app_name.setText("应用名称：" + appInfo.getAppName());
                adHolder.author_name.setText("开发者：" + appInfo.getAuthorName());
                adHolder.package_size.setText("包大小：" + appInfo.getPackageSizeBytes());
                adHolder.permissions_url.setText("权限url:" + appInfo.getPermissionsUrl());
                adHolder.privacy_agreement.setText("隐私url：" + appInfo.getPrivacyAgreement());
                adHolder.version_name.setText("版本号：" + appInfo.getVersionName());
                String permissionsContent = getPermissionsContent(appInfo.getPermissionsMap());
                adHolder.permissions_content.setText("权限内容:" + permissionsContent);
            }
        }

        /**
         * Returns an empty string for a null map; otherwise each entry becomes "key : value \n",
         * for example "a : b \n", in the map's own key iteration order.
         */
        private String getPermissionsContent(Map<String, String> map) {
            if (map == null) {
                return "";
            }
            Set<String> set = map.keySet();
            StringBuffer permissionContent = new StringBuffer();
            for (String key : set) {
                permissionContent.append(key + " : " + map.get(key) + " \n");
            }
            return permissionContent.toString();
        }

        private static class NormalViewHolder {
            TextView idle;
        }

        /**
         * 模板广告ViewHolder
         */
        private static class ExpressAdViewHolder {
            /**
             * Frame that receives the SDK's rendered express view; it is emptied before each add.
             */
            FrameLayout mAdContainerView;
        }

        //        ad 信息流公共ViewHolder
        private static class AdViewHolder {
            /**
             * Views shared by every self-rendered layout; bindData and setDownLoadAppInfo work
             * only through these base fields, plus the one subclass field per layout used for
             * click registration.
             */
            TextView mTitle;
            TextView mDescription;
            TextView mSource;
            ImageView mIcon;
            ImageView mDislike;
            Button mCreativeButton;
            RelativeLayout mLogo;
            /**
             * The binder built for this holder's layout, kept so that a reused row binds with the
             * same binder it was created with.
             */
            GMViewBinder viewBinder;
            LinearLayout app_info;
            TextView app_name;
            TextView author_name;
            TextView package_size;
            TextView permissions_url;
            TextView privacy_agreement;
            TextView permissions_content;
            TextView version_name;
        }

        //大图ViewHolder
        private static class LargeAdViewHolder extends AdViewHolder {
            /**
             * Each subclass adds the image or media view of its own layout; bindData checks the
             * holder's type to add it to the clickable views.
             */
            ImageView mLargeImage;
        }

        //视频ViewHolder
        private static class VideoAdViewHolder extends AdViewHolder {
            FrameLayout videoView;
        }

        //小图ViewHolder
        private static class SmallAdViewHolder extends AdViewHolder {
            ImageView mSmallImage;
        }

        //组图广告ViewHolder
        private static class GroupAdViewHolder extends AdViewHolder {
            /**
             * All three are registered as clickable views, but only the first is named as the main
             * image in the group binder.
             */
            ImageView mGroupImage1;
            ImageView mGroupImage2;
            ImageView mGroupImage3;
        }

        // 竖图广告ViewHolder
        private static class VerticalAdViewHolder extends AdViewHolder {
            ImageView mVerticalImage;
        }
    }
}
