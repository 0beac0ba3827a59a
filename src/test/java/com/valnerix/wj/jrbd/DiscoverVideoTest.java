/*
 * Robolectric tests of the 发现 tab (1) and the video tab (2), and of the settings, feedback and
 * about screens reached from 我的. All data comes from StubServer, whose generated titles are
 * compared exactly, and every URL is checked against ApiConfig.SERVER. page selects pager pages by
 * their tab title, and list waits for a list to reach an exact row count. edge drags the enclosing
 * page to one end before a pull, so that the refresh layout rather than the page handles the
 * gesture.
 */
package com.valnerix.wj.jrbd;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.valnerix.wj.jrbd.Activity.*;
import com.valnerix.wj.jrbd.Utils.ApiConfig;
import com.xmybao.wj.jrbd.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.HashSet;
import java.util.Set;

public class DiscoverVideoTest extends AppTest {
    private static final String S = ApiConfig.SERVER;

    /**
     * FaXian tab: banner, topic strip, five channel tabs; drags on a list scroll the whole page, a pull up at its
     * end loads more, a pull down at its top refreshes (load-more then starts again at page 2); row tap. On a phone's
     * screen, where the list shows at the top.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void faXian() throws Exception {
        // shown gives tab 1's only visible fragment, whose root holds the banner, the topic strip
        // and the channel pager.
        View root = shown(tab(null, 1)).getView();
        // The banner's child at index 1 is its caption; text there means the banner data has
        // arrived.
        TextView title = (TextView) ((ViewGroup) root.findViewById(R.id.banner)).getChildAt(1);
        waitUntil(() -> title.length() > 0);
        Set<String> seen = new HashSet<>();
        // Three reads 3000 ms of looper time apart must see all three captions, so the banner
        // advances on its own within that interval.
        for (int i = 0; i < 3; i++) {
            seen.add(title.getText().toString());
            step(3000);
        }
        for (int n = 1; n <= 3; n++) assertTrue(seen.contains("发现精选第" + n + "张：白银专题活动"));
        tap(root.findViewById(R.id.banner));
        String t = title.getText().toString();
        // The url ends with the caption's character at index 5; for example, a caption 发现精选第2张…
        // gives /page/banner/yy/2.
        started(DetailActivity.class, "title", t, "url", S + "/page/banner/yy/" + t.charAt(5));

        // The strip must hold exactly two topics before its texts are read.
        RecyclerView strip = list(root, R.id.rec_by_zhuanti, 2);
        assertTrue(texts(strip).containsAll(asList("2024白银投资全攻略", "光伏需求与白银")));
        tap(row(strip, 0));
        // The topic's key arrives as the title extra.
        started(ZhuanTiActivity.class, "title", "zt-silver-2024");

        String[] tabs = {"现货白银", "白银T+D", "纸白银", "白银期货", "银币"};
        String[] first = {"白银行情快讯第13条：现货白银小幅上扬", "白银分析第3篇：技术面支撑位解读", "白银百科第3篇：白银的工业用途",
                "机构观点第4篇：下半年银价展望", "白银故事第3篇：银币收藏入门"};
        int[] counts = {10, 3, 3, 4, 3};
        View page = null;
        // Tabs are visited last to first, so the loop ends on 现货白银, whose page the rest of the
        // test uses; counts are each channel's first-page size.
        for (int i = 4; i >= 0; i--) {
            page = page(root, tabs[i]);
            assertTrue(texts(row(list(page, R.id.rec_liebiao, counts[i]), 0)).contains(first[i]));
        }
        RecyclerView rv = page.findViewById(R.id.rec_liebiao);
        View refresh = page.findViewById(R.id.refreshLayout);
        int[] added = inserted(rv);
        // edge first scrolls the whole page to its end so the refresh layout is fully reached, and
        // the pull up then loads more.
        edge(root, refresh, -300);
        pull(refresh, -300);
        waitUntil(() -> count(rv) == 13);
        // The first page showed 10 rows and load-more appends 3, giving 13. The list runs newest
        // first, from 第13条 at row 0 to 第1条 at row 12.
        assertEquals(3, added[0]);
        View last = row(rv, 12);
        assertTrue(texts(last).contains("白银行情快讯第1条：现货白银小幅上扬"));
        Rect onScreen = new Rect();
        // The new last row starts off screen and is shown only after edge drags again, so drags on
        // the list scroll the outer page.
        assertFalse(last.getGlobalVisibleRect(onScreen));
        edge(root, refresh, -300);
        assertTrue(last.getGlobalVisibleRect(onScreen));
        // A second load-more at the true end adds nothing and the count stays 13.
        pull(refresh, -300);
        settle();
        assertEquals(13, count(rv));
        Object old = rv.getAdapter();
        // The page sits at its end here, so a pull down only scrolls the page and the adapter
        // remains the same object.
        pull(refresh, 300);
        settle();
        assertSame(old, rv.getAdapter());
        // With the page brought back to its top, the pull down refreshes, producing a new adapter
        // that holds the first 10 rows again.
        edge(root, refresh, 300);
        pull(refresh, 300);
        waitUntil(() -> rv.getAdapter() != old && count(rv) == 10);
        tap(row(rv, 1));
        // Row 1 is 第12条 because the list runs newest first; the title, url and channel extras are
        // all passed to the detail screen.
        started(DetailActivity.class, "title", "白银行情快讯第12条：现货白银小幅上扬", "url", S + "/page/byzx/9/12", "channel", "9");
        // Reaching 13 again shows that load-more restarted at page 2 after the refresh instead of
        // continuing past the end.
        edge(root, refresh, -300);
        pull(refresh, -300);
        waitUntil(() -> count(rv) == 13);
    }

    /** Topic strip tap → ZhuanTiActivity sections → ZhuanTiOneActivity items → DetailActivity. */
    @Test
    public void topics() throws Exception {
        // Row 1 of the two-row strip is the second topic, whose key zt-industry arrives as the
        // title extra.
        tap(row(list(shown(tab(null, 1)).getView(), R.id.rec_by_zhuanti, 2), 1));
        ZhuanTiActivity zt = start(ZhuanTiActivity.class, started(ZhuanTiActivity.class, "title", "zt-industry"));
        // The topic screen lists its two sections, and tapping row 1 opens ZhuanTiOneActivity for
        // 专家访谈.
        RecyclerView sections = list(zt.getWindow().getDecorView(), R.id.rec_liebiao, 2);
        assertTrue(texts(sections).containsAll(asList("产业链", "专家访谈")));
        tap(row(sections, 1));
        ZhuanTiOneActivity one = start(ZhuanTiOneActivity.class, started(ZhuanTiOneActivity.class));
        assertEquals("专家访谈", ((TextView) one.findViewById(R.id.tv_zt_title)).getText().toString());
        // The section's articles appear newest first, so row 1 is 第1期, whose detail url is
        // checked.
        RecyclerView items = list(one.getWindow().getDecorView(), R.id.rec_liebiao, 2);
        assertTrue(texts(items).containsAll(asList("专家访谈第2期", "专家访谈第1期")));
        tap(row(items, 1));
        started(DetailActivity.class, "url", S + "/page/zt/zt-industry/1/1");
    }

