/*
 * Robolectric tests that open PlayActivity through AppNavigatorImpl on media from local HTTP
 * servers, then check subtitles, danmaku and M3U8 ad removal by reading the activity's views and,
 * through reflection, its private fields. Each server a test starts is kept in a field or list,
 * and stopAll in the @After method stops it; the paths those servers were asked for collect in
 * asked, which several tests assert on. Subtitle checks go through openPlayer, then setSubtitle or
 * a dialog choice, then lineAt, which seeks and polls the on-screen line. Danmaku tests switch the
 * danmu_open preference on before opening the player and wait for the danmaku view's prepared flag
 * before reading its items. The purifier tests turn on video_purify and read back the playlist the
 * control manager's local server serves at /m3u8.
 */
package com.draradex.kotlin.feature.play;

import static com.draradex.kotlin.TestSupport.allText;
import static com.draradex.kotlin.TestSupport.component;
import static com.draradex.kotlin.TestSupport.controlManager;
import static com.draradex.kotlin.TestSupport.field;
import static com.draradex.kotlin.TestSupport.laidOut;
import static com.draradex.kotlin.TestSupport.site901;
import static com.draradex.kotlin.TestSupport.waitFor;
import static com.draradex.kotlin.TestSupport.write;

import com.draradex.kotlin.TestSupport;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.kotlin.core.player.MyVideoView;
import com.draradex.kotlin.core.player.subtitle.SubtitleLoadSuccessResult;
import com.draradex.kotlin.core.player.subtitle.SubtitleLoader;
import com.draradex.kotlin.core.player.subtitle.model.Subtitle;
import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.play.ui.DanmuLoader;
import com.draradex.kotlin.feature.play.ui.M3u8Purifier;
import com.draradex.kotlin.feature.play.ui.PlayActivity;
import com.draradex.kotlin.feature.play.ui.PlaySession;
import com.draradex.kotlin.feature.play.ui.SubtitleController;
import com.draradex.kotlin.feature.play.ui.subtitle.SubtitleRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import cmsserver.CmsServer;
import fi.iki.elonen.NanoHTTPD;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import subtitlesite.SubtitleSiteServer;
import unnamed.AppNavigatorImpl;
import unnamed.OkHttpHelper;
import unnamed.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Subtitles (VTT, SRT, ASS) on the playing video and their offset, a stream's embedded subtitle track, a
// local subtitle from the file picker, the online subtitle search (on the stand-in site), danmaku from the play
// extras, and an M3U8 playlist purified of its ad block through the local server's /m3u8.
@RunWith(RobolectricTestRunner.class)
public class SubtitleDanmakuTest {
    /**
     * JUnit makes a fresh temporary directory for each test and deletes it afterwards, so files
     * written in one test never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by openPlayer(Intent) or by a test directly; it stays null in tests that start no media
     * server, hence the null check on stop.
     */
    private PlayerTest.MediaServer media;
    private SubtitleSiteServer subtitleSite;
    private final List<NanoHTTPD> files = new ArrayList<>();
    /**
     * The CMS sites that playFromDetail starts, also stopped after each test.
     */
    private final List<CmsServer> servers = new ArrayList<>();

    /**
     * Cues run 1000 to 2500 ms and 4000 to 5000 ms, the second written in hh:mm:ss form; the NOTE
     * block, the cue number, the align setting and the voice tag must not reach the screen.
     */
    private static final String VTT = "WEBVTT\n\nNOTE made for the test\n\n1\n00:01.000 --> 00:02.500 align:start\n"
            + "<v Roger>First VTT line</v>\n\n00:00:04.000 --> 00:00:05.000\nSecond VTT line\n";
    /**
     * Same two cue times in SRT form, with CRLF line ends and an italic tag that must be stripped
     * from the shown line.
     */
    private static final String SRT = "1\r\n00:00:01,000 --> 00:00:02,500\r\n<i>First SRT line</i>\r\n\r\n"
            + "2\r\n00:00:04,000 --> 00:00:05,000\r\nSecond SRT line\r\n";
    /**
     * Same two cue times again, with a {\b1} override tag before the first line, so one loop can
     * check all three formats at the same points.
     */
    private static final String ASS = "[Script Info]\nTitle: test\n\n[V4+ Styles]\nFormat: Name, Fontname, Fontsize\n"
            + "Style: Default,Arial,20\n\n[Events]\n"
            + "Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
            + "Dialogue: 0,0:00:01.00,0:00:02.50,Default,,0,0,0,,{\\b1}First ASS line\n"
            + "Dialogue: 0,0:00:04.00,0:00:05.00,Default,,0,0,0,,Second ASS line\n";

    @Before
    public void keepOutsideRequestsLocal() {
        // The danmaku emote list is asked of an outside https API: https requests go to a closed local port.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
    }

