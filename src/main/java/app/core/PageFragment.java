/*
 * Page fragment that, while being created, makes its own ListenerRegistry the shared instance and
 * registers itself in it, and keeps the inflated root view so view lookups go through it. Once the
 * view exists it hands itself to the registry, and bindViews finds the title, description and
 * image views through a callback and fills them with applyPageContent.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivia.it.FixItApplication_;
import com.solvivia.it.R;

public final class PageFragment extends FtuePageFragment implements BackupCallback
{
    private final ListenerRegistry registry = new ListenerRegistry();
    private View rootView;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registry.dispatch(this);
    }

    @Override
    public final View findViewById(int id) {
        // Before onCreateView has run there is no root view, so every lookup returns null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's view is used when it supplies one; otherwise the page layout is
        // inflated without attaching it to the container, which the framework does itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_ftue_page, container, false);
        }
        return rootView;
    }

    @Override
    public final void bindViews(BackupCallback listener) {
        titleView = (TextView) listener.findViewById(R.id.title);
        descriptionView = (TextView) listener.findViewById(R.id.desc);
        illustrationView = (ImageView) listener.findViewById(R.id.image);
        applyPageContent();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // install this fragment's registry while creating, then restore the previous one
        ListenerRegistry previous = ListenerRegistry.instance;
        ListenerRegistry.instance = this.registry;
        if (ListenerRegistry.instance != null) {
            ListenerRegistry.instance.listeners.add(this);
        }

        app = FixItApplication_.getInstance();
        super.onCreate(savedInstanceState);

        ListenerRegistry.instance = previous;
    }
}
