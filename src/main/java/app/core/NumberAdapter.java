package app.core;

import java.io.IOException;

final class NumberAdapter extends TypeAdapter<Number> {
  @Override
  public final void write(JsonWriter out, Number value) throws IOException {
    // Hands the value unchanged to the writer, with no null check here.
    out.value(value);
  }
}
