/*
 * Pairs each status constant with a lowercase string that toString returns, so valueOf cannot
 * parse that output: it matches constant names such as NOT_ACTIVATED.
 */
package rs.solrivan.domain.enums;

public enum ETidalStatus {
    INITIAL("initial"),
    ACTIVE("active"),
    NOT_ACTIVATED("not_activated"),
    SUSPENDED("suspended"),
    NOT_ACTIVE_INTERNAL_STATUS("not_active"),
    ACTIVATED_INTERNAL_STATUS("activated"),
    CHANGE_INTERNAL_STATUS("change");

    public String tidalStatus;

    private ETidalStatus(String tidalStatus) {
        this.tidalStatus = tidalStatus;
    }

    @Override
    public String toString() {
        return this.tidalStatus;
    }

}
