/*
 * Robolectric tests of the account flows, mostly starting from a MainActivity on bottom tab 3 (我的)
 * built by AppTest.tab and driven by taps and typed text. Server answers come from StubServer at
 * ApiConfig.API_URL. The private helpers at the end post straight to that address, so accounts can
 * be registered or a password checked without the UI. Every test that registers uses its own phone
 * number, so accounts made by one test never collide with another's.
 */
package com.valnerix.wj.jrbd;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valnerix.wj.jrbd.Activity.*;
import com.valnerix.wj.jrbd.Gson.Record;
import com.valnerix.wj.jrbd.Gson.RecordDao;
import com.valnerix.wj.jrbd.Utils.ApiConfig;
import com.xmybao.wj.jrbd.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import server.StubServer;

/** The 我的 tab and the account screens with their rules. */
public class AccountTest extends AppTest {

    /** Logged in, 我的 shows the name; toasts, history, about, clear-cache and logout dialogs. */
    @Test
    public void woDe() throws Exception {
        // Seeding the token and user fields makes 我的 render as logged in, showing user_user in
        // tv_name1, without any login request.
        prefs().edit().putString("phone", "13800138000").putString("password", "123456").putString("token", "t")
                .putString("user_id", "1").putString("user_user", "白银用户").putString("user_phone", "13800138000").commit();
        MainActivity m = tab(null, 3);
        assertEquals("白银用户", text(m, R.id.tv_name1));
        assertEquals(View.GONE, m.findViewById(R.id.tv_name2).getVisibility());
        tapToast(m, R.id.bt_my_xiaoxi, "暂无消息");
        tapToast(m, R.id.bt_my_fabu, "暂无发布");
        tapToast(m, R.id.bt_my_bbgx, "已经是最新版本");
        tap(m.findViewById(R.id.bt_my_liulan));
        started(RecordActivity.class);
        tap(m.findViewById(R.id.bt_my_obout));
        started(OboutActivity.class);
        // A record row and a cache file are created just before 清除缓存, so cancel and confirm can be
        // told apart: cancel keeps both, while confirm removes the row and the file's parent
        // directory.
        RecordDao dao = MyApp.getDaoSession().getRecordDao();
        dao.insert(new Record(2, "t", "", "u"));
        File f = new File(m.getCacheDir(), "d/x");
        f.getParentFile().mkdirs();
        assertTrue(f.createNewFile());
        tap(m.findViewById(R.id.bt_my_qchc));
        // dialogTap returns the dialog it tapped, so its dismissal can be checked after 取消.
        Dialog d = dialogTap("取消");
        assertFalse(d.isShowing());
        assertEquals(1, dao.count());
        assertTrue(f.exists());
        tap(m.findViewById(R.id.bt_my_qchc));
        dialogTap("确定");
        assertEquals(0, dao.count());
        // The parent d is checked rather than only x, because the clear also removes directories
        // below the cache root, not just files.
        assertFalse(f.getParentFile().exists());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        tap(m.findViewById(R.id.bt_login));
        dialogTap("确定");
        // Confirming logout empties the whole prefs file, not only the token.
        assertTrue(prefs().getAll().isEmpty());
        started(LoginActivity.class);
    }

    /** 我的 → 登录 → typed credentials log in: prefs saved (not the password), MainActivity restarted. */
    @Test
    public void login() throws Exception {
        MainActivity m = tab(null, 3);
        LoginActivity l = loginScreen(m);
        type(l, R.id.edt_phone, "13800138000");
        type(l, R.id.edt_password, "123456");
        tap(l.findViewById(R.id.bt_login));
        // Login answers asynchronously, so waitUntil pumps the main looper until the reply has
        // stored a token.
        waitUntil(() -> !pref("token").isEmpty());
        assertEquals("13800138000", pref("phone"));
        // After a typed login the password is stored as empty and only the phone is kept.
        assertEquals("", pref("password"));
        assertEquals("1", pref("user_id"));
        assertEquals("白银用户", pref("user_user"));
        assertEquals("13800138000", pref("user_phone"));
        // Both the MainActivity the flow began from and the login screen must be finishing,
        // replaced by a newly started MainActivity.
        assertTrue(m.isFinishing() && l.isFinishing());
        started(MainActivity.class);
    }

    /** 注册 from the login screen: SMS code with countdown, register, then the phone logs in. */
    @Test
    public void register() throws Exception {
        String p = "13600000010";
        Activity r = screen(loginScreen(tab(null, 3)), R.id.bt_registered, RegisteredActivity.class);
        sendCode(r, p);
        // StubServer.lastCode returns the code the server issued for this phone, so the test types
        // what a user would receive by SMS.
        type(r, R.id.edt_code, StubServer.lastCode(p));
        type(r, R.id.edt_password, "pw1010");
        tap(r.findViewById(R.id.bt_zhuce));
        waitUntil(r::isFinishing);
        assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
        // logsIn checks the new password against the server directly, independent of the UI.
        assertTrue(logsIn(p, "pw1010"));
    }

