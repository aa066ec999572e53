// Stand-in for the maker's YYPickSDK file picker (com.youyi yyfilepickerlibrary, not served by any
// registry here): plain dialogs over external storage listing the matching files, or the folders.
package com.youyi.yyfilepickerlibrary.SDK;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YYPickSDK {

    private final Context mContext;

    private YYPickSDK(Context context) {
        mContext = context;
    }

    public static YYPickSDK getInstance(Context context) {
        return new YYPickSDK(context);
    }

    /**
     * The boolean's meaning is not known from the callers; it is not used.
     */
    public void choseFileList(final int max, boolean flag, final OnPickListener listener, String... exts) {
        final List<File> files = new ArrayList<>();
        listFiles(Environment.getExternalStorageDirectory(), exts, files);
        if (files.isEmpty()) {
            Toast.makeText(mContext, "没有找到文件", Toast.LENGTH_SHORT).show();
            listener.result(false, "没有找到文件", null);
            return;
        }
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = files.get(i).getName();
        }
        final boolean[] checked = new boolean[names.length];
        new AlertDialog.Builder(mContext)
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<String> paths = new ArrayList<>();
                        for (int i = 0; i < checked.length && paths.size() < max; i++) {
                            if (checked[i]) {
                                paths.add(files.get(i).getAbsolutePath());
                            }
                        }
                        if (paths.isEmpty()) {
                            listener.result(false, "未选择文件", null);
                        } else {
                            listener.result(true, "", paths);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(false, "取消", null);
                    }
                })
                .show();
    }

    public void choseFolder(final OnFolderListener listener) {
        File root = Environment.getExternalStorageDirectory();
        final List<File> folders = new ArrayList<>();
        folders.add(root);
        listFolders(root, folders);
        String rootPath = root.getAbsolutePath();
        String[] names = new String[folders.size()];
        names[0] = "/";
        for (int i = 1; i < names.length; i++) {
            names[i] = folders.get(i).getAbsolutePath().substring(rootPath.length());
        }
        new AlertDialog.Builder(mContext)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(true, "", folders.get(which).getAbsolutePath());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(false, "取消", null);
                    }
                })
                .show();
    }

    private static void listFiles(File dir, String[] exts, List<File> out) {
        File[] children = sorted(dir);
        for (File child : children) {
            if (child.isDirectory()) {
                listFiles(child, exts, out);
            } else if (matches(child.getName(), exts)) {
                out.add(child);
            }
        }
    }

    private static void listFolders(File dir, List<File> out) {
        for (File child : sorted(dir)) {
            if (child.isDirectory()) {
                out.add(child);
                listFolders(child, out);
            }
        }
    }

    private static File[] sorted(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return new File[0];
        }
        Arrays.sort(children);
        return children;
    }

    private static boolean matches(String name, String[] exts) {
        if (exts == null || exts.length == 0) {
            return true;
        }
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String ext = name.substring(dot + 1);
        for (String e : exts) {
            if (ext.equalsIgnoreCase(e)) {
                return true;
            }
        }
        return false;
    }

    public interface OnPickListener {
        void result(boolean isSuccess, String msg, List<String> listPath);
    }

    public interface OnFolderListener {
        void result(boolean isSuccess, String msg, String path);
    }
}
