/*
 * Android service that runs an AndroidAsync HTTP server on a fixed port. onCreate registers three
 * routes (the index page, single-file downloads and multipart uploads) and starts listening;
 * onDestroy stops the server and its AsyncServer, so start and stop follow the service lifecycle.
 * Each uploaded file part streams into the shared folder through an UploadHolder, and a
 * FileChangeBean is posted on the default EventBus when the request ends. encode and decode keep
 * file names intact between the page's links and the paths that requests arrive with.
 */
package com.cyvidor.xycapkshare.FilePcSDK;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.koushikdutta.async.http.body.Part;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 局域网文件共享：浏览器打开 http://手机IP:12345 下载和上传共享文件夹里的文件
 */
public class WebService extends Service {
    public static final int PORT = 12345;
    private AsyncHttpServer mServer;
    private AsyncServer mAsyncServer;

    /**
     * startService on an already running service skips onCreate, so repeated calls do not open a
     * second listener.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, WebService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, WebService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mServer = new AsyncHttpServer();
        mAsyncServer = new AsyncServer();
        mServer.get("/", new HttpServerRequestCallback() {
            @Override
            public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
                response.send("text/html; charset=utf-8", getIndexHtml());
            }
        });
        mServer.get("/files/(.*)", new HttpServerRequestCallback() {
            @Override
            public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
                // group(1) is everything after "/files/", decoded so that a link produced by
                // encode maps back to the file's real name.
                String name = decode(request.getMatcher().group(1));
                File file = new File(FileConstants.DIR, name);
                // 只给共享文件夹里的文件
                if (TextUtils.isEmpty(name) || !name.equals(file.getName()) || !file.isFile()) {
                    // Reached for an empty name; for a name containing a path separator, whose
                    // getName differs (such as "sub/a.txt" against "a.txt"); or for a name that is
                    // not a regular file in the folder.
                    response.code(404).send("Not found!");
                } else {
                    response.sendFile(file);
                }
            }
        });
        mServer.post("/upload", new HttpServerRequestCallback() {
            @Override
            public void onRequest(AsyncHttpServerRequest request, final AsyncHttpServerResponse response) {
                final UploadHolder holder = new UploadHolder();
                // A body of any other type installs no callbacks, so nothing is written, yet the
                // end callback below still runs and redirects.
                if (request.getBody() instanceof MultipartFormDataBody) {
                    final MultipartFormDataBody body = (MultipartFormDataBody) request.getBody();
                    body.setMultipartCallback(new MultipartFormDataBody.MultipartCallback() {
                        @Override
                        public void onPart(Part part) {
                            // Closes the previous part's file before opening the next, and a new
                            // data callback is set for each part so its bytes reach that part's
                            // stream.
                            holder.next(part);
                            body.setDataCallback(new DataCallback() {
                                @Override
                                public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
                                    holder.write(bb.getAllByteArray());
                                    // getAllByteArray has already copied the bytes out, so the
                                    // buffer can be returned to the pool.
                                    bb.recycle();
                                }
                            });
                        }
                    });
                }
                request.setEndCallback(new CompletedCallback() {
                    @Override
                    public void onCompleted(Exception ex) {
                        // Runs when the request finishes, with or without an exception, so a
                        // partly written file is still closed and listeners still get a
                        // FileChangeBean.
                        holder.close();
                        EventBus.getDefault().post(new FileChangeBean());
                        response.redirect("/");
                    }
                });
            }
        });
        mServer.listen(mAsyncServer, PORT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mServer.stop();
        mAsyncServer.stop();
    }

    private String getIndexHtml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>文件共享</title></head><body>");
        sb.append("<h3>共享文件</h3><ul>");
        File[] files = FileConstants.DIR.listFiles();
        // listFiles returns null when the folder is missing, which leaves the list empty;
        // subfolders are skipped.
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    // The href carries the percent-encoded name for the /files/ route, while the
                    // visible text is HTML-escaped.
                    sb.append("<li><a href=\"/files/").append(encode(file.getName())).append("\">")
                            .append(TextUtils.htmlEncode(file.getName())).append("</a></li>");
                }
            }
        }
        sb.append("</ul><h3>上传文件</h3>");
        sb.append("<form action=\"/upload\" method=\"post\" enctype=\"multipart/form-data\">");
        // The script below replaces the plain submit with an XMLHttpRequest that carries the same
        // field, and returns false to cancel the default post.
        sb.append("<input type=\"file\" name=\"file\" multiple><input type=\"submit\" value=\"上传\"></form>");
        // AndroidAsync reads part headers as ASCII, so the script sends each name percent-encoded.
        sb.append("<script>document.forms[0].onsubmit=function(){var d=new FormData(),f=this.file.files;")
                .append("for(var i=0;i<f.length;i++)d.append('file',f[i],encodeURIComponent(f[i].name));")
                .append("var x=new XMLHttpRequest();x.open('POST','/upload');x.onload=function(){location.reload()};")
                .append("x.send(d);return false};</script>");
        sb.append("</body></html>");
        return sb.toString();
    }

    // 空格写成%20，文件名里的+保持原样
    private static String encode(String name) {
        // Example: "a b+c.txt" becomes "a+b%2Bc.txt" from URLEncoder, then "a%20b%2Bc.txt" after
        // the replace.
        try {
            return URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return name;
        }
    }

    private static String decode(String name) {
        try {
            // Turning "+" into %2B first stops URLDecoder from reading it as a space, so "a+b"
            // stays "a+b" while "a%20b" becomes "a b"; malformed input such as "%zz" falls back to
            // the raw name.
            return URLDecoder.decode(name.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return name;
        }
    }

    /**
     * 把上传的文件部分写进共享文件夹，其他表单字段丢弃
     */
    private static class UploadHolder {
        /**
         * Null whenever the current part is being discarded, so write drops its bytes.
         */
        private OutputStream mOut;

        void next(Part part) {
            close();
            // Plain form fields and file parts without a filename are skipped.
            if (!part.isFile() || TextUtils.isEmpty(part.getFilename())) {
                return;
            }
            // Keeps only the last path segment after decoding and turning backslashes into
            // slashes, so "dir%5Ca.txt" ends up as "a.txt".
            String name = new File(decode(part.getFilename()).replace('\\', '/')).getName();
            if (TextUtils.isEmpty(name) || name.equals("..")) {
                return;
            }
            try {
                FileConstants.DIR.mkdirs();
                // An existing file of the same name is truncated and overwritten; if opening
                // fails, mOut stays null and the part's data is dropped.
                mOut = new FileOutputStream(new File(FileConstants.DIR, name));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        void write(byte[] bytes) {
            if (mOut == null) {
                return;
            }
            try {
                mOut.write(bytes);
            } catch (IOException e) {
                e.printStackTrace();
                // After a write error the stream is closed, so the rest of this part is discarded.
                close();
            }
        }

        void close() {
            if (mOut != null) {
                try {
                    mOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mOut = null;
            }
        }
    }
}
