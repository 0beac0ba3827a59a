/*
 * Shows a web page passed in through intent extras in a WebView, with an optional floating button
 * that the user can drag and that expands into a menu of navigation, share, refresh and contact
 * actions. onCreate runs initViews, then readIntent, which reads url, share and title and either
 * starts loading url or finishes the activity. Only when url is non-null does it go on to
 * setupWebView and setupMenuDrag. The touch listener and the click listener on the floating button
 * share the fields dragged and touchStartX/Y, so a drag is not taken as a tap. The back key and
 * the left and right menu buttons walk the WebView history, and onDestroy releases the WebView.
 */
package com.valnerix.wj.jrbd.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.xmybao.wj.jrbd.R;

import java.util.List;

/**
 * 加载h5页面
 */
public class DetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Cleared on ACTION_DOWN and set on ACTION_MOVE when the raw position changed; because the
     * touch listener returns false the click still fires after a drag, and the click listener
     * reads this flag to ignore it.
     */
    private boolean dragged;
    /**
     * Display size in pixels, read once in setupMenuDrag; these are the bounds the dragged button
     * is clamped to and the edges it snaps to on release.
     */
    private int screenWidth, screenHeight;
    /**
     * Raw screen coordinates of the previous touch event, reset after every move so each
     * ACTION_MOVE applies only the delta since the last one.
     */
    private int touchStartX, touchStartY;
    /**
     * url is loaded at start and again by the home button; share is the text the share button
     * sends and is null when the intent has no share extra.
     */
    private String url, share, title;
    /**
     * Expanded menu panel; it and menuButton are shown alternately by setMenuVisible.
     */
    private View menu;
    private Button menuButton, clearButton, shareButton, leftButton, qqButton, rightButton, homeButton, refreshButton;
    private TextView loadingView, titleView;
    private WebView webView;
    private ProgressBar progressBar;
    private View webTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Must run before readIntent, which writes to titleView, webView and the menu views looked
        // up here.
        initViews(); //初始化控件
        readIntent(); //解析数据
        // url is null when the intent has no url extra or a null one, and finish() has already
        // been called, so the setup below is skipped.
        if (url == null) { //没有网页路径时页面已关闭
            return;
        }
        setupWebView(); //设置WebView
        setupMenuDrag(); //设置浮动按键
    }

    /**
     * Routes clicks of the back bar and seven menu buttons to onClick; menuButton and menu get
     * their own listeners later in setupMenuDrag.
     */
    private void initViews() {
        menu = findViewById(R.id.menu);
        menuButton = findViewById(R.id.menu_bt);
        clearButton = findViewById(R.id.clear_menu);
        shareButton = findViewById(R.id.share_menu);
        leftButton = findViewById(R.id.left_menu);
        qqButton = findViewById(R.id.qq_menu);
        rightButton = findViewById(R.id.right_menu);
        homeButton = findViewById(R.id.home_menu);
        refreshButton = findViewById(R.id.refresh_menu);
        titleView = findViewById(R.id.title);
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progress_bar);
        loadingView = findViewById(R.id.loading);
        webTitleView = findViewById(R.id.web_title);
        findViewById(R.id.go_back).setOnClickListener(this);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    private void setupMenuDrag() {
        DisplayMetrics metrics = getResources().getDisplayMetrics(); //获取屏幕宽高
        screenWidth = metrics.widthPixels; //屏幕宽
        screenHeight = metrics.heightPixels; //屏幕高
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A gesture that moved ends with dragged true, so the click at the end of a drag
                // does not open the menu.
                if (!dragged) { //判断是否是拖动事件
                    // false expands: the menu panel becomes visible and the floating button
                    // disappears.
                    setMenuVisible(false);
                    Animation anim = AnimationUtils.loadAnimation(getApplication(), R.anim.menu_anim);
                    menu.startAnimation(anim);
                }
            }
        });
        // Tapping the open panel collapses it back to the button; fillAfter keeps the scale-down
        // animation's last frame once it ends.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "------------menu click");
                Animation anim = AnimationUtils.loadAnimation(getApplication(), R.anim.menu_scale_down);
                anim.setFillAfter(true);
                menu.startAnimation(anim);
                setMenuVisible(true);
            }
        });
        menuButton.setOnTouchListener(new View.OnTouchListener() {
            // Button height captured at ACTION_DOWN, used on release to size the button when it is
            // docked to an edge.
            private int menuHeight;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Every gesture starts as a tap until a move with a changed position is
                        // seen.
                        dragged = false;
                        touchStartX = (int) event.getRawX();
                        touchStartY = (int) event.getRawY();
                        menuHeight = menuButton.getHeight();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - touchStartX;
                        int dy = (int) event.getRawY() - touchStartY;
                        // A MOVE whose raw position equals the previous one leaves the gesture
                        // counted as a tap.
                        if (touchStartX == (int) event.getRawX() && touchStartY == (int) event.getRawY()) {
                            dragged = false;
                        } else {
                            dragged = true;
                        }
                        // New bounds are the current ones shifted by the delta; e.g. a button at
                        // left 50 moved by dx −80 gives l = −30, which the clamp below sets to 0
                        // with r equal to the width.
                        int l = v.getLeft() + dx;
                        int b = v.getBottom() + dy;
                        int r = v.getRight() + dx;
                        int t = v.getTop() + dy;
                        //下面判断移动是否超出屏幕
                        if (l < 0) {
                            l = 0;
                            r = l + v.getWidth();
                        }
                        if (r > screenWidth) {
                            r = screenWidth;
                            l = r - v.getWidth();
                        }
                        if (t < 0) {
                            t = 0;
                            b = t + v.getHeight();
                        }
                        if (b > screenHeight) {
                            b = screenHeight;
                            t = b - v.getHeight();
                        }
                        // layout() sets the bounds directly; the view's layout params are not
                        // changed.
                        v.layout(l, t, r, b);
                        // Measuring the next MOVE from here keeps deltas from adding up twice.
                        touchStartX = (int) event.getRawX();
                        touchStartY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release, w and h are the movement since the last MOVE, usually zero
                        // or small, added to the current bounds before snapping.
                        int w = (int) event.getRawX() - touchStartX;
                        int h = (int) event.getRawY() - touchStartY;
                        int left = v.getLeft() + w;
                        int top = v.getTop() + h;
                        int right = v.getRight() + w;
                        int bottom = v.getBottom() + h;
                        //判断是否靠近某一侧边缘
                        if (left < screenWidth / 2) {
                            if (top < 100) {
                                v.layout(left, 0, right, menuHeight);
                            } else if (bottom > screenHeight - 200) {
                                v.layout(left, screenHeight - menuHeight, right, screenHeight);
                            } else {
                                v.layout(0, top, menuHeight, bottom);
                            }
                        } else {
                            if (top < 100) {
                                v.layout(left, 0, right, menuHeight);
                            } else if (bottom > screenHeight - 200) {
                                v.layout(left, screenHeight - menuHeight, right, screenHeight);
                            } else {
                                v.layout(screenWidth - menuHeight, top, screenWidth, bottom);
                            }
                        }
                        break;
                }
                //不消费事件，点击事件继续传递
                return false;
            }
        });
    }

    private void setMenuVisible(boolean show) { //判断浮动按钮是显示悬浮还是菜单栏
        // Besides visibility, clickability is switched on every menu button and on menuButton so
        // hidden views take no clicks; true collapses to the floating button, which readIntent
        // uses for from_bmob pages.
        if (!show) {
            menu.setVisibility(View.VISIBLE);
            menu.setClickable(true);
            clearButton.setClickable(true);
            shareButton.setClickable(true);
            leftButton.setClickable(true);
            qqButton.setClickable(true);
            rightButton.setClickable(true);
            homeButton.setClickable(true);
            refreshButton.setClickable(true);
            menuButton.setVisibility(View.GONE);
            menuButton.setClickable(false);
        } else {
            menu.setVisibility(View.GONE);
            menu.setClickable(false);
            clearButton.setClickable(false);
            shareButton.setClickable(false);
            leftButton.setClickable(false);
            qqButton.setClickable(false);
            rightButton.setClickable(false);
            homeButton.setClickable(false);
            refreshButton.setClickable(false);
            menuButton.setVisibility(View.VISIBLE);
            menuButton.setClickable(true);
        }
    }

    //设置WebView
    private void setupWebView() {
        // url must be non-null here because contains() is called on it.
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        // For a url containing this fixed address the button and menu are hidden, even if
        // readIntent had just shown the button for a from_bmob page.
        if (url.contains("http://203.0.113.10/index.php/home/index/hq/channel/hq_inner2.html")) {
            menuButton.setVisibility(View.GONE); //隐藏浮动按钮
            menu.setVisibility(View.GONE); //隐藏浮动菜单
        }
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                // After every page load, including later ones in this view, the body height is
                // passed to the page's App.resize script, then the WebView is shown and the
                // progress bar and loading text hidden.
                DetailActivity.this.webView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
                super.onPageFinished(view, url);
                DetailActivity.this.webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The four listed schemes go to the system as a browsable ACTION_VIEW intent; if
                // starting it throws, for instance ActivityNotFoundException when no app handles
                // it, false lets the WebView handle the link itself. Every other URL is loaded in
                // this same WebView.
                try {
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("intent://") //智能跳转
                            || url.startsWith("mqqapi://")) { //qq
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                view.loadUrl(url);
                return true;
            }
        });
    }

    //返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) { //其他按键照常处理
            return super.onKeyDown(keyCode, event);
        }
        // Back steps through the page history first and finishes only once there is no earlier
        // page.
        if (webView.canGoBack()) //如果历史记录里确实还有页面
        {
            webView.goBack();
        } else {
            finish();
        }
        return true; //返回true，不会继续调用onBackPressed ()方法
    }

    //读取意图
    private void readIntent() {
        Intent intent = getIntent();
        // Without a url extra, or with a null or empty one, the activity is finished. A non-empty
        // title extra replaces the header text. The presence of from_bmob, whatever its value,
        // decides between hiding the header and showing the collapsed button, or hiding both
        // button and menu.
        if (intent.hasExtra("url")) {
            url = getIntent().getStringExtra("url"); //获取网页路径
            share = getIntent().getStringExtra("share"); //获取要分享的网页路径
            if (url == null || url.isEmpty()) {
                finish();
            } else {
                //加载网页路径url
                webView.loadUrl(url);
            }
            if (intent.hasExtra("title")) {
                title = getIntent().getStringExtra("title"); //获取网页标题
                if (title != null && !title.isEmpty()) {
                    titleView.setText(title); //设置网页标题
                }
            }
            if (intent.hasExtra("from_bmob")) { //如果是要加载的是数据库网页
                webTitleView.setVisibility(View.GONE);
                setMenuVisible(true);
            } else {
                menuButton.setVisibility(View.GONE); //隐藏浮动按钮
                menu.setVisibility(View.GONE); //隐藏浮动菜单
            }
        } else {
            finish();
        }
    }

    //监听点击事件
    @Override
    public void onClick(View view) {
        // Left and right move only when the history allows, and home loads the url given at start,
        // not the current page.
        switch (view.getId()) {
            case R.id.go_back: //返回
                finish();
                break;
            case R.id.clear_menu: //清除提示
                Toast.makeText(getApplication(), "已清除", Toast.LENGTH_SHORT).show();
                break;
            case R.id.share_menu: //分享
                // share is null when the intent had no share extra.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, share);
                startActivity(Intent.createChooser(intent, "分享"));
                break;
            case R.id.left_menu: //上一个页面
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.right_menu: //下一个页面
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.refresh_menu: //刷新页面
                webView.reload();
                break;
            case R.id.home_menu: //主页
                webView.loadUrl(url);
                break;
            case R.id.qq_menu: //打开QQ客户端
                // The mqqwpa link is opened only when isQqInstalled finds the package; otherwise a
                // toast asks to install the client.
                if (isQqInstalled(getApplication())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1")));
                } else {
                    Toast.makeText(getApplication(), "请安装QQ客户端", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //判断是否安装QQ
    public static boolean isQqInstalled(Context context) {
        // Scans every installed package for an exact name match; returns false when the list is
        // null or nothing matches.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> info = pm.getInstalledPackages(0);
        if (info != null) {
            for (int i = 0; i < info.size(); i++) {
                String pn = info.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView; nothing may use webView after this.
        webView.destroy();
    }

}
