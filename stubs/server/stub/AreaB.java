/* Stand-in server endpoints of area B (see StubServer). */
package stub;

final class AreaB {
    private AreaB() {
    }

    static void register(StubServer s) {
    }
}