    @After
    public void stopServers() {
        // Cleared so the proxy setting doesn't carry into later tests in the same JVM.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        // Not every test starts a media or subtitle-site server, so each is stopped only when it
        // was set.
        if (media != null) media.stop();
        if (subtitleSite != null) subtitleSite.stop();
        for (NanoHTTPD server : files) server.stop();
        for (CmsServer server : servers) server.stop();
    }

    /** The player as a drive or a cast opens a media file (the navigator's player intent), playing. */
    private PlayActivity openPlayer(Intent extras) throws Exception {
        media = new PlayerTest.MediaServer();
        // The navigator is given the media server's WAV file as the address to play.
        return openPlayer(media.url("/film.wav"), extras);
    }

    private PlayActivity openPlayer(String url, Intent extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The navigator only starts the activity; the started intent is taken back from the
        // application below.
        new AppNavigatorImpl().openPlayer(app, url, "本地片", extras);
        // setup() runs the activity through create, start and resume, so the player is already
        // loading when this returns.
        PlayActivity player = Robolectric.buildActivity(PlayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        MyVideoView view = player.findViewById(R.id.mVideoView);
        // Polls until the video view reports play state 3; the first lambda only builds the
        // failure message.
        waitFor(() -> "playing (state " + view.getPlayState() + ")", () -> view.getPlayState() == 3);
        return player;
    }

    private static SubtitleController subtitles(PlayActivity player) throws Exception {
        // Reads the activity's private subtitleController field by reflection.
        return (SubtitleController) field(PlayActivity.class, player, "subtitleController");
    }

    /** Pauses at ms and waits for the subtitle line there ("" for none). */
    private static void lineAt(PlayActivity player, long ms, String expected) throws InterruptedException {
        MyVideoView view = player.findViewById(R.id.mVideoView);
        // pause() is called only when the play state is not already 4, so repeated lineAt calls
        // don't pause twice; pausing keeps playback from running on past ms before the line is
        // read.
        if (view.getPlayState() != 4) view.pause();
        view.seekTo(ms);
        TextView line = player.findViewById(R.id.subtitle_view);
        // The empty string stands for a gap between cues, when the view's text must be blank.
        waitFor(() -> "at " + ms + " ms shows '" + expected + "', not '" + line.getText() + "'",
                () -> expected.equals(line.getText().toString()));
    }

    /** The controller's subtitle button opens the subtitle dialog. */
    private static Dialog subtitleDialog(PlayActivity player) {
        player.findViewById(R.id.play_subtitle).performClick();
        // Runs the posted work on the main looper so the dialog is shown before it is fetched.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static void clickRow(RecyclerView list, String text) {
        // Lays the list out at 800 by 2000 so the RecyclerView creates its row views; only rows
        // that fit in that height become children and can be matched.
        laidOut(list, 800, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (allText(row).contains(text)) {
                row.performClick();
                return;
            }
        }
        // No laid-out row held the text, so the test fails with the text it looked for.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void vttSrtAndAssFilesShowTheirCuesAtTheirTimesAndTheOffsetMovesThem() throws Exception {
        PlayActivity player = openPlayer(null);
        SubtitleController controller = subtitles(player);
        File dir = tmp.newFolder();
        // Each case holds the file name, its contents and the format word that appears in both of
        // its cue lines.
        String[][] cases = {{"film.vtt", VTT, "VTT"}, {"film.srt", SRT, "SRT"}, {"film.ass", ASS, "ASS"}};
        for (String[] c : cases) {
            // Each setSubtitle call replaces the file before it, so after the loop the ASS file is
            // the one loaded, and the offset checks below use its lines.
            controller.setSubtitle(write(dir, c[0], c[1]).getAbsolutePath());
            lineAt(player, 1500, "First " + c[2] + " line");
            // 3000 ms falls between the two cues and 5200 ms after the second, so both must show
            // nothing.
            lineAt(player, 3000, "");
            lineAt(player, 4500, "Second " + c[2] + " line");
            lineAt(player, 5200, "");
        }
        // Twice "+" in the dialog's time offset: one second later; a size step and the next colour apply at once.
        Dialog dialog = subtitleDialog(player);
        TextView line = player.findViewById(R.id.subtitle_view);
        String size = ((TextView) dialog.findViewById(R.id.subtitleSizeText)).getText().toString();
        dialog.findViewById(R.id.subtitleSizePlus).performClick();
        // One plus step adds 2 to the size shown in the dialog; the view's text size is in pixels,
        // so it is compared as (size + 2) times scaledDensity.
        assertEquals((Integer.parseInt(size) + 2) * player.getResources().getDisplayMetrics().scaledDensity, line.getTextSize(), 0.01f);
        dialog.findViewById(R.id.subtitleTextColorPlus).performClick();
        // The first colour after the default, checked as an ARGB int.
        assertEquals(0xFFFFEB3B, line.getCurrentTextColor());
        dialog.findViewById(R.id.subtitleTimePlus).performClick();
        dialog.findViewById(R.id.subtitleTimePlus).performClick();
        // Each plus step moves the offset half a second, so two steps read +1.0.
        assertEquals("+1.0秒", ((TextView) dialog.findViewById(R.id.subtitleTimeText)).getText().toString());
        dialog.dismiss();
        // With +1 s the first ASS cue moves from 1000–2500 to 2000–3500 ms and the second from
        // 4000–5000 to 5000–6000 ms, so 1500 is blank, 3000 and 5500 show the lines and 6200 is
        // blank.
        lineAt(player, 1500, "");
        lineAt(player, 3000, "First ASS line");
        lineAt(player, 5500, "Second ASS line");
        lineAt(player, 6200, "");
        // Reset takes the offset back, so the lines show at their own times again.
        Dialog again = subtitleDialog(player);
        // Reset sets the offset back to zero, so 1500 ms falls inside the first cue again.
        again.findViewById(R.id.subtitleReset).performClick();
        again.dismiss();
        lineAt(player, 1500, "First ASS line");
        lineAt(player, 3000, "");
    }

    private static String mediaPlaylist(String segment) {
        // A VOD playlist with one 10 s segment, used for both the audio and the subtitle
        // rendition.
        return "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXTINF:10.0,\n" + segment + "\n#EXT-X-ENDLIST\n";
    }

    @Test
    public void anHlsStreamsEmbeddedSubtitleTrackIsOfferedAndChoosingItShowsItsCues() throws Exception {
        // A master playlist: silent MP3 audio beside a WebVTT subtitle rendition. The MP3 carries no MPEG-TS
        // timestamp, so media3 anchors the VTT segment's first cue at the segment start: it starts at 0 here.
        media = new PlayerTest.MediaServer();
        // The master names subs.m3u8 as the SUBTITLES group of its only variant; every path is
        // served from the same local server.
        String base = serve(Map.of("/tv/master.m3u8", "#EXTM3U\n"
                        + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",NAME=\"English\",LANGUAGE=\"en\",URI=\"subs.m3u8\"\n"
                        + "#EXT-X-STREAM-INF:BANDWIDTH=64000,SUBTITLES=\"subs\"\naudio.m3u8\n",
                "/tv/audio.m3u8", mediaPlaylist("seg.mp3"), "/tv/seg.mp3", media.mp3, "/tv/subs.m3u8", mediaPlaylist("subs.vtt"),
                "/tv/subs.vtt", "WEBVTT\n\n00:00.000 --> 00:00.800\nEmbedded opening\n\n00:01.000 --> 00:02.500\nEmbedded first line\n\n00:04.000 --> 00:05.000\nEmbedded second line\n"));
        PlayActivity player = openPlayer(base + "/tv/master.m3u8", null);
        // The subtitle dialog's embedded-subtitle button lists the stream's text track; it is chosen.
        subtitleDialog(player).findViewById(R.id.selectInternal).performClick();
        // Lets the track dialog that the embedded button opens be shown.
        ShadowLooper.idleMainLooper();
        RecyclerView tracks = ShadowDialog.getLatestDialog().findViewById(R.id.mSelectGrid);
        // The stream has one text rendition, so exactly one track must be listed.
        assertEquals(1, tracks.getAdapter().getItemCount());
        // The row is found by the rendition's LANGUAGE value.
        clickRow(tracks, "en");
        // Playback resumes where it was shortly after the switch.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The opening cue runs 0 to 800 ms, so 500 ms lies inside it.
        lineAt(player, 500, "Embedded opening");
        lineAt(player, 1500, "Embedded first line");
        lineAt(player, 3000, "");
        lineAt(player, 4500, "Embedded second line");
        // Proves the cues came from the VTT segment fetched off the server.
        assertTrue(asked.contains("/tv/subs.vtt"));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<Subtitle> cues(String path) throws Exception {
        // runBlocking lets Java call the suspending loadSubtitle; the continuation is passed
        // through a raw cast because the lambda's Kotlin-typed parameter can't be named here.
        SubtitleLoadSuccessResult result = (SubtitleLoadSuccessResult) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> SubtitleLoader.INSTANCE.loadSubtitle(path, (Continuation) continuation));
        // Null when the loader gave no result or no timed text; the cast assumes any non-null
        // result is a success, and the missing-file case below asserts null.
        return result == null || result.getTimedTextObject() == null ? null
                : new ArrayList<>(result.getTimedTextObject().getCaptions().values());
    }

    private static String cue(Subtitle s) {
        // Gives start ms, end ms and content as one string, so the first VTT cue reads 1000-2500
        // followed by a colon and its text.
        return s.getStart().mseconds + "-" + s.getEnd().mseconds + ":" + s.getContent();
    }

    private static List<String> cueList(String path) throws Exception {
        List<Subtitle> cues = cues(path);
        // A null from cues fails the test here with the path in the message.
        assertNotNull("parsed " + path, cues);
        List<String> out = new ArrayList<>();
        for (Subtitle s : cues) out.add(cue(s));
        return out;
    }

    @Test
    public void theParsersReadTheirTimingFormsDropStylingAndSkipMalformedLines() throws Exception {
        // Expected times are in ms: the SRT 1:02:03.004 gives 3600000 + 120000 + 3000 + 4 =
        // 3723004, the ASS 0:00:00.50 and 0:00:01.23 give 500 and 1230, the VTT 01:03.5 gives
        // 63500 and 01:00:00.000 gives 3600000; each kept text line ends in a br tag.
        File dir = tmp.newFolder();
        // SRT: one-digit hours and a dot before the milliseconds, a cue without its closing blank line, markup
        // dropped, two text lines kept as two lines; a broken timing line and its text are skipped.
        assertEquals(List.of("3723004-3724500:Bold<br />two<br />", "3725000-3726000:next<br />", "3730000-3731000:after<br />"),
                cueList(write(dir, "a.srt", "\uFEFF1\n1:02:03.004 --> 01:02:04,500\n<b>Bold</b>\n<font color=\"red\">two</font>\n"
                        + "01:02:05,000 --> 01:02:06,000\nnext\n\n3\n01:02:0x,000 --> 01:02:08,000\nbroken\n\n"
                        + "01:02:10,000 --> 01:02:11,000\nafter\n").getAbsolutePath()));
        // ASS: the Format line gives the column order, commas stay in the text, override tags go, \N breaks the
        // line; Comment lines, short Dialogue lines and lines outside [Events] are left out.
        assertEquals(List.of("500-1230:Hi, there<br />you"),
                cueList(write(dir, "b.ass", "[Script Info]\nDialogue: 0,0:00:09.00,0:00:10.00,x\n[Events]\n"
                        + "Format: Start, End, Style, Text\nComment: 0:00:02.00,0:00:03.00,Default,note\n"
                        + "Dialogue: 0:00:00.50,0:00:01.23,Default,{\\an8}Hi, {\\i1}there\\Nyou\nDialogue: 0:00:04.00\n").getAbsolutePath()));
        // VTT: mm:ss and hh:mm:ss forms, cue settings, identifiers and NOTE blocks, markup dropped but a cue's
        // lines kept apart; two cues at one time are both kept.
        assertEquals(List.of("61000-62000:one<br />line<br />", "61000-63500:two<br />", "3600000-3600100:late<br />"),
                cueList(write(dir, "c.vtt", "WEBVTT - title\n\nNOTE\nmulti-line\ncomment\n\nid-1\n01:01.000 --> 01:02.000 line:0\n"
                        + "<c.red>one</c>\nline\n\n01:01.000 --> 01:03.5\ntwo\n\n01:00:00.000 --> 01:00:00.100\nlate\n").getAbsolutePath()));
        // Without a known extension each format is tried: an ASS file is not taken for an empty SRT one.
        assertEquals(List.of("1000-2000:plain"), cueList(write(dir, "d.sub",
                "[Events]\nFormat: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
                        + "Dialogue: 0,0:00:01.00,0:00:02.00,Default,,0,0,0,,plain\n").getAbsolutePath()));
        // A missing file gives no result.
        assertNull(cues(new File(dir, "missing.srt").getAbsolutePath()));
    }

    @Test
    public void aLocalSubtitlePickedInTheFilePickerReplacesTheCurrentOne() throws Exception {
        PlayActivity player = openPlayer(null);
        // The device's shared storage, to which the user has allowed the app all-files access.
        Application app = RuntimeEnvironment.getApplication();
        // Registers the external storage directory with Robolectric so it exists for the picker.
        File storage = ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        // Sets the all-files-access app op to allowed for this app's uid and package.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        write(storage, "first.srt", SRT);
        write(storage, "second.ass", ASS);
        // A non-subtitle file that the picker's list must leave out.
        write(storage, "notes.txt", "not a subtitle");
        // A first subtitle is loaded directly, so the pick below has something to replace.
        subtitles(player).setSubtitle(new File(storage, "first.srt").getAbsolutePath());
        lineAt(player, 1500, "First SRT line");

        subtitleDialog(player).findViewById(R.id.selectLocal).performClick();
        ShadowLooper.idleMainLooper();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView entries = picker.findViewById(R.id.rvPickerEntries);
        // The picker opens on the shared storage root.
        assertEquals(storage.getAbsolutePath(), ((TextView) picker.findViewById(R.id.tvPickerPath)).getText().toString());
        String listed = allText(laidOut(entries, 800, 2000));
        assertTrue(listed, listed.contains("first.srt") && listed.contains("second.ass") && !listed.contains("notes.txt"));
        clickRow(entries, "second.ass");
        // Choosing a file closes the picker.
        assertFalse(picker.isShowing());
        // 1600 ms falls inside the first ASS cue, 1000 to 2500 ms, and that line replaces the SRT
        // one.
        lineAt(player, 1600, "First ASS line");
        lineAt(player, 4500, "Second ASS line");
    }

    @Test
    public void anOnlineSearchOnTheSubtitleSiteListsResultsAndTheChosenOneLoads() throws Exception {
        File data = tmp.newFolder();
        // Each folder under data becomes one site entry named after the folder, with the files
        // inside it as that entry's downloads.
        write(new File(data, "本地片 简体字幕"), "本地片.chs.srt", SRT);
        write(new File(data, "本地片 简体字幕"), "本地片.chs.vtt", VTT);
        // An entry that a search for the film's title must not list.
        write(new File(data, "别的片"), "other.srt", SRT);
        subtitleSite = SubtitleSiteServer.start(data);
        // Points the repository at the local site before the player, and so the dialog, is opened.
        SubtitleRepository.SITE = subtitleSite.site();
        PlayActivity player = openPlayer(null);

        subtitleDialog(player).findViewById(R.id.selectRemote).performClick();
        ShadowLooper.idleMainLooper();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.subtitleSearchInput)).setText("本地片");
        search.findViewById(R.id.subtitleSearchSubmit).performClick();
        RecyclerView list = search.findViewById(R.id.subtitleSearchList);
        View loading = search.findViewById(R.id.subtitleSearchLoading);
        // Waits for the first page, since the search runs off the main thread.
        waitFor("results", () -> list.getAdapter().getItemCount() > 0);
        // The last row asks for the next page, which is empty.
        String results = allText(laidOut(list, 800, 2000));
        // The lay-out above brings the last row into view, which starts the next-page request; its
        // loading indicator hides once that page comes back.
        waitFor("paging done", () -> loading.getVisibility() == View.GONE);
        assertTrue(results, results.contains("本地片 简体字幕") && !results.contains("别的片"));

