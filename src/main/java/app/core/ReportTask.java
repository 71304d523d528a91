package app.core;

/**
 * The report whose dialog DismissDialogListener closes.
 */
final class ReportTask {
}
