package app.core;

final class UrlTypeAdapter extends ToStringTypeAdapter {
}
