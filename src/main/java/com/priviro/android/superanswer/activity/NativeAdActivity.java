package com.priviro.android.superanswer.activity;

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
import com.priviro.android.superanswer.AppActivity;
import com.priviro.android.superanswer.MyApplication;
import com.priviro.android.superanswer.NebulaPlay;
import com.priviro.android.superanswer.util.UIUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * This class holds one native ad slot shown in native_container of the hosting AppActivity. Most
 * of its state is static and reached through getInstance, and initAd must run before loadNativeAd
 * or closeNative.
 */
public class NativeAdActivity extends Activity {
    private static String TAG = "NativeAdActivity";
    public static FrameLayout mContainer;
    private String mAdUnitId = MyApplication.mPlacementId_native;
    private static List<GMNativeAd> mDataList ;
    private static int sumCount;
    private GMUnifiedNativeAd mTTAdNative;
    private MyAdapter myAdapter;
    private static List<GMNativeAd> mAds = new ArrayList<>();
    private int mAdStyle = 1;
    private String curAdUnitId = "";
    private static boolean isClick=false;

    private int adViewWidth = 0;
    private int adViewHeight = 0;
    private static NativeAdActivity mInstace = null;
    public static AppActivity mActivity=null;

    /**
     * Creates one shared instance on the first call and returns it on every later call.
     */
    public static NativeAdActivity getInstance() {
        if(mInstace == null) {
            mInstace = new NativeAdActivity();
        }
        return mInstace;
    }
    public void initAd(AppActivity activity, FrameLayout frameLayout){
        mActivity=activity;
        mContainer=mActivity.findViewById(R.id.native_container);
        mDataList=new ArrayList<>();
        myAdapter = new MyAdapter(mActivity, mDataList);
        // Worked example at density 2.75: 35 dp of padding is 96 px, so a 1080 px wide screen
        // gives 1080 - 192 = 888 px. The height of 280 dp becomes 770 px.
        int padding = dip2px(35);
        adViewWidth = mActivity.getResources().getDisplayMetrics().widthPixels - (padding * 2);
        adViewHeight=dip2px(280);
        // The load reads adViewWidth, so it starts once the width is known.
        loadListAdWithCallback();
        mContainer.getLayoutParams().width=adViewWidth;
        mContainer.getLayoutParams().height=adViewHeight;
        // The container starts hidden. loadNativeAd shows it only once at least one ad has loaded.
        mContainer.setVisibility(View.GONE);
    }

