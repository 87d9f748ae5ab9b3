/* Stand-in for the ads SDK's ad listener base class, which no registry serves here. */
package c.c.b.a.a;

public class b_2 {

    /** The ad was closed. */
    public void a() {
    }

    /** The ad failed to load with this error code. */
    public void a(int code) {
    }

    /** The ad was loaded. */
    public void d() {
    }
}
