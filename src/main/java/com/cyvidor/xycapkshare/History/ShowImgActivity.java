/*
 * Full-screen viewer that pages through every row of the history table, starting at the "position"
 * extra. It acts on the image being shown: share, crop, rotate by 90 degrees, delete, or copy to
 * the system gallery. mPosition, mHistoryBean and mImgFragment track the current page.
 * showViewPager re-reads the table and builds every page anew, and each action that changes a file
 * or a row calls it again. Crops and rotations overwrite the image at its own path, so the row
 * stays and only the pixels change. Tapping a page calls showBottom, which hides or shows both
 * bars together.
 */
package com.cyvidor.xycapkshare.History;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youyi.yycutsdklibrary.SDK.YYCutSDK;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.cyvidor.xycapkshare.AD.MyApp;
import com.cyvidor.xycapkshare.Activity.BaseActivity;
import com.cyvidor.xycapkshare.Bean.SQL.HistoryBean;
import com.cyvidor.xycapkshare.Bean.SQL.HistoryBeanSqlUtil;
import com.cyvidor.xycapkshare.R;
import com.cyvidor.xycapkshare.Util.ImgUtil;
import com.cyvidor.xycapkshare.Util.StateBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示图片
 */
public class ShowImgActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout mIdRemain;
    ImageView mIdBack;
    TextView mIdPath;
    TextView mIdPositonNow;
    LinearLayout mIdTopLayout;
    ViewPager mIdViewPager;


    ImageView mIdShare;
    ImageView mIdEdit;
    ImageView mIdRotate;
    ImageView mIdDel;
    LinearLayout mIdBottomLayout;
    private ImageView mIdSave;

    /**
     * Index of the shown page in mHistoryBeanList. It is set from the intent, by page changes and
     * by delete.
     */
    private int mPosition;

    private List<HistoryBean> mHistoryBeanList;
    private ArrayList<Fragment> mFragmentArrayList;
    private HistoryBean mHistoryBean;
    private ImgFragment mImgFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // showViewPager builds the pages anew from the table; a page the system re-created from
        // the saved state would have no row, so the saved fragments are not restored.
        super.onCreate(null);
        setContentView(R.layout.ttt_show_img);
        initView();
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this, mIdRemain);

        // Defaults to the first image when no position was passed.
        mPosition = getIntent().getIntExtra("position", 0);
        showViewPager();

    }

    /**
     * Finishes the activity when the table is empty. Otherwise mPosition must lie in 0..size-1, or
     * the get calls below throw IndexOutOfBoundsException.
     */
    private void showViewPager() {
        mHistoryBeanList = HistoryBeanSqlUtil.getInstance().searchAll();

        if (mHistoryBeanList.size() == 0) {
            this.finish();
            return;
        }

        mFragmentArrayList = new ArrayList<>();
        mIdPath.setText(mHistoryBeanList.get(mPosition).getPath());
        // Shows a 1-based counter. For example, mPosition 0 with 5 rows gives "(1/5)".
        mIdPositonNow.setText("(" + (mPosition + 1) + "/" + mHistoryBeanList.size() + ")");
        mHistoryBean = mHistoryBeanList.get(mPosition);

        for (HistoryBean bean : mHistoryBeanList) {
            // Each rebuild creates a fresh fragment for every row, so rotated or cropped files are
            // decoded again.
            mFragmentArrayList.add(new ImgFragment(ShowImgActivity.this, bean));
        }

        MyPagerAdpater myPagerAdpater = new MyPagerAdpater(getSupportFragmentManager(), mFragmentArrayList);
        // A new adapter each rebuild makes the pager drop the old pages.
        mIdViewPager.setAdapter(myPagerAdpater);

        // Each rebuild replaces the listener of the previous one.
        mIdViewPager.clearOnPageChangeListeners();
        mIdViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mPosition = i;
                mImgFragment = (ImgFragment) mFragmentArrayList.get(i);
                // The current row comes from the list by page index, so share, crop and rotate act
                // on the page being shown.
                mHistoryBean = mHistoryBeanList.get(i);
                mIdPath.setText(mHistoryBean.getPath());
                mIdPositonNow.setText("(" + (mPosition + 1) + "/" + mHistoryBeanList.size() + ")");
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // false jumps straight to the page without a scroll animation.
        mIdViewPager.setCurrentItem(mPosition, false);
        // mImgFragment is set here directly instead of waiting for the page listener.
        mImgFragment = (ImgFragment) mFragmentArrayList.get(mPosition);
    }

    /**
     * The top bar's visibility decides the state for both bars, so they always change together.
     */
    public void showBottom() {
        if (mIdTopLayout.getVisibility() == View.VISIBLE) {
            mIdTopLayout.setVisibility(View.GONE);
            mIdBottomLayout.setVisibility(View.GONE);
        } else {
            mIdTopLayout.setVisibility(View.VISIBLE);
            mIdBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mIdRemain = (LinearLayout) findViewById(R.id.id_remain);
        mIdBack = (ImageView) findViewById(R.id.id_back);
        mIdPath = (TextView) findViewById(R.id.id_path);
        mIdPositonNow = (TextView) findViewById(R.id.id_positon_now);
        mIdTopLayout = (LinearLayout) findViewById(R.id.id_top_layout);
        mIdViewPager = (ViewPager) findViewById(R.id.id_view_pager);
        mIdShare = (ImageView) findViewById(R.id.id_share);
        mIdEdit = (ImageView) findViewById(R.id.id_edit);
        mIdRotate = (ImageView) findViewById(R.id.id_rotate);
        mIdDel = (ImageView) findViewById(R.id.id_del);
        mIdBottomLayout = (LinearLayout) findViewById(R.id.id_bottom_layout);
        mIdSave = (ImageView) findViewById(R.id.id_save);

        mIdBack.setOnClickListener(this);
        mIdShare.setOnClickListener(this);
        mIdEdit.setOnClickListener(this);
        mIdRotate.setOnClickListener(this);
        mIdDel.setOnClickListener(this);
        mIdSave.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.id_share:
                share(mHistoryBean.getPath());
                break;
            case R.id.id_edit:
                //调用自定义裁剪
                YYCutSDK.getInstance(this).cut(mHistoryBean.getPath(), true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                    @Override
                    public void result(boolean isSuccess, String imgPath, Bitmap bitmap) {
                        if (isSuccess) {
                            ImgUtil.saveBitmpToFile(bitmap, new File(mHistoryBean.getPath()));
                            showViewPager();
                        }
                    }
                });
                break;
            case R.id.id_rotate:
                //直接点击旋转90
                Bitmap b = BitmapFactory.decodeFile(mHistoryBean.getPath());
                Bitmap bitmap = ImgUtil.rotateBitMap(b, 90);
                ImgUtil.saveBitmpToFile(bitmap, new File(mHistoryBean.getPath()));
                showViewPager();
                break;
            case R.id.id_del:
                try {
                    // The row is deleted by its path, and then the viewer steps back one page.
                    HistoryBeanSqlUtil.getInstance().delByPath(mHistoryBeanList.get(mPosition).getPath());
                    // For example, deleting index 3 leaves mPosition 2, the previous image.
                    // Deleting index 0 gives -1, which is clamped to 0, the image that moved into
                    // the first slot.
                    mPosition--;
                    if (mPosition <= 0) {
                        mPosition = 0;
                    }
                    // After the step back, mPosition is below the new size whenever rows remain.
                    mHistoryBeanList = HistoryBeanSqlUtil.getInstance().searchAll();
                    if (mHistoryBeanList.size() == 0) {
                        this.finish();
                    } else {
                        showViewPager();
                    }
                } catch (Exception e) {
                    // Any failure while deleting or reloading ends the activity.
                    e.printStackTrace();
                    this.finish();
                }
                break;
            case R.id.id_save:
                noticSystem(mHistoryBeanList.get(mPosition).getPath());
                ToastUtil.success("已保存到系统相册");
                break;
            case R.id.id_back:

                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the file into the MediaStore image collection, then broadcasts a media-scanner
     * request for the file's URI. Each step's exceptions are caught and printed, so nothing is
     * thrown to the caller.
     */
    public static void noticSystem(String path) {
        try {
            File file = new File(path);
            try {
                MediaStore.Images.Media.insertImage(MyApp.getContext().getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The media scanner reads the file URI; this action may carry one on every version.
            Uri uri = Uri.fromFile(new File(path));

            MyApp.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void share(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.err("分享失败！");
        } else {
            Uri uri = Uri.fromFile(new File(filePath));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 (N) a FileProvider content URI replaces the file URI, using the same
                // authority as ImgFragment.
                uri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(filePath));
            }

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent intent = Intent.createChooser(shareIntent, "分享到");
            // The chooser is started from MyApp.getContext(), and FLAG_ACTIVITY_NEW_TASK is what
            // lets a context that is not an Activity start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getContext().startActivity(intent);
        }

    }


    /**
     * Serves pages straight from the fragment list built in showViewPager, so page indexes match
     * mHistoryBeanList indexes.
     */
    class MyPagerAdpater extends FragmentStatePagerAdapter {
        ArrayList<Fragment> mFragmentList;

        public MyPagerAdpater(FragmentManager fm, ArrayList<Fragment> fr) {
            super(fm);
            mFragmentList = fr;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as stale whenever the adapter's data
            // changes, so the pager re-creates pages instead of keeping old ones.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles.
            return "";
        }
    }
}
