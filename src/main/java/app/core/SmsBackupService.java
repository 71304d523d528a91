package app.core;

/**
 * The backup whose result the save page takes.
 */
final class SmsBackupService {
}
