/*
 * Main screen: it reads the phone's user-installed and system apps on a background thread and
 * shows them as two tabbed pages of ApkFileFragment. A side drawer holds entries for the service
 * agreement and privacy pages, the store listing, a feedback mail, a share chooser and two YYSDK
 * share screens. onCreate binds the views in initView before initSetting attaches handlers to
 * them, then starts searchAllApp. setViewPager fills mFragments and mTitleArray together before
 * MyPagerAdapter is attached, and the adapter reads both by the same position index.
 */
package com.cyvidor.xycapkshare.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.youyi.tablayout.YYTabLayout;
import com.youyi.yyviewsdklibrary.Bean.AppBean;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.SignEnum;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.cyvidor.xycapkshare.AD.ADSDK;
import com.cyvidor.xycapkshare.AD.MyApp;
import com.cyvidor.xycapkshare.R;
import com.cyvidor.xycapkshare.Util.ActivityUtil;
import com.cyvidor.xycapkshare.Util.DataUtil;
import com.cyvidor.xycapkshare.Util.DebugUtli;
import com.cyvidor.xycapkshare.inteface.ShareFile.FileShareSDK;
import com.cyvidor.xycapkshare.Util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for the two share entries in the drawer; every other drawer entry
 * gets its own listener in initSetting.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "MainActivity";
    private ViewPager mIdViewPager;
    private YYTabLayout mIdTbLine;
    private LinearLayout mIdGdtLayout;
    private ScrollView mIdScrollvewi;
    private MyNameDetailView mIdBtQuetion;
    private MyNameDetailView mIdBtUpdate;
    private MyNameDetailView mIdBtShare;
    private MyNameDetailView mIdServer;
    private View mIdServerLine;
    private MyNameDetailView mIdPrivate;
    private TextView mIdBtExit;
    private LinearLayout mIdEmpty;
    /**
     * Reused for each activity launch from the drawer and the app chooser, so it only ever holds
     * the latest intent.
     */
    private Intent mIntent;
    private DrawerLayout mIdDrawlayout;
    private LinearLayout mIdLeft;
    private MyNameDetailView mBtShareList;
    private MyNameDetailView mBtShareSdk;
    private TitleBarView mIdTitleBar;
    /**
     * Index 0 holds the user-app page and index 1 the system-app page; stays null until the
     * background load in searchAllApp has finished.
     */
    private List<ApkFileFragment> mFragments;
    /**
     * Tab titles in the same order as mFragments, so getPageTitle and getItem agree for each
     * position.
     */
    private String[] mTitleArray;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The pages are built anew once the app lists are read again; a page the system re-created
        // from the saved state would have no list, so the saved fragments are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        initView();
        initSetting();
        // Release builds shut the app down when the signing check against SignEnum.cyvidor fails.
        // Debug builds skip the check entirely.
        if (!DebugUtli.isDebugVersion(MyApp.getContext()) && !YYSDK.getInstance().isRightSign(SignEnum.cyvidor)) {
            MyApp.getInstance().exit();
        }
        // Runs after initView so that mIdEmpty and the pager exist when the background result
        // arrives.
        searchAllApp();
        // Only debug builds get this long press on the drawer panel, which opens two activities
        // one after the other.
        if (DebugUtli.isDebugVersion(MyApp.getContext())) {
            mIdLeft.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ActivityUtil.skipActivity(MainActivity.this, ycappsysBaseSetActivity001.class);
                    ActivityUtil.skipActivity(MainActivity.this, yuchuangapptoolMenuActivity001.class);
                    return true;

                }
            });
        }
    }


    /**
     * Shows the empty panel while loading, reads both app lists off the main thread, and hands
     * them to setViewPager on the UI thread, because views may only be changed there.
     */
    private void searchAllApp() {
        mIdEmpty.setVisibility(View.VISIBLE);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Both queries run one after the other on the same worker thread, so the pages
                // appear only after both lists are read.
                final List<AppBean> appBeanList_User = YYSDK.getAllApp(MyApp.getContext(), YYSDK.APPType.USER);
                final List<AppBean> appBeanList_System = YYSDK.getAllApp(MyApp.getContext(), YYSDK.APPType.SYSTEM);
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setViewPager(appBeanList_User, appBeanList_System);
                    }
                });
            }
        });


    }

    /**
     * Hides the empty panel and builds the pages; the fragments and the titles must be added in
     * matching order, because the adapter pairs them by index.
     */
    private void setViewPager(List<AppBean> appBeanList_user, List<AppBean> appBeanList_system) {
        mIdEmpty.setVisibility(View.GONE);
        mFragments = new ArrayList<>();
        mFragments.add(new ApkFileFragment(MainActivity.this, appBeanList_user));
        mFragments.add(new ApkFileFragment(MainActivity.this, appBeanList_system));
        List<String> list = new ArrayList<>();
        list.add("用户应用");
        list.add("系统应用");
        // Sized from the list, so the array length always equals the number of titles added above
        // (two here).
        mTitleArray = list.toArray(new String[list.size()]);
        // Attached only after mFragments and mTitleArray are set, because getCount and
        // getPageTitle read them as soon as the pager asks for pages.
        mIdViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        setMethod(mIdViewPager, mIdTbLine);
    }

    /**
     * Binds the tab bar to the pager with the title array; both selection callbacks do nothing
     * here.
     */
    private void setMethod(ViewPager mViewPager, final YYTabLayout mIdTabBar) {
        mIdTabBar.setData(mTitleArray, mViewPager, new YYTabLayout.OnSelectListener() {
            @Override
            public void select(int position) {
            }

            @Override
            public void selectAgain(int position) {
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens a mail composer whose body lists brand, model, Android version and the
     * PhoneUtil.getIMEI value, with the app version in the subject; if no app accepts
     * ACTION_SENDTO, startActivity throws and a warning toast is shown instead.
     */
    private void sendMail() {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            String string = getString(R.string.pbb) + PhoneUtil.getBrand() + "\n" +
                    getString(R.string.pdn) + PhoneUtil.getModel() + "\n" +
                    "【手机版本】: Android" + PhoneUtil.getSystemVersion() + "\n" +
                    "【用户信息】:" + PhoneUtil.getIMEI(MyApp.getContext()) + "\n"
                    + getString(R.string.qsn);
            // With ACTION_SENDTO, the mailto scheme on the data is what restricts the handlers to
            // mail apps.
            intent.setData(Uri.parse("mailto:feedback@support.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + getVersion()); // 主题
            intent.putExtra(Intent.EXTRA_TEXT, string); // 正文
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.warning(getString(R.string.pnsp));
            e.printStackTrace();
        }
    }

    /**
     * 获取版本号名称
     */
    private String getVersion() {
        // Reads versionName of this package from PackageManager; any failure gives an empty
        // string, so the subject then ends with the resource text alone.
        try {
            PackageManager manager = this.getPackageManager();
            String packageName = this.getPackageName();

            PackageInfo info = manager.getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the two share entries register this listener, so any other
        // id falls through without action.
        switch (v.getId()) {
            case R.id.bt_share_sdk:
                YYSDK.getInstance().jumpShareSDK(this);
                break;
            case R.id.bt_share_list:
                YYSDK.getInstance().jumpShareList(this);
                break;
        }
    }

    /**
     * Lets the user pick an app; on success the choice is stored in the static
     * DataUtil.mAppBeanNow before AppIconActivity is started, and on failure nothing happens.
     */
    private void getIcon() {
        YYSDK.getInstance().choseAPP(this, "请选择安装包", new YYSDK.OnAppChoseListener() {
            @Override
            public void result(boolean isSuccess, AppBean mAppBeanNow) {
                if (isSuccess) {
                    DataUtil.mAppBeanNow = mAppBeanNow;
                    mIntent = new Intent(MainActivity.this, AppIconActivity.class);
                    startActivity(mIntent);
                }
            }
        });
    }

    /**
     * Looks up the views and wires the title bar, where back opens the left drawer and the menu
     * button calls FileShareSDK.zxing; it must run before initSetting, which uses the fields set
     * here.
     */
    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdEmpty = (LinearLayout) findViewById(R.id.id_empty);
        mIdLeft = (LinearLayout) findViewById(R.id.id_left);
        mIdDrawlayout = (DrawerLayout) findViewById(R.id.id_drawlayout);
        mIdTbLine = (YYTabLayout) findViewById(R.id.id_tb_line);
        mIdViewPager = (ViewPager) findViewById(R.id.id_view_pager);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                // Gravity.START opens the drawer on the leading edge, so it also follows
                // right-to-left layouts.
                mIdDrawlayout.openDrawer(Gravity.START);
            }

            @Override
            public void onMenuClick(View v) {

                FileShareSDK.getInstance().zxing(MainActivity.this);
            }

            @Override
            public void onTitleClick(View v) {

            }
        });
        mIdGdtLayout = (LinearLayout) findViewById(R.id.id_gdt_layout);
        mIdBtQuetion = (MyNameDetailView) findViewById(R.id.id_bt_quetion);
        mIdBtUpdate = (MyNameDetailView) findViewById(R.id.id_bt_update);
        mIdBtShare = (MyNameDetailView) findViewById(R.id.id_bt_share);
        mIdServer = (MyNameDetailView) findViewById(R.id.id_server);
        mIdServerLine = findViewById(R.id.id_server_line);
        mIdPrivate = (MyNameDetailView) findViewById(R.id.id_private);
        mIdBtExit = (TextView) findViewById(R.id.id_bt_exit);
        mIdScrollvewi = (ScrollView) findViewById(R.id.id_scrollvewi);
        mBtShareList = (MyNameDetailView) findViewById(R.id.bt_share_list);
        mBtShareSdk = (MyNameDetailView) findViewById(R.id.bt_share_sdk);
        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);
    }

    /**
     * Sets the version label and the drawer entry handlers; the two page entries pass the extras
     * "title" and "url", the same keys WebViewActivity reads.
     */
    private void initSetting() {
        // 更新按钮
        mIdBtUpdate.setDetail("当前版本" + PhoneUtil.getAPPVersion());
        mIdBtExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyApp.getInstance().exit();
            }
        });
        mIdServer.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                // The address is ADSDK.HOST plus a fixed path, so both pages follow any change of
                // host.
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdPrivate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdBtUpdate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // Opens this app's store page, looked up by its own package name.
                openByMarket(MainActivity.this, getPackageName());
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdBtQuetion.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                sendMail();
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdBtShare.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                ShareApk();
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

    }

    //判断网络是否可用

    public boolean isNetworkConnected(Context context) {
        // A null context or no active network both give false; otherwise the result is the active
        // network's isAvailable flag.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public void openByMarket(Context context, String packageName) {
        try {
            // If no installed app handles the market scheme, startActivity throws, the exception
            // is only logged, and the tap has no visible effect.
            Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            // NEW_TASK lets this start from a context that is not an activity; CLEAR_TOP removes
            // activities above an existing instance of the target.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares a plain-text link built from this package name through the system chooser.
     */
    private void ShareApk() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://sj.qq.com/myapp/detail.htm?apkName=" + getPackageName());
        shareIntent.setType("text/plain");
        //设置分享列表的标题，并且每次都显示分享列表
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    /**
     * 设置剪贴板
     */
    public void setCopyText(Context context, String msg) {
        // Puts msg on the system clipboard as plain text under a fixed label; any failure is
        // logged and swallowed.
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", msg);
            cmb.setPrimaryClip(clip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem is called
     * only when no fragment exists yet for a position.
     */
    private class MyPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Two after setViewPager, one per tab title.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleArray[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

}
