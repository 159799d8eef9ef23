/*
 * Holds two shared instances, built once in static fields, plus an adapter that reads arbitrary
 * JSON into plain Java values. getObjectGson returns typedGson, the instance registered with
 * ObjectTypeAdapter for Map<String, Object>. getPlainGson returns objectGson.
 */
package app.log;

import com.google.gson.f_2;
import com.google.gson.g_2;
import com.google.gson.x_2;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JsonUtils {
    public static f_2 objectGson = new g_2().i().r("yyyy-MM-dd HH:mm:ss").e().d();

    public static f_2 typedGson = new g_2().r("yyyy-MM-dd HH:mm:ss").e().k(new k3.a_2<Map<String, Object>>() {
    }.h(), new ObjectTypeAdapter()).d();

    public static f_2 getObjectGson() {
        return typedGson;
    }

    public static f_2 getPlainGson() {
        return objectGson;
    }

    /**
     * Only reading is implemented; the write method does nothing. Reading switches on the current
     * token and recurses for nested arrays and objects. It yields ArrayList, LinkedHashMap (which
     * keeps key order), String, Long, Double, Boolean or null.
     */
    public static class ObjectTypeAdapter extends x_2<Object> {
        @Override
        public void i(l3.d_2 jsonWriter, Object o) throws IOException {
            //仅做反序列化用
        }

        @Override
        public Object e(l3.a_2 jsonReader) throws IOException {
            l3.c_2 token = jsonReader.W();
            switch (token) {
                case BEGIN_ARRAY:
                    List<Object> list = new ArrayList<Object>();
                    jsonReader.a();
                    while (jsonReader.l()) {
                        list.add(e(jsonReader));
                    }
                    jsonReader.h();
                    return list;

                case BEGIN_OBJECT:
                    Map<String, Object> map = new LinkedHashMap<String, Object>();
                    jsonReader.b();
                    while (jsonReader.l()) {
                        map.put(jsonReader.z(), e(jsonReader));
                    }
                    jsonReader.i();
                    return map;

                case STRING:
                    return jsonReader.J();

                // Whole numbers within the long range become Long, and everything else becomes
                // Double. For example, 3.0 gives 3L and 2.5 stays 2.5. The value -1e19 casts to
                // Long.MIN_VALUE, compares unequal, and is returned as a Double.
                case NUMBER:
                    double d = jsonReader.u();
                    if (d > Long.MAX_VALUE) {    //超过long最大范围的值，返回double
                        return d;
                    }
                    long l = (long) d;
                    if (BigDecimal.valueOf(d).compareTo(BigDecimal.valueOf(l)) == 0) {
                        return l;
                    }
                    return d;
                case BOOLEAN:
                    return jsonReader.t();

                case NULL:
                    jsonReader.C();
                    return null;
                // Any other token kind is rejected with IllegalStateException.
                default:
                    throw new IllegalStateException();
            }

        }
    }
}
