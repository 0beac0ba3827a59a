/*
 * Drives the app's main screens under Robolectric: MainActivity's bottom tabs, back-key exit and
 * home buttons, the ZiXunActivity list with refresh and load-more, DetailActivity with its menu,
 * one SYAdapter row, the history records and ClickGuard. The static helpers build on one another.
 * main() opens MainActivity and waits for the home content, and list() taps a home button and
 * starts the ZiXunActivity it asked for. more() and refresh() then pull that list's refresh
 * layout. Expected titles and URLs are built from PAGE and zx(n), matching the data behind
 * ApiConfig.SERVER: 23 articles in channel 314, ten to a page.
 */
package com.valnerix.wj.jrbd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.valnerix.wj.jrbd.Activity.*;
import com.valnerix.wj.jrbd.Adapter.SYAdapter;
import com.valnerix.wj.jrbd.Fragment.*;
import com.valnerix.wj.jrbd.Gson.ArticleGson;
import com.valnerix.wj.jrbd.Gson.Record;
import com.valnerix.wj.jrbd.Utils.*;
import com.xmybao.wj.jrbd.R;

import org.junit.*;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.security.Permission;
import java.util.*;

public class MainScreensTest extends AppTest {
    /**
     * Prefix of every detail-page URL the tests expect, followed by a path such as zx/314/23,
     * where 314 is the channel and 23 the article number.
     */
    static final String PAGE = ApiConfig.SERVER + "/page/";

    /**
     * Title of article n; the channel 314 list shows them newest first, zx(23) in row 0 down to
     * zx(1) in row 22.
     */
    static String zx(int n) {
        return "今日推荐：白银市场早报第" + n + "期";
    }

    static MainActivity main() throws Exception {
        final MainActivity m = start(MainActivity.class, new Intent());
        final TextView card = m.findViewById(R.id.tv_sy_title);
        // Returns only after both the recommended card's title and the banner show text, so
        // callers can assert on them at once.
        waitUntil(() -> card.getText().length() > 0 && texts(m.findViewById(R.id.banner)).size() > 0);
        return m;
    }

    static ZiXunActivity list(int button) throws Exception {
        tap(main().findViewById(button));
        // Robolectric records the intent a tap starts but does not launch it, so the ZiXunActivity
        // is started here from that intent.
        ZiXunActivity z = start(ZiXunActivity.class, nextStarted());
        final RecyclerView rv = z.findViewById(R.id.rec_liebiao);
        // Every list starts with one page of 10 rows, and the paging checks count from there.
        waitUntil(() -> count(rv) == 10);
        return z;
    }

    /** Pulls at the list's end, then waits for rows rows (or a while if rows < 0). */
    static void more(ZiXunActivity z, final int rows) throws Exception {
        final RecyclerView rv = z.findViewById(R.id.rec_liebiao);
        pullUp(z.findViewById(R.id.refreshLayout), rv);
        // A negative count is for pulls that should add nothing, where there is no row count to
        // wait for.
        if (rows < 0) {
            settle();
        } else {
            waitUntil(() -> count(rv) == rows);
        }
    }

    static void refresh(ZiXunActivity z) throws Exception {
        final RecyclerView rv = z.findViewById(R.id.rec_liebiao);
        // The refresh shows up as a new adapter on the list, so the current one is kept to compare
        // against.
        final RecyclerView.Adapter old = rv.getAdapter();
        row(rv, 0);
        pull(z.findViewById(R.id.refreshLayout), 600);
        waitUntil(() -> rv.getAdapter() != old);
        // A refresh always leaves one 10-row page, however many rows were loaded before.
        assertEquals(10, count(rv));
    }

