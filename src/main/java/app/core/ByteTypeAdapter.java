package app.core;

final class ByteTypeAdapter extends NumberTypeAdapter {
}
