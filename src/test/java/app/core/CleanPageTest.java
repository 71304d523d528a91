package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.solvivia.it.R;
import com.solvivia.it.ScreenSlideActivity;
import com.solvivia.it.ScreenSlideActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CleanPageTest {

    static File put(File dir, String name) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[1024]);
        out.close();
        return file;
    }

    @Test
    public void cleanEmptiesTheCachesThenShowsDoneAndTheStoredTime() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        File cached = put(app.getCacheDir(), "thumbs.bin");
        File nested = put(new File(app.getCacheDir(), "images"), "a.png");
        File external = put(app.getExternalCacheDir(), "tmp.bin");
        ScreenSlideActivity_ activity = Robolectric.buildActivity(ScreenSlideActivity_.class,
                ScreenSlideActivity.createIntent(app, 1)).setup().get();
        Wait.forMillis(100);
        View button = BoostPageTest.page(activity).findViewById(R.id.button);

        button.performClick();
        Wait.until(() -> activity.getString(R.string.frag_clean_progress_complete)
                .equals(BoostPageTest.text(BoostPageTest.page(activity))));
        assertFalse(cached.exists());
        assertFalse(nested.exists());
        assertFalse(external.exists());
        assertTrue(app.getCacheDir().exists());
        assertTrue(DeviceIds.getDefaultPreferences(app).getAll().size() > 0);

        Wait.forMillis(2100);
        View fresh = BoostPageTest.page(activity);
        String shown = BoostPageTest.text(fresh);
        assertTrue(shown, shown.startsWith(activity.getString(R.string.frag_clean_progress_return, "")));
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.check).getVisibility());
        assertTrue(fresh.findViewById(R.id.button).isClickable());
    }
}
