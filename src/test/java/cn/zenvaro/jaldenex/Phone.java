package cn.zenvaro.jaldenex;

import static org.junit.Assert.assertEquals;

import backend.Backend;
import cn.zenvaro.jaldenex.activity.MainActivity;
import cn.zenvaro.jaldenex.sp.SPAccount;
import cn.zenvaro.jaldenex.sp.SPSetup;
import device.Device;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/** Test helper: the backend stand-in, accounts on it, and the phone started with an account stored from an earlier login. */
public final class Phone {
    public static final String PWD = "123456";
    private static final AtomicInteger n = new AtomicInteger();

    /** A form POST to the backend as another client would send it; answers the body. */
    public static String post(String path, String... keyValues) throws Exception {
        return read(open(null, path, keyValues));
    }

    /** post as the account email: logged in first, its session cookie goes along. */
    public static String postAs(String email, String path, String... keyValues) throws Exception {
        String cookie = open(null, "index!login.action", "email", email, "pwd", PWD).getHeaderField("Set-Cookie");
        return read(open(cookie.split(";")[0], path, keyValues));
    }

    /** A multipart POST as the account email with file under the name field, as an upload from another client. */
    public static String uploadAs(String email, String path, String field, File file, String... keyValues) throws Exception {
        String b = "b" + System.nanoTime(), cookie = open(null, "index!login.action", "email", email, "pwd", PWD).getHeaderField("Set-Cookie");
        HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/" + path).openConnection();
        c.setRequestProperty("Cookie", cookie.split(";")[0]);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        c.setDoOutput(true);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) s.append("--" + b + "\r\nContent-Disposition: form-data; name=\"" + keyValues[i] + "\"\r\n\r\n" + keyValues[i + 1] + "\r\n");
        s.append("--" + b + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + file.getName() + "\"\r\n\r\n");
        OutputStream o = c.getOutputStream();
        o.write(s.toString().getBytes(StandardCharsets.UTF_8));
        o.write(Files.readAllBytes(file.toPath()));
        o.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return read(c);
    }

    static HttpURLConnection open(String cookie, String path, String... keyValues) throws Exception {
        Backend.start();
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2)
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/" + path).openConnection();
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return c;
    }

    static String read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    /** A new account registered by email with the password PWD. */
    public static String account() throws Exception {
        String email = "u" + System.nanoTime() + n.incrementAndGet() + "@test.cn";
        post("user!register.action", "email", email, "pwd", PWD);
        return email;
    }

    /** Starts the app with the account stored, as after an earlier login, and waits for the main screen. */
    public static Device loggedIn(String email) throws Exception {
        Backend.start();
        SPSetup.setIsFirst("1");
        SPAccount.set(email, PWD, true);
        Device d = new Device().boot().go("wait 4");
        assertEquals(MainActivity.class, d.top().getClass());
        return d;
    }
}
