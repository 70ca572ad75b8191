// Stand-in for the styled-toast library the app calls under this name: each call makes a plain
// Android Toast of the text (error, info, success and warning styles alike; no icon).
package d.a.a;

import android.content.Context;
import android.widget.Toast;

public final class e_2 {
    private e_2() {
    }

    /** Error style. */
    public static Toast a(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    /** Error style, with or without its icon. */
    public static Toast a(Context context, CharSequence text, int duration, boolean withIcon) {
        return Toast.makeText(context, text, duration);
    }

    /** Info style. */
    public static Toast b(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    /** Success style, with or without its icon. */
    public static Toast c(Context context, CharSequence text, int duration, boolean withIcon) {
        return Toast.makeText(context, text, duration);
    }

    /** Warning style, with or without its icon. */
    public static Toast d(Context context, CharSequence text, int duration, boolean withIcon) {
        return Toast.makeText(context, text, duration);
    }
}
