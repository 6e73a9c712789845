/*
 * Robolectric tests that drive the framework's UI classes inside a freshly built TestActivity and
 * check what they show: alert and loading dialogs, the pull-to-refresh view with its list and
 * grid, two toolbar menu managers, the badge and image button, notifications, and the remaining
 * dialogs and popup. Listeners made by record or stopsAtOnce append names to the shared events
 * list, and each test compares that list's toString with an expected sequence, so the order of
 * calls inside a test is part of what it checks. Work posted to the main looper runs only when
 * idle or idleFor is called.
 */
package com.nordenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonFlat;
import com.nordenix.FwTestApp;
import com.nordenix.TestActivity;
import com.nordenix.framework.R;
import com.nordenix.share.SystemShareAppChooser;
import com.nordenix.share.SystemShareUtil;
import com.nordenix.ui.ptr.view.IPullLoad;
import com.nordenix.util.NotificationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Dialogs, pull-to-refresh lists, toolbars and widgets, notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FwTestApp.class)
public class FwUiTest {
    /**
     * Rebuilt before every test by start; Robolectric's setup() takes the activity through create,
     * start and resume and makes it visible, so views and dialog fragments can attach to it.
     */
    private TestActivity activity;
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test; it
     * is cleared by hand only where one test checks two sequences.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    /**
     * Runs the tasks already queued on the main looper without advancing its clock, so delayed
     * tasks still wait for idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View.OnClickListener record(final String name) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.add(name);
            }
        };
    }

    /**
     * Shows the alert fragment, reads its views back, then checks that the button both runs its
     * listener and dismisses the dialog; the loading dialog is found as the latest dialog
     * Robolectric saw shown.
     */
    @Test
    public void alertShowsTextAndButtonsDismiss() {
        CommonAlertDialog alert = new CommonAlertDialog(activity, "标题", "内容").addButton("确定", record("ok"));
        alert.showDialog();
        idle();
        View root = alert.getContextView();
        assertEquals("标题", ((TextView) root.findViewById(R.id.title)).getText().toString());
        assertEquals("内容", ((TextView) root.findViewById(R.id.content_text)).getText().toString());
        ButtonFlat button = (ButtonFlat) root.findViewById(R.id.but);
        assertEquals("确定", button.getText().toString());
        // The click is followed by idle so that any fragment removal queued on the looper has run
        // before isAdded is read.
        button.performClick();
        idle();
        assertEquals("[ok]", events.toString());
        assertFalse(alert.isAdded());

        LoadingDialog.showLoading(activity);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // closeLoadingDialog takes no argument, so this expects it to close the dialog opened by
        // the previous showLoading.
        LoadingDialog.closeLoadingDialog();
        assertFalse(loading.isShowing());
    }

