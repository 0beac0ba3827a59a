/*
 * Hosts four tab fragments under a bottom navigation bar and swaps them inside the layFrame
 * container. initViews styles the bar, adds the four items, builds the fragment list and places a
 * HomeFragment in layFrame. On a tab change the fragment now in the container is hidden and the
 * chosen list entry is shown or added, and the unselected tab's fragment is hidden as well. The
 * static instance lets LoginActivity close this screen before starting a new one. A back key
 * release ends the process only when it comes twice within two seconds.
 */
package com.valnerix.wj.jrbd.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.gyf.barlibrary.f;
import com.valnerix.wj.jrbd.Fragment.FaXianFragment;
import com.valnerix.wj.jrbd.Fragment.HomeFragment;
import com.valnerix.wj.jrbd.Fragment.VedioFragment;
import com.valnerix.wj.jrbd.Fragment.WoDeFragment;
import com.valnerix.wj.jrbd.MyApp;
import com.xmybao.wj.jrbd.R;

import java.util.ArrayList;

/**
 * 首页主活动
 */
public class MainActivity extends AppCompatActivity implements BottomNavigationBar.OnTabSelectedListener{
    private BottomNavigationBar navigationBar;
    private ArrayList<Fragment> fragments;//存fragment的集合对象
    /**
     * Time in ms of the last back release that showed the exit hint. Starting at 0 makes the first
     * press always show the hint.
     */
    private long lastBackPressTime=0L;//返回键的时间
    /**
     * Set in onCreate; LoginActivity calls finish on it after a successful login.
     */
    public static MainActivity instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance=this;
        f.a(this).a();
        initViews();
    }

    /**
     * @description 初始化视图
     */
    private void initViews() {
        navigationBar= findViewById(R.id.bottomNavigationBar); //找到底部导航栏
        navigationBar.setTabSelectedListener(this);
        navigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        navigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);


        navigationBar.setBackgroundColor(MyApp.getInstance().getResources().getColor(R.color.colorBar));

        navigationBar.setActiveColor(R.color.colorGreen);
        navigationBar.setBarBackgroundColor(R.color.colorBar).setInActiveColor(R.color.colorHui);

        //添加四个导航栏的图片，和文字
        navigationBar.addItem(new BottomNavigationItem(R.mipmap.img_zx_xz,"资讯").setInactiveIconResource(R.mipmap.img_zx).setActiveColorResource(R.color.colorBar))
                .addItem(new BottomNavigationItem(R.mipmap.img_fx_xz,"发现").setInactiveIconResource(R.mipmap.img_fx).setActiveColorResource(R.color.colorBar))
                .addItem(new BottomNavigationItem(R.mipmap.img_sp_xz,"视频").setInactiveIconResource(R.mipmap.img_sp).setActiveColorResource(R.color.colorBar))
                .addItem(new BottomNavigationItem(R.mipmap.img_wd_xz,"我的").setInactiveIconResource(R.mipmap.img_wd).setActiveColorResource(R.color.colorBar))
                .setFirstSelectedPosition(0).initialise();
        // Built before showFragment and the tab callbacks use it; onTabSelected indexes this list
        // without a null check.
        fragments=createFragments();

        navigationBar.setTabSelectedListener(this);
        // Places the starting content directly. The fragment added here is a separate
        // HomeFragment, not the entry stored at index 0.
        showFragment(0);

    }

    /**
     * @param position tab位置
     * @description 在容器中显示首页fragment
     */

    private void showFragment(int position){
        // For every position, 1 included, this replaces the container's contents with a new
        // HomeFragment titled 首页.
        if (position==1) {
            FragmentManager fm =getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // replace()会移除容器中所有的Fragment，并添加指定的这个Fragment
            ft.replace(R.id.layFrame, HomeFragment.newInstance("首页"));
            ft.commit();
        }else {
            FragmentManager fm =getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // replace()会移除容器中所有的Fragment，并添加指定的这个Fragment
            ft.replace(R.id.layFrame, HomeFragment.newInstance("首页"));
            ft.commit();
        }
    }
    /**
     * @description 传入四个fragment 存进集合
     */
    private ArrayList<Fragment> createFragments() {
        // The list order matches the bar items, so tab position n selects fragments.get(n): 0 新闻,
        // 1 发现, 2 视频, 3 我的.
        ArrayList<Fragment> fragments=new ArrayList<>();
        fragments.add(HomeFragment.newInstance("新闻"));
        fragments.add(FaXianFragment.newInstance("发现"));
        fragments.add(VedioFragment.newInstance("视频"));
        fragments.add(WoDeFragment.newInstance("我的"));
        return fragments;
    }

    @Override
    public void onTabSelected(int position) {
        // Positions past the fourth fragment are ignored.
        if (position<fragments.size()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction= fm.beginTransaction();
            // The fragment found in layFrame is hidden rather than removed, so fragments keep
            // their state across tab switches instead of being recreated.
            Fragment fragment = fm.findFragmentById(R.id.layFrame);
            Fragment targetFragment = this.fragments.get(position);
            if (targetFragment.isAdded()) {

                transaction.hide(fragment).show(targetFragment);
            } else {
                // The first visit to a tab adds its fragment to layFrame; later visits take the
                // show branch above.
                transaction.hide(fragment).add(R.id.layFrame, targetFragment);
                if (targetFragment.isHidden()) {
                    transaction.show(targetFragment);
                }
            }

            // commitAllowingStateLoss lets the switch go through even after the activity state has
            // been saved, though the switch is then not kept in that saved state.
            transaction.commitAllowingStateLoss();

        }
    }

    @Override
    public void onTabUnselected(int position) {
        // The null check covers a callback that arrives before createFragments has run.
        if (this.fragments != null) {
            if (position < fragments.size()) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                Fragment fragment = fragments.get(position);
                transaction.hide(fragment);

                transaction.commitAllowingStateLoss();
            }
        }

    }

    @Override
    public void onTabReselected(int position) {

    }

    /**
     * @description 再按一次退出程序
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Acts on the back key release. The first release, or any release more than 2000 ms after
        // the last hint, shows a toast and consumes the key, while a second one within 2000 ms
        // calls System.exit(0). Releases at 10000 and 11500 ms exit; releases at 10000 and 12500
        // ms show the hint twice.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastBackPressTime) > 2000) {
                // 距上次按返回键超过2秒，则提示用户
                Toast.makeText(this,"再按一次退出程序",Toast.LENGTH_SHORT).show();// Toast 提示用户再按一次退出程序
                lastBackPressTime = currentTime;

               return true;
            } else {
                // 退出程序
                System.exit(0);
            }
        }
        // Other keys, and back actions that are not a release, fall through to the default
        // handling.
        return super.onKeyUp(keyCode, event);
    }


}
