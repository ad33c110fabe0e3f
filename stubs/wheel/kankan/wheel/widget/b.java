// Small stand-in for the change listener of the wheel widget library, written from its callers.
package kankan.wheel.widget;

public interface b {
    /** Called after the wheel's current item changed. */
    void a(WheelView wheel);
}
