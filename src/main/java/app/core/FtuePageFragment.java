/*
 * Shows one onboarding page. A static factory picks the page by storing an FTUE_PAGE number in the
 * fragment's arguments. applyPageContent later maps that number to a title, a description and an
 * illustration. Arguments set through setArguments are kept when the fragment is recreated, so the
 * page choice survives. applyPageContent needs the three views bound and the arguments present.
 */
package app.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivia.it.FixItApplication_;
import com.solvivia.it.R;

public class FtuePageFragment extends Fragment {

    protected FixItApplication_ app;
    protected ImageView illustrationView;
    protected TextView descriptionView;
    protected TextView titleView;

    protected final void applyPageContent() {
        // The factories below only ever store 0 to 3, so each of these is replaced by one case of
        // the switch.
        int title = 0;
        int description = 0;
        int graphic = 0;

        // Requires the arguments bundle set by one of the factories below.
        switch (getArguments().getInt("FTUE_PAGE")) {
            case 0:
                title = R.string.ftue_title_1;
                description = R.string.ftue_desc_1;
                graphic = R.drawable.graphic_dia_general;
                break;
            case 1:
                title = R.string.ftue_title_2;
                description = R.string.ftue_desc_2;
                graphic = R.drawable.graphic_dia_scanner;
                break;
            case 2:
                title = R.string.ftue_title_3;
                description = R.string.ftue_desc_3;
                graphic = R.drawable.graphic_dia_backup;
                break;
            case 3:
                title = R.string.ftue_title_4;
                description = R.string.ftue_desc_4;
                graphic = R.drawable.graphic_dia_finder;
                break;
        }

        titleView.setText(title);
        descriptionView.setText(description);
        illustrationView.setImageResource(graphic);
    }

    /**
     * Page 0 of four. The adapter asks for it at position 0, and FtuePageChangeListener uses the
     * same number for page0Indicator.
     */
    public static PageFragment newGeneralPage() {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt("FTUE_PAGE", 0);
        fragment.setArguments(args);
        return fragment;
    }

    public static PageFragment newScannerPage() {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt("FTUE_PAGE", 1);
        fragment.setArguments(args);
        return fragment;
    }

    public static PageFragment newBackupPage() {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt("FTUE_PAGE", 2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Page 3 is where FtueActivity opens when started with STARTING_FRAGMENT 0.
     */
    public static PageFragment newFinderPage() {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt("FTUE_PAGE", 3);
        fragment.setArguments(args);
        return fragment;
    }
}
