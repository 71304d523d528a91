package com.solvivia.it;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.core.AppContext;
import app.core.CleanProgressFragment;
import app.core.PageHost;
import app.core.PageSwitchTask;
import app.core.PositiveClickListener;
import app.core.ProgressFragment;
import app.core.ProtectFragment;
import app.core.ScreenSlideCancelListener;
import app.core.ScreenSlideFinishClickListener;
import ads.InterstitialAd;

import com.solvivia.it.verticalpager.ViewPager;

/**
 * The main slider: the Boost, Clean and Protect pages on a vertical pager.
 */
public class ScreenSlideActivity extends AppContext implements PageHost {
    static final String STARTING_FRAGMENT = "STARTING_FRAGMENT";
    public static final byte[] encodedStrings = new byte[104];

    public ViewPager pager;

    public static Intent createIntent(Context context, int page) {
        Intent intent = new Intent(context, ScreenSlideActivity_.class);
        intent.putExtra(STARTING_FRAGMENT, page);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static String decodeString(int a, int b, int c) {
        return a + "." + b + "." + c;
    }

    protected final void setupPager() {
        pager.setAdapter(new SlidePagerAdapter(getSupportFragmentManager()));
        pager.setCurrentItem(getIntent().getIntExtra(STARTING_FRAGMENT, 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        new Handler().post(new PageSwitchTask(this, intent.getIntExtra(STARTING_FRAGMENT, 0)));
    }

    public void selectFirstPage() {
        pager.setCurrentItem(0);
    }

    public void selectThirdPage() {
        pager.setCurrentItem(2);
    }

    public void selectFourthPage() {
        pager.setCurrentItem(3);
    }

    /** Builds the pages' views anew, so each shows its stored state. */
    @Override
    public void reset() {
        pager.setAdapter(pager.getAdapter());
    }

    @Override
    public void refresh() {
        showAd();
    }

    public void showAd() {
        InterstitialAd.show(this);
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.exit_message)
                .setPositiveButton(R.string.exit_more, new PositiveClickListener(this))
                .setNegativeButton(R.string.exit_quit, new ScreenSlideFinishClickListener(this))
                .setOnCancelListener(new ScreenSlideCancelListener(this))
                .show();
    }

    final class SlidePagerAdapter extends FragmentPagerAdapter {
        SlidePagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return ProgressFragment.newInstance();
                case 1:
                    return CleanProgressFragment.newInstance();
                default:
                    return new ProtectFragment();
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
