/*
 * Sends a multipart/form-data POST of text fields and files over HttpURLConnection, then reads the
 * whole response as UTF-8 text. Parts go in a fixed order: every entry of params, then each file
 * under the field name "file", then the closing boundary. The call blocks on file and network I/O
 * throughout.
 */
package cn.brilabex.driving.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * multipart/form-data 上传 (阻塞, 在子线程调用), 文件字段名 "file"
 */
public class ImageUpload {
    /**
     * The boundary is fixed once when the class loads; its text must not occur inside any field
     * value or file, or the server would split the body there.
     */
    private static final String BOUNDARY = "----DrivingFormBoundary" + System.currentTimeMillis();
    /**
     * Multipart header and boundary lines must end in CRLF.
     */
    private static final String LINE_END = "\r\n";

    public static String postWithFiles(String url, Map<String, String> params, List<String> filePaths) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        OutputStream out = conn.getOutputStream();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Each field part is a boundary line, a Content-Disposition naming the key, a blank
            // line, then the value; keys and values are written without escaping.
            out.write(("--" + BOUNDARY + LINE_END
                    + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END
                    + entry.getValue() + LINE_END).getBytes("UTF-8"));
        }
        for (String path : filePaths) {
            File file = new File(path);
            out.write(("--" + BOUNDARY + LINE_END
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
                    + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
            // File bytes are copied in 4096-byte chunks rather than read into memory whole.
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // This CRLF ends the file's data before the next boundary line.
            out.write(LINE_END.getBytes("UTF-8"));
        }
        // The boundary followed by "--" marks the end of the whole body.
        out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
        out.flush();
        out.close();

        // getInputStream completes the request and throws an IOException for error statuses such
        // as 404 or 500, so only a successful response body is returned.
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            body.write(buffer, 0, len);
        }
        in.close();
        conn.disconnect();
        return body.toString("UTF-8");
    }
}
