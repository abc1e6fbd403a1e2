/*
 * Checked I/O exception type that carries only a detail message, with no wrapped cause.
 */
package com.lib.json.stream;

import java.io.IOException;

public final class JsonStreamException extends IOException {
	public JsonStreamException(String detailMessage) {
        super(detailMessage);
    }
}
