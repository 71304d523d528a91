package app.core;

final class BigIntegerTypeAdapter extends NumberTypeAdapter {
}
