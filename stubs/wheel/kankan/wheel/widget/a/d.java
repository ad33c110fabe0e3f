// Small stand-in for the numeric adapter of the wheel widget library, written from its callers.
package kankan.wheel.widget.a;

import android.content.Context;

public class d implements e {
    private final int min;
    private final int max;
    private final String format;

    /** Items min..max, both inclusive, shown with format (or as plain numbers when it is null). */
    public d(Context context, int min, int max, String format) {
        this.min = min;
        this.max = max;
        this.format = format;
    }

    @Override
    public int a() {
        return Math.max(0, max - min + 1);
    }

    @Override
    public String a(int i) {
        return format != null ? String.format(format, min + i) : Integer.toString(min + i);
    }
}