    static void back(android.app.Activity a) {
        // Down then up, as a real key press arrives.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The four tabs switch the fragments; back twice within 2 s exits. */
    @Test
    public void start() throws Exception {
        MainActivity m = main();
        ViewGroup bar = m.findViewById(R.id.bottom_navigation_bar_item_container);
        assertEquals("[资讯, 发现, 视频, 我的]", texts(bar).toString());
        assertEquals(HomeFragment.class, shown(m).getClass());
        Class<?>[] tabs = {FaXianFragment.class, VedioFragment.class, WoDeFragment.class, HomeFragment.class};
        // i % 4 sends the fourth tap back to tab 0, and tabs[i - 1] is the fragment expected after
        // tapping tab i % 4; for example, i = 4 taps tab 0 and expects HomeFragment.
        for (int i = 1; i < 5; i++) {
            tap(bar.getChildAt(i % 4));
            assertEquals(tabs[i - 1], shown(m).getClass());
        }
        SecurityManager old = System.getSecurityManager();
        // The manager turns System.exit into a SecurityException that carries the status, so the
        // exit can be asserted without stopping the test JVM. The empty checkPermission allows
        // everything else, including restoring the old manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            back(m);
            // The first press only shows the hint toast and keeps the app open.
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            // MainActivity times the presses by the wall clock, which Robolectric's clock doesn't move
            Thread.sleep(2100);
            // More than 2 s later, this counts as a first press again: a second toast and no exit.
            back(m);
            assertEquals(2, ShadowToast.shownToastCount());
            // This press follows the last one within 2 s, so the activity exits with status 0.
            SecurityException exit = assertThrows(SecurityException.class, () -> back(m));
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restored even when an assertion fails, so other tests run under the old manager.
            System.setSecurityManager(old);
        }
    }

    /** Banner, recommended card and the seven buttons. */
    @Test
    public void home() throws Exception {
        MainActivity m = main();
        // The card shows the newest article, number 23.
        assertEquals(zx(23), ((TextView) m.findViewById(R.id.tv_sy_title)).getText().toString());
        final View banner = m.findViewById(R.id.banner);
        // Banner pages 3 then 2: each is awaited by its text and tapped while shown, and it must
        // open its banner/wh/n page with that text as the title.
        for (int n = 3; n > 1; n--) {
            final String t = "首页焦点第" + n + "张：白银投资季";
            waitUntil(() -> texts(banner).contains(t));
            tap(banner);
            started(DetailActivity.class, "url", PAGE + "banner/wh/" + n, "title", t);
        }
        tap(m.findViewById(R.id.bt_tuijian));
        started(DetailActivity.class, "url", PAGE + "zx/314/23", "title", zx(23));
        // ids and want pair by index: each button must start a ZiXunActivity whose title, channel
        // and id extras, joined with spaces, equal want[i]. For example, bt_jxtj_gengduo gives
        // channel 314 and id 0, the list the channel tests open.
        int[] ids = {R.id.bt_yaowen, R.id.bt_yuetoutiao, R.id.bt_shizheng, R.id.bt_shenyuedu, R.id.bt_quanyule,
                R.id.bt_byxy_gengduo, R.id.bt_jxtj_gengduo};
        String[] want = {"要闻 yaowen 0", "粤头条 191 0", "时政 164 0", "深阅读 168 0", "全娱乐 179 0", "白银学院 179 学院",
                "精彩推荐 314 0"};
        for (int i = 0; i < ids.length; i++) {
            tap(m.findViewById(ids[i]));
            Intent it = started(ZiXunActivity.class);
            assertEquals(want[i], it.getStringExtra("title") + " " + it.getStringExtra("channel") + " " + it.getStringExtra("id"));
        }
    }

    /** Channel list: first page, refresh, load-more to the end, tap writes history and opens the page. */
    @Test
    public void channelList() throws Exception {
        ZiXunActivity z = list(R.id.bt_jxtj_gengduo);
        RecyclerView rv = z.findViewById(R.id.rec_liebiao);
        // The title extra set by the button (see home) heads the list screen.
        assertTrue(texts(z.getWindow().getDecorView()).contains("精彩推荐"));
        assertTrue(texts(row(rv, 0)).contains(zx(23)));
        refresh(z);
        // added is taken before the load-more pulls and read after them; 13 is the 10 rows of page
        // 2 plus the 3 rows of page 3.
        int[] added = inserted(rv);
        more(z, 20);
        // Page 3 holds only 3 rows, bringing the list to 23.
        more(z, 23);
        assertEquals(13, added[0]);
        assertTrue(texts(row(rv, 22)).contains(zx(1)));
        // Two pulls past the end add nothing, so the count stays at 23.
        more(z, -1);
        more(z, -1);
        assertEquals(23, count(rv));
        // Row 4 holds article 19 (23 - 4).
        tap(row(rv, 4));
        List<Record> rs = MyApp.getDaoSession().getRecordDao().loadAll();
        // One tap gives exactly one history record, with the tapped article's title and URL.
        assertEquals(1, rs.size());
        assertEquals(zx(19) + PAGE + "zx/314/19", rs.get(0).getTitle() + rs.get(0).getUrl());
        started(DetailActivity.class, "url", PAGE + "zx/314/19", "title", zx(19));
    }

