/*
 * Shows one history image as a zoomable page of ShowImgActivity's pager. Tapping it asks that
 * activity to toggle its top and bottom bars. onCreateView reads the row passed to the
 * two-argument constructor, so pages must be built with that constructor. The activity reference
 * kept in onAttach is exposed through getMyActivity.
 */
package com.cyvidor.xycapkshare.History;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youyi.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.cyvidor.xycapkshare.AD.MyApp;
import com.cyvidor.xycapkshare.Bean.SQL.HistoryBean;
import com.cyvidor.xycapkshare.R;

import java.io.File;

public class ImgFragment extends Fragment {

    private final static String TAG = ImgFragment.class.getSimpleName();
    PhotoView mIdYyPhotoview;
    private Context mContext;
    private Activity mActivity;
    private Intent mIntent;
    /**
     * Row whose file path this page displays. Only the two-argument constructor sets it.
     */
    private HistoryBean mHistoryBean;

    public ImgFragment() {
    }

    public ImgFragment(Context context) {
        this.mContext = context;
    }

    public ImgFragment(Context context, HistoryBean historyBean) {
        this.mContext = context;
        this.mHistoryBean = historyBean;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    public Activity getMyActivity() {
        return mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_img, null);
        mIdYyPhotoview = (PhotoView) rootView.findViewById(R.id.id_yy_photoview);

        // A null path would make new File(path) throw, so the row must carry a path.
        String path = mHistoryBean.getPath();
        Uri uri;
        // From API 24 (N) the file is turned into a content URI through the app's FileProvider,
        // whose authority is the package name plus ".fileprovider". Older versions use a plain
        // file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(path));
        } else {
            uri = Uri.fromFile(new File(path));
        }
        mIdYyPhotoview.setImageURI(uri);

        // The cast means this fragment can only be hosted by ShowImgActivity.
        mIdYyPhotoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShowImgActivity) getActivity()).showBottom();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
