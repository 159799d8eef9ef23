/*
 * Lazily creates one shared instance holding a Gson set up so that any Map, subclasses included,
 * becomes a flat JSON object whose values are all strings; toJson turns any object into JSON text
 * through it.
 */
package com.elvodex.middlemodule.sensorsdata;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Map;

public class SensorsJsonUtil {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile SensorsJsonUtil instance;

    private SensorsJsonUtil() {

    }

    // Serializes every map value as its string form
    private final Gson gson = new GsonBuilder()
            .registerTypeHierarchyAdapter(Map.class, new JsonSerializer<Map<String, Object>>() {
                @Override
                public JsonElement serialize(Map<String, Object> src, Type typeOfSrc, JsonSerializationContext context)
                {
                    JsonObject jsonObject = new JsonObject();
                    for (Map.Entry<String, Object> entry : src.entrySet())
                    {
                        // String.valueOf turns null into "null" and 1 into "1", so {a=1, b=null}
                        // becomes {"a":"1","b":"null"}; a nested map becomes its toString text.
                        jsonObject.addProperty(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    return jsonObject;
                }
            }).create();

    public static SensorsJsonUtil getInstance(){
        if(instance == null){
            synchronized (SensorsJsonUtil.class){
                if(instance == null){
                    instance = new SensorsJsonUtil();
                }
            }

        }
        return instance;

    }

  /**
   * Any exception from Gson is printed and swallowed, leaving the result as the empty string.
   */
  public String toJson(Object object){
      String str="";
          try {
              str = gson.toJson(object);
          }catch (Exception e){
              e.printStackTrace();
          }

      return  str;
  }

}
