package rs.solrivan.domain.enums;

/**
 * toString returns the product code the server uses for the EON smart TV product.
 */
public enum EEonDeviceType {
    EON_FS("EON_FS");

    public final String type;

    private EEonDeviceType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return this.type;
    }

}
