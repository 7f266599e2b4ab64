package com.cyvato.tourguidepass;

import android.support.v4.app.Fragment;

import com.cyvato.tourguidepass.activity.MainActivity;
import com.cyvato.tourguidepass.activity.SplashActivity;
import com.cyvato.tourguidepass.fragment.HomePageFragment2;
import com.cyvato.tourguidepass.fragment.PersonalFragment2;
import com.cyvato.tourguidepass.fragment.StudyFragment2;
import com.cyvato.tourguidepass.fragment.shuatifragment.BrushTopicFragment2;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchAndAccountTest extends AppTest {

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
    }

    /** Job 1: the launcher hands over to MainActivity; the bottom bar switches the four tabs; back once toasts. */
    @Test
    public void launchSwitchTabsAndBack() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle(2000);
        MainActivity main = follow(splash);
        assertTrue(splash.isFinishing());
        waitFor(() -> shown(main) instanceof HomePageFragment2);
        String[] titles = {"刷题", "学习", "我的", "首页"};
        Class<?>[] pages = {BrushTopicFragment2.class, StudyFragment2.class, PersonalFragment2.class, HomePageFragment2.class};
        for (int i = 0; i < titles.length; i++) {
            clickText(main, titles[i]);
            final Class<?> page = pages[i];
            waitFor(() -> page.isInstance(shown(main)));
        }
        main.onBackPressed();
        assertEquals("再按一次返回键,退出程序", toast());
        assertTrue(!main.isFinishing());
    }

    /** Job 3: logging in with the right password stores the account and opens MainActivity. */
    @Test
    public void loginWithPhoneAndPassword() {
        account("13800138000", "secret1");
        MainActivity main = login("13800138000", "secret1");
        clickText(main, "我的");
        waitFor(() -> screen(main).contains("13800138000"));
    }
}
