package com.cyvidor.xycapkshare.FilePcSDK;

/**
 * 共享文件夹内容变化的事件
 */
public class FileChangeBean {
}
