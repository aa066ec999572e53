package com.cyvidor.xycapkshare.AppSDK;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtilOld {
    /**
     * 解压zip到folder
     */
    public static void upZipFile(File zipFile, String folderPath, UnZipListener listener) {
        // The listener gets exactly one call: false on any IOException, even one mid-way, and true
        // after every entry is written. Entries written before a failure stay on disk.
        try {
            File folder = new File(folderPath);
            folder.mkdirs();
            ZipFile zf = new ZipFile(zipFile);
            try {
                Enumeration<? extends ZipEntry> entries = zf.entries();
                // One 8 KB buffer is reused for every entry.
                byte[] buffer = new byte[8192];
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    File out = new File(folder, entry.getName());
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    // A zip need not list directory entries before the files inside them, so
                    // parents are created here.
                    out.getParentFile().mkdirs();
                    InputStream in = zf.getInputStream(entry);
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    os.close();
                    in.close();
                }
            } finally {
                zf.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.result(false);
            }
            return;
        }
        if (listener != null) {
            listener.result(true);
        }
    }

    public interface UnZipListener {
        void result(boolean isSuccess);
    }
}
