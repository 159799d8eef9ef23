/*
 * Resolves the type to use for a named property on an object.
 */
package propertyaccess;

import java.lang.reflect.Type;

public interface PropertyTypeResolver extends PropertyProcessor {
    public Type resolvePropertyType(Object obj, String key);
}
