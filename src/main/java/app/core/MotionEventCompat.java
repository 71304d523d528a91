package app.core;

import android.os.Build;
import android.view.MotionEvent;

/**
 * The implementation is chosen once, in the static block, by SDK level.
 */
public class MotionEventCompat {
    static MotionEventImpl impl;

    static class ApiFiveImpl implements MotionEventImpl {
        @Override
        public float getY(MotionEvent motionEvent, int pointerIndex) {
            return PointerAccess.yAt(motionEvent,pointerIndex);
        }
        ApiFiveImpl() {
        }

        @Override
        public int getPointerId(MotionEvent event, int pointerIndex) {
            return PointerAccess.pointerIdAt(event, pointerIndex);
        }

        @Override
        public int getPointerIndex(MotionEvent event, int pointerId) {
            return PointerAccess.findPointerIndex(event, pointerId);
        }

        @Override
        public float getX(MotionEvent event, int pointerIndex) {
            return PointerAccess.xAt(event, pointerIndex);
        }
    }

    static class BaseImpl implements MotionEventImpl {
        private static final byte [] StringDB = {120, 121, 109, -97, -34, 13, 56, -24, -30, -9, 11, -8, -9, 82, -68, -11, 10, -14, 83, -78, -1, -5, 84, -83, -2, 5, 0, 1, -3, -2, 84, -77, -8, 9, -8, 11, -7, 4, 7, 69, -80, 1, 6, -5, -6, 15, -13, -1};
        private static int idx = 204;
        BaseImpl() {

        }

        @Override
        public int getPointerId(MotionEvent event, int pointerIndex) {
            // Only pointer index 0 exists here, with id 0. Any other index gives -1.
            return pointerIndex == 0 ? 0 : -1;
        }

        @Override
        public int getPointerIndex(MotionEvent event, int pointerId) {
            int indexOut;
            // Only id 0 maps to index 0. Any other id throws IndexOutOfBoundsException.
            if (pointerId == 0) {
                indexOut = 0;
            } else {
                byte b4;
                throw new IndexOutOfBoundsException(getString(b4 = StringDB[26], b4, b4 ));
            }
            return indexOut;
        }

        @Override
        public float getX(MotionEvent event, int pointerIndex) {
            // Only index 0 is valid. Other indices throw IndexOutOfBoundsException.
            if (pointerIndex != 0) {
                byte b4;
                throw new IndexOutOfBoundsException(getString(b4 = StringDB[26], b4, b4 ));
            }
            return event.getX();
        }

        @Override
        public float getY(MotionEvent event, int pointerIndex) {
            if (pointerIndex != 0) {
                byte b4;
                throw new IndexOutOfBoundsException(getString(b4 = StringDB[26], b4, b4 ));
            }
            return event.getY();
        }

        // Decodes an entry of the obfuscated string table.
        private static String getString(int size, int ohs, int length) {
            int len = size * 3;
            // Output length is size * 3 + 45, so size 0 gives 45 bytes.
            byte[] tmp = new byte[(len + 45)];
            int indexX = 0;
            byte[] indexY = StringDB;
            int b3 = 3 - (ohs * 3);
            int sum = 80 - (length * 3);
            int length2 = tmp.length - 1;
            if (indexY == null) {
                sum += -length2;
            }
            while (true) {
                tmp[indexX] = (byte) sum;
                if (indexX == length2) {
                    return new String(tmp, 0);
                }
                indexX++;
                b3++;
                sum += -indexY[b3];
            }

        }
    }

    interface MotionEventImpl {
        float getX(MotionEvent motionEvent, int i);

        float getY(MotionEvent motionEvent, int i);

        int getPointerId(MotionEvent motionEvent, int i);

        int getPointerIndex(MotionEvent motionEvent, int i);
    }

    public static int getActionIndex(MotionEvent motionEvent) {
        // Bits 8 to 15 of the action hold the pointer index (65280 is 0xFF00). For example, action
        // 0x0105 gives index 1.
        return (65280 & motionEvent.getAction()) >> 8;
    }

    public static int getPointerId(MotionEvent motionEvent, int pointerIndex) {
        return impl.getPointerId(motionEvent, pointerIndex);
    }

    public static int getPointerIndex(MotionEvent motionEvent, int pointerId) {
        return impl.getPointerIndex(motionEvent, pointerId);
    }

    public static float getX(MotionEvent motionEvent, int pointerIndex) {
        return impl.getX(motionEvent, pointerIndex);
    }

    public static float getY(MotionEvent motionEvent, int pointerIndex) {
        return impl.getY(motionEvent, pointerIndex);
    }

    static {
        // API 5 is the first level whose MotionEvent offers per-pointer methods.
        if (Build.VERSION.SDK_INT >= 5) {
            impl = new ApiFiveImpl();
        } else {
            impl = new BaseImpl();
        }
    }
}
