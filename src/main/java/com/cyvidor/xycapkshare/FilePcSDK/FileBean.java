/*
 * Mutable holder describing one file in a listing: name, path, a size string and its FileType,
 * plus, for APKs, the app name, package, version, icon and whether the app is installed. FileType
 * ties each kind to the file extensions it covers and a drawable resource, and FileMyIntent turns
 * the same type into a MIME type when the file is opened.
 */
package com.cyvidor.xycapkshare.FilePcSDK;

import android.graphics.drawable.Drawable;

import com.cyvidor.xycapkshare.R;

public class FileBean {
    private String fileName;
    private String path;
    private String size;
    /**
     * May stay null, but FileMyIntent.openFile switches on this type, and a switch on a null enum
     * throws NullPointerException.
     */
    private FileType fileType;
    private String appName;
    private String packageName;
    private String version;
    private Drawable icon;
    /**
     * Defaults to false until setInstalled is called.
     */
    private boolean installed;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    /**
     * endName是用“|”隔开的后缀，Fold和Uknow没有后缀
     */
    public enum FileType {
        Apk("apk", R.drawable.file_apk),
        Png("png|jpg|jpeg|bmp", R.drawable.file_png),
        Pdf("pdf", R.drawable.file_pdf),
        Txt("txt", R.drawable.file_txt),
        Doc("doc|docx", R.drawable.file_doc),
        Xls("xls|xlsx", R.drawable.file_xls),
        Zip("zip|rar", R.drawable.file_zip),
        Audio("mp3|wav|wma", R.drawable.file_audio),
        Video("mp4|avi|rmvb", R.drawable.file_video),
        Fold("", R.drawable.file_fold),
        Uknow("", R.drawable.file_unknow);

        private String endName;
        private int img;

        FileType(String endName, int img) {
            this.endName = endName;
            this.img = img;
        }

        public String getEndName() {
            return endName;
        }

        public int getImg() {
            return img;
        }
    }
}
