/*
 * Loads a native feed ad through the mediation ad SDK, draws the first returned ad into a
 * fixed-height banner container in the host game activity, and lets the game show, hide and
 * refresh it. A caller gets the singleton and calls initAd once with the host activity, which
 * sizes and hides the container and starts a load, either at once or after the SDK's config
 * arrives. The load callback puts the first ad into the adapter's one-item list, adds the
 * adapter's view for it to the container, and passes that ad's ecpm to the JavaScript side on the
 * GL thread. loadNativeAd later makes the container visible only if some ad has arrived, and
 * closeNative destroys the loaded ads, clears the container, starts the next load and hides it
 * again. The static activity, container, counter and click flag are shared with the nested
 * adapter, which picks a layout for each kind of ad, binds text, images, dislike and click views,
 * and for express ads places the SDK-rendered view into its holder.
 */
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
import com.priviro.android.guessidiom.tx.R;
import com.priviro.android.superanswer.AppActivity;
import com.priviro.android.superanswer.MyApplication;
import com.priviro.android.superanswer.NebulaPlay;
import com.priviro.android.superanswer.util.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 可以用一个单例来保存TTAdNative对象
 */

public class NativeBannerAdActivity extends Activity {

    /**
     * Loader for the current request. Each loadListAd call replaces it, and closeNative destroys
     * it before the next call. The load callbacks also query it for bidding and load-info logs.
     */
    private GMUnifiedNativeAd mTTAdNative;

    /**
     * Every ad delivered by a load callback is kept here so onDestroy and closeNative can destroy
     * each one. Only the first ad of a batch is displayed, but all of them land here. Its size is
     * the test loadNativeAd uses to decide whether there is anything to show.
     */
    private List<GMNativeAd> mAds = new ArrayList<>();
    //视图容器
    public static FrameLayout mContainer;

    /**
     * Static so the static nested adapter and its listeners log under the same tag.
     */
    private static String TAG = "NativeBanner";

    /**
     * Created lazily by getInstance with new rather than by the activity framework, so it serves
     * as a plain holder for the ad state.
     */
    private static NativeBannerAdActivity mInstace;
    //计数器
    private static int sumCount;
    //活动单例，是全局调用的关键
    public static AppActivity mActivity;
    /**
     * Handed to the adapter by reference, so the adapter's dislike removal and this class's load
     * callback edit the same list. After a successful load it holds exactly one ad.
     */
    private List<GMNativeAd> mDataList;//存储广告的集合
    /**
     * Built in initAd around mDataList. Here it is used only to produce the view for position 0
     * and to read the ad at position 0.
     */
    private MyAdapter myAdapter;//存储广告的适配器

    /**
     * Placement id read from the application when the object is constructed. The adapter passes
     * the same id with its show and click log posts.
     */
    private String mAdUnitId = MyApplication.mPlacementId_nativeBanner;
    /**
     * Passed to setAdStyleType on every request.
     */
    private int mAdStyle = 1;

    //获取单例
    public static NativeBannerAdActivity getInstance() {
        // Not synchronized, so the singleton should be obtained on one thread. The first call
        // creates it and later calls return the same object.
        if (mInstace == null) {
            mInstace = new NativeBannerAdActivity();
        }
        return mInstace;
    }

    //初始化并传递上下文
    public void initAd(AppActivity activity, FrameLayout container) {
        // Stored in a static field so the static adapter can reach the activity for log posts, and
        // so the load callback can run code on its GL thread.
        mActivity = activity;
        //获取用来添加广告视图的容器
        mContainer = activity.findViewById(R.id.native_ad_content_image_area);

        // Created here rather than as field initialisers, so calling initAd again replaces both
        // the list and the adapter, and the next successful load fills the new pair.
        mDataList = new ArrayList<>();
        myAdapter = new MyAdapter(mActivity, mDataList);
        //增加config配置
        loadListAdWithCallback();

        //容器的高度
        int containerHeight = dip2px(120);
        //屏幕的宽度
        adViewWidth = mActivity.getResources().getDisplayMetrics().widthPixels - 2 * dip2px(0);
        // The container width is the full screen width, because 2 * dip2px(0) is 0, so a 1080 px
        // wide screen gives 1080. The height is 120 dp. dip2px reads mActivity, which is why the
        // activity is assigned first. The layout params object is edited in place, so the
        // container must already carry layout params from its layout.
        mContainer.getLayoutParams().width = adViewWidth;
        mContainer.getLayoutParams().height = containerHeight;

        //先给隐藏吧
        mContainer.setVisibility(View.GONE);
    }