    /**
     * The final assertion counts listener calls: the two retry clicks, then two of the three
     * startRefresh calls, then two of the four startPullLoad calls.
     */
    @Test
    public void refreshViewRefreshesSwitchesPanelsAndLoadsMore() {
        PtrRefreshView view = new PtrRefreshView(activity);
        activity.setContentView(view);
        view.setOnRefreshListener(new PtrRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                events.add("refresh");
            }
        });
        // Only the second argument is checked, as the text of tv_content; showing the panel is
        // expected to set the list to GONE.
        view.showNoData("空", "没有文件");
        View noData = view.findViewById(R.id.common_nodata);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(View.GONE, view.getListView().getVisibility());
        assertEquals("没有文件", ((TextView) noData.findViewById(R.id.tv_content)).getText().toString());
        view.showListView();
        assertEquals(View.VISIBLE, view.getListView().getVisibility());
        assertEquals(View.GONE, noData.getVisibility());
        // The retry button of the error panel just shown takes the text and the listener.
        view.showNetError("重新加载", record("retry"));
        TextView retry = (TextView) view.findViewById(R.id.common_net_error).findViewById(R.id.tv_btn);
        assertEquals("重新加载", retry.getText().toString());
        retry.performClick();
        view.showNoRequest(record("retry"));
        view.findViewById(R.id.common_request_error).findViewById(R.id.tv_btn).performClick();

        // Of the three startRefresh calls the assertion expects only two to record "refresh"; this
        // repeat comes with no stopRefresh in between.
        view.startRefresh();
        view.startRefresh();
        idle();
        view.stopRefresh();
        // Advancing the clock two seconds runs any delayed work queued by then, and the third
        // startRefresh that follows is expected to record the second "refresh".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.startRefresh();

        PullLoadListView list = view.getListView();
        list.setPullLoadListener(new IPullLoad.OnPullLoadListener() {
            @Override
            public void onPullLoad() {
                events.add("more");
            }
        });
        // Made before setPullLoadEnable(true), this call is expected to record nothing; of the
        // four calls only the first after enabling and the one after stopPullLoad are expected to
        // record, giving two "more".
        list.startPullLoad();
        list.setPullLoadEnable(true);
        list.startPullLoad();
        list.startPullLoad();
        list.stopPullLoad();
        list.startPullLoad();
        assertEquals("[retry, retry, refresh, refresh, more, more]", events.toString());
        // A listener that loads at once and stops in onPullLoad leaves the next load free.
        events.clear();
        list.stopPullLoad();
        list.setPullLoadListener(stopsAtOnce(list));
        list.startPullLoad();
        list.startPullLoad();
        PullLoadGridView grid = new PullLoadGridView(activity);
        grid.setPullLoadEnable(true);
        grid.setPullLoadListener(stopsAtOnce(grid));
        grid.startPullLoad();
        grid.startPullLoad();
        assertEquals("[page, page, page, page]", events.toString());
    }

    /**
     * Records "page" and stops the load from inside the callback, so each following startPullLoad
     * finds the view idle and fires again.
     */
    private IPullLoad.OnPullLoadListener stopsAtOnce(final IPullLoad view) {
        return new IPullLoad.OnPullLoadListener() {
            @Override
            public void onPullLoad() {
                events.add("page");
                view.stopPullLoad();
            }
        };
    }

    @Test
    public void toolbarMenusBadgeAndImageButton() {
        Toolbar toolbar = new Toolbar(activity);
        activity.setContentView(toolbar);
        // The first addMenu is expected to get the id button_1, which is how the test finds the
        // item and fires it through performIdentifierAction.
        FragmentToolbarMenuMgr menus = new FragmentToolbarMenuMgr(toolbar);
        menus.addMenu("编辑", new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                events.add(item.getTitle().toString());
                return true;
            }
        });
        MenuItem first = toolbar.getMenu().findItem(R.id.button_1);
        assertEquals("编辑", first.getTitle().toString());
        toolbar.getMenu().performIdentifierAction(R.id.button_1, 0);
        assertEquals("[编辑]", events.toString());
        // Five menus: two slots and three overflow items, no untitled slot.
        ToolbarMenuMgr activityMenus = new ToolbarMenuMgr(activity, new Toolbar(activity));
        List<String> five = Arrays.asList("编辑", "分享", "下载", "删除", "属性");
        // The fragment manager ends with six addMenu calls, with 编辑 given twice, yet its toolbar
        // is expected to show exactly the five titles in this order; null listeners are passed
        // because no clicks follow.
        for (String title : five) {
            menus.addMenu(title, null);
            activityMenus.addMenu(title, null);
        }
        Toolbar activityBar = new Toolbar(activity);
        activityMenus.onCreateOptionsMenu(activityBar.getMenu());
        // The title-only menus draw with no icon.
        idle();
        toolbar.draw(new Canvas(Bitmap.createBitmap(1920, 200, Bitmap.Config.ARGB_8888)));
        assertEquals(five, visibleTitles(toolbar.getMenu()));
        assertEquals(five, visibleTitles(activityBar.getMenu()));

        CommonBadgeToolbarLayout badge = new CommonBadgeToolbarLayout(activity);
        TextView tv = (TextView) badge.findViewById(R.id.tv_badge);
        badge.setBadgeVisible(true);
        badge.setBadgeNum(3);
        assertEquals(View.VISIBLE, tv.getVisibility());
        assertEquals("3", tv.getText().toString());
        // A count of 0 is expected to hide the badge text even though setBadgeVisible(true) was
        // called earlier.
        badge.setBadgeNum(0);
        assertEquals(View.GONE, tv.getVisibility());

        // img is a mipmap and selected_img a color, which inflates to a ColorDrawable, so the
        // drawable's type tells which of the two states the button shows.
        CustomImageButton button = new CustomImageButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.img, "@mipmap/ic_arrow_back_white_48dp")
                .addAttribute(R.attr.selected_img, "@color/gray").build());
        assertFalse(button.getDrawable() instanceof ColorDrawable);
        button.setSelected(true);
        assertTrue(button.getDrawable() instanceof ColorDrawable);
        assertNull(new CustomImageButton(activity).getDrawable());
    }

    private static List<String> visibleTitles(Menu menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                titles.add(String.valueOf(menu.getItem(i).getTitle()));
            }
        }
        return titles;
    }

    /**
     * The notification is expected under id 0, with its title in the extras key "android.title",
     * the ticker as given and defaults equal to DEFAULT_SOUND alone.
     */
    @Test
    public void notificationIsPosted() {
        NotificationUtil.show("上传完成", "3个文件", "tick", R.mipmap.ic_arrow_back_white_48dp, new Intent(activity, TestActivity.class));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("上传完成", shown.extras.getString("android.title"));
        assertEquals("tick", String.valueOf(shown.tickerText));
        assertEquals(Notification.DEFAULT_SOUND, shown.defaults);
        // showAndCancel is expected to post under the same id 0, so the notification read back
        // there now carries the ticker "tock".
        NotificationUtil.showAndCancel("下载完成", "1个文件", "tock", R.mipmap.ic_arrow_back_white_48dp, new Intent(activity, TestActivity.class));
        assertEquals("tock", String.valueOf(shadowOf(manager).getNotification(0).tickerText));
    }

    @Test
    public void everyDialogAndPopupShows() {
        CommonProgressBarDialog progress = new CommonProgressBarDialog(activity);
        progress.showDialog();
        CommonSheetListDialog sheet = new CommonSheetListDialog("选择");
        sheet.addItem("删除", -1, null);
        sheet.showDialog(activity);
        MenuChooserDialog chooser = new MenuChooserDialog(activity);
        chooser.addMenu("打开");
        chooser.showDialog();
        new SystemShareAppChooser(activity, new ArrayList<SystemShareUtil.AppInfo>()).showDialog();
        idle();
        assertTrue(progress.isAdded() && sheet.isAdded() && chooser.isAdded());
        // Four matches the four fragment dialogs shown above, so the activity is expected to hold
        // no other fragment.
        assertEquals(4, activity.getSupportFragmentManager().getFragments().size());

        Dialog bottom = new BottomSheetListDialogBuilder(activity).setTitle("分享").addItem("微信").createDialog();
        bottom.show();
        assertTrue(bottom.isShowing());
        new NoPercentTextProgressDialog(activity).show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        CustomMenuPopupWindow popup = new CustomMenuPopupWindow(activity);
        popup.addMenuItemItem("刷新");
        popup.showAsDropDown(activity.getWindow().getDecorView());
        assertTrue(popup.isShowing());
        popup.dismiss();
        // Shown a second time after dismiss; a child count of 1 means showing again does not add
        // the "刷新" item twice.
        popup.showAsDropDown(activity.getWindow().getDecorView());
        assertEquals(1, ((ViewGroup) popup.getContentView().findViewById(R.id.content)).getChildCount());
        // show is given the panel's class rather than an instance and is expected to return a
        // panel whose content view is the view its showing dialog holds.
        BaseDialogPanel panel = BaseDialogPanel.show(activity, LoadingPanel.class);
        assertSame(panel.getContentView(), panel.getDialog().getView());
        assertTrue(panel.getDialog().isShowing());
    }

    static class LoadingPanel extends BaseDialogPanel {
        LoadingPanel(Context context) {
            super(context);
            setContextView(R.layout.common_loading_dialog);
        }
    }
}