    /** 忘记密码 from the login screen resets a registered user's password. */
    @Test
    public void forgotPassword() throws Exception {
        String p = "13600000011";
        // register goes straight to the server, so the account exists before any screen opens.
        register(p, "old111");
        Activity f = screen(loginScreen(tab(null, 3)), R.id.bt_wangjimima, ForgotPDActivity.class);
        sendCode(f, p);
        type(f, R.id.edt_code, StubServer.lastCode(p));
        type(f, R.id.edt_password, "new111");
        tap(f.findViewById(R.id.bt_zhuce));
        waitUntil(f::isFinishing);
        assertEquals("修改成功，请登录", ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn(p, "new111"));
    }

    /** 我的 → 修改密码 changes the password and opens the login screen. */
    @Test
    public void changePassword() throws Exception {
        String p = "13600000012";
        register(p, "old112");
        // signIn logs in through saved credentials and returns a new MainActivity on 我的, whose
        // 修改密码 button opens XGPWActivity.
        Activity x = screen(signIn(p, "old112"), R.id.bt_my_xgmm, XGPWActivity.class);
        type(x, R.id.edt_xinpd1, "new112");
        type(x, R.id.edt_xinpd2, "new112");
        tap(x.findViewById(R.id.bt_xiugai));
        // Success is recognised by its toast text, and only after that is the LoginActivity start
        // checked.
        waitUntil(() -> "密码修改成功，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        started(LoginActivity.class);
        assertTrue(logsIn(p, "new112"));
    }

    /**
     * 我的收藏: empty view for a new user; list, tap, load-more to the end, long-press delete, consumed so no tap
     * follows it (a load-more then reaches the rest), refresh, and deleting the last leaves no row.
     */
    @Test
    public void collections() throws Exception {
        // The fresh account shows the empty view, while the seeded account has 12 collections
        // served 10 per page.
        register("13600000013", "pw1013");
        Activity c = screen(signIn("13600000013", "pw1013"), R.id.bt_my_collect, MyCollectActivity.class);
        waitUntil(() -> c.findViewById(R.id.zanwushangcang).getVisibility() == View.VISIBLE);
        Activity a = screen(signIn("13800138000", "123456"), R.id.bt_my_collect, MyCollectActivity.class);
        RecyclerView rv = a.findViewById(R.id.rec_mycollect);
        View layout = a.findViewById(R.id.refreshLayout);
        // The first page holds 10 rows.
        waitUntil(() -> count(rv) == 10);
        View row = row(rv, 0);
        String title = text(row, R.id.tv_yw_title);
        tap(row);
        // The detail screen gets the tapped row's title and a url under the server's /page/ path.
        Intent d = started(DetailActivity.class, "title", title);
        assertTrue(d.getStringExtra("url").startsWith(ApiConfig.SERVER + "/page/"));
        // inserted watches this adapter, so added being 2 proves load-more appended rows to the
        // same adapter (10 + 2 = 12) rather than replacing it.
        int[] added = inserted(rv);
        pullUp(layout, rv);
        waitUntil(() -> count(rv) == 12);
        assertEquals(2, added[0]);
        // A delete shows up as a new adapter with 10 rows: after removing one of 12, the list
        // reloads its first page, which is 10 of the remaining 11.
        RecyclerView.Adapter before = rv.getAdapter();
        assertTrue(row(rv, 0).performLongClick());
        waitUntil(() -> rv.getAdapter() != before && count(rv) == 10);
        assertNotEquals(title, text(row(rv, 0), R.id.tv_yw_title));
        // With 11 collections left, the first load-more adds the 11th row and a second adds
        // nothing, so the count stays 11.
        pullUp(layout, rv);
        waitUntil(() -> count(rv) == 11);
        pullUp(layout, rv);
        settle();
        assertEquals(11, count(rv));
        RecyclerView.Adapter old = rv.getAdapter();
        // row(rv, 0) scrolls back to the top, so the downward pull of 600 px refreshes instead of
        // scrolling the list.
        row(rv, 0);
        pull(layout, 600);
        waitUntil(() -> rv.getAdapter() != old && count(rv) == 10);
        // Eleven long presses delete every remaining collection. Each one waits for the adapter to
        // be replaced, so the next press lands on the reloaded first row.
        for (int left = 11; left > 0; left--) {
            RecyclerView.Adapter shown = rv.getAdapter();
            row(rv, 0).performLongClick();
            waitUntil(() -> rv.getAdapter() != shown);
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.zanwushangcang).getVisibility());
        // The last delete leaves no row laid out at all, not just the empty view showing over old
        // rows.
        assertEquals(0, rv.getChildCount());
    }

