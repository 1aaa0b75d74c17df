/*
 * Stores float arrays under an object key and then a string id, growing each array on demand so
 * any non-negative index can be written. Reads return NaN for an unknown key or id or an index
 * past the array end. A slot below the end that was never written reads 0.0f. Example: putFloat(t,
 * "x", 3, 1.5f) makes [0, 0, 0, 1.5], so index 3 reads 1.5, index 1 reads 0.0 and index 5 reads
 * NaN.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;

public class ObjectFloatArrayMap {
    public HashMap<Object , HashMap<String , float[]>> floatStore ;

    public ObjectFloatArrayMap(){
        floatStore =new HashMap<Object , HashMap<String , float[]>>();
    }
    public float getFloat(Object target , String id , int index){
        if (!floatStore.containsKey(target)){
            return Float.NaN ;
        }
        HashMap<String , float[]> idMap = floatStore.get(target) ;
        if (!idMap.containsKey(id)){
            return Float.NaN ;
        }
        float[] arr = idMap.get(id) ;
        // A negative index passes this check and throws ArrayIndexOutOfBoundsException.
        if (arr.length > index){
            return arr[index] ;
        }
        return Float.NaN ;
    }
    public void putFloat(Object target , String id , int index , float value){
        if (!floatStore.containsKey(target)){
            HashMap<String , float[]> idMap = new HashMap<String, float[]>() ;
            float[] arr = new float[index +1] ;
            arr[index] = value ;
            idMap.put(id , arr) ;
            floatStore.put(target , idMap) ;
            return;
        }
        HashMap<String , float[]> idMap = floatStore.get(target) ;
        if (!idMap.containsKey(id)){
            float[] arr = new float[index +1] ;
            arr[index] = value ;
            idMap.put(id , arr) ;
            floatStore.put(target , idMap) ;
            return;
        }
        float[] arr = idMap.get(id) ;
        if (arr.length <= index){
            // copyOf pads the new slots with 0.0f, and the array held for the id is replaced.
            arr = Arrays.copyOf(arr , index + 1) ;
        }
        arr[index] = value ;
        idMap.put(id ,arr) ;
    }
}
