/*
 * Checks, with fixed inputs and expected outputs, how LrcHelper turns .lrc text into timed lines
 * and how AssSubtitleFileReader turns the events of an .ass script into SubtitleLineInfo entries;
 * all times are in milliseconds. The LRC test writes a temp file because parseLrcFromFile takes a
 * File, while the ASS tests pass UTF-8 bytes to readInputStream through read().
 */
package com.zalnevel.ppshark.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalnevel.ppshark.widget.ass.SubtitleLineInfo;
import com.zalnevel.ppshark.widget.ass.formats.ass.AssSubtitleFileReader;
import com.zalnevel.ppshark.widget.music.Lrc;
import com.zalnevel.ppshark.widget.music.LrcHelper;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The parsing rules behind the music lyrics (.lrc) and the sing-along subtitles (.ass).
 */
public class LyricParsingTest {

    @Test
    public void lrcFileGivesOneLinePerTagSortedByTimeAndSkipsBadLines() throws IOException {
        File file = File.createTempFile("song", ".lrc");
        file.deleteOnExit();
        // The byte order mark and the [ti:] tag must add no line, and the untagged line and the
        // 61-second stamp must be dropped without failing the parse.
        String lrc = "\uFEFF[ti:Twinkle]\n"
                + "[00:12.50][01:02.05]Twinkle twinkle\n"
                + "not a lyric line\n"
                + "[00:61.00]bad seconds\n"
                + "[00:03.1]  Little star  \n"
                + "[00:12.345]How I wonder\n";
        Files.write(file.toPath(), lrc.getBytes(StandardCharsets.UTF_8));

        List<Lrc> lines = LrcHelper.parseLrcFromFile(file);

        assertEquals(4, lines.size());
        // One fractional digit counts as tenths, so 03.1 is 3000 + 100 = 3100, and the spaces
        // around the text are trimmed.
        assertLrc(3100, "Little star", lines.get(0));
        // Three fractional digits are milliseconds, so 12.345 gives 12345 and sorts before 12.50
        // (12500).
        assertLrc(12345, "How I wonder", lines.get(1));
        assertLrc(12500, "Twinkle twinkle", lines.get(2));
        // The second tag on the shared line repeats its text: 01:02.05 is 60000 + 2000 + 50 =
        // 62050.
        assertLrc(62050, "Twinkle twinkle", lines.get(3));
    }

    @Test
    public void missingLrcFileGivesNull() {
        assertNull(LrcHelper.parseLrcFromFile(new File("/no/such/dir/1.lrc")));
    }

    @Test
    public void formatTimeGivesMinutesAndSeconds() {
        // 65999 ms is 65 whole seconds, because the fraction is cut off and not rounded, which
        // gives 1 minute 5 seconds.
        assertEquals("01:05", LrcHelper.formatTime(65999));
    }

    @Test
    public void assDialogueTimesAndCleanText() throws IOException {
        String ass = "[Script Info]\nTitle: song\n\n"
                + "[V4+ Styles]\nFormat: Name, Fontname\nStyle: Default,Arial\n\n"
                + "[Events]\n"
                + "Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
                + "Dialogue: 0,0:01:02.50,0:01:04.00,Default,,0,0,0,,{\\k20}Row, row{\\b1} \\N your boat\n"
                + "Comment: 0,0:00:00.00,0:00:01.00,Default,,0,0,0,,not sung\n"
                + "Dialogue: 0,bad,0:00:02.00,Default,,0,0,0,,skipped\n"
                + "Dialogue: 0,1:00:00.05,1:00:01.00,Default,,0,0,0,,Gently\\hdown\n";

        List<SubtitleLineInfo> lines = read(ass);

        // Only the two well-formed Dialogue rows count; the Comment row and the row with an
        // unreadable start time are left out.
        assertEquals(2, lines.size());
        // ASS fractions are hundredths: 0:01:02.50 is 60000 + 2000 + 500 = 62500.
        assertEquals(62500, lines.get(0).getStartTime());
        assertEquals(64000, lines.get(0).getEndTime());
        // The {...} override tags disappear, and \N becomes a newline with the spaces around it
        // removed.
        assertEquals("Row, row\nyour boat", lines.get(0).getSubtitleText());
        assertEquals(3600050, lines.get(1).getStartTime());
        assertEquals("Gently down", lines.get(1).getSubtitleText());
    }

    @Test
    public void assFormatLineChoosesTheColumns() throws IOException {
        String ass = "[Events]\n"
                + "Format: Start, End, Text\n"
                + "Dialogue: 0:00:05.00,0:00:06.00,second\n"
                + "Dialogue: 0:00:01.00,0:00:02.00,first\n";

        List<SubtitleLineInfo> lines = read(ass);

        // Columns are found by the names in the Format line, not by fixed positions, and rows come
        // back ordered by start time even when the file lists them out of order.
        assertEquals("first", lines.get(0).getSubtitleText());
        assertEquals(5000, lines.get(1).getStartTime());
    }

    @Test(expected = IOException.class)
    public void fileWithoutEventsIsRefused() throws IOException {
        // Input with no [Events] section, such as an error page, must raise IOException rather
        // than give an empty list.
        read("<html>404</html>\n");
    }

    private static List<SubtitleLineInfo> read(String ass) throws IOException {
        return new AssSubtitleFileReader()
                .readInputStream(new ByteArrayInputStream(ass.getBytes(StandardCharsets.UTF_8)))
                .getSubtitleLineInfos();
    }

    private static void assertLrc(long time, String text, Lrc lrc) {
        assertEquals(time, lrc.getTime());
        assertEquals(text, lrc.getText());
    }
}
