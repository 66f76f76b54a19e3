package stubserver;

/**
 * Account paths (login, register, password, phone). Filled by the account area.
 */
class Account {

    static void register(StubServer server) {
    }
}
