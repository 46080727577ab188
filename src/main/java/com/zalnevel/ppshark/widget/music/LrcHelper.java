package com.zalnevel.ppshark.widget.music;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads .lrc lyrics: each line starts with one or more [mm:ss.xx] tags followed by its text.
 * Lines without a leading time tag (metadata such as [ti:...], blank or broken lines) are skipped;
 * the result is sorted by time.
 */
public class LrcHelper {

    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?]");

    /**
     * @return the lines of the file, or null when the file cannot be read
     */
    public static List<Lrc> parseLrcFromFile(File file) {
        try {
            return parseLrcFromStream(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads the stream as UTF-8 and closes it.
     *
     * @return the lines of the stream, or null when it cannot be read
     */
    public static List<Lrc> parseLrcFromStream(InputStream inputStream) {
        List<Lrc> lrcList = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                parseLine(line, lrcList);
            }
        } catch (IOException e) {
            return null;
        }
        Collections.sort(lrcList, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        return lrcList;
    }

    /**
     * Adds one Lrc per time tag of the line, all with the text after the last tag.
     */
    private static void parseLine(String line, List<Lrc> lrcList) {
        line = line.replace("\uFEFF", "").trim();
        Matcher matcher = TIME_TAG.matcher(line);
        List<Long> times = new ArrayList<>();
        int end = 0;
        while (matcher.find() && matcher.start() == end) {
            int seconds = Integer.parseInt(matcher.group(2));
            if (seconds >= 60) {
                return;
            }
            long time = (Integer.parseInt(matcher.group(1)) * 60L + seconds) * 1000L;
            String fraction = matcher.group(3);
            if (fraction != null) {
                // .x tenths, .xx hundredths, .xxx milliseconds
                time += Integer.parseInt(fraction) * (fraction.length() == 1 ? 100 : fraction.length() == 2 ? 10 : 1);
            }
            times.add(time);
            end = matcher.end();
        }
        String text = line.substring(end).trim();
        for (long time : times) {
            Lrc lrc = new Lrc();
            lrc.setTime(time);
            lrc.setText(text);
            lrcList.add(lrc);
        }
    }

    /**
     * @param time milliseconds
     * @return "mm:ss"
     */
    public static String formatTime(long time) {
        long seconds = Math.max(0, time) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
