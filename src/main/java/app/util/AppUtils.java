package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.melbenia.apputil.utils.StringUtil;
import com.zalnevel.ppshark.widget.music.LrcHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import okhttp3.ResponseBody;

/**
 * Small helpers shared by the screens.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static String orEmpty(String text) {
        return StringUtil.orEmpty(text);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * "mm:ss", e.g. 75000 ms gives "01:15".
     */
    public static String formatDuration(int millis) {
        return LrcHelper.formatTime(millis);
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * Writes the body to path (through a temporary file, so a broken download leaves no file
     * behind) and returns the file.
     */
    public static File saveResponseToFile(String path, ResponseBody body) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(path + ".tmp");
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            body.close();
        }
        if (file.exists()) {
            file.delete();
        }
        if (!temp.renameTo(file)) {
            throw new IOException("cannot write " + path);
        }
        return file;
    }

    /**
     * A copy at half the width and height in RGB_565 (an eighth of the ARGB_8888 bytes).
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        int width = Math.max(1, bitmap.getWidth() / 2);
        int height = Math.max(1, bitmap.getHeight() / 2);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Bitmap compressed = scaled.copy(Bitmap.Config.RGB_565, false);
        return compressed != null ? compressed : scaled;
    }

    /**
     * Parses "yyyy-MM-dd"; null when the text is not such a date.
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The age at today of someone born on birthday: "3岁", or "5个月" under one year; "" for null.
     */
    public static String formatAge(Date birthday) {
        if (birthday == null) {
            return "";
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        Calendar now = Calendar.getInstance();
        int months = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        if (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        months = Math.max(months, 0);
        return months < 12 ? months + "个月" : months / 12 + "岁";
    }

    /**
     * Days of the month (1 to 12) in that year, e.g. February 2024 gives 29.
     */
    public static int getDaysInMonth(int year, int month) {
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Hides the middle four digits of an 11-digit number: "13812345678" gives "138****5678".
     */
    public static String maskPhoneNumber(String phone) {
        if (phone == null || phone.length() < 11) {
            return orEmpty(phone);
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Drops trailing zeros: 98.0 gives "98", 19.90 gives "19.9".
     */
    public static String trimDecimal(double value) {
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }
}
