/*
 * Contract for turning parser input into a value of a requested type.
 */
package propertyaccess;

import java.lang.reflect.Type;

public interface Deserializer {
    public <T> T deserialize(parsing.ObjectParser parser, Type type, Object obj);
}
