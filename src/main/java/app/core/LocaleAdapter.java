package app.core;

import java.io.IOException;
import java.util.Locale;

final class LocaleAdapter extends TypeAdapter<Locale> {
  @Override
  public final void write(JsonWriter out, Locale value) throws IOException {
    // A null locale is written as JSON null, otherwise its toString form.
    out.value(value == null ? null : value.toString());
  }
}
