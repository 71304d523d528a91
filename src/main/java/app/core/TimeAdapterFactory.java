package app.core;

import java.sql.Time;

/**
 * Creates the adapter for java.sql.Time instances.
 */
final class TimeAdapterFactory implements TypeAdapterFactory {
  /**
   * Returns null for any type whose raw type is not java.sql.Time, leaving it to other factories.
   */
  @Override
  public final <T> TypeAdapter<T> create(Gson context, TypeToken<T> type) {
    @SuppressWarnings("unchecked") // we use a runtime check to make sure the 'T's equal
    TypeAdapter<T> typeAdapter = type.rawClass == Time.class
        ? (TypeAdapter<T>) new TimeTypeAdapter()
        : null;
    return typeAdapter;
  }
}
