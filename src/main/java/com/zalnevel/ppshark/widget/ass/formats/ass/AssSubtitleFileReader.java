package com.zalnevel.ppshark.widget.ass.formats.ass;

import com.zalnevel.ppshark.widget.ass.SubtitleInfo;
import com.zalnevel.ppshark.widget.ass.SubtitleLineInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the [Events] section of an .ass file: the "Format:" line names the columns, each
 * "Dialogue:" line gives Start, End (h:mm:ss.cc) and Text. Override tags {...} are dropped,
 * \N and \n become line breaks and \h a space. Dialogue lines with a bad time are skipped.
 */
public class AssSubtitleFileReader {

    private static final List<String> DEFAULT_FORMAT = Arrays.asList(
            "Layer", "Start", "End", "Style", "Name", "MarginL", "MarginR", "MarginV", "Effect", "Text");
    private static final Pattern TIME = Pattern.compile("(\\d+):(\\d{1,2}):(\\d{1,2})(?:\\.(\\d{1,3}))?");

    /**
     * Reads the stream as UTF-8 and closes it.
     *
     * @throws IOException when the stream cannot be read or holds no [Events] section
     */
    public SubtitleInfo readInputStream(InputStream inputStream) throws IOException {
        List<SubtitleLineInfo> lines = new ArrayList<>();
        boolean hasEvents = false;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            boolean inEvents = false;
            List<String> format = DEFAULT_FORMAT;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.replace("\uFEFF", "").trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    inEvents = line.equalsIgnoreCase("[Events]");
                    hasEvents |= inEvents;
                } else if (inEvents && line.startsWith("Format:")) {
                    format = new ArrayList<>();
                    for (String column : line.substring("Format:".length()).split(",")) {
                        format.add(column.trim());
                    }
                } else if (inEvents && line.startsWith("Dialogue:")) {
                    SubtitleLineInfo lineInfo = parseDialogue(line.substring("Dialogue:".length()), format);
                    if (lineInfo != null) {
                        lines.add(lineInfo);
                    }
                }
            }
        }
        if (!hasEvents) {
            throw new IOException("no [Events] section");
        }
        Collections.sort(lines, (a, b) -> Integer.compare(a.getStartTime(), b.getStartTime()));
        return new SubtitleInfo(lines);
    }

    private SubtitleLineInfo parseDialogue(String values, List<String> format) {
        // Text is the last column and may hold commas itself.
        String[] columns = values.split(",", format.size());
        int start = format.indexOf("Start");
        int end = format.indexOf("End");
        int text = format.indexOf("Text");
        if (columns.length < format.size() || start < 0 || end < 0 || text < 0) {
            return null;
        }
        int startTime = parseTime(columns[start].trim());
        int endTime = parseTime(columns[end].trim());
        if (startTime < 0 || endTime < 0) {
            return null;
        }
        return new SubtitleLineInfo(startTime, endTime, cleanText(columns[text]));
    }

    /**
     * @return milliseconds of "h:mm:ss.cc", or -1 when it is not such a time
     */
    private int parseTime(String time) {
        Matcher matcher = TIME.matcher(time);
        if (!matcher.matches()) {
            return -1;
        }
        int milliseconds = ((Integer.parseInt(matcher.group(1)) * 60 + Integer.parseInt(matcher.group(2))) * 60
                + Integer.parseInt(matcher.group(3))) * 1000;
        String fraction = matcher.group(4);
        if (fraction != null) {
            milliseconds += Integer.parseInt(fraction) * (fraction.length() == 1 ? 100 : fraction.length() == 2 ? 10 : 1);
        }
        return milliseconds;
    }

    private String cleanText(String text) {
        return text.replaceAll("\\{[^}]*}", "")
                .replaceAll(" *\\\\[Nn] *", "\n")
                .replace("\\h", " ")
                .trim();
    }
}
