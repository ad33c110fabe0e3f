// Small stand-in for the String[] adapter of the wheel widget library, written from its callers.
package kankan.wheel.widget.a;

import android.content.Context;

public class c implements e {
    private final String[] items;

    public c(Context context, String[] items) {
        this.items = items != null ? items : new String[0];
    }

    @Override
    public int a() {
        return items.length;
    }

    @Override
    public String a(int i) {
        return items[i];
    }
}
