/*
 * IOException whose message is the code and whose cause wraps the server message text.
 */
package com.ralvetec.cymjoe.klez.retrofit;

import java.io.IOException;

public class ResultException extends IOException {
    public ResultException(String code, String message) {
        super(code, new Throwable(message));
    }
}
