/*
 * Static helpers shared across the app: toasts from any thread, emptiness checks, request beans
 * turned into a query string or a POST form, date formatting, image addresses, image spans, the
 * cache directory and asset bitmaps. Both request forms go through beanValues, so both drop null
 * fields and order keys alphabetically; only the query-string form is then percent-encoded by
 * encodeQuery.
 */
package cn.brilabex.driving.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class Api {
    /**
     * Bytes copied unescaped into a query value: letters, digits and the marks listed. '&', '=',
     * '#', '%' and space are absent, so they are escaped and cannot split or end a parameter.
     */
    private static final String QUERY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~!$'()*+,;:@/?";

    /**
     * 任意线程可调用, 在主线程显示
     */
    public static void toastMsg(final Context context, final String msg) {
        // On the main thread the toast shows at once; from any other thread it is posted to a
        // Handler on the main looper, since a toast needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Null is empty, as is a zero-length CharSequence, Collection, Map or array; any other object
     * is never empty, whatever it holds.
     */
    public static boolean isNullOrEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Array.getLength also covers primitive arrays such as int[], which a cast to Object[]
        // would not.
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    /**
     * 请求bean转为 "?k=v&k2=v2" (键名同fastjson, null不传, 已有的%XX不再编码)
     */
    public static String getParamStrings(Object bean) {
        StringBuilder sb = new StringBuilder();
        // Keys arrive sorted and are appended unencoded; the first pair gets '?' and the rest '&'.
        // A bean with page=2 and city="北京" gives "?city=%E5%8C%97%E4%BA%AC&page=2", and a bean
        // with no non-null fields gives "".
        for (Map.Entry<String, Object> entry : beanValues(bean).entrySet()) {
            sb.append(sb.length() == 0 ? "?" : "&").append(entry.getKey()).append("=")
                    .append(encodeQuery(String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }

    /**
     * 请求bean转为POST表单
     */
    public static Map<String, String> getParams(Object bean) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (Map.Entry<String, Object> entry : beanValues(bean).entrySet()) {
            // Values become text through String.valueOf, so numbers and booleans go as their Java
            // text; the LinkedHashMap keeps the sorted order from beanValues.
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return params;
    }

    private static Map<String, Object> beanValues(Object bean) {
        // fastjson turns the bean into a JSONObject keyed by the names it would write, and copying
        // into a TreeMap sorts those keys; the cast requires the bean to serialise to a JSON
        // object rather than an array or a plain value.
        Map<String, Object> values = new TreeMap<String, Object>((JSONObject) JSON.toJSON(bean));
        // Removing the singleton null drops every entry whose value is null, so an unset field is
        // left out entirely instead of being sent as "null".
        values.values().removeAll(Collections.singleton(null));
        return values;
    }

    private static String encodeQuery(String value) {
        StringBuilder sb = new StringBuilder();
        // Encoding works on UTF-8 bytes, so each non-ASCII character becomes two to four %XX
        // groups.
        byte[] bytes = value.getBytes(Charset.forName("UTF-8"));
        for (int i = 0; i < bytes.length; i++) {
            // The mask makes the byte 0..255, so bytes of multi-byte characters are not negative
            // and format as two hex digits rather than FFFFFFxx.
            int b = bytes[i] & 0xff;
            // A '%' followed by two hex digits is taken as already encoded and kept: "50%25" stays
            // "50%25", while "50%" or "%zz" gets its '%' written as "%25".
            if (b == '%' && i + 2 < bytes.length && Character.digit(bytes[i + 1], 16) >= 0
                    && Character.digit(bytes[i + 2], 16) >= 0) {
                sb.append('%');
            } else if (b < 0x80 && QUERY_CHARS.indexOf(b) >= 0) {
                sb.append((char) b);
            } else {
                // Any other byte becomes '%' and two uppercase hex digits, e.g. a space as %20 and
                // '&' as %26.
                sb.append(String.format("%%%02X", b));
            }
        }
        return sb.toString();
    }

    /**
     * "mm:ss" 按时长 (UTC) 格式化, 其余按本地时间
     */
    public static String convert2String(long time, String pattern) {
        // A new SimpleDateFormat is built on each call, so no instance is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Only the exact pattern "mm:ss" is treated as a duration: in UTC 90000 ms formats as
        // "01:30" whatever the device zone, and an hour or more wraps, 3600000 ms giving "00:00".
        if ("mm:ss".equals(pattern)) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format.format(new Date(time));
    }

    /**
     * 图片地址: 上传返回服务器上的路径, 已有评价的图片是完整地址
     */
    public static String getImageUrl(String path) {
        // A path beginning with "http" (https included) is used whole; any other is appended
        // straight after Cons.KEY_BASEURL with no separator added.
        return path.startsWith("http") ? path : Cons.KEY_BASEURL + path;
    }

    public static SpannableString addFace(Context context, int drawableRes, String text) {
        SpannableString spannable = new SpannableString(text);
        // The ImageSpan covers the whole text, so the drawable is drawn in place of every
        // character; an empty text would need a zero-length exclusive span, which Android rejects.
        spannable.setSpan(new ImageSpan(context, drawableRes), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 缓存目录, 以分隔符结尾
     */
    public static String getDiskCacheDir(Context context) {
        File dir = null;
        // External cache is tried only while storage is mounted, and getExternalCacheDir can still
        // return null, so internal cache is the fallback.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        // The trailing separator lets callers append a file name directly.
        return dir.getPath() + File.separator;
    }

    public static Bitmap getBitmapFromAssets(Context context, String name) {
        try {
            // Any exception, such as a missing asset, yields null; decodeStream also returns null
            // for data it cannot decode.
            InputStream in = context.getAssets().open(name);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
