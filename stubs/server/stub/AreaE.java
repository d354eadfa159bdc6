/* Stand-in server endpoints of area E (see StubServer). */
package stub;

final class AreaE {
    private AreaE() {
    }

    static void register(StubServer s) {
    }
}
