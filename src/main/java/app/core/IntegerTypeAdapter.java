package app.core;

final class IntegerTypeAdapter extends NumberTypeAdapter {
}
