/* Part of the backend stand-in (StubServer): the mall interfaces (home tab, goods, cart, order form). */
package stubserver;

class MallApis {

	static void register(final StubServer server) {
	}
}
