/*
 * Drives the ScreenManager activity under Robolectric, with a Monday week start and dark theme
 * saved first, and checks its day pager, month pager, weekday header and month background image.
 * The helpers idle the main looper before reading views, since title and page changes are posted.
 * months() switches to the month view through its drawer item and returns that pager's adapter.
 * The image test serves a small JPEG from a local HTTP server and holds background tasks in a
 * paused executor, so it decides when they run.
 */
package com.dradatra.design.fragments;

import static java.util.Calendar.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.*;
import android.speech.RecognizerIntent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.*;

import com.dradatra.design.ScreenManager;
import com.dradatra.reminder.beta.R;
import com.dradatra.widgets.TabPagerAdapter;
import com.sun.net.httpserver.HttpServer;
import com.weldelio.software.justreminder.helpers.Preferences;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.text.DateFormatSymbols;
import java.util.*;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {
    ScreenManager a;
    Preferences p = new Preferences(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // Both preferences are saved before the activity is built so that its setup can read them.
        // The header test relies on start_day 1 giving a Monday-first week and on dark_theme
        // giving white header text.
        p.saveInt("start_day", 1);
        p.saveBoolean("dark_theme", true);
        a = Robolectric.buildActivity(ScreenManager.class).setup().get();
    }

    String title() {
        // Idling first lets posted title updates run; without it the title could still show the
        // previous page.
        ShadowLooper.idleMainLooper();
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_day).getTitle().toString();
    }

    /**
     * MONTH is zero-based, hence the +1, and nothing is zero-padded, so day 5 with MONTH 2 prints
     * as 5/3/ followed by the year.
     */
    static String dmy(Calendar t) {
        return t.get(DAY_OF_MONTH) + "/" + (t.get(MONTH) + 1) + "/" + t.get(YEAR);
    }

    TabPagerAdapter months() {
        shadowOf(a).clickMenuItem(R.id.nav_month);
        ShadowLooper.idleMainLooper();
        return (TabPagerAdapter) ((ViewPager) a.findViewById(R.id.months_infinite_pager)).getAdapter();
    }

    @Test // J103
    public void dayPagerInMainScreen() {
        ViewPager v = a.findViewById(R.id.pager);
        // The test expects 61 day pages with page 0 as today, so moving to item 2 must show the
        // date two days ahead.
        assertEquals(61, v.getAdapter().getCount());
        Calendar t = getInstance();
        assertEquals(dmy(t), title());
        v.setCurrentItem(2);
        t.add(DAY_OF_MONTH, 2);
        assertEquals(dmy(t), title());
        shadowOf(a).clickMenuItem(R.id.action_voice);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(a).getNextStartedActivity().getAction());
        shadowOf(a).clickMenuItem(R.id.action_month);
        ShadowLooper.idleMainLooper();
        assertNotNull(a.findViewById(R.id.months_infinite_pager));
        // Coming back through the drawer is expected to keep the page chosen before, so the title
        // is still today plus two.
        shadowOf(a).clickMenuItem(R.id.nav_day);
        assertEquals(dmy(t), title());
    }

    @Test // J114
    public void monthPagesOpenTheirDay() {
        TabPagerAdapter m = months();
        assertEquals(4, m.getCount());
        Calendar n = getInstance();
        // Setting day 1 before adding a month makes n the first of next month, which is the date
        // month page 1 should show and open.
        n.set(DAY_OF_MONTH, 1);
        n.add(MONTH, 1);
        GridView g = m.getItem(1).getView().findViewById(R.id.calendar_gridview);
        assertEquals(DateFormat.format("LLLL yyyy", n).toString(),
                ((TextView) m.getItem(1).getView().findViewById(R.id.monthYear)).getText().toString());
        int i = 0;
        while (!"1".equals(g.getItemAtPosition(i))) i++;
        // In a Monday-first grid the blank count is (DAY_OF_WEEK + 5) % 7. Sunday (1) gives 6,
        // Monday (2) gives 0 and Wednesday (4) gives 2.
        assertEquals((n.get(DAY_OF_WEEK) + 5) % 7, i);
        g.performItemClick(null, i, i);
        assertEquals(dmy(n), title());
    }

    @Test // J115
    public void weekdayHeader() {
        months();
        GridView h = a.findViewById(R.id.weekday_gridview);
        ListAdapter ad = h.getAdapter();
        TextView d = (TextView) ad.getView(0, null, h);
        // Monday comes first because of start_day 1. The cell is disabled so tapping a header does
        // nothing, and its white text follows dark_theme.
        assertEquals(new DateFormatSymbols().getShortWeekdays()[MONDAY], d.getText().toString());
        assertFalse(ad.isEnabled(0));
        assertEquals(Color.WHITE, d.getCurrentTextColor());
        assertEquals(Gravity.CENTER, d.getGravity());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                a.getResources().getDisplayMetrics()), d.getTextSize(), 0.01);
    }

    @Test // J113
    public void monthImageFromUrlSetting() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the URL; each request
        // path is recorded in got.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> got = new ArrayList<>();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", b);
        byte[] img = b.toByteArray();
        s.createContext("/", x -> {
            got.add(x.getRequestURI().getPath());
            x.sendResponseHeaders(200, img.length);
            x.getResponseBody().write(img);
            x.close();
        });
        s.start();
        p.saveBoolean("calendar_image", true);
        p.saveString("calendar_image_url", "http://127.0.0.1:" + s.getAddress().getPort() + "/img");
        // The paused executor replaces the AsyncTask executor, so download tasks only run at
        // runAll and are known to have finished afterwards.
        PausedExecutorService e = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(e);
        months();
        e.runAll();
        // No network is reported yet, so nothing is fetched.
        assertTrue(got.isEmpty());
        shadowOf(a.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        months();
        e.runAll();
        s.stop(0);
        // The request path holds the 1-based month, so MONTH 0 asks for /img/month_1.jpg.
        assertTrue(got.contains("/img/month_" + (getInstance().get(MONTH) + 1) + ".jpg"));
        // A third visit to the month view is expected to show the downloaded image as page 0's
        // background.
        assertTrue(months().getItem(0).getView().getBackground() instanceof BitmapDrawable);
    }
}
