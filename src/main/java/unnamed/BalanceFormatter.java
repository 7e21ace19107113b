package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class BalanceFormatter {
    private BalanceFormatter() {
    }

    /** An amount in dinars with thousands dots and two decimals after a comma: 1.234,50. */
    public static String format(double amount) {
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(new Locale("sr", "RS")))
                .format(amount);
    }
}
