/* Stand-in server endpoints of area D (see StubServer). */
package stub;

final class AreaD {
    private AreaD() {
    }

    static void register(StubServer s) {
    }
}
