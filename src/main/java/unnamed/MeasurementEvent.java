package unnamed;

import java.util.Map;

/**
 * One analytics event: its name and parameters.
 */
public class MeasurementEvent {

    public final String name;
    public final Map<String, Object> params;

    public MeasurementEvent(String name, Map<String, Object> params) {
        this.name = name;
        this.params = params;
    }
}
