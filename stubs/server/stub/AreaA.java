/* Stand-in server endpoints of area A (see StubServer). */
package stub;

final class AreaA {
    private AreaA() {
    }

    static void register(StubServer s) {
    }
}
