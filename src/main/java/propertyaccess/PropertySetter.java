/*
 * Sets a named property on a target object to a value.
 */
package propertyaccess;

public interface PropertySetter extends PropertyProcessor {
    void setProperty(Object target, String propertyName, Object value);
}
