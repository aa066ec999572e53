// Stand-in for the maker's (com.youyi) yyviewsdklibrary YYSDK: installed-app lists, plain AlertDialogs for
// picking / confirming / loading, a picture viewer, toasts, and the system share sheet in place of the
// maker's share screens. Its signing check cannot be rebuilt (see isRightSign).
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.youyi.yyviewsdklibrary.Bean.AppBean;
import com.youyi.yyviewsdklibrary.Dialog.core.BasePopupView;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class YYSDK {
    private static final YYSDK INSTANCE = new YYSDK();

    public enum APPType {
        USER, SYSTEM
    }

    public enum YToastEnum {
        success, err, warning, info
    }

    public interface OnAppChoseListener {
        void result(boolean isSuccess, AppBean appBean);
    }

    public static YYSDK getInstance() {
        return INSTANCE;
    }

    public static List<AppBean> getAllApp(Context context, APPType type) {
        PackageManager pm = context.getPackageManager();
        List<AppBean> list = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo appInfo = info.applicationInfo;
            if (appInfo == null) {
                continue;
            }
            boolean isSystem = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (isSystem == (type == APPType.SYSTEM)) {
                list.add(new AppBean(appInfo.loadLabel(pm).toString(), info.packageName, info.versionName, appInfo.loadIcon(pm)));
            }
        }
        return list;
    }

    public void choseAPP(Context context, String title, final OnAppChoseListener listener) {
        final List<AppBean> apps = getAllApp(context, APPType.USER);
        String[] names = new String[apps.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = apps.get(i).getAppName();
        }
        final boolean[] picked = new boolean[1];
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        picked[0] = true;
                        listener.result(true, apps.get(which));
                    }
                })
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!picked[0]) {
                    listener.result(false, null);
                }
            }
        });
        dialog.show();
    }

    public void showPopup(Context context, final String[] items, int[] icons, View anchor, final OnSelectListener listener) {
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onSelect(which, items[which]);
                    }
                })
                .show();
    }

    public BasePopupView showLoading(Context context, String msg) {
        AlertDialog dialog = LoadingDialog.create(context, false, msg);
        dialog.show();
        return new BasePopupView(dialog);
    }

    public void showSure(Context context, String title, String content, String cancelText, String sureText,
                         boolean cancelOnTouchOutside, boolean cancelOnBack,
                         final OnConfirmListener confirmListener, final OnCancelListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (cancelListener != null) {
                            cancelListener.onCancel();
                        }
                    }
                })
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (confirmListener != null) {
                            confirmListener.onConfirm();
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.setCancelable(cancelOnBack);
        dialog.show();
    }

    // The last flag of the maker's viewer is not known from the callers and changes nothing here.
    public void showBigImg(Context context, ImageView imageView, String path, boolean flag) {
        PhotoView photoView = new PhotoView(context);
        photoView.setBackgroundColor(Color.BLACK);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        } else if (imageView != null) {
            photoView.setImageDrawable(imageView.getDrawable());
        }
        final AlertDialog dialog = new AlertDialog.Builder(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                .setView(photoView)
                .create();
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void toast(YToastEnum type, String msg) {
        switch (type) {
            case success:
                ToastUtil.success(msg);
                break;
            case err:
                ToastUtil.err(msg);
                break;
            case warning:
                ToastUtil.warning(msg);
                break;
            default:
                ToastUtil.info(msg);
                break;
        }
    }

    // Stands in for the maker's signing check. No key of the maker's is held here, so no build can
    // match it: this always answers false (release builds of the app then exit, as they would when
    // the signature is wrong).
    public boolean isRightSign(SignEnum signEnum) {
        return false;
    }

    // The maker's share screen is not rebuilt: the app's name and store link go to the system share sheet.
    public void jumpShareSDK(Activity activity) {
        activity.startActivity(Intent.createChooser(shareIntent(activity), "分享到"));
    }

    // The maker's share list is not rebuilt: a list of the apps that take the share text; a pick opens that app.
    public void jumpShareList(final Activity activity) {
        final Intent intent = shareIntent(activity);
        final PackageManager pm = activity.getPackageManager();
        final List<ResolveInfo> targets = pm.queryIntentActivities(intent, 0);
        String[] names = new String[targets.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = targets.get(i).loadLabel(pm).toString();
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        ResolveInfo target = targets.get(which);
                        Intent pickIntent = new Intent(intent);
                        pickIntent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
                        activity.startActivity(pickIntent);
                    }
                })
                .show();
    }

    private Intent shareIntent(Activity activity) {
        String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, appName + "\nhttps://sj.qq.com/myapp/detail.htm?apkName=" + activity.getPackageName());
        return intent;
    }
}