    /** 浏览记录: empty view, then database rows newest on top; a tap opens that record. */
    @Test
    public void history() throws Exception {
        RecordDao dao = MyApp.getDaoSession().getRecordDao();
        // deleteAll guarantees the record table is empty, so the first RecordActivity shows
        // zanwujilu.
        dao.deleteAll();
        MainActivity m = tab(null, 3);
        Activity e = screen(m, R.id.bt_my_liulan, RecordActivity.class);
        assertEquals(View.VISIBLE, e.findViewById(R.id.zanwujilu).getVisibility());
        dao.insert(new Record(2, "旧文章", "", "http://x/old"));
        dao.insert(new Record(2, "新文章", "", "http://x/new"));
        // A new RecordActivity is opened so that the list is read after the two inserts.
        Activity r = screen(m, R.id.bt_my_liulan, RecordActivity.class);
        assertEquals(View.GONE, r.findViewById(R.id.zanwujilu).getVisibility());
        RecyclerView rv = r.findViewById(R.id.rec_mycollect);
        settle();
        // The topmost row is chosen by its top edge rather than by child index, so the check holds
        // whatever order the layout added children in; it must be the later insert.
        View top = rv.getChildAt(0);
        for (int i = 1; i < rv.getChildCount(); i++) top = rv.getChildAt(i).getTop() < top.getTop() ? rv.getChildAt(i) : top;
        assertEquals("新文章", text(top, R.id.tv_yw_title));
        tap(top);
        Intent d = started(DetailActivity.class);
        assertEquals("新文章", d.getStringExtra("title"));
        assertEquals("http://x/new", d.getStringExtra("url"));
    }

    /**
     * Login rules: empty fields, a wrong password's server message; saved credentials log in at start, also with no main
     * page in this process, and the password is then dropped.
     */
    @Test
    public void loginRules() throws Exception {
        // Each empty-field toast comes from a check made during the tap itself, as tapToast
        // expects exactly one new toast right after the click.
        LoginActivity l = loginScreen(tab(null, 3));
        tapToast(l, R.id.bt_login, "请输入手机号");
        type(l, R.id.edt_phone, "13800138000");
        tapToast(l, R.id.bt_login, "请输入密码");
        type(l, R.id.edt_password, "bad");
        tap(l.findViewById(R.id.bt_login));
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login writes nothing to prefs.
        assertTrue(prefs().getAll().isEmpty());
        prefs().edit().putString("phone", "13800138000").putString("password", "123456").commit();
        // With MainActivity.instance cleared there is no main page in the process, yet
        // LoginActivity started directly must still log in from the saved phone and password and
        // start MainActivity.
        MainActivity.instance = null;
        start(LoginActivity.class, null);
        waitUntil(() -> "白银用户".equals(pref("user_user")));
        // The saved password is overwritten with an empty string once the automatic login
        // succeeds.
        assertEquals("", pref("password"));
        started(MainActivity.class);
    }

    /** Register and forgot-password rules: phone checks, known/unknown phone, a wrong code. */
    @Test
    public void codeRules() throws Exception {
        register("13600000014", "pw1014");
        LoginActivity l = loginScreen(tab(null, 3));
        Activity f = screen(l, R.id.bt_wangjimima, ForgotPDActivity.class);
        Activity r = screen(l, R.id.bt_registered, RegisteredActivity.class);
        // Both screens apply the same phone checks at tap time: an empty field, then the
        // seven-digit 1360000, which is rejected as the wrong format.
        for (Activity a : new Activity[]{f, r}) {
            tapToast(a, R.id.tv_yanzhengma, "请输入您的手机号");
            type(a, R.id.edt_phone, "1360000");
            tapToast(a, R.id.tv_yanzhengma, "请输入您的正确格式手机号");
        }
        // Forgot-password refuses a phone with no account and registration refuses an existing
        // one. Both answers come from the server, hence the waits.
        type(f, R.id.edt_phone, "13600000015");
        tap(f.findViewById(R.id.tv_yanzhengma));
        waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        type(r, R.id.edt_phone, "13800138000");
        tap(r.findViewById(R.id.tv_yanzhengma));
        waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // A valid send followed by the wrong code x makes registration fail with 验证码错误.
        sendCode(r, "13600000016");
        type(r, R.id.edt_code, "x");
        type(r, R.id.edt_password, "pw1016");
        tap(r.findViewById(R.id.bt_zhuce));
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // On the forgot screen a wrong code neither finishes the screen nor changes the password,
        // so the old password still logs in.
        sendCode(f, "13600000014");
        type(f, R.id.edt_code, "x");
        type(f, R.id.edt_password, "new1014");
        tap(f.findViewById(R.id.bt_zhuce));
        settle();
        assertFalse(r.isFinishing() || f.isFinishing());
        assertTrue(logsIn("13600000014", "pw1014"));
    }

