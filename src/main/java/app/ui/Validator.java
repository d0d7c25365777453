/*
 * Interface for a named check run on a file, which may throw encoding or JSON exceptions.
 */
package app.ui;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public interface Validator {
    String getName();

    boolean validate(File file) throws UnsupportedEncodingException, JSONException;
}
