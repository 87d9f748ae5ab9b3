/* Stand-in for the ads SDK's ad request, which no registry serves here; it carries nothing. */
package c.c.b.a.a;

public class d {

    /** The request builder. */
    public static class a_2 {
        public d a() {
            return new d();
        }
    }
}