    private void loadListAdWithCallback() {
        // If the mediation config has not been fetched yet, loading waits until
        // mSettingConfigCallback.configLoad fires.
        if (GMMediationAdSdk.configLoadSuccess()) {
            //当前config配置存在，直接加载广告
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadListAd();
        } else {
            //当前config配置不存在，正在请求config配置，请求完成后自动回调configLoad
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * 创建广告实例并加载广告
     */
    private void loadListAd() {
        mTTAdNative = new GMUnifiedNativeAd(mActivity, mAdUnitId);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(UIUtils.dip2px(mActivity.getApplicationContext(), 40),
                UIUtils.dip2px(mActivity.getApplicationContext(), 13), Gravity.RIGHT | Gravity.TOP);
         GMAdSlotGDTOption.Builder builder = GMAdOptionUtil.getGMAdSlotGDTOption()
                .setNativeAdLogoParams(logoParams);
        // The slot asks for up to three ads per load, but only the first is displayed. The width
        // is converted from px back to dp because the slot expects dp; at density 2.75, 888 px
        // becomes 322 dp after truncation.
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(builder.build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                //设置广告交互风格
                .setAdStyleType(mAdStyle)
                //需要设置广告的大小，单位为dp
                .setImageAdSize((int)(adViewWidth / mActivity.getResources().getDisplayMetrics().density ), 0)
                .setAdCount(3)
                .build();
        new AdSlot.Builder().setAdCount(2);
        mTTAdNative.loadAd(adSlot, new GMNativeAdLoadCallback() {

            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                List<GMAdEcpmInfo> ecpmInfos = mTTAdNative.getMultiBiddingEcpm();
                if (null != ecpmInfos && ecpmInfos.size() > 0) {
                    for (GMAdEcpmInfo ecpm : ecpmInfos) {
                        Log.e(TAG, "多阶+client相关信息 "
                                + "AdNetworkPlatformId" + ecpm.getAdNetworkPlatformId()
                                + "  AdNetworkRitId:" + ecpm.getAdNetworkRitId()
                                + "  ReqBiddingType:" + ecpm.getReqBiddingType()
                                + "  PreEcpm:" + ecpm.getPreEcpm()
                                + "  LevelTag:" + ecpm.getLevelTag()
                                + "  ErrorMsg:" + ecpm.getErrorMsg());
                    }
                }

                // A null or empty result leaves the current list, views and mAds untouched.
                if ((ads == null) || ads.isEmpty()) {
                    Log.e(TAG, "on FeedAdLoaded: ad is null!");
                    return;
                }
                if(mAds != null)
                {
                    // Every ad from every batch is collected here so onDestroy and closeNative can
                    // call destroy on each one. mAds is static, so all instances share it.
                    mAds.addAll(ads);
                }
                mDataList.clear();
                // These two steps leave the list with exactly one entry, the first ad of the
                // batch. Any other ads from the batch are kept only in mAds so they can be
                // destroyed later.
                mDataList.add(null);
                mDataList.set(0, ads.get(0));
                mContainer.removeAllViews();
                // After a successful load sumCount is 1. The dislike callbacks lower it when the
                // user dismisses an ad.
                sumCount = mDataList.size();
                myAdapter.notifyDataSetChanged();
                mContainer.removeAllViews();
                // Only item 0 is rendered, and it goes straight into mContainer rather than an
                // AdapterView. Because the parent is null, LayoutInflater cannot apply the item
                // layout's root layout params.
                mContainer.addView(myAdapter.getView(0,null,null));
                // evalString has to run on the Cocos2d-x GL thread, where the JavaScript engine
                // runs, not on the SDK callback thread.
                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Sends the pre-eCPM string of the displayed ad to the script function
                        // totalEcpm. The second argument is always empty.
                        Cocos2dxJavascriptJavaBridge.evalString("totalEcpm('"+myAdapter.getItem(0).getPreEcpm()+"','')");
                    }
                });
                if (null != mTTAdNative) {
                    Log.d(TAG, "feed adLoadInfos: " + mTTAdNative.getAdLoadInfoList().toString());
                }
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                // A failure is only logged. No retry happens here and the container keeps whatever
                // it showed.
                Log.e(TAG, "load feed ad error : " + adError.code + ", " + adError.message);
                if (null != mTTAdNative) {
                    Log.d(TAG, "feed adLoadInfos: " + mTTAdNative.getAdLoadInfoList().toString());
                }
            }
        });
    }

    /**
     * dp 转 px
     * @param dpValue
     * @return
     */
    public int dip2px( float dpValue) {
        // This reads mActivity, so it can be used only after initAd has run.
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        Log.e("dip2px",String.valueOf(scale));
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. For
        // example, 3 dp at density 1.5 is 4.5, which becomes 5, and 35 dp at 2.75 is 96.25, which
        // becomes 96.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops a config that arrives later from calling loadListAd for this
        // screen.
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        //为了避免内存泄漏，请在activity销毁时，调用GMNativeAd的destroy方法销毁广告
        if(mAds != null) {
            for (GMNativeAd ad : mAds) {
                ad.destroy();
            }
        }
        mAds=null;
        sumCount=0;
    }

    public void loadNativeAd(){
        if(mContainer != null){
            Log.e("NativeBanner sumCount",String.valueOf(sumCount));
            // When no ad has loaded, the script is told companyVx('true') and the container stays
            // hidden.
            if(mAds.size()>0){
                mContainer.setVisibility(View.VISIBLE);
            }
            else{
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
     * This releases every loaded ad and the loader, then requests a new batch so the next
     * loadNativeAd has one ready. After that it hides the container and sends companyVx('false')
     * to the script.
     */
    public void closeNative(){
        if(mAds.size()>0){
            for(GMNativeAd gmAd : mAds){
                gmAd.destroy();
            }
            mAds.clear();
            sumCount=0;
        }
        if(mContainer !=null){
            // The old loader is destroyed before loadListAd replaces mTTAdNative with a new
            // instance.
            if (mTTAdNative != null) {
                mTTAdNative.destroy();
            }
            mContainer.removeAllViews();
            // This calls loadListAd directly, without the config check in loadListAdWithCallback.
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
     * config回调
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            //config 拉取成功后加载广告
            Log.e(TAG, "load ad 在config 回调中加载广告");
            // This runs once the config arrives and builds the slot with the adViewWidth current
            // at that moment.
            loadListAd();
        }
    };

    /**
     * The adapter works over mData, which holds a single entry after each load. Each GMNativeAd
     * picks one of eight row types, by its express flag first and then by its image mode; a null
     * entry gets a placeholder row.
     */
    private static class MyAdapter extends BaseAdapter {
        private static final int ITEM_VIEW_TYPE_NORMAL = 0;

        private static final int ITEM_VIEW_TYPE_GROUP_PIC_AD = 1;

        private static final int ITEM_VIEW_TYPE_SMALL_PIC_AD = 2;

        private static final int ITEM_VIEW_TYPE_LARGE_PIC_AD = 3;

        private static final int ITEM_VIEW_TYPE_VIDEO = 4;

        private static final int ITEM_VIEW_TYPE_VERTICAL_IMG = 5;

        private static final int ITEM_VIEW_TYPE_EXPRESS_AD = 6;
        /**
         * 竖版视频
         */
        private static final int ITEM_VIEW_TYPE_VIDEO_VERTICAL = 7;
        private Context mContext;
        private List<GMNativeAd> mData;

        public MyAdapter(Context context, List<GMNativeAd> data) {
            mContext = context;
            mData = data;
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


            // BaseAdapter requires every getItemViewType result to lie in 0..getViewTypeCount()-1.
            // The highest type is 7, so this count must stay at least 8.
            return 8;
        }

        @Override
        public int getItemViewType(int position) {
            GMNativeAd item = getItem(position);

            // Express ads are checked first, so an express ad is never classified by its image
            // mode.
            if( item != null && item.isExpressAd()){
                return ITEM_VIEW_TYPE_EXPRESS_AD;
            }

            // Null entries and unrecognised image modes both fall back to the placeholder row.
            if (item == null) {
                return ITEM_VIEW_TYPE_NORMAL;
            }
            // 按广告图片模式区分条目类型
            if (item.getAdImageMode() == 2) {
                return ITEM_VIEW_TYPE_SMALL_PIC_AD;
            }
            if (item.getAdImageMode() == 3) {
                return ITEM_VIEW_TYPE_LARGE_PIC_AD;
            }
            if (item.getAdImageMode() == 4) {
                return ITEM_VIEW_TYPE_GROUP_PIC_AD;
            }
            if (item.getAdImageMode() == 5) {
                return ITEM_VIEW_TYPE_VIDEO;
            }
            if (item.getAdImageMode() == 16) {
                return ITEM_VIEW_TYPE_VERTICAL_IMG;
            }
            if (item.getAdImageMode() == 15) {
                return ITEM_VIEW_TYPE_VIDEO_VERTICAL;
            }
            return ITEM_VIEW_TYPE_NORMAL;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GMNativeAd item = getItem(position);

            switch (getItemViewType(position)) {
                case ITEM_VIEW_TYPE_NORMAL:
                    return getNormalView(convertView, parent, position);
                case ITEM_VIEW_TYPE_GROUP_PIC_AD:
                    return getGroupAdView(convertView, parent, item);
                case ITEM_VIEW_TYPE_SMALL_PIC_AD:
                    return getSmallAdView(convertView, parent, item);

                case ITEM_VIEW_TYPE_LARGE_PIC_AD:
                    return getLargeAdView(convertView, parent, item);

                case ITEM_VIEW_TYPE_VIDEO:
                // Both video image modes share the large video layout.
                case ITEM_VIEW_TYPE_VIDEO_VERTICAL:
                    return getVideoView(convertView, parent, item);
                case ITEM_VIEW_TYPE_VERTICAL_IMG:
                    return getVerticalAdView(convertView, parent, item);
                case ITEM_VIEW_TYPE_EXPRESS_AD:
                    return getExpressAdView(convertView, parent, item);

            }
            return getNormalView(convertView, parent, position);
        }

        /**
         * An express ad draws its own content. This row only supplies a FrameLayout, which
         * receives ad.getExpressView() once rendering succeeds.
         */
        private View getExpressAdView(View convertView, ViewGroup parent, @NonNull final GMNativeAd ad) {
            ExpressAdViewHolder expressAdViewHolder = null;
            try {
                if (convertView == null) {
                    expressAdViewHolder = new ExpressAdViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_native_express, parent, false);
                    expressAdViewHolder.mAdContainerView = convertView.findViewById(R.id.iv_listitem_express);
                    convertView.setTag(expressAdViewHolder);
                }else{
                    expressAdViewHolder = (ExpressAdViewHolder) convertView.getTag();
                }
                if (ad.hasDislike()) {
                    //必须设置 监听 才可以显示弹窗
                    ad.setDislikeCallback((Activity)mContext, new GMDislikeCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int i, String message) {
                            // Choosing a dislike reason removes this ad from the adapter data and
                            // lowers sumCount. Only the adapter's data is changed here.
                            mData.remove(ad);
                            sumCount--;
                            MyAdapter.this.notifyDataSetChanged();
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

                // A final copy is needed so the listener below can reach the holder.
                final ExpressAdViewHolder adViewHolder = expressAdViewHolder;
                //设置Ad事件监听
                ad.setNativeAdListener(new GMNativeExpressAdListener() {
                    @Override
                    public void onAdShow() {
                        // The report payload is in this order: pre-eCPM, network platform id,
                        // network rit id.
                        String[] s = new String[]{ad.getPreEcpm() , ad.getAdNetworkPlatformId() + "", ad.getAdNetworkRitId() + ""};
                        NebulaPlay.getInstance().UserVideoLogPost(3, s,MyApplication.mPlacementId_native,mActivity);
                        Log.e(TAG,"adNetworkPlatformId: "+ad.getAdNetworkPlatformId() + "   adNetworkRitId："+ ad.getAdNetworkRitId() + "   preEcpm: "+ad.getPreEcpm());
                        Log.d(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdClick() {
                        String[] s = new String[]{ad.getPreEcpm() , ad.getAdNetworkPlatformId() + "", ad.getAdNetworkRitId() + ""};
                        // isClick is static and nothing in this class resets it, so the click
                        // report (code 73) is sent at most once per process. Impressions (code 3)
                        // are reported on every onAdShow.
                        if(!isClick)
                        {
                            isClick=true;
                            NebulaPlay.getInstance().UserVideoLogPost(73, s,MyApplication.mPlacementId_native,mActivity);
                        }
                        Log.d(TAG, "onAdClick");
                    }

                    @Override
                    public void onRenderSuccess(float width, float height) {
                        Log.d(TAG, "onRenderSuccess");

                        if (adViewHolder.mAdContainerView != null) {
                            View expressView = ad.getExpressView();
                            int displayWidth;
                            int displayHeight;
                            // The render callback reports -1 and -2 when the express view sizes
                            // itself. These equal MATCH_PARENT and WRAP_CONTENT, so they are
                            // passed straight through as the layout params.
                            if (width == -1 && height == -2) {
                                displayWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                                displayHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                            } else {
                                // Otherwise the view is stretched to the full screen width and
                                // keeps its aspect ratio. For example, a 640x360 render on a 1080
                                // px screen gets 1080x607 px (1080 * 360 / 640, truncated).
                                displayWidth = UIUtils.getScreenWidth(mContext);
                                displayHeight = (int) (displayWidth * height / width);
                            }
                            if (expressView != null) {
                                // A View can have only one parent. Detaching it first keeps
                                // addView from throwing when the same express view is rendered
                                // again into a recycled holder.
                                UIUtils.removeFromParent(expressView);
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(displayWidth, displayHeight);
                                adViewHolder.mAdContainerView.removeAllViews();
                                adViewHolder.mAdContainerView.addView(expressView, layoutParams);
                            }
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d(TAG, "onRenderFail   code=" + code + ",msg=" + msg);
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
                // render is called after both listeners are set, so onRenderSuccess and
                // onRenderFail reach the listener above.
                ad.render();
            }
                catch (Exception e)
                {
                    // Exceptions are logged and swallowed. convertView is returned as it stands,
                    // which is still null if a fresh view failed to inflate.
                    e.printStackTrace();
                }
                return convertView;
            }

        private View getVerticalAdView(View convertView, ViewGroup parent, @NonNull GMNativeAd ad) {
            VerticalAdViewHolder verticalAdViewHolder = null;
            GMViewBinder viewBinder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_vertical_pic, parent, false);
                verticalAdViewHolder = new VerticalAdViewHolder();
                verticalAdViewHolder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
                verticalAdViewHolder.mSource = convertView.findViewById(R.id.tv_listitem_ad_source);
                verticalAdViewHolder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
                verticalAdViewHolder.mVerticalImage = convertView.findViewById(R.id.iv_listitem_image);
                verticalAdViewHolder.mIcon = convertView.findViewById(R.id.iv_listitem_icon);
                verticalAdViewHolder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike);
                verticalAdViewHolder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);
                verticalAdViewHolder.mLogo = convertView.findViewById(R.id.tt_ad_logo);
                verticalAdViewHolder.app_info = convertView.findViewById(R.id.app_info);
                verticalAdViewHolder.app_name = convertView.findViewById(R.id.app_name);
                verticalAdViewHolder.author_name = convertView.findViewById(R.id.author_name);
                verticalAdViewHolder.package_size = convertView.findViewById(R.id.package_size);
                verticalAdViewHolder.permissions_url = convertView.findViewById(R.id.permissions_url);
                verticalAdViewHolder.permissions_content = convertView.findViewById(R.id.permissions_content);
                verticalAdViewHolder.privacy_agreement = convertView.findViewById(R.id.privacy_agreement);
                verticalAdViewHolder.version_name = convertView.findViewById(R.id.version_name);

                // The binder is built once per inflated view and stored on the holder. A recycled
                // view therefore reuses a binder whose ids match its own layout.
                viewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_vertical_pic)
                        .titleId(R.id.tv_listitem_ad_title)
                        .descriptionTextId(R.id.tv_listitem_ad_desc)
                        .mainImageId(R.id.iv_listitem_image)
                        .iconImageId(R.id.iv_listitem_icon)
                        .callToActionId(R.id.btn_listitem_creative)
                        .sourceId(R.id.tv_listitem_ad_source)
                        .logoLayoutId(R.id.tt_ad_logo)
                        .build();
                verticalAdViewHolder.viewBinder = viewBinder;
                convertView.setTag(verticalAdViewHolder);
            } else {
                verticalAdViewHolder = (VerticalAdViewHolder) convertView.getTag();
                viewBinder = verticalAdViewHolder.viewBinder;
            }

            bindData(convertView, verticalAdViewHolder, ad, viewBinder);
            if (ad.getImageUrl() != null) {
                Glide.with(mContext).load(ad.getImageUrl()).into(verticalAdViewHolder.mVerticalImage);
            }
            return convertView;
        }

        private View getVideoView(View convertView, ViewGroup parent, @NonNull GMNativeAd ad) {
            try {
                VideoAdViewHolder videoAdViewHolder = null;
                GMViewBinder viewBinder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_large_video, parent, false);
                    videoAdViewHolder = new VideoAdViewHolder();
                    videoAdViewHolder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
                    videoAdViewHolder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
                    videoAdViewHolder.mSource = convertView.findViewById(R.id.tv_listitem_ad_source);
                    videoAdViewHolder.videoView = convertView.findViewById(R.id.iv_listitem_video);
                    videoAdViewHolder.mIcon = convertView.findViewById(R.id.iv_listitem_icon);
                    videoAdViewHolder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike);
                    videoAdViewHolder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);
                    videoAdViewHolder.mLogo = convertView.findViewById(R.id.tt_ad_logo);
                    videoAdViewHolder.app_info = convertView.findViewById(R.id.app_info);
                    videoAdViewHolder.app_name = convertView.findViewById(R.id.app_name);
                    videoAdViewHolder.author_name = convertView.findViewById(R.id.author_name);
                    videoAdViewHolder.package_size = convertView.findViewById(R.id.package_size);
                    videoAdViewHolder.permissions_url = convertView.findViewById(R.id.permissions_url);
                    videoAdViewHolder.permissions_content = convertView.findViewById(R.id.permissions_content);
                    videoAdViewHolder.privacy_agreement = convertView.findViewById(R.id.privacy_agreement);
                    videoAdViewHolder.version_name = convertView.findViewById(R.id.version_name);

                    viewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_large_video)
                            .titleId(R.id.tv_listitem_ad_title)
                            .sourceId(R.id.tv_listitem_ad_source)
                            .descriptionTextId(R.id.tv_listitem_ad_desc)
                            .mediaViewIdId(R.id.iv_listitem_video)
                            .callToActionId(R.id.btn_listitem_creative)
                            .logoLayoutId(R.id.tt_ad_logo)
                            .iconImageId(R.id.iv_listitem_icon)
                            .build();
                    videoAdViewHolder.viewBinder = viewBinder;
                    convertView.setTag(videoAdViewHolder);
                } else {
                    videoAdViewHolder = (VideoAdViewHolder) convertView.getTag();
                    viewBinder = videoAdViewHolder.viewBinder;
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
                bindData(convertView, videoAdViewHolder, ad, viewBinder);
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return convertView;
        }

        private View getLargeAdView(View convertView, ViewGroup parent, @NonNull GMNativeAd ad) {
            LargeAdViewHolder largeAdViewHolder = null;
            GMViewBinder viewBinder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_large_pic, parent, false);
                largeAdViewHolder = new LargeAdViewHolder();
                largeAdViewHolder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
                largeAdViewHolder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
                largeAdViewHolder.mSource = convertView.findViewById(R.id.tv_listitem_ad_source);
                largeAdViewHolder.mLargeImage = convertView.findViewById(R.id.iv_listitem_image);
                largeAdViewHolder.mIcon = convertView.findViewById(R.id.iv_listitem_icon);
                largeAdViewHolder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike);
                largeAdViewHolder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);
                largeAdViewHolder.mLogo = convertView.findViewById(R.id.tt_ad_logo);
                largeAdViewHolder.app_info = convertView.findViewById(R.id.app_info);
                largeAdViewHolder.app_name = convertView.findViewById(R.id.app_name);
                largeAdViewHolder.author_name = convertView.findViewById(R.id.author_name);
                largeAdViewHolder.package_size = convertView.findViewById(R.id.package_size);
                largeAdViewHolder.permissions_url = convertView.findViewById(R.id.permissions_url);
                largeAdViewHolder.permissions_content = convertView.findViewById(R.id.permissions_content);
                largeAdViewHolder.privacy_agreement = convertView.findViewById(R.id.privacy_agreement);
                largeAdViewHolder.version_name = convertView.findViewById(R.id.version_name);

                viewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_large_pic)
                        .titleId(R.id.tv_listitem_ad_title)
                        .descriptionTextId(R.id.tv_listitem_ad_desc)
                        .sourceId(R.id.tv_listitem_ad_source)
                        .mainImageId(R.id.iv_listitem_image)
                        .callToActionId(R.id.btn_listitem_creative)
                        .logoLayoutId(R.id.tt_ad_logo)
                        .iconImageId(R.id.iv_listitem_icon)
                        .build();
                largeAdViewHolder.viewBinder = viewBinder;
                convertView.setTag(largeAdViewHolder);
            } else {
                largeAdViewHolder = (LargeAdViewHolder) convertView.getTag();
                viewBinder = largeAdViewHolder.viewBinder;
            }
            bindData(convertView, largeAdViewHolder, ad, viewBinder);
            if (ad.getImageUrl() != null) {
                Glide.with(mContext).load(ad.getImageUrl()).into(largeAdViewHolder.mLargeImage);
            }
            return convertView;
        }

        private View getGroupAdView(View convertView, ViewGroup parent, @NonNull GMNativeAd ad) {
            GroupAdViewHolder groupAdViewHolder = null;
            GMViewBinder viewBinder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_group_pic, parent, false);
                groupAdViewHolder = new GroupAdViewHolder();
                groupAdViewHolder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
                groupAdViewHolder.mSource = convertView.findViewById(R.id.tv_listitem_ad_source);
                groupAdViewHolder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
                groupAdViewHolder.mGroupImage1 = convertView.findViewById(R.id.iv_listitem_image1);
                groupAdViewHolder.mGroupImage2 = convertView.findViewById(R.id.iv_listitem_image2);
                groupAdViewHolder.mGroupImage3 = convertView.findViewById(R.id.iv_listitem_image3);
                groupAdViewHolder.mIcon = convertView.findViewById(R.id.iv_listitem_icon);
                groupAdViewHolder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike);
                groupAdViewHolder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);
                groupAdViewHolder.mLogo = convertView.findViewById(R.id.tt_ad_logo);
                groupAdViewHolder.app_info = convertView.findViewById(R.id.app_info);
                groupAdViewHolder.app_name = convertView.findViewById(R.id.app_name);
                groupAdViewHolder.author_name = convertView.findViewById(R.id.author_name);
                groupAdViewHolder.package_size = convertView.findViewById(R.id.package_size);
                groupAdViewHolder.permissions_url = convertView.findViewById(R.id.permissions_url);
                groupAdViewHolder.permissions_content = convertView.findViewById(R.id.permissions_content);
                groupAdViewHolder.privacy_agreement = convertView.findViewById(R.id.privacy_agreement);
                groupAdViewHolder.version_name = convertView.findViewById(R.id.version_name);

                // Only the first group image is registered as the main image. The other two are
                // filled in by Glide below.
                viewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_group_pic)
                        .titleId(R.id.tv_listitem_ad_title)
                        .descriptionTextId(R.id.tv_listitem_ad_desc)
                        .sourceId(R.id.tv_listitem_ad_source)
                        .mainImageId(R.id.iv_listitem_image1)
                        .logoLayoutId(R.id.tt_ad_logo)
                        .callToActionId(R.id.btn_listitem_creative)
                        .iconImageId(R.id.iv_listitem_icon)
                        .build();
                groupAdViewHolder.viewBinder = viewBinder;
                convertView.setTag(groupAdViewHolder);
            } else {
                groupAdViewHolder = (GroupAdViewHolder) convertView.getTag();
                viewBinder = groupAdViewHolder.viewBinder;
            }

            bindData(convertView, groupAdViewHolder, ad, viewBinder);

            // The three images are loaded only when the list has at least three entries; a shorter
            // list leaves all three views without a new image. A null entry skips only its own
            // view.
            if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
                String image1 = ad.getImageList().get(0);
                String image2 = ad.getImageList().get(1);
                String image3 = ad.getImageList().get(2);
                if (image1 != null) {
                    Glide.with(mContext).load(image1).into(groupAdViewHolder.mGroupImage1);
                }
                if (image2 != null) {
                    Glide.with(mContext).load(image2).into(groupAdViewHolder.mGroupImage2);
                }
                if (image3 != null) {
                    Glide.with(mContext).load(image3).into(groupAdViewHolder.mGroupImage3);
                }

            }
            return convertView;
        }

        private View getSmallAdView(View convertView, ViewGroup parent, @NonNull GMNativeAd ad) {
            GMViewBinder viewBinder;
            SmallAdViewHolder smallAdViewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_small_pic, parent, false);
                smallAdViewHolder = new SmallAdViewHolder();
                smallAdViewHolder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
                smallAdViewHolder.mSource = convertView.findViewById(R.id.tv_listitem_ad_source);
                smallAdViewHolder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
                smallAdViewHolder.mSmallImage = convertView.findViewById(R.id.iv_listitem_image);
                smallAdViewHolder.mIcon = convertView.findViewById(R.id.iv_listitem_icon);
                smallAdViewHolder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike);
                smallAdViewHolder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);
                smallAdViewHolder.app_info = convertView.findViewById(R.id.app_info);
                smallAdViewHolder.app_name = convertView.findViewById(R.id.app_name);
                smallAdViewHolder.author_name = convertView.findViewById(R.id.author_name);
                smallAdViewHolder.package_size = convertView.findViewById(R.id.package_size);
                smallAdViewHolder.permissions_url = convertView.findViewById(R.id.permissions_url);
                smallAdViewHolder.permissions_content = convertView.findViewById(R.id.permissions_content);
                smallAdViewHolder.privacy_agreement = convertView.findViewById(R.id.privacy_agreement);
                smallAdViewHolder.version_name = convertView.findViewById(R.id.version_name);

                viewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_small_pic)
                        .titleId(R.id.tv_listitem_ad_title)
                        .sourceId(R.id.tv_listitem_ad_source)
                        .descriptionTextId(R.id.tv_listitem_ad_desc)
                        .mainImageId(R.id.iv_listitem_image)
                        .logoLayoutId(R.id.tt_ad_logo)
                        .callToActionId(R.id.btn_listitem_creative)
                        .iconImageId(R.id.iv_listitem_icon)
                        .build();
                smallAdViewHolder.viewBinder = viewBinder;
                convertView.setTag(smallAdViewHolder);
            } else {
                smallAdViewHolder = (SmallAdViewHolder) convertView.getTag();
                viewBinder = smallAdViewHolder.viewBinder;
            }
            bindData(convertView, smallAdViewHolder, ad, viewBinder);

            if (ad.getImageUrl() != null) {
                Glide.with(mContext).load(ad.getImageUrl()).into(smallAdViewHolder.mSmallImage);
            }
            return convertView;
        }

        @SuppressLint("SetTextI18n")
        private View getNormalView(View convertView, ViewGroup parent, int position) {
            NormalViewHolder normalViewHolder = null;
            if (convertView == null) {
                normalViewHolder = new NormalViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_normal, parent, false);
                normalViewHolder.idle = convertView.findViewById(R.id.text_idle);
                convertView.setTag(normalViewHolder);
            } else {
                normalViewHolder = (NormalViewHolder) convertView.getTag();
            }
            // The placeholder row only shows its position.
            normalViewHolder.idle.setText("ListView item " + position);
            return convertView;
        }

        /**
         * 绑定广告数据
         *
         * @param convertView convertView
         * @param adViewHolder    adViewHolder
         * @param ad          ad
         * @param viewBinder  viewBinder
         */
        private void bindData(final View convertView, AdViewHolder adViewHolder, final GMNativeAd ad, GMViewBinder viewBinder) {

            // The dialog is fetched on every bind. Its callback is attached only when the dislike
            // icon is clicked, right after the dialog is shown.
            if (ad.hasDislike()) {
                final GMAdDislike ttAdDislike = ad.getDislikeDialog((Activity)mContext);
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
                            public void onSelected(int position, String value) {
                                mData.remove(ad);
                                sumCount--;
                                MyAdapter.this.notifyDataSetChanged();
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
            } else {
                if (adViewHolder.mDislike != null) {
                    adViewHolder.mDislike.setVisibility(View.GONE);
                }
            }


            setDownLoadAppInfo(ad, adViewHolder);

            //设置Ad事件监听
            ad.setNativeAdListener(mTTNativeAdListener);

            // 可以被点击的view, 也可以把convertView放进来意味item可被点击
            List<View> clickViews = new ArrayList<>();
            // The whole row is clickable, as are the source, title, description, icon and the
            // image or media view of each layout type. The creative button is registered
            // separately as a creative view.
            clickViews.add(convertView);
            clickViews.add(adViewHolder.mSource);
            clickViews.add(adViewHolder.mTitle);
            clickViews.add(adViewHolder.mDescription);
            clickViews.add(adViewHolder.mIcon);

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

            List<View> creativeViews = new ArrayList<>();
            creativeViews.add(adViewHolder.mCreativeButton);

            ad.registerView((ViewGroup) convertView, clickViews, creativeViews, viewBinder);

            adViewHolder.mTitle.setText(ad.getTitle());
            adViewHolder.mDescription.setText(ad.getDescription());

            // An empty source falls back to a fixed label.
            adViewHolder.mSource.setText(TextUtils.isEmpty(ad.getSource()) ? "广告来源" : ad.getSource());
            String iconUrl = ad.getIconUrl();
            if (iconUrl != null) {
                Glide.with(mContext).load(iconUrl).into(adViewHolder.mIcon);
            }

            // 按交互类型设置按钮文案
            Button mCreativeButton = adViewHolder.mCreativeButton;
            // Interaction types 4, 5, 2 and 3 show the button with its download, call or details
            // label, and the ad's own action text wins where given for 4, 2 and 3. Any other type
            // hides the button.
            switch (ad.getInteractionType()) {
                case 4:
                    mCreativeButton.setVisibility(View.VISIBLE);
                    mCreativeButton.setText(TextUtils.isEmpty(ad.getActionText()) ? "立即下载" : ad.getActionText());
                    break;
                case 5:

                    mCreativeButton.setVisibility(View.VISIBLE);
                    mCreativeButton.setText("立即拨打");
                    break;
                case 3:
                case 2:

                    mCreativeButton.setVisibility(View.VISIBLE);
                    mCreativeButton.setText(TextUtils.isEmpty(ad.getActionText()) ? "查看详情" : ad.getActionText());
                    break;
                default:

                    mCreativeButton.setVisibility(View.GONE);
            }
        }

        /**
         * This listener is shared by all self-rendered ads and only logs, so no show or click
         * report is sent for them.
         */
        GMNativeAdListener mTTNativeAdListener = new GMNativeAdListener() {

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick");
            }
        };


        /**
         * 设置下载信息
         *
         * @param ad
         * @param viewHolder
         */
        private void setDownLoadAppInfo(GMNativeAd ad, AdViewHolder viewHolder) {
            // The app-info block is shown only when the ad carries app info; otherwise it is
            // hidden. The package size is shown as the raw byte count.
            if (viewHolder == null) {
                return;
            }
            if (ad != null && ad.getNativeAdAppInfo() != null) {
                viewHolder.app_info.setVisibility(View.VISIBLE);
                TTNativeAdAppInfo appInfo = ad.getNativeAdAppInfo();
                viewHolder.app_name.setText("应用名称：" + appInfo.getAppName());
                viewHolder.author_name.setText("开发者：" + appInfo.getAuthorName());
                viewHolder.package_size.setText("包大小：" + appInfo.getPackageSizeBytes());
                viewHolder.permissions_url.setText("权限url:" + appInfo.getPermissionsUrl());
                viewHolder.privacy_agreement.setText("隐私url：" + appInfo.getPrivacyAgreement());
                viewHolder.version_name.setText("版本号：" + appInfo.getVersionName());

                viewHolder.permissions_content.setText("权限内容:" + getPermissionsContent(appInfo.getPermissionsMap()));
            } else {
                viewHolder.app_info.setVisibility(View.GONE);
            }
        }

        /**
         * Returns one "key : value" line per permission, in the map's iteration order. A null or
         * empty map yields an empty string.
         */
        private String getPermissionsContent(Map<String, String> map) {
            if (map == null) {
                return "";
            }
            StringBuffer stringBuffer = new StringBuffer();
            Set<String> keys = map.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = map.get(key);
                stringBuffer.append(key + " : " + value + " \n");
            }
            return stringBuffer.toString();
        }

        /**
         * These are the fields shared by all self-rendered layouts. Each subclass adds the image
         * or media view of its own layout, and any field whose id is missing from a layout stays
         * null.
         */
        private static class AdViewHolder {
            protected TextView mTitle;
            protected TextView mDescription;
            protected TextView mSource;
            protected ImageView mIcon;
            protected ImageView mDislike;
            protected Button mCreativeButton;
            protected RelativeLayout mLogo;
            protected GMViewBinder viewBinder;
            protected LinearLayout app_info;
            protected TextView app_name;
            protected TextView author_name;
            protected TextView package_size;
            protected TextView permissions_url;
            protected TextView permissions_content;
            protected TextView privacy_agreement;
            protected TextView version_name;
        }

        private static class SmallAdViewHolder extends AdViewHolder {
            ImageView mSmallImage;
        }

        private static class LargeAdViewHolder extends AdViewHolder {
            ImageView mLargeImage;
        }

        private static class GroupAdViewHolder extends AdViewHolder {
            ImageView mGroupImage1;
            ImageView mGroupImage2;
            ImageView mGroupImage3;
        }

        private static class VideoAdViewHolder extends AdViewHolder {
            FrameLayout videoView;
        }

        private static class VerticalAdViewHolder extends AdViewHolder {
            ImageView mVerticalImage;
        }

        private static class NormalViewHolder {
            TextView idle;
        }
        private static class ExpressAdViewHolder {
            FrameLayout mAdContainerView;
        }

    }
}
