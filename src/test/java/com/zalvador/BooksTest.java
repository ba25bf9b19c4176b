/*
 * Drives the home, catalogue, book detail and audio screens under Robolectric after signing in,
 * and checks what they show, start and play and what the server recorded. Helpers sign in and open
 * MainActivity, find its tab fragments by type, and count a list's rows. The player is the shared
 * AudioPlayer singleton, so the music list is cleared before each test.
 */
package com.zalvador;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.media.AudioPlayer;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.media.ManagedMediaPlayer;
import com.media.MusicItemBean;
import com.zalvador.app.DataManager;
import com.youth.banner.Banner;
import com.zalvador.activity.BookDetailActivity;
import com.zalvador.activity.BorrowCardActivity;
import com.zalvador.activity.MainActivity;
import com.zalvador.activity.ReadRankingActivity;
import com.zalvador.activity.TabBookFragment;
import com.zalvador.activity.TabIndexFragment;
import com.zalvador.activity.TabVoiceFragment;
import com.zalvador.activity.WebViewActivity;
import com.zalvador.eventbus.EventBusUtil;
import com.zalvador.eventbus.event.BroadCastMsg;
import com.zalvador.eventbus.event.EventType;
import com.zalvador.stub.AppLauncher;
import com.vondear.rxfeature.activity.ActivityScanerCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home, catalogue, book detail and audio, from the app's screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BooksTest extends ServerTest {

    /**
     * Robolectric's media player shadow refuses sources it has no information for. This provider
     * reports every source as 60 s long with 10 ms of preparation, so any voice URL can play.
     * Clearing the music list keeps one test's queue out of the next.
     */
    @Before
    public void playerKnowsEverySource() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        DataManager.getInstance().clearMusicList();
    }

    private Activity main(String phone) throws Exception {
        Ui.login(phone);
        return AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Returns the first attached fragment of the given type, or fails the test naming that type if
     * none is found.
     */
    private static <T extends Fragment> T page(Activity main, Class<T> type) {
        for (Fragment fragment : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type);
    }

    private static int rows(View page, int id) {
        RecyclerView list = page.findViewById(id);
        // Returns zero while no adapter is set, so polling before the first reply arrives reads an
        // empty list instead of failing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void tabsBroadcastsAndBack() throws Exception {
        Activity main = main("13800000001");
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The audio tab is page 2; the broadcasts below switch to page 1 for books and page 3 for
        // borrowing.
        Ui.tap(main.findViewById(R.id.rl_bottom), "听音频");
        assertEquals(2, pager.getCurrentItem());

        EventBusUtil.SendBroadcast(new BroadCastMsg(EventType.broadcast_book, null));
        assertEquals(1, pager.getCurrentItem());
        EventBusUtil.SendBroadcast(new BroadCastMsg(EventType.broadcast_borrow, 1));
        assertEquals(3, pager.getCurrentItem());

        // A single back press must not leave the app; it only shows the exit hint.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Ui.toasted("再按一次退出程序"));
    }

    @Test
    public void homeShowsRankingBannersNoticesAndUser() throws Exception {
        Activity main = main("13800000001");
        View home = page(main, TabIndexFragment.class).getView();

        // Once the home replies arrive, this member sees the top reader, the school, a count of 5
        // books and a hidden VIP area. The notice list holds its first page of 10.
        assertTrue(Ui.waitFor(() -> "王小刚".equals(Ui.text(home, R.id.tv_name_no1)) && "阳光小学".equals(Ui.text(home, R.id.tv_school))));
        assertEquals("5 本", Ui.text(home, R.id.tv_count_no1));
        assertEquals(View.GONE, home.findViewById(R.id.ll_vip).getVisibility());
        assertTrue(Ui.waitFor(() -> rows(home, R.id.recycler_view_matter) == 10));

        // Tapping the user area opens ReadRankingActivity, which shows the signed-in child's name.
        Ui.tap(home, R.id.rl_user);
        Activity ranking = Ui.open(main, ReadRankingActivity.class);
        assertTrue(Ui.waitFor(() -> "小明".equals(Ui.text(ranking, R.id.tv_name))));
    }

    @Test
    public void noticesLoadMoreAndStartAgainOnResume() throws Exception {
        Activity main = main("13800000001");
        View home = page(main, TabIndexFragment.class).getView();
        assertTrue(Ui.waitFor(() -> rows(home, R.id.recycler_view_matter) == 10));

        com.scwang.smartrefresh.layout.SmartRefreshLayout layout = home.findViewById(R.id.refresh_layout);
        // The second page adds 2 notices to the first 10.
        layout.autoLoadMore();
        assertTrue(Ui.waitFor(() -> rows(home, R.id.recycler_view_matter) == 12));
        // further pages can still be asked for
        assertTrue(Ui.waitFor(() -> layout.getState() == RefreshState.None));
        // Counting matter requests before and after shows the second autoLoadMore really sent a
        // request, not just showed a spinner.
        long asked = server.requests.stream().filter("GET /app/school/matters"::equals).count();
        assertTrue(layout.autoLoadMore());
        assertTrue(Ui.waitFor(() -> server.requests.stream().filter("GET /app/school/matters"::equals).count() > asked));
        Ui.settle();

        // Resuming the home page reloads notices from the first page, so the list drops back to 10
        // rows.
        page(main, TabIndexFragment.class).onResume();
        assertTrue(Ui.waitFor(() -> rows(home, R.id.recycler_view_matter) == 10));
    }

    @Test
    public void advertOpensTheLinkOfTheImageShown() throws Exception {
        Activity main = main("13800000001");
        Banner adverts = page(main, TabIndexFragment.class).getView().findViewById(R.id.banner2);
        assertTrue(Ui.waitFor(() -> adverts.getChildCount() > 0));
        // Advancing the main looper 4 s lets the banner timer move past its first image. The click
        // must open the link of whichever image is shown then.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(4000));

        adverts.performClick();

        Intent web = Ui.next(main);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.school.example/reading", web.getStringExtra("url"));
    }

    /**
     * Opens the scanner from the home page's scan icon and submits text through the scanner form:
     * the first child is the input and the second submits it.
     */
    private void scan(Activity main, String text) throws Exception {
        Ui.tap(page(main, TabIndexFragment.class).getView(), R.id.iv_qrcode);
        Activity scanner = Ui.open(main, ActivityScanerCode.class);
        android.view.ViewGroup form = (android.view.ViewGroup) ((android.view.ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.EditText) form.getChildAt(0)).setText(text);
        form.getChildAt(1).performClick();
    }

    /**
     * A bare book code and a URL whose rfid parameter holds one both open a book by bookCode. A
     * URL with cardNum opens BorrowCardActivity with that code. Any other text only shows a toast.
     */
    @Test
    public void scanRoutesBooksCardsCabinetsAndUnknownText() throws Exception {
        Activity main = main("13800000001");
        scan(main, "BK00000001");
        assertEquals("BK00000001", Ui.next(main).getStringExtra("bookCode"));
        scan(main, "http://book.example/b?rfid=BK00000002");
        assertEquals("BK00000002", Ui.next(main).getStringExtra("bookCode"));
        scan(main, "http://card.example/c?cardNum=A100");
        Intent card = Ui.next(main);
        assertEquals(BorrowCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("A100", card.getStringExtra("code"));
        scan(main, "hello");
        assertTrue(Ui.toasted("暂无该图书"));
    }

    @Test
    public void catalogueBySlotWithLentTabSearchAndFilter() throws Exception {
        Activity main = main("13800000001");
        TabBookFragment books = page(main, TabBookFragment.class);
        // The catalogue's child fragments are its tabs; the first one starts with 4 rows.
        java.util.List<Fragment> tabs = books.getChildFragmentManager().getFragments();
        assertTrue(Ui.waitFor(() -> rows(tabs.get(0).getView(), R.id.recycler_view) == 4));

        ViewPager pager = books.getView().findViewById(R.id.book_viewpager);
        pager.setCurrentItem(2);
        AppLauncher.idle();
        View lent = books.getChildFragmentManager().getFragments().get(2).getView();
        assertTrue(Ui.waitFor(() -> rows(lent, R.id.recycler_view) == 1));
        RecyclerView lentList = lent.findViewById(R.id.recycler_view);
        // Robolectric does not lay out this list on its own; measuring and laying it out creates
        // the row views, so the first row can be read.
        lentList.measure(0, 0);
        lentList.layout(0, 0, 320, 2000);
        // In this example the borrower's name is masked except for its last character.
        assertEquals("**刚 正在借阅", Ui.text(lentList.getChildAt(0), R.id.tv_user));

        Ui.type(books.getView(), R.id.et_search, "月亮");
        assertTrue(Ui.waitFor(() -> rows(tabs.get(0).getView(), R.id.recycler_view) == 1));
        Ui.type(books.getView(), R.id.et_search, "");
        Ui.tap(books.getView(), R.id.iv_filtrate);
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Ui.tap(filter.getContentView(), "科普百科");
        Ui.tap(filter.getContentView(), "确定");
        // Filtering by category leaves 1 row, and the request goes to the bygrid endpoint.
        assertTrue(Ui.waitFor(() -> rows(tabs.get(0).getView(), R.id.recycler_view) == 1));
        assertTrue(server.requests.contains("GET /app/LBooksAll/bygrid"));
    }

    @Test
    public void searchReachesTheLentPageSetAside() throws Exception {
        Activity main = main("13800000001");
        View books = page(main, TabBookFragment.class).getView();
        ViewPager pager = books.findViewById(R.id.book_viewpager);
        Fragment all = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        Fragment lent = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        // Moving to pages 2, 1, then 0 leaves the lent page two steps away. That is beyond the
        // default of one page kept on each side, so its view is destroyed.
        for (int item : new int[] {2, 1, 0}) {
            pager.setCurrentItem(item);
            Ui.settle();
        }
        assertNull(lent.getView());

        // The search runs while the lent page has no view. On returning, the page must show the
        // search result, here no rows and the empty image, not its old list.
        Ui.type(books, R.id.et_search, "月亮");
        assertTrue(Ui.waitFor(() -> rows(all.getView(), R.id.recycler_view) == 1));
        Ui.settle();
        pager.setCurrentItem(2);
        assertTrue(Ui.waitFor(() -> rows(lent.getView(), R.id.recycler_view) == 0
                && lent.getView().findViewById(R.id.iv_empty).getVisibility() == View.VISIBLE));
    }

    @Test
    public void detailFavouriteAndBorrow() throws Exception {
        Ui.login("13800000001");
        Activity detail = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("bookCode", "BK00000001"));
        assertTrue(Ui.waitFor(() -> Ui.text(detail, R.id.tv_name).contains("猜猜我有多爱你")));
        // The similar list fills to 3 rows for this book.
        assertTrue(Ui.waitFor(() -> rows(detail.getWindow().getDecorView(), R.id.recycler_view_similar) == 3));

        Ui.tap(detail, R.id.ib_collect);
        // Favouriting adds book id 1 to the user's collect list on the server.
        assertTrue(Ui.waitFor(() -> server.find("users", "userPhone", "13800000001").getJSONArray("collect").contains(1)));
        Ui.tap(detail, R.id.bt_borrow);

        assertTrue(Ui.waitFor(detail::isFinishing));
        // Borrowing closes the page and records an order holding only book 1.
        assertEquals(new JSONArray().fluentAdd(1), server.find("orders", "userPhone", "13800000001").getJSONArray("books"));
    }

    @Test
    public void borrowRefusedWithoutMembershipShowsTheMembershipPopup() throws Exception {
        // User 13800000002 is given a school but no membership. Borrowing is refused with a toast,
        // and a popup shows iv_vip and iv_close.
        Ui.login("13800000002");
        server.find("users", "userPhone", "13800000002").put("schoolId", 1);
        Activity detail = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("bookCode", "BK00000002"));
        assertTrue(Ui.waitFor(() -> Ui.text(detail, R.id.tv_name).contains("好饿的毛毛虫")));

        Ui.tap(detail, R.id.bt_borrow);

        assertTrue(Ui.toasted("请先开通会员"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(popup.getContentView().findViewById(R.id.iv_vip) != null && popup.getContentView().findViewById(R.id.iv_close) != null);
    }

    @Test
    public void voiceRowPlaysShowsMiniPlayerAndIsRecordedAsHeard() throws Exception {
        Activity main = main("13800000001");
        View voice = page(main, TabVoiceFragment.class).getView();
        assertTrue(Ui.waitFor(() -> rows(voice, R.id.recycler_view) == 2));
        RecyclerView list = voice.findViewById(R.id.recycler_view);
        // Laying the list out creates the row views, so the second row's play control can be
        // tapped.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);

        list.getChildAt(1).findViewById(R.id.ivPlay).performClick();

        assertTrue(Ui.waitFor(() -> AudioPlayer.getInstance().getStatus() == ManagedMediaPlayer.Status.STARTED));
        assertTrue(Ui.waitFor(() -> main.findViewById(R.id.music_layout).getVisibility() == View.VISIBLE));
        assertEquals("三只小猪", Ui.text(main, R.id.tv_name));
        // Playing records voice 5 in the user's heard list on the server.
        assertTrue(Ui.waitFor(() -> server.find("users", "userPhone", "13800000001").getJSONArray("heard").contains(5)));

        // In the mini player, iv_play pauses playback, and iv_close stops it and hides the player.
        Ui.tap(main, R.id.iv_play);
        assertEquals(ManagedMediaPlayer.Status.PAUSED, AudioPlayer.getInstance().getStatus());
        Ui.tap(main, R.id.iv_close);
        assertEquals(ManagedMediaPlayer.Status.STOPPED, AudioPlayer.getInstance().getStatus());
        assertTrue(Ui.waitFor(() -> main.findViewById(R.id.music_layout).getVisibility() == View.GONE));
    }

    @Test
    public void detailPlayerPausesPlaysAndSkipsFifteenSeconds() throws Exception {
        Ui.login("13800000001");
        // Opening a detail with type 2 and a voice id starts that voice at once and puts it first
        // in the music list.
        Activity detail = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("bookCode", "5").putExtra("type", 2));
        AudioPlayer player = AudioPlayer.getInstance();
        assertTrue(Ui.waitFor(() -> player.getStatus() == ManagedMediaPlayer.Status.STARTED));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_play).getVisibility());
        assertEquals("5", DataManager.getInstance().getMusicList().get(0).getVoiceId());

        Ui.tap(detail, R.id.iv_play_next);
        // Each skip forward adds 15000 ms; the 1000 ms delta allows for play time between the tap
        // and the read.
        assertEquals(15000, player.getCurrentPosition(), 1000);
        Ui.tap(detail, R.id.iv_play_last);
        // Here iv_play_last restarts the track from the beginning instead of stepping back 15 s,
        // as the position below 1000 shows.
        assertTrue(Ui.waitFor(() -> player.getStatus() == ManagedMediaPlayer.Status.STARTED && player.getCurrentPosition() < 1000));
        // the page reloads for the track it started again; that answer comes first
        Ui.settle();
        Ui.tap(detail, R.id.iv_play_next);
        Ui.tap(detail, R.id.iv_play_btn);
        assertTrue(Ui.waitFor(() -> player.getStatus() == ManagedMediaPlayer.Status.PAUSED));
        Ui.tap(detail, R.id.iv_play_btn);
        assertTrue(Ui.waitFor(() -> player.getStatus() == ManagedMediaPlayer.Status.STARTED));
        // Pausing and then playing resumes instead of restarting: the position stays at the 15 s
        // skip, less a second of slack.
        assertTrue(player.getCurrentPosition() >= 14000);
    }

    @Test
    public void playerQueueMovesOnAndKeepsItsStatus() {
        MusicItemBean first = new MusicItemBean();
        first.setVoiceId("4");
        first.setUrl(server.url("voice1.wav"));
        MusicItemBean second = new MusicItemBean();
        second.setVoiceId("5");
        second.setUrl(server.url("voice2.wav"));
        // addMusic returns the queue index. Adding first again finds voice 4 already queued and
        // returns 0.
        assertEquals(0, DataManager.getInstance().addMusic(first));
        assertEquals(1, DataManager.getInstance().addMusic(second));
        assertEquals(0, DataManager.getInstance().addMusic(first));
        AudioPlayer player = AudioPlayer.getInstance();

        player.setQueueAndIndex(DataManager.getInstance().getMusicList(), 0);
        player.play();
        assertTrue(Ui.waitFor(() -> player.getStatus() == ManagedMediaPlayer.Status.STARTED));
        // a call takes the sound for a while and gives it back
        ShadowAudioManager audio = shadowOf((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE));
        // A transient loss must pause without abandoning focus, so playback can resume when
        // AUDIOFOCUS_GAIN arrives.
        audio.getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(ManagedMediaPlayer.Status.PAUSED, player.getStatus());
        assertNull(audio.getLastAbandonedAudioFocusListener());
        audio.getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(ManagedMediaPlayer.Status.STARTED, player.getStatus());
        // next and previous move along the queue built above, from 4 to 5 and back to 4, each time
        // starting the new track.
        player.next();
        assertTrue(Ui.waitFor(() -> player.getStatus() == ManagedMediaPlayer.Status.STARTED));
        assertEquals("5", player.getNowPlaying().getVoiceId());
        player.pause();
        assertEquals(ManagedMediaPlayer.Status.PAUSED, player.getStatus());
        player.resume();
        assertEquals(ManagedMediaPlayer.Status.STARTED, player.getStatus());
        player.previous();
        assertTrue(Ui.waitFor(() -> "4".equals(player.getNowPlaying().getVoiceId()) && player.getStatus() == ManagedMediaPlayer.Status.STARTED));
        player.stop();
        assertEquals(ManagedMediaPlayer.Status.STOPPED, player.getStatus());
        player.release();
    }
}