    /** Change-password rules: empty fields and a mismatch toast and send nothing. */
    @Test
    public void changePasswordRules() throws Exception {
        // A token and user_id are seeded so the 修改密码 button, which is guarded when logged out,
        // opens its screen.
        prefs().edit().putString("token", "t").putString("user_id", "1").commit();
        Activity x = screen(tab(null, 3), R.id.bt_my_xgmm, XGPWActivity.class);
        tapToast(x, R.id.bt_xiugai, "新密码不能为空");
        type(x, R.id.edt_xinpd1, "a1");
        tapToast(x, R.id.bt_xiugai, "请再输入一遍");
        type(x, R.id.edt_xinpd2, "a2");
        tapToast(x, R.id.bt_xiugai, "两次输入不一致，请重新输入");
        settle();
        // nextStarted being null shows that none of the rejected attempts started a screen.
        assertNull(nextStarted());
    }

    /** 我的 logged out: 登录/注册 shown; the guarded buttons toast 暂未登陆 and open nothing. */
    @Test
    public void woDeGuards() throws Exception {
        MainActivity m = tab(null, 3);
        assertEquals("登录/注册", text(m, R.id.tv_name1));
        assertEquals(View.VISIBLE, m.findViewById(R.id.tv_name2).getVisibility());
        // Each guarded button must toast exactly once; bt_login is the same button that logs out
        // in woDe.
        for (int id : new int[]{R.id.bt_setting, R.id.bt_my_collect, R.id.bt_my_yjfk, R.id.bt_my_xgmm, R.id.bt_login}) {
            tapToast(m, id, "暂未登陆");
        }
        assertNull(nextStarted());
    }

    /**
     * Opens the login screen through 我的's bt_denglu and returns the live activity built from the
     * recorded Intent.
     */
    private static LoginActivity loginScreen(MainActivity m) {
        return screen(m, R.id.bt_denglu, LoginActivity.class);
    }

    /**
     * The 重新发送Ns countdown on the code button is taken as the sign that the code request
     * succeeded, so a later lastCode lookup finds a code.
     */
    private static void sendCode(Activity a, String phone) throws Exception {
        type(a, R.id.edt_phone, phone);
        tap(a.findViewById(R.id.tv_yanzhengma));
        waitUntil(() -> text(a, R.id.tv_yanzhengma).matches("重新发送\\d+s"));
    }

    /**
     * Taps the view with this text in the most recent dialog that Robolectric's ShadowDialog
     * recorded, and returns that dialog.
     */
    private static Dialog dialogTap(String action) {
        Dialog d = ShadowDialog.getLatestDialog();
        tap(withText(d.getWindow().getDecorView(), action));
        return d;
    }

    /**
     * Asserts that the tap produced exactly one toast by the time tap returns, with this text; a
     * toast that appears only after a server reply fails the count check.
     */
    private static void tapToast(Activity a, int id, String toast) {
        int n = ShadowToast.shownToastCount();
        tap(a.findViewById(id));
        assertEquals(n + 1, ShadowToast.shownToastCount());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Registers directly through the API: the Sms call makes the server issue a code, which
     * lastCode then supplies to the Register call.
     */
    private static void register(String phone, String pwd) throws Exception {
        post("service", "App.User_User.Sms", "phone", phone);
        post("service", "App.User_User.Register", "phone", phone, "code", StubServer.lastCode(phone), "pwd", pwd);
    }

    private static boolean logsIn(String phone, String pwd) throws Exception {
        // Success is judged only by the reply text containing "code":200; the JSON is not parsed.
        return post("service", "App.User_User.Login", "phone", phone, "pwd", pwd).contains("\"code\":200");
    }

    /**
     * Builds a form body from alternating key and value arguments, always led by type=jrbd and
     * URL-encoding only the values; for example, post("service","X","phone","1") sends
     * type=jrbd&service=X&phone=1. An odd argument count throws ArrayIndexOutOfBoundsException.
     */
    private static String post(String... kv) throws Exception {
        StringBuilder b = new StringBuilder("type=jrbd");
        for (int i = 0; i < kv.length; i += 2) {
            b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // setDoOutput makes HttpURLConnection send a POST to API_URL. getInputStream throws on an
        // HTTP error status, so such replies end the test with an exception.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiConfig.API_URL).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(b.toString().getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }
}
