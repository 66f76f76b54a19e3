package stubserver;

/**
 * Account paths (login, register, password, phone). Filled by the account area.
 */
public class Account {

    Account(StubServer server) {
    }
}
