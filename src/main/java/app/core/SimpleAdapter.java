/*
 * Empty final subclass of RetryException that adds no members of its own.
 */
package app.core;

public final class SimpleAdapter extends RetryException {

  }
