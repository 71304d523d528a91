package app.core;

final class UriTypeAdapter extends ToStringTypeAdapter {
}
