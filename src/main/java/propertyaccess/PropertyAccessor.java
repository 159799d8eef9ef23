/*
 * Sets one property on a target object by reflection, using the field or method described by a
 * beans.PropertyInfo, while subclasses implement readValue to take a value from an ObjectParser.
 * setValue either assigns the value directly or, for get-only properties, merges the incoming Map
 * or Collection into the container the object already holds. Reflection failures in setValue are
 * raised as ConversionException naming the property.
 */
package propertyaccess;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;

public abstract class PropertyAccessor {
    public final Class<?> type;
    public final beans.PropertyInfo property;

    public PropertyAccessor(Class<?> type, beans.PropertyInfo fieldInfo, int size) {
        this.type = type;
        this.property = fieldInfo;
    }

    public abstract void readValue(parsing.ObjectParser parser, Object obj, Type type, Map<String, Object> map);

    /**
     * The typed setters write through property.field even when the property is method-based, and
     * they let IllegalAccessException propagate.
     */
    public void setDouble(Object obj, double value) throws IllegalAccessException {
        this.property.field.setDouble(obj, value);
    }

    public void setFloat(Object obj, float value) throws IllegalAccessException {
        this.property.field.setFloat(obj, value);
    }

    public void setInt(Object obj, int value) throws IllegalAccessException {
        this.property.field.setInt(obj, value);
    }

    public void setLong(Object obj, long value) throws IllegalAccessException {
        this.property.field.setLong(obj, value);
    }

    public void setValue(Object obj, Object value) {
        // A null meant for a primitive is dropped, so the target keeps its current value.
        if (value == null && this.property.fieldClass.isPrimitive()) {
            return;
        }
        Field field = this.property.field;
        Method method = this.property.method;
        try {
            if (this.property.fieldAccess) {
                if (!this.property.getOnly) {
                    field.set(obj, value);
                } else if (Map.class.isAssignableFrom(this.property.fieldClass)) {
                    // get-only property: merge into the existing container
                    Map map = (Map) field.get(obj);
                    if (map != null) {
                        map.putAll((Map) value);
                    }
                } else {
                    // A get-only property whose class is not a Map is treated as a Collection, and
                    // if the existing container is null the value is dropped.
                    Collection collection = (Collection) field.get(obj);
                    if (collection != null) {
                        collection.addAll((Collection) value);
                    }
                }
            } else if (!this.property.getOnly) {
                method.invoke(obj, value);
            } else if (Map.class.isAssignableFrom(this.property.fieldClass)) {
                Map map = (Map) method.invoke(obj, new Object[0]);
                if (map != null) {
                    map.putAll((Map) value);
                }
            } else {
                Collection collection = (Collection) method.invoke(obj, new Object[0]);
                if (collection != null) {
                    collection.addAll((Collection) value);
                }
            }
        } catch (Exception e) {
            throw new errors.ConversionException("set property error, " + this.property.name, e);
        }
    }

}
