package unnamed;

/**
 * Holds the result of a request for a screen; QuotaWizardDialog creates one when it starts.
 */
public class ResultHolder<T> {
}
