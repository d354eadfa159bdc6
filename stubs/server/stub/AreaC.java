/* Stand-in server endpoints of area C (see StubServer). */
package stub;

final class AreaC {
    private AreaC() {
    }

    static void register(StubServer s) {
    }
}