    /** Topics: a topic key the server doesn't know leaves ZhuanTiActivity's list empty. */
    @Test
    public void unknownTopic() throws Exception {
        ZhuanTiActivity zt = start(ZhuanTiActivity.class, new Intent().putExtra("title", "zt-none"));
        settle();
        // For an unknown key no adapter is ever set, so the list keeps a null adapter rather than
        // an empty one.
        assertNull(((RecyclerView) zt.findViewById(R.id.rec_liebiao)).getAdapter());
    }

    /** Video tab lists → VedioActivity shows the title, poster until prepared, plays the mp4. */
    @Test
    public void videos() throws Exception {
        View root = shown(tab(null, 2)).getView();
        // The top list must hold exactly 3 videos.
        RecyclerView top = list(root, R.id.rec_ss_vedio, 3);
        assertTrue(texts(top).contains("白银早评视频第3期"));
        String[] tabs = {"贵金属", "原油", "期货", "现货", "基金"};
        String[] first = {"名家讲银第3讲", "行情直播回放第3场", "新手课堂第3课", "交易技巧第3集", "财经访谈第3期"};
        RecyclerView grid = null;
        // Each channel page must hold 3 videos, with the 第3 item among them; grid ends as the list
        // of the last tab, 基金.
        for (int i = 0; i < 5; i++) {
            grid = list(page(root, tabs[i]), R.id.rec_liebiao, 3);
            assertTrue(texts(grid).contains(first[i]));
        }
        // Row 1 of that list is 财经访谈第2期, whose mp4 and img URLs sit under /media/video and
        // /img/video.
        tap(row(grid, 1));
        started(VedioActivity.class, "title", "财经访谈第2期", "mp4", S + "/media/video/227/2.mp4", "img", S + "/img/video/227/2.png");
        tap(row(top, 0));
        VedioActivity v = start(VedioActivity.class, started(VedioActivity.class, "title", "白银早评视频第3期",
                "mp4", S + "/media/video/228/3.mp4", "img", S + "/img/video/228/3.png"));
        assertTrue(texts(v.getWindow().getDecorView()).contains("白银早评视频第3期"));
        VideoView video = v.findViewById(R.id.video_view);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(S + "/media/video/228/3.mp4", shadow.getVideoURIString());
        View poster = v.findViewById(R.id.img_poster);
        assertEquals(View.VISIBLE, poster.getVisibility());
        // Calling the registered OnPreparedListener by hand simulates ready media, after which the
        // poster hides and playback starts.
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, poster.getVisibility());
        assertTrue(video.isPlaying());
    }

    /** Logged in, 我的 opens settings (name, phone), feedback (empty and blank toasts, submit) and about. */
    @Test
    public void settingsFeedbackAbout() throws Exception {
        MainActivity me = signIn("13800138000", "123456");
        SettingActivity set = screen(me, R.id.bt_setting, SettingActivity.class);
        assertTrue(texts(set.getWindow().getDecorView()).containsAll(asList("白银用户", "13800138000")));
        FanKuiActivity fk = screen(me, R.id.bt_my_yjfk, FanKuiActivity.class);
        // An empty field toasts during the tap itself, but the spaces-only text gets its toast
        // only after a wait.
        tap(fk.findViewById(R.id.bt_submit));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(fk, R.id.edt_content, "  ");
        tap(fk.findViewById(R.id.bt_submit));
        waitUntil(() -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        type(fk, R.id.edt_content, "希望增加行情提醒");
        tap(fk.findViewById(R.id.bt_submit));
        // An accepted submission finishes the screen and shows the thanks toast.
        waitUntil(fk::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        OboutActivity about = screen(me, R.id.bt_my_obout, OboutActivity.class);
        assertEquals("白银资讯 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    /** Taps the pager tab with that title; returns the selected page's view. */
    private static View page(View root, String title) {
        // getItem must hand back the fragment already shown for that position, with its view
        // created, for getView to return the selected page.
        tap(withText(root, title));
        ViewPager vp = root.findViewById(R.id.vp);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getView();
    }

    /** Drags on the view, 300 px at a time, until the page can't scroll further that way (dy < 0: to its end). */
    private static void edge(View page, View on, int dy) {
        // A pull up (dy < 0) moves toward the end, so for dy -300 the check is
        // canScrollVertically(1); after at most 20 drags the assert below decides.
        for (int i = 0; i < 20 && page.canScrollVertically(-Integer.signum(dy)); i++) {
            pull(on, dy);
        }
        assertFalse(page.canScrollVertically(-Integer.signum(dy)));
    }

    /** Waits until the list holds n rows and shows row 0. */
    private static RecyclerView list(View root, int id, int n) throws Exception {
        RecyclerView rv = root.findViewById(id);
        // row(rv, 0) also scrolls the list to its top, so lists are returned showing their first
        // row.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n && row(rv, 0) != null);
        return rv;
    }


}
