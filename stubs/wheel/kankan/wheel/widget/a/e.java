// Small stand-in for the adapter base type of the wheel widget library, written from its callers.
package kankan.wheel.widget.a;

public interface e {
    /** The number of items. */
    int a();

    /** The text of item i. */
    String a(int i);
}
