package app.core;

final class StringBufferTypeAdapter extends ToStringTypeAdapter {
}