    /** School list: first page from Byzx 18, load-more to 15, tap opens the page. */
    @Test
    public void schoolList() throws Exception {
        ZiXunActivity z = list(R.id.bt_byxy_gengduo);
        RecyclerView rv = z.findViewById(R.id.rec_liebiao);
        assertTrue(texts(row(rv, 0)).contains("白银学院第15课：从零认识白银投资"));
        int[] added = inserted(rv);
        // The school list's second page holds only 5 rows, giving 15 in all.
        more(z, 15);
        assertEquals(5, added[0]);
        tap(row(rv, 14));
        // Row 14, the last, opens byzx/18/1, and this list passes no title to DetailActivity.
        started(DetailActivity.class, "url", PAGE + "byzx/18/1", "title", null);
    }

    static String loaded(DetailActivity d) {
        // The container's first child is the WebView, and Robolectric's shadow reports the URL it
        // last loaded.
        ViewGroup wv = d.findViewById(R.id.webview);
        return shadowOf((android.webkit.WebView) wv.getChildAt(0)).getLastLoadedUrl();
    }

    /** Detail page with and without from_bmob, its menu, back key (other keys don't close it), no url. */
    @Test
    public void detail() throws Exception {
        String url = PAGE + "zx/314/5";
        Intent in = new Intent().putExtra("url", url).putExtra("title", "标题");
        DetailActivity d = start(DetailActivity.class, in);
        assertEquals(url, loaded(d));
        assertEquals("标题", ((TextView) d.findViewById(R.id.title)).getText().toString());
        // Without from_bmob, the menu and its button both stay hidden.
        assertEquals(View.GONE, d.findViewById(R.id.menu).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.menu_bt).getVisibility());
        // A key other than back must leave the activity open.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(d.isFinishing());
        back(d);
        assertTrue(d.isFinishing());
        // The same intent again, now with from_bmob and a share text.
        d = start(DetailActivity.class, new Intent(in).putExtra("from_bmob", true).putExtra("share", "分享地址"));
        // With from_bmob, the web title bar is hidden, and the menu button opens the menu and then
        // hides itself.
        assertEquals(View.GONE, d.findViewById(R.id.web_title).getVisibility());
        tap(d.findViewById(R.id.menu_bt));
        assertEquals(View.VISIBLE, d.findViewById(R.id.menu).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.menu_bt).getVisibility());
        for (int id : new int[]{R.id.refresh_menu, R.id.home_menu, R.id.left_menu, R.id.right_menu}) {
            tap(d.findViewById(id));
        }
        // After these four taps, the last loaded URL is still the first one.
        assertEquals(url, loaded(d));
        tap(d.findViewById(R.id.clear_menu));
        assertEquals("已清除", ShadowToast.getTextOfLatestToast());
        tap(d.findViewById(R.id.qq_menu));
        assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());
        tap(d.findViewById(R.id.share_menu));
        // Sharing starts a chooser that wraps an ACTION_SEND intent carrying the share extra as
        // EXTRA_TEXT.
        Intent c = nextStarted();
        Intent s = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + Intent.ACTION_SEND + "分享地址", c.getAction() + s.getAction() + s.getStringExtra(Intent.EXTRA_TEXT));
        // Without a url extra, the activity finishes during start.
        assertTrue(start(DetailActivity.class, new Intent().putExtra("title", "t")).isFinishing());
    }

    /** Rule: an article row bound again to an article with no image no longer shows the image it had. */
    @Test
    public void rowWithoutImage() throws Exception {
        // Two articles: the first with an image URL, the second with an empty one.
        String json = "{\"data\":[{\"img_url\":\"" + ApiConfig.SERVER + "/img/zx/314/1.png\"},{\"img_url\":\"\"}]}";
        SYAdapter a = new SYAdapter(R.layout.item_shouye_liebiao, new Gson().fromJson(json, ArticleGson.class).getData());
        // One holder is bound twice, as a recycled row is.
        BaseViewHolder h = a.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        ImageView img = h.getView(R.id.img_sy_photo);
        a.onBindViewHolder(h, 0);
        // The image arrives after binding, so the test waits for its drawable before binding
        // again.
        waitUntil(() -> img.getDrawable() != null);
        a.onBindViewHolder(h, 1);
        // Binding the imageless article must clear the drawable left by the first.
        assertNull(img.getDrawable());
    }

    /** Rule: history keeps one row per title, the newest last. */
    @Test
    public void historyOnePerTitle() throws Exception {
        RecyclerView rv = list(R.id.bt_jxtj_gengduo).findViewById(R.id.rec_liebiao);
        List<String> titles = new ArrayList<>();
        // Taps articles 23, 22 and 23. The repeat moves 23 to the end rather than adding a third
        // record, leaving [22, 23].
        for (int i : new int[]{0, 1, 0}) {
            tap(row(rv, i));
        }
        for (Record r : MyApp.getDaoSession().getRecordDao().loadAll()) {
            titles.add(r.getTitle());
        }
        assertEquals(Arrays.asList(zx(22), zx(23)), titles);
    }

    /** Rule: after a refresh, load-more starts again at page 2. */
    @Test
    public void pagesAfterRefresh() throws Exception {
        ZiXunActivity z = list(R.id.bt_jxtj_gengduo);
        more(z, 20);
        refresh(z);
        // One pull after the refresh must fetch page 2 again, giving 20; had paging gone on from
        // page 3, the count would be 13.
        more(z, -1);
        assertEquals(20, count((RecyclerView) z.findViewById(R.id.rec_liebiao)));
    }

    /** Rule: ClickGuard's first tap is never fast; a second tap within 500 ms is dropped. */
    @Test
    public void clickGuard() throws Exception {
        // The clock still reads under 500 ms, so a first call now falls within 500 ms of zero, and
        // isFastClick must still return false.
        assertTrue(SystemClock.elapsedRealtime() < 500);
        final String name = ClickGuard.class.getName();
        // Defines ClickGuard a second time from its class file, giving a class whose static state
        // is new and untouched by earlier clicks in this JVM. Every other class is left to the
        // parent loader.
        ClassLoader fresh = new ClassLoader(ClickGuard.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String n, boolean r) throws ClassNotFoundException {
                if (!n.equals(name)) {
                    return super.loadClass(n, r);
                }
                try (InputStream in = getParent().getResourceAsStream(n.replace('.', '/') + ".class")) {
                    byte[] b = in.readAllBytes();
                    return defineClass(n, b, 0, b.length);
                } catch (java.io.IOException e) {
                    throw new ClassNotFoundException(n, e);
                }
            }
        };
        // isFastClick is static, so it is invoked with a null receiver on the fresh class.
        assertEquals(false, fresh.loadClass(name).getMethod("isFastClick").invoke(null));
        View b = main().findViewById(R.id.bt_yaowen);
        tap(b);
        assertNotNull(nextStarted());
        // Clicks made at once and 499 ms later are both dropped; one more millisecond, 500 ms in
        // all, lets the next click through.
        b.performClick();
        step(499);
        b.performClick();
        assertNull(nextStarted());
        step(1);
        b.performClick();
        assertNotNull(nextStarted());
    }

    /** Rule: formatTime(unix seconds) is yyyy-MM-dd HH:mm in the default time zone. */
    @Test
    public void formatTime() {
        TimeZone old = TimeZone.getDefault();
        try {
            // A fixed zone keeps the expected string the same on every machine, and finally
            // restores the old one.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
            // 1717247100 is 47100 s (13:05) past a UTC midnight, which shows as 21:05 at UTC+8.
            assertEquals("2024-06-01 21:05", ClickGuard.formatTime(1717247100));
        } finally {
            TimeZone.setDefault(old);
        }
    }
}
