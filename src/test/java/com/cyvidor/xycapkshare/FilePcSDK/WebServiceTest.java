package com.cyvidor.xycapkshare.FilePcSDK;

import com.cyvidor.xycapkshare.Activity.APPShareMainActivity;
import com.cyvidor.xycapkshare.TestUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The LAN page on 127.0.0.1:12345 as a browser uses it. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    private final OkHttpClient mClient = new OkHttpClient();
    private File mRoot;

    @Before
    public void setUp() throws Exception {
        mRoot = TestUtil.storage();
        TestUtil.wifi("127.0.0.1");
    }

    @Test
    public void pageListsFilesAndServesThemOnlyFromTheFolder() throws Exception {
        FileConstants.DIR.mkdirs();
        // The space in the name checks that the link is percent-encoded and that the server
        // decodes it.
        Files.write(new File(FileConstants.DIR, "a b.txt").toPath(), "hello".getBytes());
        // This file sits one level above the share folder, as the target of a path-traversal
        // request.
        Files.write(new File(mRoot, "x").toPath(), "no".getBytes());
        ServiceController<WebService> service = Robolectric.buildService(WebService.class).create();
        try {
            String page = call("/", null).body().string();
            assertTrue(page, page.contains("<a href=\"/files/a%20b.txt\">a b.txt</a>"));
            assertEquals("hello", call("/files/a%20b.txt", null).body().string());
            assertEquals(404, call("/files/none.txt", null).code());
            // An encoded "../" must not escape the folder. The answer must be 404, not the file's
            // content.
            assertEquals(404, call("/files/..%2Fx", null).code());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void uploadLandsInTheFolderAndTheScreenListsIt() throws Exception {
        ServiceController<WebService> service = Robolectric.buildService(WebService.class).create();
        ActivityController<APPShareMainActivity> screen = Robolectric.buildActivity(APPShareMainActivity.class).setup();
        try {
            byte[] bytes = {1, 2, 3, 4};
            // The "note" text part must be skipped. The file part's name carries "../", and only
            // "up.bin" may end up in the folder, with the posted bytes.
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("note", "ignored")
                    .addFormDataPart("file", "../up.bin", RequestBody.create(MediaType.parse("application/octet-stream"), bytes))
                    .build();
            assertEquals(200, call("/upload", body).code());
            assertArrayEquals(new String[]{"up.bin"}, FileConstants.DIR.list());
            assertArrayEquals(bytes, Files.readAllBytes(new File(FileConstants.DIR, "up.bin").toPath()));
            // The screen learns of the upload in the background, so the test waits until its view
            // shows the new name.
            TestUtil.waitUntil(() -> TestUtil.findText(screen.get().getWindow().getDecorView(), "up.bin") != null);
        } finally {
            screen.destroy();
            // Unregistering by hand leaves the default EventBus, shared by later tests, without a
            // subscription for the destroyed screen.
            EventBus.getDefault().unregister(screen.get());
            service.destroy();
        }
    }

    @Test
    public void uploadsKeepTheirNonAsciiNames() throws Exception {
        ServiceController<WebService> service = Robolectric.buildService(WebService.class).create();
        try {
            // The page encodes names with encodeURIComponent, so the upload here URL-encodes each
            // name. The server must decode it back to the original characters.
            assertTrue(call("/", null).body().string().contains("encodeURIComponent(f[i].name)"));
            for (String name : new String[]{"照片.txt", "文档.txt"}) {
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", URLEncoder.encode(name, "UTF-8"), RequestBody.create(MediaType.parse("text/plain"), name))
                        .build();
                assertEquals(200, call("/upload", body).code());
            }
            for (String name : new String[]{"照片.txt", "文档.txt"}) {
                // Each file's content is its own name, so reading it back as UTF-8 shows that each
                // name reached the right file.
                assertEquals(name, new String(Files.readAllBytes(new File(FileConstants.DIR, name).toPath()), "UTF-8"));
            }
        } finally {
            service.destroy();
        }
    }

    private Response call(String path, RequestBody body) throws Exception {
        // Polls until a TCP connect to port 12345 succeeds, because the service's server may not
        // be listening yet.
        TestUtil.waitUntil(() -> {
            try (Socket socket = new Socket("127.0.0.1", 12345)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        Request.Builder request = new Request.Builder().url("http://127.0.0.1:12345" + path);
        // No body means a GET, otherwise a POST. execute() blocks until the response arrives.
        return mClient.newCall(body == null ? request.build() : request.post(body).build()).execute();
    }
}
