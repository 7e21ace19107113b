/*
 * Maps three rights states to the codes "0", "1" and "2"; toString returns the code.
 */
package rs.solrivan.domain.enums;

public enum EHboMaxStatus {

    NO_RIGHT("0"),
    ACTIVE("1"),
    CAN_BUY("2");

    public final String status;

    private EHboMaxStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return this.status;
    }

}
