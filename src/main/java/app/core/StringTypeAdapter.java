package app.core;

final class StringTypeAdapter extends ToStringTypeAdapter {
}
