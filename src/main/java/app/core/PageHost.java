package app.core;

/**
 * The activity that hosts the slider's pages; a page calls it when its task has run its course.
 */
public interface PageHost {
    void reset();

    void refresh();
}
