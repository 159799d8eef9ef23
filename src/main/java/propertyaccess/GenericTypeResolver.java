/*
 * Resolves the generic type for a named key on an object.
 */
package propertyaccess;

import java.lang.reflect.Type;

public interface GenericTypeResolver extends PropertyProcessor {
    public Type resolveGenericType(Object obj, String key);
}