    /**
     * When the SDK reports its config as loaded, the load starts at once. Otherwise
     * mSettingConfigCallback is registered so the load runs once the config arrives. Both paths
     * end in a call to loadListAd, either immediately or from the config callback.
     */
    private void loadListAdWithCallback() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadListAd();
        } else {
            //走到这里说明config配置没有返回，这时候正常等待config加载回来之后，会回调mSettingConfigCallback的configLoad方法
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * Registered only when the config was missing, and unregistered in onDestroy. Its configLoad
     * starts the same load that the direct path runs.
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.e(TAG, "load ad 在config 回调中加载广告");
            loadListAd();
        }
    };

    /**
     * Set by initAd to the container width in pixels.
     */
    private int adViewWidth = 0;

    /**
     * Creates a fresh loader bound to the host activity and placement, builds a slot asking for up
     * to three ads sized to the screen width, and issues the request. Results arrive later in the
     * callback below, which reads mDataList, myAdapter, mContainer and mActivity, so initAd must
     * have set them before any load is started.
     */
    private void loadListAd() {
        //设置广告的类型
        mTTAdNative = new GMUnifiedNativeAd(mActivity,mAdUnitId);

        // Logo layout of 40 by 13 dp anchored to the top-right corner, converted through UIUtils
        // with the application context and handed to one network's slot option builder.
        FrameLayout.LayoutParams gdtADLogoParams = new FrameLayout.LayoutParams(UIUtils.dip2px(mActivity.getApplicationContext(),
                40), UIUtils.dip2px(mActivity.getApplicationContext(), 13),
                Gravity.TOP | Gravity.RIGHT);
        //设置广告请求的参数
        GMAdSlotNative mAdSlot = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(gdtADLogoParams).build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(mAdStyle)
                .setImageAdSize((int) UIUtils.getScreenWidthDp(mActivity.getApplicationContext()), 0) //设置返回的广告资源的宽和高
                .setAdCount(3)
                .build();
        new AdSlot.Builder().setAdCount(2);

        //请求广告
        mTTAdNative.loadAd(mAdSlot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> list) {
                // Bidding details for this request, used only for the log lines below. A null
                // result is skipped.
                List<GMAdEcpmInfo> showEcpmInfos = mTTAdNative.getMultiBiddingEcpm();
                if (showEcpmInfos != null) {
                    for (GMAdEcpmInfo adEcpmInfo : showEcpmInfos) {
                        Log.e(TAG, "多阶+client相关信息 " +
                                "AdNetworkPlatformId" + adEcpmInfo.getAdNetworkPlatformId() +
                                "  " +
                                "AdNetworkRitId:" + adEcpmInfo.getAdNetworkRitId() +
                                "  " +
                                "ReqBiddingType:" + adEcpmInfo.getReqBiddingType() +
                                "  " +
                                "PreEcpm:" + adEcpmInfo.getPreEcpm() +
                                "  " +
                                "LevelTag:" + adEcpmInfo.getLevelTag() +
                                "  " +
                                "ErrorMsg:" + adEcpmInfo.getErrorMsg()
                        );
                    }
                }

                // A null or empty batch leaves mAds, the list and the container untouched, so any
                // ad shown before stays in place.
                if (list == null || list.isEmpty()) {
                    Log.e(TAG, "on FeedAdLoaded: ad is null!");
                    return;
                }
                for (GMNativeAd gmNativeAd : list) {
                    Log.e(TAG, "   ");
                    Log.e(TAG, "adNetworkPlatformId: " + gmNativeAd.getAdNetworkPlatformId() + "   adNetworkRitId：" +
                            gmNativeAd.getAdNetworkRitId() + "   preEcpm: " + gmNativeAd.getPreEcpm());
                }

                // All delivered ads are kept for later destruction, including the ones that are
                // never displayed.
                if (mAds != null) {
                    mAds.addAll(list);
                }
                // The list is cleared and given a single placeholder slot, which the one-pass loop
                // then overwrites with the first ad, so the adapter always holds exactly one item.
                // For a batch of three, the second and third ads exist only in mAds.
                mDataList.clear();
                mDataList.add(null);
                for (int index = 0; index < 1; index++) {
                    mDataList.set(index, list.get(0));
                }
                mContainer.removeAllViews();
                // The counter becomes 1 here, the displayed item count, and the adapter's dislike
                // handlers decrement it.
                sumCount = mDataList.size();
                myAdapter.notifyDataSetChanged();

                // The adapter is asked directly for position 0 with no recycled view and no
                // parent, so each successful load inflates a new item view and adds it as the
                // container's only child. The container's visibility is left as it was, so a
                // hidden container stays hidden.
                mContainer.removeAllViews();
                mContainer.addView(myAdapter.getView(0, null, null));

                //ecpm总收益计算，加载
                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The script is evaluated on the game's GL thread, and its argument is the
                        // displayed ad's ecpm string quoted inside the script text. For example,
                        // an ecpm of 12.5 yields totalEcpm('12.5','').
                        Cocos2dxJavascriptJavaBridge.evalString("totalEcpm('" + myAdapter.getItem(0).getPreEcpm()+ "','')");
                    }
                });

                if (mTTAdNative != null) {
                    Log.d(TAG, "feed adLoadInfos: " + mTTAdNative.getAdLoadInfoList().toString());
                }
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                // Failures are only logged. The container keeps any earlier ad, and nothing
                // retries from here.
                Log.e(TAG, "load feed ad error : " + adError.code + ", " + adError.message);
                if (mTTAdNative != null) {
                    Log.d(TAG, "feed adLoadInfos: " + mTTAdNative.getAdLoadInfoList().toString());
                }
            }
        });
    }

    //dp转成像素大小的方法
    public int dip2px(float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating. For example, 120 dp at
        // density 2.75 is 330.5, which gives 330. It reads mActivity, so it must not run before
        // initAd.
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        Log.e("dip2px", String.valueOf(scale));
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps a config that arrives late from starting a load on this instance
        // after it is destroyed.
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if (mAds != null) {
            for (GMNativeAd ad : mAds) {
                ad.destroy();
            }
        }
        // After this, mAds is null. loadNativeAd and closeNative dereference it, so both require
        // that onDestroy has not run on this instance.
        mAds = null;
        // The shared counter is reset because no ad remains.
        sumCount = 0;
    }

    /**
     * 加载广告
     */
    public void loadNativeAd() {
        // Shows the container only when a load has delivered at least one ad since the last
        // closeNative. Before initAd the container is null and the call does nothing.
        if (mContainer != null) {
            //容器里有广告数量时，设置广告可见
            if (mAds.size() > 0) {
                //加载成功,显示广告界面
                mContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 关闭广告
     */
    public void closeNative() {
        // Destroys and forgets every loaded ad. Then, if initAd has run, it destroys the loader,
        // empties the container and starts the next load while the container is hidden, so a later
        // loadNativeAd shows the new ad once its callback has added it to mAds. If that load
        // fails, mAds stays empty and loadNativeAd keeps the container hidden.
        if (mAds.size() > 0) {
            for (GMNativeAd ad : mAds) {
                ad.destroy();
            }
            mAds.clear();
            sumCount = 0;
        }
        if (mContainer != null) {
            if (mTTAdNative != null) {
                // The old loader is destroyed before loadListAd replaces the field with a new one.
                mTTAdNative.destroy();
            }
            mContainer.removeAllViews();
            // The new request's callback will add its view to the container later. Visibility is
            // set to GONE right after the request, so the view stays hidden until loadNativeAd.
            loadListAd();
            mContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter over the shared ad list. It chooses one of eight view types for each item, inflates
     * the matching layout with a holder cached in the view's tag, binds the ad through the SDK's
     * view binder, and handles dislike by removing the ad from the list. Because the class is
     * static, it reaches the outer state only through static fields.
     */
    private static class MyAdapter extends BaseAdapter {
        /**
         * Type ids must stay in the range 0 to getViewTypeCount() minus 1. The largest id in use
         * is 7.
         */
        private static final int ITEM_VIEW_TYPE_NORMAL = 0;
        private static final int ITEM_VIEW_TYPE_GROUP_PIC_AD = 1;
        private static final int ITEM_VIEW_TYPE_SMALL_PIC_AD = 2;
        private static final int ITEM_VIEW_TYPE_LARGE_PIC_AD = 3;
        private static final int ITEM_VIEW_TYPE_VIDEO = 4;
        private static final int ITEM_VIEW_TYPE_VERTICAL_IMG = 5;
        private static final int ITEM_VIEW_TYPE_EXPRESS_AD = 6;

        /**
         * 竖版视频类型
         */
        private static final int ITEM_VIEW_TYPE_VIDEO_VERTICAL = 7;
        private Context mContext;
        private List<GMNativeAd> mData;

        /**
         * The list is stored by reference, not copied, so changes the outer class makes appear on
         * the next getCount or getItem.
         */
        public MyAdapter(Context context, List<GMNativeAd> data) {
            this.mContext = context;
            this.mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public GMNativeAd getItem(int position) {
            // Throws for a position outside the list, so the load callback's getItem(0) relies on
            // the list holding one item.
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // One more than the highest type id, 7, because the list framework expects ids below
            // this count.
            return 8;
        }

        @Override
        public int getItemViewType(int position) {
            // Express ads are tested first because they are rendered by the SDK whatever their
            // image mode. A null item, such as an unfilled placeholder, falls back to the plain
            // text row, and so does any image mode not listed here.
            GMNativeAd item = getItem(position);
            if (item != null && item.isExpressAd()) {
                return ITEM_VIEW_TYPE_EXPRESS_AD;
            } else if (item == null) {
                return ITEM_VIEW_TYPE_NORMAL;
            } else if (item.getAdImageMode() == 2) {
                return ITEM_VIEW_TYPE_SMALL_PIC_AD;
            } else if (item.getAdImageMode() == 3) {
                return ITEM_VIEW_TYPE_LARGE_PIC_AD;
            } else if (item.getAdImageMode() == 4) {
                return ITEM_VIEW_TYPE_GROUP_PIC_AD;
            } else if (item.getAdImageMode() == 5) {
                return ITEM_VIEW_TYPE_VIDEO;
            } else if (item.getAdImageMode() == 16) {
                return ITEM_VIEW_TYPE_VERTICAL_IMG;
            } else if (item.getAdImageMode() == 15) {
                return ITEM_VIEW_TYPE_VIDEO_VERTICAL;
            } else {
                return ITEM_VIEW_TYPE_NORMAL;
            }

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Both video types share getVideoView. The default branch receives the position
            // instead of the ad, because the plain row only shows its index.
            GMNativeAd item = getItem(position);
            switch (getItemViewType(position)) {
                case ITEM_VIEW_TYPE_GROUP_PIC_AD:
                    return getGroupAdView(convertView, parent, item);
                case ITEM_VIEW_TYPE_LARGE_PIC_AD:
                    return getLargeAdView(convertView, parent, item);
                case ITEM_VIEW_TYPE_SMALL_PIC_AD:
                    return getSmallAdView(convertView, parent, item);
                case ITEM_VIEW_TYPE_VIDEO:
                case ITEM_VIEW_TYPE_VIDEO_VERTICAL:
                    return getVideoView(convertView, parent, item);
                case ITEM_VIEW_TYPE_VERTICAL_IMG:
                    return getVerticalAdView(convertView, parent, item);
                case ITEM_VIEW_TYPE_EXPRESS_AD:
                    return getExpressAdView(convertView, parent, item);
                default:
                    return getNormalView(convertView, parent, position);
            }
        }

        /**
         * Inflates a bare container, wires the dislike, show, click, render and video listeners,
         * then calls render. The SDK view is attached later in onRenderSuccess, so the returned
         * view stays empty until rendering finishes. Any exception is printed, and whatever
         * convertView holds at that point is returned.
         */
        private View getExpressAdView(View convertView, ViewGroup parent, @NonNull GMNativeAd ad) {
            ExpressAdViewHolder adHolder;
            try {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_native_express, parent, false);
                    adHolder = new ExpressAdViewHolder();
                    adHolder.mAdContainerView = convertView.findViewById(R.id.iv_listitem_icon);
                    convertView.setTag(adHolder);
                } else {
                    adHolder = (ExpressAdViewHolder) convertView.getTag();
                }
                // The dislike callback is attached only when the ad supports dislike. Choosing a
                // reason removes the ad from the list shared with the outer class and decrements
                // the shared counter.
                if (ad.hasDislike()) {
                    ad.setDislikeCallback((Activity) mContext, new GMDislikeCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onSelected(int position, String value) {
                            // Because both names refer to the same list, this removal also empties
                            // the outer mDataList. The view the outer class added straight to its
                            // container is not an adapter-managed child, so notifyDataSetChanged
                            // does not remove it.
                            mData.remove(ad);//移除元素
                            sumCount--;
                            notifyDataSetChanged();//通知刷新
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

                ad.setNativeAdListener(new GMNativeExpressAdListener() {
                    @Override
                    public void onAdShow() {
                        // Each show posts the ad's ecpm, platform id and rit id as strings, with
                        // code 3, the banner placement id and the static host activity.
                        String[] datas = new String[]{ad.getPreEcpm(), ad.getAdNetworkPlatformId() + "", ad.getAdNetworkRitId() + ""};
                        NebulaPlay.getInstance().UserVideoLogPost(3, datas, MyApplication.mPlacementId_nativeBanner, mActivity);
                        Log.e(TAG, "adNetworkPlatformId: " + ad.getAdNetworkPlatformId() + "   adNetworkRitId：" +
                                ad.getAdNetworkRitId() + "   preEcpm: " + ad.getPreEcpm());
                        Log.d(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdClick() {
                        String[] datas = new String[]{ad.getPreEcpm(), ad.getAdNetworkPlatformId() + "", ad.getAdNetworkRitId() + ""};
                        // isClick is static and this class never resets it, so only the first
                        // click after the class loads posts code 73. Later clicks on any express
                        // ad are only logged.
                        if (!isClick) {
                            isClick = true;
                            NebulaPlay.getInstance().UserVideoLogPost(73, datas, MyApplication.mPlacementId_nativeBanner, mActivity);
                        }
                        Log.d(TAG, "onAdClick");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d(TAG, "onRenderFail   code=" + code + ",msg=" + msg);
                    }

                    @Override
                    public void onRenderSuccess(float width, float height) {
                        Log.d(TAG, "onRenderSuccess");
                        // The render result is applied only when the holder's frame was found in
                        // the layout.
                        if (adHolder.mAdContainerView != null) {
                            View expressView = ad.getExpressView();
                            int widthPx = 0;
                            int heightPx = FrameLayout.LayoutParams.WRAP_CONTENT;
                            // -1 and -2 are the Android MATCH_PARENT and WRAP_CONTENT values, so
                            // this pair lets the SDK view size itself. Any other pair is treated
                            // as a size whose aspect ratio is kept.
                            if (width == -1f && height == -2f) {
                                widthPx = FrameLayout.LayoutParams.MATCH_PARENT;
                                heightPx = FrameLayout.LayoutParams.WRAP_CONTENT;
                            } else {
                                //根据view的宽度来动态确定高度
                                widthPx = UIUtils.getScreenWidth(mContext);
                                // Height follows the screen width and keeps the reported ratio.
                                // For example, a 640 by 320 render on a 1080 px wide screen gets
                                // 1080 * 320 / 640 = 540 px.
                                heightPx = (int) (widthPx * height / width);
                            }
                            // When the SDK returns no express view, nothing is added and the frame
                            // stays empty.
                            if (expressView != null) {
                                //如果存在父亲容器，先移除已经存在的元素
                                UIUtils.removeFromParent(expressView);
                                //重新创建布局，先删除后添加
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthPx, heightPx);
                                //注意需要移除已经存在的，防止重复被其他的广告抢到，导致报错
                                adHolder.mAdContainerView.removeAllViews();
                                // A view can have only one parent, and addView throws if the child
                                // already has one. That is why the express view is detached and
                                // the frame emptied just before this call.
                                adHolder.mAdContainerView.addView(expressView, layoutParams);
                            }
                        }
                    }
                });

                // Video events on express ads are only logged.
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
                //直接调用进行渲染
                ad.render();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Vertical-image layout. The holder and a view binder whose ids match the layout are built
         * once per inflated view, then both are reused from the tag. A reused view must come from
         * this same layout, since its tag is cast to this holder type. The list framework only
         * offers views of the same item type for reuse. After bindData, Glide loads the main image
         * when the ad has one.
         */
        private View getVerticalAdView(View convertView, ViewGroup parent, @NonNull GMNativeAd ad) {
            VerticalAdViewHolder adHolder;
            GMViewBinder viewBinder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_vertical_pic, parent, false);
                adHolder = new VerticalAdViewHolder();
                adHolder.mTitle = convertView.findViewById(R.id.tv_load_more_tip);
                adHolder.mSource = convertView.findViewById(R.id.tv_listitem_ad_title);
                adHolder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_source);
                adHolder.mVerticalImage = convertView.findViewById(R.id.iv_listitem_image1);
                adHolder.mIcon = convertView.findViewById(R.id.iv_listitem_image);
                adHolder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike_layout);
                adHolder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);
                adHolder.mLogo = convertView.findViewById(R.id.tt_appdownloader_action);

                adHolder.app_info = convertView.findViewById(R.id.app_info);
                adHolder.app_name = convertView.findViewById(R.id.app_name);
                adHolder.author_name = convertView.findViewById(R.id.author_name);
                adHolder.package_size = convertView.findViewById(R.id.packed);
                adHolder.permissions_url = convertView.findViewById(R.id.pin);
                adHolder.permissions_content = convertView.findViewById(R.id.permissions_url);
                adHolder.privacy_agreement = convertView.findViewById(R.id.privacy_webview);
                adHolder.version_name = convertView.findViewById(R.id.vertical);

                // The binder tells the SDK which ids in the layout hold the title, description,
                // main image, icon, action button, source and logo. It must name the same ids that
                // the holder looked up above.
                viewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_vertical_pic)
                        .titleId(R.id.tv_load_more_tip)
                        .descriptionTextId(R.id.tv_listitem_ad_source)
                        .mainImageId(R.id.iv_listitem_image1)
                        .iconImageId(R.id.iv_listitem_image)
                        .callToActionId(R.id.btn_listitem_creative)
                        .sourceId(R.id.tv_listitem_ad_title)
                        .logoLayoutId(R.id.tt_appdownloader_action)
                        .build();

                adHolder.viewBinder = viewBinder;
                convertView.setTag(adHolder);
            } else {
                adHolder = (VerticalAdViewHolder) convertView.getTag();
                viewBinder = adHolder.viewBinder;
            }
            bindData(convertView, adHolder, ad, viewBinder);
            // Glide loads asynchronously into the image view. A null URL leaves whatever image a
            // reused view already showed.
            if (ad.getImageUrl() != null) {
                Glide.with(mContext).load(ad.getImageUrl()).into(adHolder.mVerticalImage);
            }
            return convertView;
        }

        /**
         * Video layout. There is no image load here, because the binder's media view id names the
         * frame given to the SDK for the video. Exceptions during inflation or binding are
         * printed, and the view is returned as it stands.
         */
        private View getVideoView(View convertView, ViewGroup parent, @NonNull GMNativeAd ad) {
            try {
                VideoAdViewHolder adHolder;
                GMViewBinder viewBinder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_large_video, parent, false);
                    adHolder = new VideoAdViewHolder();
                    adHolder.mTitle = convertView.findViewById(R.id.tv_load_more_tip);
                    adHolder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_source);
                    adHolder.mSource = convertView.findViewById(R.id.tv_listitem_ad_title);
                    adHolder.videoView = convertView.findViewById(R.id.iv_privacy_back);
                    adHolder.mIcon = convertView.findViewById(R.id.iv_listitem_image);
                    adHolder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike_layout);
                    adHolder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);
                    adHolder.mLogo = convertView.findViewById(R.id.tt_appdownloader_action);

                    adHolder.app_info = convertView.findViewById(R.id.app_info);
                    adHolder.app_name = convertView.findViewById(R.id.app_name);
                    adHolder.author_name = convertView.findViewById(R.id.author_name);
                    adHolder.package_size = convertView.findViewById(R.id.packed);
                    adHolder.permissions_url = convertView.findViewById(R.id.pin);
                    adHolder.permissions_content = convertView.findViewById(R.id.permissions_url);
                    adHolder.privacy_agreement = convertView.findViewById(R.id.privacy_webview);
                    adHolder.version_name = convertView.findViewById(R.id.vertical);

                    viewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_large_video)
                            .titleId(R.id.tv_load_more_tip)
                            .sourceId(R.id.tv_listitem_ad_title)
                            .descriptionTextId(R.id.tv_listitem_ad_source)
                            .mediaViewIdId(R.id.iv_privacy_back)
                            .callToActionId(R.id.btn_listitem_creative)
                            .logoLayoutId(R.id.tt_appdownloader_action)
                            .iconImageId(R.id.iv_listitem_image)
                            .build();
                    adHolder.viewBinder = viewBinder;
                    convertView.setTag(adHolder);
                } else {
                    adHolder = (VideoAdViewHolder) convertView.getTag();
                    viewBinder = adHolder.viewBinder;
                }
                // The listener is replaced on every bind and only logs.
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

                bindData(convertView, adHolder, ad, viewBinder);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Large-picture variant of the same pattern. After bindData, the main image is loaded into
         * mLargeImage.
         */
        private View getLargeAdView(View convertView, ViewGroup parent, @NonNull GMNativeAd ad) {
            LargeAdViewHolder adHolder;
            GMViewBinder viewBinder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_large_pic, parent, false);
                adHolder = new LargeAdViewHolder();
                adHolder.mTitle = convertView.findViewById(R.id.tv_load_more_tip);
                adHolder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_source);
                adHolder.mSource = convertView.findViewById(R.id.tv_listitem_ad_title);
                adHolder.mLargeImage = convertView.findViewById(R.id.iv_listitem_image1);
                adHolder.mIcon = convertView.findViewById(R.id.iv_listitem_image);
                adHolder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike_layout);
                adHolder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);
                adHolder.mLogo = convertView.findViewById(R.id.tt_appdownloader_action);

                adHolder.app_info = convertView.findViewById(R.id.app_info);
                adHolder.app_name = convertView.findViewById(R.id.app_name);
                adHolder.author_name = convertView.findViewById(R.id.author_name);
                adHolder.package_size = convertView.findViewById(R.id.packed);
                adHolder.permissions_url = convertView.findViewById(R.id.pin);
                adHolder.permissions_content = convertView.findViewById(R.id.permissions_url);
                adHolder.privacy_agreement = convertView.findViewById(R.id.privacy_webview);
                adHolder.version_name = convertView.findViewById(R.id.vertical);

                viewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_large_pic)
                        .titleId(R.id.tv_load_more_tip)
                        .descriptionTextId(R.id.tv_listitem_ad_source)
                        .sourceId(R.id.tv_listitem_ad_title)
                        .mainImageId(R.id.iv_listitem_image1)
                        .callToActionId(R.id.btn_listitem_creative)
                        .logoLayoutId(R.id.tt_appdownloader_action)
                        .iconImageId(R.id.iv_listitem_image)
                        .build();
                adHolder.viewBinder = viewBinder;
                convertView.setTag(adHolder);
            } else {
                adHolder = (LargeAdViewHolder) convertView.getTag();
                viewBinder = adHolder.viewBinder;
            }
            bindData(convertView, adHolder, ad, viewBinder);
            if (ad.getImageUrl() != null) {
                Glide.with(mContext).load(ad.getImageUrl()).into(adHolder.mLargeImage);
            }
            return convertView;
        }

        /**
         * Three-image variant. Images are loaded only when the list has at least three URLs. With
         * fewer, none of the three slots is loaded, and a null URL skips only its own slot.
         */
        private View getGroupAdView(View convertView, ViewGroup parent, @NonNull GMNativeAd ad) {
            GroupAdViewHolder adHolder;
            GMViewBinder viewBinder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_group_pic, parent, false);
                adHolder = new GroupAdViewHolder();
                adHolder.mTitle = convertView.findViewById(R.id.tv_load_more_tip);
                adHolder.mSource = convertView.findViewById(R.id.tv_listitem_ad_title);
                adHolder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_source);
                adHolder.mGroupImage1 = convertView.findViewById(R.id.iv_listitem_image2);
                adHolder.mGroupImage2 = convertView.findViewById(R.id.iv_listitem_image3);
                adHolder.mGroupImage3 = convertView.findViewById(R.id.iv_listitem_video);
                adHolder.mIcon = convertView.findViewById(R.id.iv_listitem_image);
                adHolder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike_layout);
                adHolder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);
                adHolder.mLogo = convertView.findViewById(R.id.tt_appdownloader_action);

                adHolder.app_info = convertView.findViewById(R.id.app_info);
                adHolder.app_name = convertView.findViewById(R.id.app_name);
                adHolder.author_name = convertView.findViewById(R.id.author_name);
                adHolder.package_size = convertView.findViewById(R.id.packed);
                adHolder.permissions_url = convertView.findViewById(R.id.pin);
                adHolder.permissions_content = convertView.findViewById(R.id.permissions_url);
                adHolder.privacy_agreement = convertView.findViewById(R.id.privacy_webview);
                adHolder.version_name = convertView.findViewById(R.id.vertical);

                // Only the first group image is registered as the binder's main image. Glide fills
                // all three slots below.
                viewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_group_pic)
                        .titleId(R.id.tv_load_more_tip)
                        .descriptionTextId(R.id.tv_listitem_ad_source)
                        .sourceId(R.id.tv_listitem_ad_title)
                        .mainImageId(R.id.iv_listitem_image2)
                        .logoLayoutId(R.id.tt_appdownloader_action)
                        .callToActionId(R.id.btn_listitem_creative)
                        .iconImageId(R.id.iv_listitem_image)
                        .build();
                adHolder.viewBinder = viewBinder;
                convertView.setTag(adHolder);
            } else {
                adHolder = (GroupAdViewHolder) convertView.getTag();
                viewBinder = adHolder.viewBinder;
            }
            bindData(convertView, adHolder, ad, viewBinder);
            if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
                String image1 = ad.getImageList().get(0);
                String image2 = ad.getImageList().get(1);
                String image3 = ad.getImageList().get(2);
                if (image1 != null) {
                    Glide.with(mContext).load(image1).into(adHolder.mGroupImage1);
                }
                if (image2 != null) {
                    Glide.with(mContext).load(image2).into(adHolder.mGroupImage2);
                }
                if (image3 != null) {
                    Glide.with(mContext).load(image3).into(adHolder.mGroupImage3);
                }
            }
            return convertView;
        }

        /**
         * Small-picture variant of the same pattern. After bindData, the main image is loaded into
         * mSmallImage.
         */
        private View getSmallAdView(View convertView, ViewGroup parent, @NonNull GMNativeAd ad) {
            SmallAdViewHolder adHolder;
            GMViewBinder viewBinder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_small_pic, parent, false);
                adHolder = new SmallAdViewHolder();
                adHolder.mTitle = convertView.findViewById(R.id.tv_load_more_tip);
                adHolder.mSource = convertView.findViewById(R.id.tv_listitem_ad_title);
                adHolder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_source);
                adHolder.mSmallImage = convertView.findViewById(R.id.iv_listitem_image1);
                adHolder.mIcon = convertView.findViewById(R.id.iv_listitem_image);
                adHolder.mDislike = convertView.findViewById(R.id.iv_listitem_dislike_layout);
                adHolder.mCreativeButton = convertView.findViewById(R.id.btn_listitem_creative);

                adHolder.app_info = convertView.findViewById(R.id.app_info);
                adHolder.app_name = convertView.findViewById(R.id.app_name);
                adHolder.author_name = convertView.findViewById(R.id.author_name);
                adHolder.package_size = convertView.findViewById(R.id.packed);
                adHolder.permissions_url = convertView.findViewById(R.id.pin);
                adHolder.permissions_content = convertView.findViewById(R.id.permissions_url);
                adHolder.privacy_agreement = convertView.findViewById(R.id.privacy_webview);
                adHolder.version_name = convertView.findViewById(R.id.vertical);

                viewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_small_pic)
                        .titleId(R.id.tv_load_more_tip)
                        .sourceId(R.id.tv_listitem_ad_title)
                        .descriptionTextId(R.id.tv_listitem_ad_source)
                        .mainImageId(R.id.iv_listitem_image1)
                        .logoLayoutId(R.id.tt_appdownloader_action)
                        .callToActionId(R.id.btn_listitem_creative)
                        .iconImageId(R.id.iv_listitem_image)
                        .build();
                adHolder.viewBinder = viewBinder;
                convertView.setTag(adHolder);
            } else {
                adHolder = (SmallAdViewHolder) convertView.getTag();
                viewBinder = adHolder.viewBinder;
            }
            bindData(convertView, adHolder, ad, viewBinder);
            if (ad.getImageUrl() != null) {
                Glide.with(mContext).load(ad.getImageUrl()).into(adHolder.mSmallImage);
            }
            return convertView;
        }

        @SuppressLint("SetTextI18n")
        private View getNormalView(View convertView, ViewGroup parent, int position) {
            NormalViewHolder holder;
            if (convertView == null) {
                holder = new NormalViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_normal, parent, false);
                holder.idle = convertView.findViewById(R.id.text_input_password_toggle);
                convertView.setTag(holder);
            } else {
                holder = (NormalViewHolder) convertView.getTag();
            }
            holder.idle.setText("ListView item " + position);
            return convertView;
        }

        /**
         * Shared binding for every non-express holder: the dislike button, the app info block, the
         * adapter-wide listener, the click and custom views registered with the SDK, the text
         * fields, the icon and the action button. It dereferences the holder's title, description,
         * source and button, so each layout must contain those views.
         */
        private void bindData(View convertView, AdViewHolder adHolder, GMNativeAd ad, GMViewBinder viewBinder) {
            if (ad.hasDislike()) {
                // The dialog is fetched once per bind and shown on tap. Its callback is set after
                // showing, and choosing a reason removes the ad from the shared list and
                // decrements the counter.
                final GMAdDislike ttAdDislike = ad.getDislikeDialog((Activity) mContext);
                adHolder.mDislike.setVisibility(View.VISIBLE);
                adHolder.mDislike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ttAdDislike.showDislikeDialog();
                        ttAdDislike.setDislikeCallback(new GMDislikeCallback() {
                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onSelected(int position, String value) {
                                mData.remove(ad);//移除元素
                                sumCount--;
                                notifyDataSetChanged();//通知刷新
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
                // Hidden when the ad offers no dislike. This is the only branch that checks the
                // view for null.
                if (adHolder.mDislike != null) {
                    adHolder.mDislike.setVisibility(View.GONE);
                }
            }
            // App details are filled in before the view is registered with the SDK.
            setDownLoadAppInfo(ad, adHolder);
            // All non-express ads share one listener that only logs. Show and click posting
            // happens only in the express path.
            ad.setNativeAdListener(mTTNativeAdListener);

            //设置哪些元素可以监听广告被点击事件回调
            List<View> clickViews = new ArrayList<>();
            // The whole item view, its text fields and its icon are all click views. The
            // instanceof chain adds the image or media views that only the matching holder
            // subclass has. The group layout contributes all three images.
            clickViews.add(convertView);
            clickViews.add(adHolder.mSource);
            clickViews.add(adHolder.mTitle);
            clickViews.add(adHolder.mDescription);
            clickViews.add(adHolder.mIcon);

            if (adHolder instanceof LargeAdViewHolder) {
                clickViews.add(((LargeAdViewHolder) adHolder).mLargeImage);
            } else if (adHolder instanceof SmallAdViewHolder) {
                clickViews.add(((SmallAdViewHolder) adHolder).mSmallImage);
            } else if (adHolder instanceof VerticalAdViewHolder) {
                clickViews.add(((VerticalAdViewHolder) adHolder).mVerticalImage);
            } else if (adHolder instanceof VideoAdViewHolder) {
                clickViews.add(((VideoAdViewHolder) adHolder).videoView);
            } else if (adHolder instanceof GroupAdViewHolder) {
                clickViews.add(((GroupAdViewHolder) adHolder).mGroupImage1);
                clickViews.add(((GroupAdViewHolder) adHolder).mGroupImage2);
                clickViews.add(((GroupAdViewHolder) adHolder).mGroupImage3);
            }

            List<View> customViews = new ArrayList<>();
            customViews.add(adHolder.mCreativeButton);
            // The creative button goes in as a custom view, separate from the click views,
            // together with the binder built for this layout.
            ad.registerView((ViewGroup) convertView, clickViews, customViews, viewBinder);

            adHolder.mTitle.setText(ad.getTitle());
            adHolder.mDescription.setText(ad.getDescription());
            // Falls back to the text 广告来源 (ad source) when the ad has no source.
            adHolder.mSource.setText(TextUtils.isEmpty(ad.getSource()) ? "广告来源" : ad.getSource());

            String iconImageUrl = ad.getIconUrl();
            if (iconImageUrl != null) {
                Glide.with(mContext).load(iconImageUrl).into(adHolder.mIcon);
            }
            Button mCreativeButton = adHolder.mCreativeButton;
            //根据交互类型设置按钮的显示和文字
            switch (ad.getInteractionType()) {
                // Types 2 and 3 share a button that defaults to 查看详情 (view details). Type 4
                // defaults to 立即下载 (download now), type 5 always reads 立即拨打 (call now), and any
                // other value hides the button. For example, type 4 with an empty action text
                // shows 立即下载.
                case 2:
                case 3:
                    mCreativeButton.setVisibility(View.VISIBLE);
                    mCreativeButton.setText(TextUtils.isEmpty(ad.getActionText()) ? "查看详情" : ad.getActionText());
                    break;
                case 4:
                    mCreativeButton.setVisibility(View.VISIBLE);
                    mCreativeButton.setText(TextUtils.isEmpty(ad.getActionText()) ? "立即下载" : ad.getActionText());
                    break;
                case 5:
                    mCreativeButton.setVisibility(View.VISIBLE);
                    mCreativeButton.setText("立即拨打");
                    break;
                default:
                    //其他类型隐藏按钮
                    mCreativeButton.setVisibility(View.GONE);
            }
        }

        /**
         * Fills the app info block from the ad's app details when they are present, putting a
         * Chinese label before each value, and hides the block otherwise. A null holder returns
         * without changes.
         */
        private void setDownLoadAppInfo(GMNativeAd ad, AdViewHolder adHolder) {
            if (adHolder == null) {
                return;
            }
            if (ad != null && ad.getNativeAdAppInfo() != null) {
                adHolder.app_info.setVisibility(View.VISIBLE);
                TTNativeAdAppInfo nativeAdAppInfo = ad.getNativeAdAppInfo();
                adHolder.app_name.setText("应用名称：" + nativeAdAppInfo.getAppName());
                adHolder.author_name.setText("开发者：" + nativeAdAppInfo.getAuthorName());
                adHolder.package_size.setText("包大小：" + nativeAdAppInfo.getPackageSizeBytes());
                adHolder.permissions_url.setText("权限url:" + nativeAdAppInfo.getPermissionsUrl());
                adHolder.privacy_agreement.setText("隐私url：" + nativeAdAppInfo.getPrivacyAgreement());
                adHolder.version_name.setText("版本号：" + nativeAdAppInfo.getVersionName());
                adHolder.permissions_content.setText("权限内容:" + getPermissionsContent(nativeAdAppInfo.getPermissionsMap()));
            } else {
                adHolder.app_info.setVisibility(View.GONE);
            }
        }

        /**
         * Joins each entry as key : value followed by a space and a newline. For example,
         * {camera=take photos} gives "camera : take photos \n". A null map and an empty map both
         * give an empty string, and the entry order follows the map's key iteration.
         */
        private String getPermissionsContent(Map<String, String> permissionsMap) {
            if (permissionsMap == null) {
                return "";
            }
            StringBuffer permissionsBuffer = new StringBuffer();
            for (String key : permissionsMap.keySet()) {
                permissionsBuffer.append(key + " : " + permissionsMap.get(key) + " \n");

            }
            return permissionsBuffer.toString();
        }

        /**
         * Shared by every bindData call. It only logs.
         */
        private GMNativeAdListener mTTNativeAdListener = new GMNativeAdListener() {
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
         * Base holder for the non-express layouts, filled once per inflated view and stored in its
         * tag. bindData and setDownLoadAppInfo use these fields. Subclasses add the layout's image
         * or media view.
         */
        private static class AdViewHolder {
            //缩略图
            ImageView mIcon;
            //广告 的标题
            TextView mTitle;
            //广告 描述
            TextView mDescription;
            //广告 来源
            TextView mSource;
            ImageView mDislike;
            Button mCreativeButton;
            RelativeLayout mLogo;

            LinearLayout app_info;

            //提供给开发进行设置数据的viewBinder
            GMViewBinder viewBinder;

            TextView app_name;
            TextView author_name;
            TextView package_size;
            TextView permissions_url;
            TextView permissions_content;
            TextView privacy_agreement;
            TextView version_name;
        }

        private static class NormalViewHolder {
            TextView idle;
        }

        /**
         * Holds only the frame that receives the SDK's rendered express view.
         */
        private static class ExpressAdViewHolder {
            FrameLayout mAdContainerView;
        }

        private static class VideoAdViewHolder extends AdViewHolder {
            FrameLayout videoView;
        }

        private static class LargeAdViewHolder extends AdViewHolder {
            ImageView mLargeImage;
        }

        private static class SmallAdViewHolder extends AdViewHolder {
            ImageView mSmallImage;
        }

        /**
         * Three image slots filled from index 0, 1 and 2 of the ad's image list.
         */
        private static class GroupAdViewHolder extends AdViewHolder {
            ImageView mGroupImage1;
            ImageView mGroupImage2;
            ImageView mGroupImage3;
        }

        private static class VerticalAdViewHolder extends AdViewHolder {
            ImageView mVerticalImage;
        }
    }
    /**
     * Shared by all express ads for the life of the process. It is set on the first click and
     * never cleared in this class.
     */
    private static boolean isClick = false;
}
