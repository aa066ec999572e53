/*
 * Holds one image's path, name, pixel width and height, a size string, package name, app name and
 * time, all fixed at construction since there are no setters; only path, name, width and height
 * can be read back.
 */
package com.cyvidor.xycapkshare.AppSDK;

public class ImageBean {
    private String path;
    private String name;
    private int width;
    private int height;
    private String size;
    private String packageName;
    private String appName;
    private String time;

    public ImageBean(String path, String name, int width, int height, String size, String packageName, String appName, String time) {
        this.path = path;
        this.name = name;
        this.width = width;
        this.height = height;
        this.size = size;
        this.packageName = packageName;
        this.appName = appName;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
