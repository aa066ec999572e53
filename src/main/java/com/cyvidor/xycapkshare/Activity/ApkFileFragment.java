/*
 * Shows a searchable list of AppBean entries handed in through the constructor, and opens a detail
 * screen for the entry the user taps. On each resume, showListView attaches a text-change listener
 * to the search view and a new adapter to the list, then runs the filter again with the last
 * query. The filter builds a new list of entries whose app name or package name contains the
 * query, ignoring case, and passes it to the adapter through setData. A tap first checks for a
 * network connection, then stores the entry in DataUtil.mAppBeanNow and starts
 * ApkFileDetailActivity, sometimes after an ad.
 */
package com.cyvidor.xycapkshare.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.youyi.yyviewsdklibrary.Bean.AppBean;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MySearchView;
import com.cyvidor.xycapkshare.AD.ADSDK;
import com.cyvidor.xycapkshare.AD.MyApp;
import com.cyvidor.xycapkshare.R;
import com.cyvidor.xycapkshare.Util.ActivityUtil;
import com.cyvidor.xycapkshare.Util.DataUtil;
import com.cyvidor.xycapkshare.Util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

public class ApkFileFragment extends Fragment {


    private static final String TAG = "ApkFileFragment";
    /**
     * Set only by the constructors; used to inflate rows, to load icons with Glide and to start
     * the detail activity.
     */
    private Context mContext;
    private Intent mIntent;

    private MySearchView mIdSearchView;
    /**
     * Holds the last text from the search view. It stays null until the user types, and
     * TextUtils.isEmpty treats null as empty, so the full list is shown.
     */
    private String mSearchName;
    private ListView mIdListview;
    /**
     * Set only by the two-argument constructor; this is the full list the filter scans and the
     * list restored when the query is cleared.
     */
    private List<AppBean> mAppBeanList;
    private MyAdapter mMyAdapter;

    public ApkFileFragment() {
    }

    public ApkFileFragment(Context mContext) {
        this.mContext = mContext;
    }

    public ApkFileFragment(Context context, List<AppBean> mAppBeanList) {
        this.mContext = context;
        this.mAppBeanList = mAppBeanList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apk_file, null);
        mIdSearchView = view.findViewById(R.id.id_search_view);
        mIdListview = view.findViewById(R.id.id_listview);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the search listener and the adapter are created again each
        // time, and the current filter text is reapplied to the new adapter.
        showListView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Passes the chosen entry to the detail screen through a static field rather than intent
     * extras, so the field must be set before the activity starts.
     */
    private void detailMethod(AppBean appBean) {
        DataUtil.mAppBeanNow = appBean;
        ActivityUtil.skipActivity(mContext, ApkFileDetailActivity.class);
    }

    private void showListView() {

        MySearchView.OnTextChangeListener listener = new MySearchView.OnTextChangeListener() {
            @Override
            public void onclick(String str) {

            }

            @Override
            public void change(String str) {
                mSearchName = str;
                // An empty query gives the adapter the original list object itself, not a copy.
                if (TextUtils.isEmpty(mSearchName)) {
                    mMyAdapter.setData(mAppBeanList);
                } else {
                    List<AppBean> tempData = new ArrayList<>();
                    // Any case-insensitive substring of the name or the package name counts as a
                    // match. For example, the query "Chat" becomes "chat", and an app named
                    // "WeChat" becomes "wechat", which contains it, so the app is kept.
                    for (AppBean appBean : mAppBeanList) {
                        String name1 = appBean.getAppName().toLowerCase();
                        String name2 = appBean.getPackageName().toLowerCase();
                        String search = mSearchName.toLowerCase();
                        if (name1.equals(search) || name1.contains(search) || name2.equals(search) || name2.contains(search)) {
                            tempData.add(appBean);
                        }
                    }
                    mMyAdapter.setData(tempData);
                }
            }
        };
        mIdSearchView.setOnTextChangeListener(listener);
        // The adapter is created before the listener runs below, so mMyAdapter is not null inside
        // change().
        mMyAdapter = new MyAdapter(mAppBeanList);
        mIdListview.setAdapter(mMyAdapter);
        // Replays the saved query on the new adapter, so a filter typed before the fragment paused
        // still applies.
        listener.change(mSearchName);
    }


    /**
     * 设置listview的适配器
     */
    private class MyAdapter extends BaseAdapter {

        /**
         * Holds the list on screen, either the full list or a filtered copy.
         */
        private List<AppBean> mList;


        public MyAdapter(List<AppBean> mData) {
            this.mList = mData;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * Both methods return placeholders; the click handler uses the AppBean captured in getView
         * instead.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each row is inflated anew and the recycled view passed in is not reused, so the
            // click listener is bound fresh every time.
            view = View.inflate(mContext, R.layout.item_apk_file, null);
            ImageView item_img = view.findViewById(R.id.id_img);
            TextView id_app_name = view.findViewById(R.id.id_app_name);
            TextView id_app_version = view.findViewById(R.id.id_app_version);
            TextView id_app_packname = view.findViewById(R.id.id_app_packname);

            final AppBean appBean = mList.get(i);
            String name = appBean.getAppName();
            String packageName = appBean.getPackageName();

            if (TextUtils.isEmpty(mSearchName)) {
                id_app_name.setText(name);//给条目中的Textview设置每个集合里的名称
            } else {//让查询的文字变色
                // String.replace is case-sensitive, so "chat" turns red inside "wechat" but not
                // inside "WeChat", even though the filter kept that row. Html.fromHtml renders the
                // font tag as red text.
                id_app_name.setText(Html.fromHtml(name.replace(mSearchName, "<font color='#FF0000'>" + mSearchName + "</font>")));
            }

            if (TextUtils.isEmpty(mSearchName)) {
                id_app_packname.setText(packageName);//给条目中的Textview设置每个集合里的包名
            } else {//让查询的文字变色
                id_app_packname.setText(Html.fromHtml(packageName.replace(mSearchName, "<font color='#FF0000'>" + mSearchName + "</font>")));
            }

            id_app_version.setText("版本号：" + appBean.getVersionName());
            Glide.with(mContext).load(appBean.getAppIcon()).into(item_img);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a connection the tap only shows a warning and the detail screen is
                    // not opened.
                    if (!ADSDK.getInstance().isNetworkConnected(MyApp.getContext())) {
                        ToastUtil.warning("请先打开网络");
                        return;
                    }
                    if (ADSDK.mIsGDT) {
                        detailMethod(appBean);
                    } else {
                        // When the random value is 2, the ad plays and the detail screen opens in
                        // its finish callback whatever isClickClose is. Any other value opens the
                        // detail screen at once.
                        int random = RandomUtil.getRandomNum(1, 5);
                        if (random == 2) {
                            ADSDK.getInstance().showAD(mContext, false, new ADSDK.OnADFinishListener() {
                                @Override
                                public void result(boolean isClickClose) {
                                    detailMethod(appBean);
                                }
                            });
                        } else {
                            detailMethod(appBean);
                        }
                    }
                }
            });
            return view;
        }


        /**
         * Swaps the list reference and notifies the ListView, so it calls getCount and getView
         * again for the new data.
         */
        public void setData(List<AppBean> tempData) {
            this.mList = tempData;
            notifyDataSetChanged();
        }
    }
}
