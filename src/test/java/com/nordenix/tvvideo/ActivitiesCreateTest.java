package com.nordenix.tvvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.nordenix.library.appmodule.AppModuleFilmInfo;
import com.nordenix.tvvideo.bean.MovieBean;
import com.nordenix.tvvideo.bean.file.FileBean;
import com.nordenix.tvvideo.module.file.FileListActivity;
import com.nordenix.tvvideo.module.file.FilePhotoDisplayActivity;
import com.nordenix.tvvideo.module.file.ShareFileActivity;
import com.nordenix.tvvideo.module.movie.MovieCollectionListActivity;
import com.nordenix.tvvideo.module.movie.UncoveredMovieActivity;
import com.nordenix.tvvideo.module.movie.presenter.MovieListPresenter;
import com.nordenix.tvvideo.module.share.ShareMovieCollectionListActivity;
import com.nordenix.tvvideo.ui.LoginActivity;
import com.nordenix.tvvideo.ui.MainActivity;
import com.nordenix.tvvideo.ui.MenuActivity;
import com.nordenix.tvvideo.ui.MovieDetailActivity;
import com.nordenix.tvvideo.ui.MovieSourceActivity;
import com.nordenix.tvvideo.ui.VodListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Issue 5: the App starts, the launcher opens the login, and every screen of the app creates with its layout. */
public class ActivitiesCreateTest extends StorageTestBase {

    @Test
    public void everyScreenCreatesWithItsLayout() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.nordenix.tvvideo");
        assertEquals(LoginActivity.class.getName(), pm.resolveActivity(launcher, 0).activityInfo.name);

        AppModuleFilmInfo film = new AppModuleFilmInfo();
        film.name = "Hero";
        film.files = "[{\"fid\":\"f1\",\"name\":\"Hero.mp4\",\"size\":8}]";
        FileBean clip = new FileBean("u-1", "c-1");
        clip.setFid("v1");
        clip.setName("clip.mp4");
        clip.setExtend_name("mp4");
        FilePhotoDisplayActivity.fileList = Collections.singletonList(clip);

        Object[][] screens = {
                {LoginActivity.class, null, R.id.iv_qr},
                {MainActivity.class, null, R.id.ll_file},
                {MenuActivity.class, null, R.id.ll_logout},
                {MovieDetailActivity.class, new Intent().putExtra("movieBean", new MovieBean(film)), R.id.ll_resListView},
                {MovieSourceActivity.class, null, R.id.lv_movie_source},
                {VodListActivity.class, null, R.id.gv_vod},
                {FileListActivity.class, null, R.id.gv_file},
                {ShareFileActivity.class, null, R.id.tv_title_share},
                {FilePhotoDisplayActivity.class, new Intent().putExtra("position", 0), R.id.view_pager},
                {MovieCollectionListActivity.class, new Intent().putExtra("type", MovieListPresenter.Type.NORMAL), R.id.gv_movie},
                {UncoveredMovieActivity.class, null, R.id.lv_movie_source},
                {ShareMovieCollectionListActivity.class, null, R.id.gv_movie},
        };
        for (Object[] screen : screens) {
            Class<? extends Activity> cls = (Class<? extends Activity>) screen[0];
            Intent intent = screen[1] == null ? new Intent() : (Intent) screen[1];
            intent.setClassName(RuntimeEnvironment.getApplication(), cls.getName());
            assertNotNull(cls.getSimpleName() + " registered", pm.resolveActivity(intent, 0));
            Activity activity = start(cls, intent);
            assertNotNull(cls.getSimpleName() + " layout", activity.findViewById((Integer) screen[2]));
            if (activity instanceof MovieDetailActivity) {
                assertEquals("Hero", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
            }
        }
    }
}
