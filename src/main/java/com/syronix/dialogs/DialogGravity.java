package com.syronix.dialogs;

/**
 * Where a dialog's texts and rows sit across its width.
 */
public final class DialogGravity {
    public enum Gravity {
        START(android.view.Gravity.START), CENTER(android.view.Gravity.CENTER_HORIZONTAL), END(android.view.Gravity.END);

        private final int gravityInt;

        Gravity(int gravityInt) {
            this.gravityInt = gravityInt;
        }

        public int getGravityInt() {
            return gravityInt;
        }
    }

    public static final Gravity START = Gravity.START;
    public static final Gravity CENTER = Gravity.CENTER;
    public static final Gravity END = Gravity.END;

    private DialogGravity() {
    }
}