        // Clicking an entry swaps the same list for that entry's files.
        clickRow(list, "本地片 简体字幕");
        waitFor("the entry's files", () -> loading.getVisibility() == View.GONE && allText(laidOut(list, 800, 2000)).contains("本地片.chs.vtt"));
        clickRow(list, "本地片.chs.vtt");
        // The dialog closes only after the chosen file has loaded.
        waitFor("loaded, the dialog closes", () -> !search.isShowing());
        // The chosen VTT file now drives the line, so its first cue shows at 1500 ms.
        lineAt(player, 1500, "First VTT line");
    }

    /** The danmaku the stand-in view was given: their times in ms. */
    @SuppressWarnings("unchecked")
    private static List<Long> danmakuTimes(View view) throws Exception {
        // Reads the view's private fields by reflection; a null danmakus field means nothing was
        // given yet and yields an empty list.
        Object danmakus = field(view, "danmakus");
        List<Long> times = new ArrayList<>();
        if (danmakus == null) return times;
        for (Object item : (List<Object>) field(danmakus, "items")) times.add((Long) field(item, "time"));
        // Sorted so the check doesn't depend on the order the view stores its items in.
        Collections.sort(times);
        return times;
    }

    @Test
    public void aDanmakuXmlFileFromThePlayExtrasIsParsedIntoItsDanmakuAtTheirTimes() throws Exception {
        // Danmaku are switched on before the player opens.
        PreferenceStore.instance.saveValueAsync(true, "danmu_open");
        // The p attribute starts with the time in seconds and the type; 1.5, 3.25 and 12 become
        // 1500, 3250 and 12000 ms, while the entries with two fields, a non-numeric type or blank
        // text are dropped.
        File xml = write(tmp.newFolder(), "cast_danmaku.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><i>\n"
                + "<d p=\"1.5,1,25,16777215,0,0,0,0\">first</d>\n"
                + "<d p=\"3.25,5,25,16711680\"><![CDATA[top & red]]></d>\n"
                + "<d p=\"12,4,25,255\">bottom</d>\n"
                + "<d p=\"7,1\">too few fields</d>\n"
                + "<d p=\"8,x,25,1\">bad type</d>\n"
                + "<d p=\"9,1,25,1\">   </d>\n</i>");
        // As a cast hands it on: the danmaku in a file named by the extras.
        PlayActivity player = openPlayer(new Intent().putExtra("danmakuFilePath", xml.getAbsolutePath()));
        View danmaku = player.findViewById(R.id.danmaku);
        // Waits for preparation, because the file is read after the player has started.
        waitFor("danmaku prepared", () -> (Boolean) fieldUnchecked(danmaku, "prepared"));
        assertEquals(List.of(1500L, 3250L, 12000L), danmakuTimes(danmaku));
        assertEquals(View.VISIBLE, danmaku.getVisibility());
        assertTrue((Boolean) field(danmaku, "started") && (Boolean) field(danmaku, "shown"));
        // The player deletes the file after reading it.
        assertFalse("the file is read once and removed", xml.exists());
    }

    @Test
    public void aDanmakuUrlInThePlayExtrasIsFetchedAndItsJsonRead() throws Exception {
        PreferenceStore.instance.saveValueAsync(true, "danmu_open");
        // Short keys t, m, c, n and long keys time, mode, text both work: t 2.5 gives 2500 ms and
        // time 4 gives 4000 ms, while the entry with no time and the one with empty text are
        // dropped.
        String base = serve(Map.of("/danmaku.json", "{\"data\": [{\"t\": 2.5, \"m\": 1, \"c\": 16777215, \"n\": \"short keys\"},"
                + " {\"time\": 4, \"mode\": 4, \"text\": \"long keys\"}, {\"n\": \"no time\"}, {\"t\": 5, \"n\": \"\"}]}"));
        PlayActivity player = openPlayer(new Intent().putExtra(PlayActivity.EXTRA_DANMU, base + "/danmaku.json"));
        View danmaku = player.findViewById(R.id.danmaku);
        waitFor("danmaku prepared", () -> (Boolean) fieldUnchecked(danmaku, "prepared"));
        // The danmaku address was fetched from the local server.
        assertTrue(asked.contains("/danmaku.json"));
        assertEquals(List.of(2500L, 4000L), danmakuTimes(danmaku));
    }

    private static Object fieldUnchecked(Object target, String name) {
        // Rethrows any reflection failure as an AssertionError, so the lambdas passed to waitFor
        // can call it without handling Exception.
        try {
            return field(target, name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The danmaku the stand-in view keeps, in the order given (none while it reloads). */
    @SuppressWarnings("unchecked")
    private static List<BaseDanmaku> danmakuItems(View view) throws Exception {
        Object danmakus = field(view, "danmakus");
        // Copies the items, so a later reload doesn't change the list a test is checking.
        return danmakus == null ? List.of() : new ArrayList<>((List<BaseDanmaku>) field(danmakus, "items"));
    }

    /** Clicks the option with this text in one of the danmaku dialog's lists. */
    private static void option(Dialog dialog, int list, String text) {
        // Lays the chosen list out so its option rows exist, then compares each row's tvName text.
        RecyclerView rows = laidOut(dialog.findViewById(list), 800, 2000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tvName);
            if (name.getText().toString().replace("\u221a ", "").equals(text)) {
                name.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    @Test
    public void theDanmakuSettingsDialogChangesSizeLinesOpacitySpeedColourAndSwitchesThemOff() throws Exception {
        PreferenceStore.instance.saveValueAsync(true, "danmu_open");
        // A white mode-1 danmaku at 1 s and a red mode-4 one at 2 s.
        File xml = write(tmp.newFolder(), "d.xml", "<i><d p=\"1,1,25,16777215\">white</d><d p=\"2,4,25,16711680\">red</d></i>");
        PlayActivity player = openPlayer(new Intent().putExtra("danmakuFilePath", xml.getAbsolutePath()));
        View danmaku = player.findViewById(R.id.danmaku);
        waitFor("danmaku prepared", () -> (Boolean) fieldUnchecked(danmaku, "prepared"));
        // The first, white one scrolls for 6000 ms at the default speed.
        assertEquals(6000L, field(danmakuItems(danmaku).get(0).duration, "value"));
        player.findViewById(R.id.ll_danmu_setting).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Size, lines and opacity go to the shown danmaku's settings at once.
        dialog.findViewById(R.id.sizeAdd).performClick();
        dialog.findViewById(R.id.lineAdd).performClick();
        dialog.findViewById(R.id.alphaSub).performClick();
        Object config = field(danmaku, "config");
        // Each value after one step: text scale 1.1, four lines for type 1 and opacity 0.8.
        assertEquals(1.1f, (Float) field(config, "scaleTextSize"), 0.001f);
        assertEquals(4, ((Map<?, ?>) field(config, "maximumLines")).get(1));
        assertEquals(0.8f, (Float) field(config, "transparency"), 0.001f);
        // The dialog's labels show the same line count and opacity as the config.
        assertEquals("4 行 80%", ((TextView) dialog.findViewById(R.id.line)).getText() + " " + ((TextView) dialog.findViewById(R.id.alpha)).getText());
        // Speed and random colour load them again: the scrolling one stays longer, none keeps its own colour.
        option(dialog, R.id.speed, "很慢");
        option(dialog, R.id.trv_color, "随机颜色");
        // The items are read again on each poll because the reload replaces the view's list; 6000
        // ms at default speed becomes 9600 ms at the slowest option, 1.6 times longer, and neither
        // item keeps its original white or red.
        waitFor("reloaded slower in random colours", () -> {
            List<BaseDanmaku> items = listUnchecked(danmaku);
            return (Boolean) fieldUnchecked(danmaku, "prepared") && items.size() == 2
                    && Long.valueOf(9600L).equals(fieldUnchecked(items.get(0).duration, "value"))
                    && items.get(0).textColor != 0xFFFFFFFF && items.get(1).textColor != 0xFFFF0000;
        });
        // Switching danmaku off hides the view and clears its shown flag.
        option(dialog, R.id.trv_onoff, "关");
        assertEquals(View.GONE, danmaku.getVisibility());
        assertFalse((Boolean) field(danmaku, "shown"));
    }

    private static List<BaseDanmaku> listUnchecked(View view) {
        // Wraps danmakuItems for use inside the waitFor lambda above, turning any failure into an
        // AssertionError.
        try {
            return danmakuItems(view);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void emotesInDanmakuBecomeImagesAndOtherBracketedTextStays() throws Exception {
        PreferenceStore.instance.saveValueAsync(true, "danmu_open");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A transparent 20 by 10 PNG, so its width is twice its height.
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_ARGB), "png", png);
        // The PNG bytes are served as they are, under /e.png.
        String base = serve(Map.of("/e.png", png.toByteArray()));
        // An image named in the danmaku, a built-in emote (its image is on an outside host, unreachable here),
        // and bracketed words that are neither.
        File xml = write(tmp.newFolder(), "e.xml", "<i><d p=\"1,1,25,255\">看[img=" + base + "/e.png]</d>"
                + "<d p=\"2,1,25,255\">好[doge_金箍]</d><d p=\"3,1,25,255\">a[没有这个]b</d><d p=\"4,1,25,255\">【前方高能】</d></i>");
        // Four danmaku at 1 to 4 s: an img tag for the served PNG, a named emote, an unknown
        // bracketed name and full-width brackets.
        PlayActivity player = openPlayer(new Intent().putExtra("danmakuFilePath", xml.getAbsolutePath()));
        View danmaku = player.findViewById(R.id.danmaku);
        waitFor("danmaku prepared", () -> (Boolean) fieldUnchecked(danmaku, "prepared"));
        List<BaseDanmaku> items = danmakuItems(danmaku);
        assertEquals(4, items.size());
        // Bracketed text that names no image or emote stays in the text as written.
        assertEquals("a[没有这个]b", items.get(2).text.toString());
        assertEquals("【前方高能】", items.get(3).text.toString());
        // image() also asserts each of these holds exactly one ImageSpan.
        DanmuLoader.ImageDrawable served = image(items.get(0));
        DanmuLoader.ImageDrawable outside = image(items.get(1));
        // The served image is drawn at the text's height, its width in proportion; the unreachable one goes.
        waitFor("served image drawn", () -> served.getBitmap() != null);
        // The 20 by 10 image keeps its 2:1 ratio whatever height the text gives it.
        assertEquals(2 * served.getBounds().height(), served.getBounds().width());
        // The outside fetch goes to the closed proxy port and fails, after which that drawable has
        // empty bounds and no bitmap.
        waitFor("outside image dropped", () -> outside.getBounds().isEmpty() && outside.getBitmap() == null);
        assertTrue(asked.contains("/e.png"));
    }

    private static DanmuLoader.ImageDrawable image(BaseDanmaku item) {
        // Assumes the item text is Spanned, which an image-bearing danmaku must be for this cast.
        ImageSpan[] spans = ((Spanned) item.text).getSpans(0, item.text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        return (DanmuLoader.ImageDrawable) spans[0].getDrawable();
    }

    /**
     * A synchronized list, since the servers may add paths from their own threads while the test
     * thread reads them.
     */
    private final List<String> asked = Collections.synchronizedList(new ArrayList<>());

    /** Serves the given texts (or PNG bytes) by path on 127.0.0.1 and records the paths asked for. */
    private String serve(Map<String, ?> texts) throws Exception {
        // Passes files along so the started server is stopped after the test.
        return TestSupport.serve(texts, asked, files);
    }

    /** Ten 10 s segments (main0001.ts ...), with a block of two 5 s ad segments (adv0001.ts ...) after the fifth. */
    private static String playlist(boolean ads) {
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n");
        for (int i = 1; i <= 10; i++) {
            // Segment names are zero-padded to four digits, main0001.ts to main0010.ts.
            playlist.append("#EXTINF:10.0,\nmain").append(String.format("%04d", i)).append(".ts\n");
            // The ad block sits between two discontinuity tags right after main0005.ts.
            if (i == 5 && ads) playlist.append("#EXT-X-DISCONTINUITY\n#EXTINF:5.0,\nadv0001.ts\n#EXTINF:5.0,\nadv0002.ts\n#EXT-X-DISCONTINUITY\n");
        }
        return playlist.append("#EXT-X-ENDLIST\n").toString();
    }

    private static String localM3u8() throws Exception {
        // Fetches the playlist the control manager's local server currently serves.
        try (InputStream in = new URL(localM3u8Url()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String localM3u8Url() {
        // The port is read on each call from the control manager.
        return "http://127.0.0.1:" + controlManager().currentPort() + "/m3u8";
    }

    @Test
    public void withVideoPurifyTheAdBlockIsLeftOutOfTheLocalServersM3u8() throws Exception {
        String base = serve(Map.of("/hls/index.m3u8", playlist(true)));
        // The purifier acts only while video_purify is on.
        PreferenceStore.instance.saveValueAsync(true, "video_purify");
        String m3u8 = base + "/hls/index.m3u8";
        // The play line is a name, a $ and the playlist address.
        PlayActivity player = playFromDetail("正片$" + m3u8);
        waitFor("playlist asked for", () -> asked.contains("/hls/index.m3u8"));
        // The toast's count, 2, matches the two ad segments.
        waitFor("ads removed toast", () -> ShadowToast.showedToast("已移除 2 条视频广告"));
        PlaySession session = (PlaySession) field(player, "session");
        // The session's current address becomes the local /m3u8 rather than the served playlist.
        waitFor("the player is handed the local playlist", () -> localM3u8Url().equals(session.getCurrentPlayUrl()));

        String served = localM3u8();
        // No ad segment name is left in the local playlist.
        assertFalse(served, served.contains("adv000"));
        // All ten main segments remain, each made absolute against the served playlist's /hls/
        // directory.
        for (int i = 1; i <= 10; i++) assertTrue(served, served.contains(base + "/hls/" + String.format("main%04d.ts", i)));
        assertTrue(served, served.startsWith("#EXTM3U") && served.contains("#EXT-X-ENDLIST"));
    }

    /** A CMS site whose only video (901) has the play line; home loads the config, detail's play button opens the player. */
    private PlayActivity playFromDetail(String playUrl) throws Exception {
        // Added to servers so the site is stopped after the test.
        servers.add(site901(tmp.newFolder(), "local", playUrl, null));
        return TestSupport.playFromDetail().get();
    }

    /** What the purifier hands to the player for url. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String purify(M3u8Purifier purifier, String url) throws Exception {
        // A one-element array lets the callback lambda hand the address back out; it stays null if
        // the purifier never calls back.
        String[] played = new String[1];
        // The callback returns Unit.INSTANCE because it stands for a Kotlin function returning
        // Unit.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> purifier.purify(url, null, (playUrl, headers) -> {
            played[0] = playUrl;
            return Unit.INSTANCE;
        }, (Continuation) continuation));
        return played[0];
    }

    @Test
    public void thePurifierFollowsAMasterPlaylistAndPassesOnWhatItCannotOrNeedNotClean() throws Exception {
        String base = serve(Map.of("/master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nlow/index.m3u8\n",
                "/low/index.m3u8", playlist(true), "/clean.m3u8", playlist(false), "/page.m3u8", "<html>moved</html>"));
        // Built directly from the component's slot3, the control manager and the preference store,
        // so its purify can be called without a player.
        M3u8Purifier purifier = new M3u8Purifier((OkHttpHelper) component().slot3.get(), controlManager(), PreferenceStore.instance);
        PreferenceStore.instance.saveValueAsync(true, "video_purify");
        // A master playlist: its variant is cleaned and served locally, the segments made absolute against it.
        assertEquals(localM3u8Url(), purify(purifier, base + "/master.m3u8"));
        // The master was followed to low/index.m3u8, and that variant, cleaned, is what the local
        // /m3u8 serves.
        String served = localM3u8();
        assertFalse(served, served.contains("adv0001"));
        // Segments are made absolute against the variant's own /low/ directory, not the master's.
        assertTrue(served, served.contains(base + "/low/main0010.ts"));
        // Nothing to remove, or not a playlist at all: the address itself plays.
        assertEquals(base + "/clean.m3u8", purify(purifier, base + "/clean.m3u8"));
        // A clean playlist and an HTML page both come back as their own addresses.
        assertEquals(base + "/page.m3u8", purify(purifier, base + "/page.m3u8"));
        // With video_purify off the playlist is not even fetched.
        PreferenceStore.instance.saveValueAsync(false, "video_purify");
        // Cleared so any fetch of the playlist with purify off would show up below.
        asked.clear();
        assertEquals(base + "/low/index.m3u8", purify(purifier, base + "/low/index.m3u8"));
        // With purify off the address comes back unchanged and nothing was requested.
        assertTrue(asked.toString(), asked.isEmpty());
    }
}
