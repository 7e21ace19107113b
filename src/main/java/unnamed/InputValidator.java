package unnamed;

import android.util.Patterns;

import java.util.regex.Pattern;

public final class InputValidator {
    /** At least 8 characters with a letter and a digit. */
    public static final Pattern PASSWORD_PATTERN = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d).{8,}$");

    private InputValidator() {
    }

    /** A password strong enough for the account. */
    public static boolean isValid(CharSequence password) {
        return password != null && PASSWORD_PATTERN.matcher(password).matches();
    }

    public static boolean isValidEmail(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
